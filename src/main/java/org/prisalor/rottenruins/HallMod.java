/*
 * Boots the mod: the constructor runs once at load, installs the story, anomaly and slash service
 * implementations, binds every deferred registry to the mod event bus and adds game-bus listeners
 * for ticks, logins, commands and damage. Work that must wait until registries are filled is left
 * to commonSetup, which queues advancement triggers and packet channels onto the main thread.
 * Client-only wiring lives in the nested ClientSetup subscriber, which Forge loads only on the
 * client. ClientSetup registers screens, packet receivers, render-stage hooks, entity and
 * block-entity renderers, player layers and particle providers.
 */
package org.prisalor.rottenruins;

import com.mojang.blaze3d.systems.RenderSystem;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.network.NetworkDirection;
import net.minecraft.client.gui.screens.MenuScreens;
import org.prisalor.rottenruins.client.entity.render.impl.PotentialCraftingTableRenderer;
import org.prisalor.rottenruins.client.gui.PotentialCraftingScreen;
import org.prisalor.rottenruins.client.gui.SourceMachineScreen;
import org.prisalor.rottenruins.client.mask.block.DeathCoreRenderer;
import org.prisalor.rottenruins.advancement.RotAdvancementTriggers;
import org.prisalor.rottenruins.client.combat.slash.trail.anchors.TrackedSlashTrails;
import org.prisalor.rottenruins.api.IBlockingWeapon;
import org.prisalor.rottenruins.client.rend.VerdictFeedbackClient;
import org.prisalor.rottenruins.event.DomeriteLongswordBehavior;
import org.prisalor.rottenruins.client.infection.DifficultyScreenClient;
import org.prisalor.rottenruins.client.entity.render.impl.CrimsonVowLateRenderQueue;
import org.prisalor.rottenruins.client.entity.render.impl.OlympiadImpactRenderer;
import org.prisalor.rottenruins.client.fx.effects.ArcFxEffect;
import org.prisalor.rottenruins.client.fx.effects.FlameFxEffect;
import org.prisalor.rottenruins.client.fx.effects.FractureFxEffect;
import org.prisalor.rottenruins.client.fx.effects.OutlineFxEffect;
import org.prisalor.rottenruins.gameplay.combat.slash.SlashRuntime;
import org.prisalor.rottenruins.platform.forge.combat.slash.ForgeSlashServices;
import org.prisalor.rottenruins.platform.forge.combat.slash.SlashNetwork;
import org.prisalor.rottenruins.client.particle.BloodParticle;
import org.prisalor.rottenruins.client.particle.FrameAnimatedParticle;
import org.prisalor.rottenruins.client.particle.HallDustParticle;
import org.prisalor.rottenruins.client.particle.MeatParticle;
import org.prisalor.rottenruins.client.rend.backplate.CrimsonVowBackplateLayer;
import org.prisalor.rottenruins.client.rend.ScreenShake;
import org.prisalor.rottenruins.client.entity.BurstParticlesClient;
import org.prisalor.rottenruins.client.story.FleshbedRitualParticlesClient;
import org.prisalor.rottenruins.client.story.StoryTextClient;
import org.prisalor.rottenruins.client.tooltip.SpellTooltipAnimator;
import org.prisalor.rottenruins.client.tooltip.SpellTooltipSections;
import org.prisalor.rottenruins.command.HighPotentialCommand;
import org.prisalor.rottenruins.config.ConfigHelper;
import org.prisalor.rottenruins.gameplay.story.StoryDirector;
import org.prisalor.rottenruins.gameplay.story.StoryRuntime;
import org.prisalor.rottenruins.network.NetworkHelper;
import org.prisalor.rottenruins.network.c2s.DifficultySelectPacket;
import org.prisalor.rottenruins.overworld.registry.ClientRenderRegistry;
import org.prisalor.rottenruins.overworld.registry.EntityTypeRegistry;
import org.prisalor.rottenruins.network.c2s.PotentialCraftFillPacket;
import org.prisalor.rottenruins.overworld.registry.PotentialCraftingRecipes;
import org.prisalor.rottenruins.overworld.registry.RegisterAttributes;
import org.prisalor.rottenruins.overworld.registry.RegisterBlock;
import org.prisalor.rottenruins.overworld.registry.RegisterBlockEntities;
import org.prisalor.rottenruins.overworld.registry.RegisterEffect;
import org.prisalor.rottenruins.overworld.registry.RegisterFeature;
import org.prisalor.rottenruins.overworld.registry.RegisterItem;
import org.prisalor.rottenruins.overworld.registry.RegisterLootModifiers;
import org.prisalor.rottenruins.overworld.registry.RegisterParticles;
import org.prisalor.rottenruins.overworld.registry.SoundEventRegistry;
import org.prisalor.rottenruins.platform.forge.infection.InfectionBootstrap;
import org.prisalor.rottenruins.gameplay.anomaly.AnomalyRuntime;
import org.prisalor.rottenruins.client.network.CommonPacketHandlers;
import org.prisalor.rottenruins.command.CrimsonVowCommand;
import org.prisalor.rottenruins.command.CustomEffectCommand;
import org.prisalor.rottenruins.command.MeteorEventCommand;
import org.prisalor.rottenruins.network.all.PacketActionRegistry;
import org.prisalor.rottenruins.overworld.registry.effect.customEffect.CustomEffects;
import org.prisalor.rottenruins.overworld.registry.effect.customEffect.RegisterCustomEffect;
import org.prisalor.rottenruins.platform.forge.anomaly.AnomalySync;
import org.prisalor.rottenruins.platform.forge.anomaly.ForgeAnomalyServices;
import org.prisalor.rottenruins.overworld.registry.SourceMenus;
import org.prisalor.rottenruins.overworld.registry.corruption.CorruptionContent;
import org.prisalor.rottenruins.platform.forge.story.ForgeStoryServices;
import org.prisalor.rottenruins.platform.forge.magic.MagicBootstrap;
import org.prisalor.rottenruins.platform.forge.worldgen.GardenWorldgen;
import org.prisalor.rottenruins.platform.forge.worldgen.SurrealWorldgen;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 模组入口：把各部分的注册表与一次性初始化挂到模组总线上。
 */
