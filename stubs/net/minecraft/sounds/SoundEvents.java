// Stand-in for Minecraft's SoundEvents: the vanilla sound events this mod plays, registered under their vanilla ids.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class SoundEvents {
    private static final ResourceKey<Registry<SoundEvent>> REGISTRY = ResourceKey.m_135788_(new ResourceLocation("minecraft", "sound_event"));
    /** ANVIL_LAND */ public static final SoundEvent f_11668_ = register("block.anvil.land");
    /** BEEHIVE_DRIP */ public static final SoundEvent f_11694_ = register("block.beehive.drip");
    /** BLAZE_SHOOT */ public static final SoundEvent f_11705_ = register("entity.blaze.shoot");
    /** BAT_HURT */ public static final SoundEvent f_11733_ = register("entity.bat.hurt");
    /** BEACON_ACTIVATE */ public static final SoundEvent f_11736_ = register("block.beacon.activate");
    /** BEACON_DEACTIVATE */ public static final SoundEvent f_11738_ = register("block.beacon.deactivate");
    /** BEACON_POWER_SELECT */ public static final SoundEvent f_11739_ = register("block.beacon.power_select");
    /** CHAIN_HIT */ public static final SoundEvent f_11744_ = register("block.chain.hit");
    /** CHICKEN_HURT */ public static final SoundEvent f_11753_ = register("entity.chicken.hurt");
    /** CONDUIT_ACTIVATE */ public static final SoundEvent f_11767_ = register("block.conduit.activate");
    /** COW_HURT */ public static final SoundEvent f_11832_ = register("entity.cow.hurt");
    /** ENDERMAN_TELEPORT */ public static final SoundEvent f_11852_ = register("entity.enderman.teleport");
    /** END_PORTAL_SPAWN */ public static final SoundEvent f_11860_ = register("block.end_portal.spawn");
    /** EVOKER_CAST_SPELL */ public static final SoundEvent f_11862_ = register("entity.evoker.cast_spell");
    /** ENCHANTMENT_TABLE_USE */ public static final SoundEvent f_11887_ = register("block.enchantment_table.use");
    /** GENERIC_EXPLODE */ public static final SoundEvent f_11913_ = register("entity.generic.explode");
    /** GENERIC_SPLASH */ public static final SoundEvent f_11917_ = register("entity.generic.splash");
    /** FISHING_BOBBER_THROW */ public static final SoundEvent f_11941_ = register("entity.fishing_bobber.throw");
    /** GLASS_BREAK */ public static final SoundEvent f_11983_ = register("block.glass.break");
    /** GLASS_HIT */ public static final SoundEvent f_11985_ = register("block.glass.hit");
    /** GRAVEL_BREAK */ public static final SoundEvent f_11993_ = register("block.gravel.break");
    /** ITEM_PICKUP */ public static final SoundEvent f_12019_ = register("entity.item.pickup");
    /** LAVA_POP */ public static final SoundEvent f_12032_ = register("block.lava.pop");
    /** LIGHTNING_BOLT_THUNDER */ public static final SoundEvent f_12090_ = register("entity.lightning_bolt.thunder");
    /** LLAMA_SPIT */ public static final SoundEvent f_12098_ = register("entity.llama.spit");
    /** PIG_AMBIENT */ public static final SoundEvent f_12233_ = register("entity.pig.ambient");
    /** PIG_HURT */ public static final SoundEvent f_12235_ = register("entity.pig.hurt");
    /** PUFFER_FISH_BLOW_OUT */ public static final SoundEvent f_12290_ = register("entity.puffer_fish.blow_out");
    /** PUFFER_FISH_BLOW_UP */ public static final SoundEvent f_12291_ = register("entity.puffer_fish.blow_up");
    /** PLAYER_ATTACK_CRIT */ public static final SoundEvent f_12313_ = register("entity.player.attack.crit");
    /** PLAYER_ATTACK_KNOCKBACK */ public static final SoundEvent f_12314_ = register("entity.player.attack.knockback");
    /** PLAYER_ATTACK_STRONG */ public static final SoundEvent f_12316_ = register("entity.player.attack.strong");
    /** PLAYER_ATTACK_SWEEP */ public static final SoundEvent f_12317_ = register("entity.player.attack.sweep");
    /** SHIELD_BLOCK */ public static final SoundEvent f_12346_ = register("item.shield.block");
    /** SHIELD_BREAK */ public static final SoundEvent f_12347_ = register("item.shield.break");
    /** RAVAGER_ATTACK */ public static final SoundEvent f_12357_ = register("entity.ravager.attack");
    /** RAVAGER_STEP */ public static final SoundEvent f_12361_ = register("entity.ravager.step");
    /** RAVAGER_ROAR */ public static final SoundEvent f_12363_ = register("entity.ravager.roar");
    /** RESPAWN_ANCHOR_CHARGE */ public static final SoundEvent f_12376_ = register("block.respawn_anchor.charge");
    /** SKELETON_HURT */ public static final SoundEvent f_12381_ = register("entity.skeleton.hurt");
    /** SKELETON_SHOOT */ public static final SoundEvent f_12382_ = register("entity.skeleton.shoot");
    /** SKELETON_STEP */ public static final SoundEvent f_12383_ = register("entity.skeleton.step");
    /** SOUL_SOIL_STEP */ public static final SoundEvent f_12400_ = register("block.soul_soil.step");
    /** SOUL_ESCAPE */ public static final SoundEvent f_12404_ = register("particle.soul_escape");
    /** SILVERFISH_AMBIENT */ public static final SoundEvent f_12419_ = register("entity.silverfish.ambient");
    /** SILVERFISH_HURT */ public static final SoundEvent f_12421_ = register("entity.silverfish.hurt");
    /** SKELETON_AMBIENT */ public static final SoundEvent f_12423_ = register("entity.skeleton.ambient");
    /** VEX_CHARGE */ public static final SoundEvent f_12500_ = register("entity.vex.charge");
    /** VILLAGER_HURT */ public static final SoundEvent f_12506_ = register("entity.villager.hurt");
    /** TRIDENT_RIPTIDE_1 */ public static final SoundEvent f_12517_ = register("item.trident.riptide_1");
    /** TRIDENT_THROW */ public static final SoundEvent f_12520_ = register("item.trident.throw");
    /** TRIDENT_THUNDER */ public static final SoundEvent f_12521_ = register("item.trident.thunder");
    /** WITHER_HURT */ public static final SoundEvent f_12557_ = register("entity.wither.hurt");
    /** WITHER_SHOOT */ public static final SoundEvent f_12558_ = register("entity.wither.shoot");
    /** WITHER_SPAWN */ public static final SoundEvent f_12563_ = register("entity.wither.spawn");
    /** ZOMBIE_AMBIENT */ public static final SoundEvent f_12598_ = register("entity.zombie.ambient");
    /** ZOMBIE_INFECT */ public static final SoundEvent f_12609_ = register("entity.zombie.infect");
    /** WOLF_HOWL */ public static final SoundEvent f_12620_ = register("entity.wolf.howl");
    /** WOLF_HURT */ public static final SoundEvent f_12621_ = register("entity.wolf.hurt");
    /** AMETHYST_BLOCK_CHIME */ public static final SoundEvent f_144243_ = register("block.amethyst_block.chime");
    /** AMETHYST_BLOCK_HIT */ public static final SoundEvent f_144245_ = register("block.amethyst_block.hit");
    /** SCULK_CATALYST_BLOOM */ public static final SoundEvent f_215740_ = register("block.sculk_catalyst.bloom");
    /** WARDEN_SONIC_CHARGE */ public static final SoundEvent f_215769_ = register("entity.warden.sonic_charge");
    /** WARDEN_SONIC_BOOM */ public static final SoundEvent f_215771_ = register("entity.warden.sonic_boom");
    /** NOTE_BLOCK_BASS */ public static final Holder.Reference<SoundEvent> f_12209_ = registerForHolder("block.note_block.bass");
    /** RESPAWN_ANCHOR_DEPLETE */ public static final Holder.Reference<SoundEvent> f_12377_ = registerForHolder("block.respawn_anchor.deplete");
    /** UI_BUTTON_CLICK */ public static final Holder.Reference<SoundEvent> f_12490_ = registerForHolder("ui.button.click");
    // the vanilla ids of these two 1.19 sounds could not be established here (see notes/H1.md): held under their SRG names
    public static final SoundEvent f_215734_ = register("srg/f_215734_");
    public static final SoundEvent f_215750_ = register("srg/f_215750_");

    private static SoundEvent register(String id) {
        ResourceLocation loc = new ResourceLocation("minecraft", id);
        return BuiltInRegistries.registry(REGISTRY).put(loc, SoundEvent.m_262824_(loc));
    }
    private static Holder.Reference<SoundEvent> registerForHolder(String id) {
        MappedRegistry<SoundEvent> r = BuiltInRegistries.registry(REGISTRY);
        return r.m_246971_(r.m_7854_(register(id)).orElseThrow());
    }
}
