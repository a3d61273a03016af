// Stand-in for GeckoLib's AnimationController: plays, queues, loops and transitions animations and fires keyframe events (no bone maths).
package software.bernie.geckolib.core.animation;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.function.Function;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animatable.model.CoreGeoBone;
import software.bernie.geckolib.core.animatable.model.CoreGeoModel;
import software.bernie.geckolib.core.keyframe.event.CustomInstructionKeyframeEvent;
import software.bernie.geckolib.core.keyframe.event.ParticleKeyframeEvent;
import software.bernie.geckolib.core.keyframe.event.SoundKeyframeEvent;
import software.bernie.geckolib.core.keyframe.event.data.CustomInstructionKeyframeData;
import software.bernie.geckolib.core.keyframe.event.data.KeyFrameData;
import software.bernie.geckolib.core.keyframe.event.data.ParticleKeyframeData;
import software.bernie.geckolib.core.keyframe.event.data.SoundKeyframeData;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.core.state.BoneSnapshot;

public class AnimationController<T extends GeoAnimatable> {
    protected final T animatable;
    protected final String name;
    protected final AnimationStateHandler<T> stateHandler;
    private final Map<String, RawAnimation> triggerableAnimations = new HashMap<>(0);
    private final Set<KeyFrameData> executedKeyFrames = new HashSet<>();
    protected Queue<AnimationProcessor.QueuedAnimation> animationQueue = new LinkedList<>();
    protected boolean isJustStarting = false;
    protected boolean needsAnimationReload = false;
    protected boolean shouldResetTick = false;
    private boolean justStopped = true;
    protected boolean justStartedTransition = false;
    /**
     * There are no setters for these handlers here, so they stay null unless a subclass assigns
     * them; GeckoLib offers setSoundKeyframeHandler, setParticleKeyframeHandler and
     * setCustomInstructionKeyframeHandler.
     */
    protected SoundKeyframeHandler<T> soundKeyframeHandler;
    protected ParticleKeyframeHandler<T> particleKeyframeHandler;
    protected CustomKeyframeHandler<T> customKeyframeHandler;
    protected RawAnimation triggeredAnimation;
    /**
     * Nothing in this stub sets this to true, so the state handler is not asked while a triggered
     * animation plays; GeckoLib sets it through receiveTriggeredAnimations.
     */
    protected boolean handlingTriggeredAnimations = false;
    protected double transitionLength;
    protected RawAnimation currentRawAnimation;
    protected AnimationProcessor.QueuedAnimation currentAnimation;
    protected State animationState = State.STOPPED;
    protected double tickOffset;
    protected Function<T, Double> animationSpeedModifier = animatable -> 1d;
    private CoreGeoModel<T> lastModel;

    public AnimationController(T animatable, String name, int transitionTickTime, AnimationStateHandler<T> animationHandler) {
        this.animatable = animatable;
        this.name = name;
        this.transitionLength = transitionTickTime;
        this.stateHandler = animationHandler;
    }

    public AnimationController<T> setAnimationSpeed(double speed) {
        return setAnimationSpeedHandler(animatable -> speed);
    }

    public AnimationController<T> setAnimationSpeedHandler(Function<T, Double> speedModFunction) {
        this.animationSpeedModifier = speedModFunction;
        return this;
    }

    /** Registers an animation that tryTriggerAnimation(name) plays over the state handler's choice. */
    public AnimationController<T> triggerableAnim(String name, RawAnimation animation) {
        triggerableAnimations.put(name, animation);
        return this;
    }

    public String getName() {
        return name;
    }

    public AnimationProcessor.QueuedAnimation getCurrentAnimation() {
        return currentAnimation;
    }

    public State getAnimationState() {
        return animationState;
    }

    public boolean hasAnimationFinished() {
        return currentRawAnimation != null && animationState == State.STOPPED;
    }

    public void stop() {
        this.animationState = State.STOPPED;
    }

    /** Queues the stages of the animation, starting with a transition, unless it is already the current one. */
    public void setAnimation(RawAnimation rawAnimation) {
        if (rawAnimation == null || rawAnimation.getAnimationStages().isEmpty()) {
            stop();
            return;
        }
        if (needsAnimationReload || !rawAnimation.equals(currentRawAnimation)) {
            if (lastModel != null) {
                Queue<AnimationProcessor.QueuedAnimation> animations = lastModel.getAnimationProcessor().buildAnimationQueue(animatable, rawAnimation);
                if (animations != null) {
                    this.animationQueue = animations;
                    this.currentRawAnimation = rawAnimation;
                    this.shouldResetTick = true;
                    this.animationState = State.TRANSITIONING;
                    this.justStartedTransition = true;
                    this.needsAnimationReload = false;
                    return;
                }
            }
            stop();
        }
    }

    /** Plays the triggerable animation of that name from the next frame; false when there is none. */
    public boolean tryTriggerAnimation(String animName) {
        RawAnimation anim = triggerableAnimations.get(animName);
        if (anim == null) return false;
        this.triggeredAnimation = anim;
        if (animationState == State.STOPPED) {
            this.animationState = State.TRANSITIONING;
            this.shouldResetTick = true;
            this.justStartedTransition = true;
        }
        return true;
    }