@Mod("rotten_ruins")
public class HallMod {
    /**
     * Shared logger named with the mod id, for any class of the mod to write to.
     */
    public static final Logger LOGGER = LoggerFactory.getLogger("rotten_ruins");

    public HallMod() {
        // The mod bus carries registry and lifecycle events, while the game events further down go
        // to MinecraftForge.EVENT_BUS, so each listener must be added to the bus that fires its
        // event type.
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        // The service implementations are installed before any registration, so they are already
        // set when later steps or events reach the story, anomaly and slash runtimes.
        StoryRuntime.install(new ForgeStoryServices());
        ConfigHelper.register();
        // Each DeferredRegister only attaches to the mod bus here; its entries are created when
        // Forge fires the registry events, so calling get() on them inside this constructor is not
        // valid.
        RegisterBlock.BLOCKS.register(modBus);
        RegisterItem.ITEMS.register(modBus);
        RegisterEffect.EFFECTS.register(modBus);
        RegisterParticles.PARTICLE_TYPES.register(modBus);
        SoundEventRegistry.SOUND_EVENTS.register(modBus);
        RegisterAttributes.ATTRIBUTES.register(modBus);
        // 世界生成：大厅树地物、花园纪念碑结构、超现实地形密度函数与岛屿植被。
        RegisterFeature.FEATURES.register(modBus);
        GardenWorldgen.register(modBus);
        SurrealWorldgen.register(modBus);
        // 实体类型（属性由 HallEntityManager 在 EntityAttributeCreationEvent 中提交）
        EntityTypeRegistry.ENTITY_TYPES.register(modBus);
        // 腐化内容（方块、物品、实体、效果）：血肉床方块实体要用到血肉床方块
        CorruptionContent.register(modBus);
        // 源能机器与势能合成台：方块实体、菜单、配方类型与序列化器
        RegisterBlockEntities.BLOCK_ENTITIES.register(modBus);
        // Menu types registered here are looked up again in ClientSetup, where SourceMachineScreen
        // and PotentialCraftingScreen are bound to them.
        SourceMenus.MENUS.register(modBus);
        PotentialCraftingRecipes.RECIPE_TYPES.register(modBus);
        PotentialCraftingRecipes.SERIALIZERS.register(modBus);
        // commonSetup runs after the registry events, which is why trigger and packet registration
        // waits there instead of running in this constructor.
        modBus.addListener(this::commonSetup);
        // 魔法：服务、魔杖魔咒与配方、玩家能力、玩家刻与网络包
        MagicBootstrap.init(modBus);
        // 全局战利品修改器：结构箱子里的法术、源能充能砂、虚空碎片
        RegisterLootModifiers.SERIALIZERS.register(modBus);
        // 异常：大厅生物命中累计进度，攒满给予适应。
        AnomalyRuntime.install(new ForgeAnomalyServices());
        // 自定义效果：先冻结注册表（读档时按 id 解析），生物刻结算，登录时同步；/rotten_ruins ce。
        RegisterCustomEffect.init();
        // Custom effects are advanced on every living-entity tick and pushed to a player at login;
        // both handlers are static and need no mod instance.
        MinecraftForge.EVENT_BUS.addListener(HallMod::tickCustomEffects);
        MinecraftForge.EVENT_BUS.addListener(HallMod::syncCustomEffects);
        // Each command class's register method becomes a game-bus listener; addListener picks the
        // event type from the method's parameter.
        MinecraftForge.EVENT_BUS.addListener(CustomEffectCommand::register);
        // 调试指令：/meteorevent、/crimsonvow。
        MinecraftForge.EVENT_BUS.addListener(MeteorEventCommand::register);
        MinecraftForge.EVENT_BUS.addListener(CrimsonVowCommand::register);
        MinecraftForge.EVENT_BUS.addListener(HighPotentialCommand::register);
        // Story handling is per player: tickStory advances it each player tick and cancelStory
        // hands the player to StoryDirector.cancel on logout.
        MinecraftForge.EVENT_BUS.addListener(HallMod::tickStory);
        MinecraftForge.EVENT_BUS.addListener(HallMod::cancelStory);
        // 刀气：运行时服务（SlashServer 推进挥砍）；冲刺连斩与举剑格挡的受击减免。
        SlashRuntime.install(new ForgeSlashServices());
        // Two independent damage listeners on the game bus; IBlockingWeapon.mitigate scales hurt
        // amounts for players holding a blocking weapon up.
        MinecraftForge.EVENT_BUS.addListener(DomeriteLongswordBehavior::verdictDashMitigation);
        MinecraftForge.EVENT_BUS.addListener(IBlockingWeapon::mitigate);
        // 感染核心：服务、生命周期监听、/infcore 指令与同步通道。
        InfectionBootstrap.init(modBus);
    }

