/*
 * Wires the magic system into Forge. `init` installs the services, registers the enchantment and
 * recipe-serializer registries on the mod bus, and hooks one instance to both the mod bus and the
 * game bus. Each player gets a mana provider and a spell-pool provider. Every player tick runs
 * cooldowns on both sides; on the server it also runs mana regen, `MagicHandle`'s tick and a
 * dirty-only `MagicSync` push. Login, respawn and dimension change push everything, while logout
 * and death clear `MagicHandle`'s state. The combat listeners cancel or scale damage for shield
 * and bark armor, and turn a sword hit into a flame slash when a charge is consumed.
 */
package org.prisalor.rottenruins.platform.forge.magic;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import org.prisalor.rottenruins.content.magic.effect.FlameSlashEffect;
import org.prisalor.rottenruins.content.magic.effect.ShieldEffect;
import org.prisalor.rottenruins.content.magic.spell.BarkArmor;
import org.prisalor.rottenruins.content.magic.spell.FlameSlash;
import org.prisalor.rottenruins.gameplay.magic.MagicRuntime;
import org.prisalor.rottenruins.gameplay.magic.casting.MagicHandle;
import org.prisalor.rottenruins.gameplay.magic.inventory.PlayerSpellInventories;
import org.prisalor.rottenruins.gameplay.magic.inventory.SpellInventory;
import org.prisalor.rottenruins.gameplay.magic.state.ManaAccount;
import org.prisalor.rottenruins.overworld.registry.RegisterItem;
import org.prisalor.rottenruins.overworld.registry.WandEnchantments;
import org.prisalor.rottenruins.overworld.registry.effect.customEffect.CustomEffects;
import org.prisalor.rottenruins.overworld.registry.effect.customEffect.RegisterCustomEffect;
import org.prisalor.rottenruins.overworld.registry.WandRecipes;
import org.prisalor.rottenruins.platform.forge.magic.network.MagicSync;
import org.prisalor.rottenruins.platform.forge.magic.network.c2s.MagicPoolActionPacket;
import org.prisalor.rottenruins.platform.forge.magic.network.c2s.WheelActionPacket;
import org.prisalor.rottenruins.utils.ModUtils;

/**
 * Connects the magic system to Forge: services, registries, the player capabilities (mana and
 * spell pool), the player tick, kill refunds, syncing and the packets.
 */
public final class MagicBootstrap {
    /**
     * Each provider is attached under its own key, so the two keys must differ.
     */
    private static final ResourceLocation MANA_KEY = ModUtils.modLoc("mana");
    private static final ResourceLocation POOL_KEY = ModUtils.modLoc("magic_pool");

    private MagicBootstrap() {
    }

    public static void init(IEventBus modEventBus) {
        // Services first: ManaAccount and MagicStats read them as soon as a player exists.
        MagicRuntime.install(new ForgeMagicServices());
        WandEnchantments.ENCHANTMENTS.register(modEventBus);
        WandRecipes.SERIALIZERS.register(modEventBus);

        // One instance carries both the mod-bus listeners and the `@SubscribeEvent` methods.
        // `EVENT_BUS.register(core)` picks up only the annotated methods, so the unannotated
        // `copyOnClone` has to be added separately below.
        MagicBootstrap core = new MagicBootstrap();
        modEventBus.addListener(core::commonSetup);
        modEventBus.addListener(core::registerCapabilities);
        MinecraftForge.EVENT_BUS.register(core);
        // Runs before other clone listeners, which may invalidate the old player's capabilities.
        MinecraftForge.EVENT_BUS.addListener(EventPriority.HIGH, core::copyOnClone);
    }

    private void commonSetup(FMLCommonSetupEvent event) {
        // Packet registration is queued through `enqueueWork`. The message ids it registers are
        // what every later `MagicSync` send relies on.
        event.enqueueWork(() -> {
            MagicSync.register();
            MagicPoolActionPacket.register();
            WheelActionPacket.register();
        });
    }

    private void registerCapabilities(RegisterCapabilitiesEvent event) {
        event.register(SpellInventory.class);
        event.register(ManaAccount.class);
    }

    @SubscribeEvent
    public void attach(AttachCapabilitiesEvent<Entity> event) {
        // Only players get the two capabilities; every other entity leaves the event untouched.
        if (!(event.getObject() instanceof Player player)) return;
        ManaProvider mana = new ManaProvider(player);
        SpellInventoryProvider pool = new SpellInventoryProvider(player);
        event.addCapability(MANA_KEY, mana);
        event.addCapability(POOL_KEY, pool);
        // Both providers are invalidated along with the entity's capabilities. This is why
        // `copyOnClone` must revive the old player's capabilities before reading them.
        event.addListener(mana::invalidate);
        event.addListener(pool::invalidate);
    }