    protected PlayState handleAnimationState(AnimationState<T> state) {
        if (triggeredAnimation != null) {
            if (currentRawAnimation != triggeredAnimation) currentAnimation = null;
            setAnimation(triggeredAnimation);
            if (!hasAnimationFinished() && (!handlingTriggeredAnimations || stateHandler.handle(state) == PlayState.CONTINUE)) {
                return PlayState.CONTINUE;
            }
            triggeredAnimation = null;
            needsAnimationReload = true;
        }
        return stateHandler.handle(state);
    }

    /** One frame at seekTime (ticks): asks the state handler, then transitions, runs, loops or ends the current animation. */
    public void process(CoreGeoModel<T> model, AnimationState<T> state, Map<String, CoreGeoBone> bones,
                        Map<String, BoneSnapshot> snapshots, final double seekTime, boolean crashWhenCantFindBone) {
        double adjustedTick = adjustTick(seekTime);
        lastModel = model;
        if (animationState == State.TRANSITIONING && adjustedTick >= transitionLength) {
            shouldResetTick = true;
            animationState = State.RUNNING;
            adjustedTick = adjustTick(seekTime);
        }
        PlayState playState = handleAnimationState(state);
        if (playState == PlayState.STOP || (currentAnimation == null && animationQueue.isEmpty())) {
            animationState = State.STOPPED;
            justStopped = true;
            return;
        }
        if (justStartedTransition && (shouldResetTick || justStopped)) {
            justStopped = false;
            adjustedTick = adjustTick(seekTime);
            if (currentAnimation == null) animationState = State.TRANSITIONING;
        } else if (currentAnimation == null) {
            shouldResetTick = true;
            animationState = State.TRANSITIONING;
            justStartedTransition = true;
            needsAnimationReload = false;
            adjustedTick = adjustTick(seekTime);
        } else if (animationState != State.TRANSITIONING) {
            animationState = State.RUNNING;
        }
        if (animationState == State.RUNNING) {
            processCurrentAnimation(adjustedTick, seekTime);
        } else if (animationState == State.TRANSITIONING && (adjustedTick == 0 || isJustStarting)) {
            justStartedTransition = false;
            currentAnimation = animationQueue.poll();
            executedKeyFrames.clear();
        }
    }

    private void processCurrentAnimation(double adjustedTick, double seekTime) {
        if (adjustedTick >= currentAnimation.animation().length()) {
            if (currentAnimation.loopType().shouldPlayAgain(animatable, this, currentAnimation.animation())) {
                if (animationState != State.PAUSED) {
                    shouldResetTick = true;
                    adjustedTick = adjustTick(seekTime);
                    executedKeyFrames.clear();
                }
            } else {
                AnimationProcessor.QueuedAnimation next = animationQueue.peek();
                executedKeyFrames.clear();
                if (next == null) {
                    animationState = State.STOPPED;
                    return;
                }
                animationState = State.TRANSITIONING;
                shouldResetTick = true;
                adjustedTick = adjustTick(seekTime);
                currentAnimation = animationQueue.poll();
            }
        }
        adjustedTick += transitionLength;
        Animation.Keyframes keyFrames = currentAnimation.animation().keyFrames();
        // In each of these three loops, a reached keyframe that has no handler is silently marked
        // as executed; GeckoLib instead logs a warning and stops scanning that list.
        for (SoundKeyframeData data : keyFrames.sounds()) {
            if (adjustedTick >= data.getStartTick() && executedKeyFrames.add(data) && soundKeyframeHandler != null) {
                soundKeyframeHandler.handle(new SoundKeyframeEvent<>(animatable, adjustedTick, this, data));
            }
        }
        for (ParticleKeyframeData data : keyFrames.particles()) {
            if (adjustedTick >= data.getStartTick() && executedKeyFrames.add(data) && particleKeyframeHandler != null) {
                particleKeyframeHandler.handle(new ParticleKeyframeEvent<>(animatable, adjustedTick, this, data));
            }
        }
        for (CustomInstructionKeyframeData data : keyFrames.customInstructions()) {
            if (adjustedTick >= data.getStartTick() && executedKeyFrames.add(data) && customKeyframeHandler != null) {
                customKeyframeHandler.handle(new CustomInstructionKeyframeEvent<>(animatable, adjustedTick, this, data));
            }
        }
        if (transitionLength == 0 && shouldResetTick && animationState == State.TRANSITIONING) {
            currentAnimation = animationQueue.poll();
        }
    }

    /** Ticks since the current stage started (scaled by the speed), restarting the count when a reset is due. */
    protected double adjustTick(double tick) {
        if (!shouldResetTick) return animationSpeedModifier.apply(animatable) * Math.max(tick - tickOffset, 0);
        if (animationState != State.STOPPED) tickOffset = tick;
        shouldResetTick = false;
        return 0;
    }

    public enum State {
        RUNNING, TRANSITIONING, PAUSED, STOPPED
    }

    @FunctionalInterface
    public interface AnimationStateHandler<A extends GeoAnimatable> {
        PlayState handle(AnimationState<A> event);
    }

    @FunctionalInterface
    public interface SoundKeyframeHandler<A extends GeoAnimatable> {
        void handle(SoundKeyframeEvent<A> event);
    }

    @FunctionalInterface
    public interface ParticleKeyframeHandler<A extends GeoAnimatable> {
        void handle(ParticleKeyframeEvent<A> event);
    }

    @FunctionalInterface
    public interface CustomKeyframeHandler<A extends GeoAnimatable> {
        void handle(CustomInstructionKeyframeEvent<A> event);
    }
}