    /** 延时的剧情规则在玩家刻结束时投递。 */
    private static void tickStory(TickEvent.PlayerTickEvent event) {
        // Runs only in the END phase and only for ServerPlayer, so START-phase and client-side
        // player ticks are skipped and each server player is handled once per tick.
        if (event.phase == TickEvent.Phase.END && event.player instanceof ServerPlayer player) {
            StoryDirector.tick(player);
        }
    }

    private static void cancelStory(PlayerEvent.PlayerLoggedOutEvent event) {
        // Entities that are not ServerPlayer instances are ignored, so StoryDirector.cancel only
        // ever receives server players.
        if (event.getEntity() instanceof ServerPlayer player) {
            StoryDirector.cancel(player);
        }
    }

    private static void tickCustomEffects(LivingEvent.LivingTickEvent event) {
        // There is no side or type filter here, so CustomEffects.tick is called for every living
        // entity each time the event fires.
        CustomEffects.tick(event.getEntity());
    }

    private static void syncCustomEffects(PlayerEvent.PlayerLoggedInEvent event) {
        // Called once per login with the joining player, so the client starts from the server's
        // custom-effect state.
        CustomEffects.syncNow(event.getEntity());
    }

    /**
     * Called once during common setup; enqueueWork runs the queued code on the main thread after
     * the parallel setup phase, where shared registries can be touched.
     */
    private void commonSetup(FMLCommonSetupEvent event) {
        // 在数据包加载前注册进度触发器与网络包。
        event.enqueueWork(() -> {
            RotAdvancementTriggers.registerAll();
            NetworkHelper.register();
            SlashNetwork.register();
            // JEI 一键填料的服务端处理
            PotentialCraftFillPacket.register();
        });
        // 难度选择界面的选择回传服务器
        event.enqueueWork(DifficultySelectPacket::register);
    }