    /** Pool and mana carry over to the new player object, after death too. */
    private void copyOnClone(PlayerEvent.Clone event) {
        Player original = event.getOriginal();
        // The old player's capabilities may already be invalidated, for example after death.
        // Without reviving them, `getPool` and `getMana` could return null and nothing would be
        // copied.
        original.reviveCaps();
        SpellInventory oldPool = MagicHandle.getPool(original);
        SpellInventory newPool = MagicHandle.getPool(event.getEntity());
        // Each copy runs only when both players have the capability. A null on either side skips
        // that copy and leaves the new player's defaults.
        if (oldPool != null && newPool != null) newPool.applySnapshot(oldPool.snapshot());
        ManaAccount oldMana = MagicHandle.getMana(original);
        ManaAccount newMana = MagicHandle.getMana(event.getEntity());
        if (oldMana != null && newMana != null) newMana.loadState(oldMana.storedState());
    }

    @SubscribeEvent
    public void tick(TickEvent.PlayerTickEvent event) {
        // Only the END phase is handled, so the work runs once per tick rather than once per
        // phase.
        if (event.phase != TickEvent.Phase.END) return;
        Player player = event.player;
        SpellInventory pool = MagicHandle.getPool(player);
        // Cooldowns count down on both sides; the rest is the server's.
        if (pool != null) PlayerSpellInventories.tick(player, pool);
        // Client players stop here after the cooldown step; regen, `MagicHandle.tick` and the sync
        // run only for a `ServerPlayer`.
        if (!(player instanceof ServerPlayer serverPlayer)) return;
        ManaAccount mana = MagicHandle.getMana(player);
        if (mana != null) mana.tickRegen();
        MagicHandle.tick(serverPlayer);
        // The push comes last, after regen and `MagicHandle.tick`, so changes made in the same
        // tick go out with it.
        MagicSync.pushDirty(serverPlayer);
    }

    @SubscribeEvent
    public void loggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        // Login, respawn and dimension change all use `pushAll`, which ignores the dirty flags and
        // sends both mana and pool.
        if (event.getEntity() instanceof ServerPlayer player) MagicSync.pushAll(player);
    }

    @SubscribeEvent
    public void respawn(PlayerEvent.PlayerRespawnEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) MagicSync.pushAll(player);
    }

    @SubscribeEvent
    public void changedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) MagicSync.pushAll(player);
    }

    @SubscribeEvent
    public void loggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        // Only `MagicHandle`'s per-player state is cleared here; the capabilities themselves are
        // left as they are.
        if (event.getEntity() instanceof ServerPlayer player) MagicHandle.clear(player);
    }

    /** A dying caster's channel ends; a player's kill refunds mana. */
    @SubscribeEvent
    public void death(LivingDeathEvent event) {
        // The clear runs for any dying `ServerPlayer`, independently of the refund check that
        // follows.
        if (event.getEntity() instanceof ServerPlayer dead) MagicHandle.clear(dead);
        // The refund goes only to a `ServerPlayer` returned by the source's `m_7639_` call, never
        // to a player who killed itself. `addKillRefund` receives the victim.
        if (event.getSource().m_7639_() instanceof ServerPlayer killer && killer != event.getEntity()) {
            ManaAccount mana = MagicHandle.getMana(killer);
            if (mana != null) mana.addKillRefund(event.getEntity());
        }
    }

    /** 护盾抵挡一次伤害；藤甲挡下雷电与火焰之外的伤害。*/
    @SubscribeEvent
    public void attacked(LivingAttackEvent event) {
        // The shield is checked first. When it absorbs, bark armor is not consulted, so one attack
        // uses at most one of the two.
        if (ShieldEffect.absorb(event.getEntity())) {
            event.setCanceled(true);
        } else if (CustomEffects.hasEffect(event.getEntity(), RegisterCustomEffect.BARK_ARMOR)
                && BarkArmor.blocks(event.getSource())) {
            event.setCanceled(true);
        }
    }

    /** 藤甲怕火。*/
    @SubscribeEvent
    public void hurt(LivingHurtEvent event) {
        // Fire that bark armor let through at attack time is multiplied here, at hurt time, by
        // `FIRE_MULTIPLIER`.
        if (CustomEffects.hasEffect(event.getEntity(), RegisterCustomEffect.BARK_ARMOR) && BarkArmor.isFire(event.getSource())) {
            event.setAmount(event.getAmount() * BarkArmor.FIRE_MULTIPLIER);
        }
    }

    /** 持剑挥击时消耗一次火焰斩充能，放出剑气。*/
    @SubscribeEvent
    public void swing(AttackEntityEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        // The item from the `m_21205_` call must be a `SwordItem`; any other item leaves the
        // charge unspent.
        if (!(player.m_21205_().m_41720_() instanceof SwordItem)) return;
        // If the registry entry is not a `FlameSlash`, the handler returns before any charge is
        // consumed.
        if (!(RegisterItem.FLAME_SLASH.get() instanceof FlameSlash flameSlash)) return;
        // `consume` runs first and `slash` happens only when it returns true. A fresh `ItemStack`
        // of the spell item is passed, not the held sword.
        if (FlameSlashEffect.consume(player)) flameSlash.slash(player, new ItemStack(flameSlash));
    }
}
