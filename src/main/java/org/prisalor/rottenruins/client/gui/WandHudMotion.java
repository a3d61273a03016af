/*
 * Smooths the HUD's mana, hover and event animations. update() is called once per frame with the
 * elapsed time, the hovered target and the current readings, and the renderer then reads the
 * public fields. Bars ease toward the true mana while slower trails lag behind drops. Hover states
 * follow damped springs, and event pulses jump to 1 and then decay to 0.
 */
package org.prisalor.rottenruins.client.gui;

public final class WandHudMotion {
    public static final class Spring {
        public float value;
        private float velocity;

        /**
         * Advances an underdamped spring (damping ratio 0.72, 23 rad/s) using its exact
         * closed-form solution, so it settles on target for any step; dt is clamped to 0..0.1 s so
         * a stall cannot throw it far.
         */
        public void step(float target, float seconds) {
            double dt = Math.max(0.0D, Math.min(0.100D, seconds));
            double omega = 23.0D;
            double damping = 0.72D;
            double decay = damping * omega;
            double frequency = omega * Math.sqrt(1.0D - damping * damping);
            double a = value - target;
            double b = (velocity + decay * a) / frequency;
            double cos = Math.cos(frequency * dt);
            double sin = Math.sin(frequency * dt);
            double e = Math.exp(-decay * dt);
            value = (float) (target + e * (a * cos + b * sin));
            velocity = (float) (e * ((-decay * a + frequency * b) * cos + (-decay * b - frequency * a) * sin));
        }
    }

    public final Spring playerHover = new Spring();
    public final Spring wandHover = new Spring();
    public final Spring iconHover = new Spring();
    public final Spring focus = new Spring();
    public float player;
    public float wand;
    public float playerTrail;
    public float wandTrail;
    public float playerFlash;
    public float wandFlash;
    public float ready;
    public float switched;
    public float resize;
    private float previousPlayer;
    private float previousWand;
    private float previousCooldown;
    private boolean initialized;
    private String spellKey = "";
    private String wandKey = "";

    public void update(float dt, WandHudGeometry.Target target, float playerMana, float wandMana,
                       float cooldown, String spell, String reserve) {
        dt = Math.max(0.0F, Math.min(0.100F, dt));
        boolean newSpell = !spell.equals(spellKey);
        boolean newWand = !reserve.equals(wandKey);
        // The first call snaps bars and trails to the readings, so nothing animates up from zero
        // and no flash fires.
        if (!initialized) {
            previousPlayer = playerMana;
            playerTrail = playerMana;
            player = playerMana;
            previousWand = wandMana;
            wandTrail = wandMana;
            wand = wandMana;
        } else {
            // A spell change wins over the cooldown-finished pulse; a mana drop of more than 0.008
            // starts a flash, except on the wand bar when the wand itself changed.
            if (newSpell) switched = 1.0F;
            else if (previousCooldown > 0.0F && cooldown <= 0.0F) ready = 1.0F;
            if (playerMana < previousPlayer - 0.008F) playerFlash = 1.0F;
            if (!newWand && wandMana < previousWand - 0.008F) wandFlash = 1.0F;
        }
        if (newSpell) ready = 0.0F;
        // A different wand snaps its bar and trail instead of animating from the old wand's mana.
        if (newWand) {
            wandTrail = wandMana;
            wand = wandMana;
            wandFlash = 0.0F;
        }

        // Easing that does not depend on frame rate, with time constants of 65 ms and 380 ms; at
        // dt = 0.05 the bars close 1 - e^(-0.77), about 54% of the gap.
        float fast = 1.0F - (float) Math.exp(-dt / 0.065F);
        float slow = 1.0F - (float) Math.exp(-dt / 0.380F);
        player += (playerMana - player) * fast;
        wand += (wandMana - wand) * fast;
        // Trails never sit below the bar, so they show only after a drop, lagging behind it.
        playerTrail = Math.max(player, playerTrail + (playerMana - playerTrail) * slow);
        wandTrail = Math.max(wand, wandTrail + (wandMana - wandTrail) * slow);
        playerHover.step(target == WandHudGeometry.Target.PLAYER ? 1.0F : 0.0F, dt);
        wandHover.step(target == WandHudGeometry.Target.WAND ? 1.0F : 0.0F, dt);
        iconHover.step(target == WandHudGeometry.Target.ICON ? 1.0F : 0.0F, dt);
        focus.step(target == WandHudGeometry.Target.NONE ? 0.0F : 1.0F, dt);

        // Pulses fade linearly: flashes in about 0.42 s, ready in 0.65 s, switched in 0.35 s,
        // resize in 0.22 s.
        playerFlash = Math.max(0.0F, playerFlash - dt * 2.4F);
        wandFlash = Math.max(0.0F, wandFlash - dt * 2.4F);
        ready = Math.max(0.0F, ready - dt / 0.650F);
        switched = Math.max(0.0F, switched - dt / 0.350F);
        resize = Math.max(0.0F, resize - dt / 0.220F);
        // The stored readings let the next call detect drops, cooldown ends, and spell or wand
        // changes.
        previousPlayer = playerMana;
        previousWand = wandMana;
        previousCooldown = cooldown;
        spellKey = spell;
        wandKey = reserve;
        initialized = true;
    }
}