    @Mod.EventBusSubscriber(modid = "rotten_ruins", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    public static final class ClientSetup {
        private ClientSetup() {
        }

        @SubscribeEvent
        public static void onClientSetup(FMLClientSetupEvent event) {
            // Setup that touches shared client state is queued through enqueueWork, while plain
            // game-bus listeners are added directly.
            event.enqueueWork(FleshbedRitualParticlesClient::register);
            // 源能机器与势能合成台的界面
            event.enqueueWork(() -> {
                // Binds each menu type to its screen constructor; the get() calls work here
                // because the menus were registered on the mod bus earlier.
                MenuScreens.m_96206_(SourceMenus.SOURCE_MACHINE.get(), SourceMachineScreen::new);
                MenuScreens.m_96206_(SourceMenus.POTENTIAL_CRAFTING.get(), PotentialCraftingScreen::new);
            });
            // 腐朽生物：爆裂肉末与受击血雾。
            event.enqueueWork(BurstParticlesClient::register);
            // 裁决反馈：镜头震动与 FOV 冲击。
            event.enqueueWork(VerdictFeedbackClient::register);
            // 剧情文字：接收 story_text 包；光影包下的延迟绘制在世界渲染末尾补上。
            event.enqueueWork(StoryTextClient::register);
            // Added directly rather than queued; it is a separate AFTER_LEVEL hook from
            // renderLatePass.
            MinecraftForge.EVENT_BUS.addListener(HallMod.ClientSetup::renderStoryDeferred);
            // 感染难度：服务器要求时打开难度选择界面。
            event.enqueueWork(DifficultyScreenClient::register);
            // 异常进度：接收 anomaly_sync 包。
            event.enqueueWork(() -> PacketActionRegistry.register(AnomalySync.ACTION, (data, context) -> {
                // Acts only on server-to-client packets whose payload is a CompoundTag, and
                // anything else arriving under AnomalySync.ACTION is dropped without notice. The
                // values stored under "entity" and "data" go to CommonPacketHandlers.applyAnomaly.
                if (context.getDirection() == NetworkDirection.PLAY_TO_CLIENT && data.getValue() instanceof CompoundTag tag) {
                    CommonPacketHandlers.applyAnomaly(tag.m_128451_("entity"), tag.m_128469_("data"));
                }
            }));
            // 法术提示框：分段说明与展开/收起动画
            MinecraftForge.EVENT_BUS.addListener(SpellTooltipSections::onItemTooltip);
            // Five separate static listeners placed around screen, GUI and tooltip rendering, all
            // added straight to the game bus.
            MinecraftForge.EVENT_BUS.addListener(SpellTooltipAnimator::onScreenPre);
            MinecraftForge.EVENT_BUS.addListener(SpellTooltipAnimator::onGuiPre);
            MinecraftForge.EVENT_BUS.addListener(SpellTooltipAnimator::onTooltipPre);
            MinecraftForge.EVENT_BUS.addListener(SpellTooltipAnimator::onScreenPost);
            MinecraftForge.EVENT_BUS.addListener(SpellTooltipAnimator::onGuiPost);
            // 世界渲染：命中震屏作用于投影；拖尾等延迟绘制在世界渲染末尾补上。
            MinecraftForge.EVENT_BUS.addListener(HallMod.ClientSetup::applyScreenShake);
            MinecraftForge.EVENT_BUS.addListener(HallMod.ClientSetup::renderLatePass);
            // 奥林匹斯立方撞击裂纹：接收 olympiad_impact 包
            event.enqueueWork(OlympiadImpactRenderer::register);
            // 物品特效：各效果在类初始化时自行登记
            event.enqueueWork(() -> {
                // Calling instance() forces each effect class to initialize, which is the point
                // where it registers itself; the returned objects are discarded.
                ArcFxEffect.instance();
                FlameFxEffect.instance();
                FractureFxEffect.instance();
                OutlineFxEffect.instance();
            });
        }

        /**
         * At AFTER_SKY the current projection matrix is passed through ScreenShake.applyTo and set
         * back with the existing vertex sorting, so the shaken projection covers the stages drawn
         * after the sky.
         */
        private static void applyScreenShake(RenderLevelStageEvent event) {
            if (event.getStage() == RenderLevelStageEvent.Stage.AFTER_SKY) {
                RenderSystem.setProjectionMatrix(ScreenShake.applyTo(RenderSystem.getProjectionMatrix()),
                        RenderSystem.getVertexSorting());
            }
        }

        private static void renderLatePass(RenderLevelStageEvent event) {
            // AFTER_LEVEL is the last world stage; slash trails are drawn first, then the crimson
            // vow queue.
            if (event.getStage() == RenderLevelStageEvent.Stage.AFTER_LEVEL) {
                TrackedSlashTrails.renderDeferred();
                CrimsonVowLateRenderQueue.renderAll();
            }
        }

        private static void renderStoryDeferred(RenderLevelStageEvent event) {
            if (event.getStage() == RenderLevelStageEvent.Stage.AFTER_LEVEL) {
                // Runs at the same AFTER_LEVEL stage as renderLatePass, but as its own listener.
                StoryTextClient.renderDeferred();
            }
        }

        // 实体渲染器：专用渲染器与自动渲染（见 ClientRenderRegistry）
        @SubscribeEvent
        public static void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers event) {
            // Most entity renderers come from ClientRenderRegistry; the two block-entity renderers
            // are added here with explicit factories, and the crafting-table factory ignores its
            // context argument.
            ClientRenderRegistry.registerRenderers(event);
            // 势能合成台的 GeckoLib 模型与死亡核心的 mask 层
            event.registerBlockEntityRenderer(RegisterBlockEntities.POTENTIAL_CRAFTING_TABLE.get(), ctx -> new PotentialCraftingTableRenderer());
            event.registerBlockEntityRenderer(RegisterBlockEntities.DEATH_CORE.get(), DeathCoreRenderer::new);
        }

        // 玩家渲染器上的赤红誓约背板
        @SubscribeEvent
        public static void onAddLayers(EntityRenderersEvent.AddLayers event) {
            // Tries both player model variants; a skin whose renderer is missing or is not a
            // PlayerRenderer is skipped, and each matching renderer gets the backplate attached
            // once.
            for (String skin : new String[]{"default", "slim"}) {
                if (event.getSkin(skin) instanceof PlayerRenderer renderer) CrimsonVowBackplateLayer.attachTo(renderer);
            }
        }

        // 粒子
        @SubscribeEvent
        public static void onRegisterParticles(RegisterParticleProvidersEvent event) {
            // Each particle type gets a sprite-set provider. MEAT and ULCERATED_MEAT share
            // MeatParticle.Provider, and the three frame-animated types each use their own
            // provider nested in FrameAnimatedParticle.
            event.registerSpriteSet(RegisterParticles.BLOOD.get(), BloodParticle.Provider::new);
            event.registerSpriteSet(RegisterParticles.MEAT.get(), MeatParticle.Provider::new);
            event.registerSpriteSet(RegisterParticles.ULCERATED_MEAT.get(), MeatParticle.Provider::new);
            event.registerSpriteSet(RegisterParticles.HALL_DUST.get(), HallDustParticle.Provider::new);
            event.registerSpriteSet(RegisterParticles.MANIC_DISCOMFORT.get(), FrameAnimatedParticle.ManicDiscomfortProvider::new);
            event.registerSpriteSet(RegisterParticles.HEART_LOSE.get(), FrameAnimatedParticle.HeartLoseProvider::new);
            event.registerSpriteSet(RegisterParticles.EXPLOSION_BLOODY.get(), FrameAnimatedParticle.ExplosionBloodyProvider::new);
        }
    }
}
