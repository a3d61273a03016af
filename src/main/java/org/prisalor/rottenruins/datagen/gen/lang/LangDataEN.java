/*
 * Builds the mod's language table when the data generator runs: the Forge LanguageProvider calls
 * addTranslations, and each add call there stores one translation key with its display text. The
 * provider then writes the table as the lang JSON for the locale given to the constructor. Keys
 * come in two kinds: literal strings for tooltips, GUIs, stories and messages, and registered
 * items, blocks, entity types and effects, whose key the provider takes from the object's own
 * description id. The private sourceAdvancement helper stores a title and a description under one
 * derived advancement path. A key may be stored only once, because the provider throws on a
 * duplicate key and that stops generation.
 */
package org.prisalor.rottenruins.datagen.gen.lang;

import net.minecraft.data.PackOutput;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.common.data.LanguageProvider;

import org.prisalor.rottenruins.datagen.gen.AdvancementProviderData;
import org.prisalor.rottenruins.overworld.registry.EntityTypeRegistry;
import org.prisalor.rottenruins.overworld.registry.RegisterBlock;
import org.prisalor.rottenruins.overworld.registry.RegisterEffect;
import org.prisalor.rottenruins.overworld.registry.RegisterItem;
import org.prisalor.rottenruins.overworld.registry.corruption.CorruptionBlocks;
import org.prisalor.rottenruins.overworld.registry.corruption.CorruptionEffects;
import org.prisalor.rottenruins.overworld.registry.corruption.CorruptionEntityTypes;
import org.prisalor.rottenruins.overworld.registry.corruption.CorruptionItems;

/**
 * Keeps no state of its own. Every entry goes into the table held by LanguageProvider, which is
 * filled only during data generation, not while the game runs. Shipped builds read the generated
 * JSON, not this class, so text changes here take effect only after the generator is rerun.
 */
public class LangDataEN extends LanguageProvider {

    /**
     * The mod id is fixed to rotten_ruins, so the output lands at
     * assets/rotten_ruins/lang/<locale>.json. The locale is whatever the caller passes, so
     * registering this provider under another locale would write these English strings into that
     * locale's file.
     */
    public LangDataEN(PackOutput output, String locale) {
        super(output, "rotten_ruins", locale);
    }

    /**
     * Runs once per provider run, before the file is written. The calls are independent, so the
     * grouping headers only aid reading and moving a line between sections changes nothing. Two
     * things matter: no key may be added twice, and each registry .get() must return a registered
     * object at generation time.
     */
    @Override
    protected void addTranslations() {
        // ======= 维度 / 群系 (Dimensions / Biomes) =======
        add("biome.rotten_ruins.shattered_lands", "Shattered Lands");
        // Biome names are looked up as biome.<namespace>.<path>, so each literal here has to match
        // a biome id exactly. A mismatch raises no error; the game just shows the raw key.
        add("biome.rotten_ruins.folded_fields", "Folded Fields");
        add("biome.rotten_ruins.pierced_continent", "Pierced Continent");

        // ======= 回旋镖提示 (Boomerang Tooltips) =======
        add("tooltip.rotten_ruins.boomerang.damage", "Throw damage: %s");
        // Each %s is filled from the caller's arguments in order. An argument of 1.5 reads "Throw
        // cooldown: 1.5 s", and the damage key above with 7 reads "Throw damage: 7".
        add("tooltip.rotten_ruins.boomerang.cooldown", "Throw cooldown: %s s");

        // ======= 回旋镖 / 实体 (Boomerang / Entity) =======
        add(RegisterItem.HALL_BOOMERANG.get(), "Hall Boomerang");
        // The item and the entity type show the same words, but their description ids carry
        // different prefixes, so these are two separate keys and do not trip the duplicate-key
        // check.
        add(EntityTypeRegistry.BOOMERANG.get(), "Hall Boomerang");

        // ======= 潜能合成 GUI (Potential Crafting GUI) =======
        add("gui.rotten_ruins.potential_crafting.start", "Craft");
        // The trailing ellipsis is a single Unicode character, not three dots. The JSON writer
        // stores it as-is, so keep it one character if other code compares or measures this text.
        add("gui.rotten_ruins.potential_crafting.crafting", "Crafting…");
        // This item's key comes from the item itself, so placing it among the crafting GUI strings
        // has no effect. Its spell description sits further down under
        // item.rotten_ruins.soul_drink.desc.
        add(RegisterItem.SOUL_DRINK.get(), "Soul Drink");

        // ======= 咒术等级 (Staff Grade) =======
        add("staff_grade.rotten_ruins.common", "Grade: Common");
        // The staff grade texts are full labels including "Grade: ", so whatever shows them needs
        // no prefix of its own. The bonus tooltip below has one %s; 2 gives "+2 spell damage of
        // the same school".
        add("staff_grade.rotten_ruins.epic", "Grade: Epic");
        add("staff_grade.rotten_ruins.legendary", "Grade: Legendary");

        // ======= 工具提示 (Tooltips) =======
        add("tooltip.rotten_ruins.staff_grade_bonus", "+%s spell damage of the same school");

        // ======= 效果 (Effects) =======
        add("effect.rotten_ruins.arcane_mark", "Arcane Mark");
        // These effect names are written as literal effect.rotten_ruins.<path> keys rather than
        // through an effect object as the Apoptosis line does. Each literal must equal the key the
        // registered effect reports, or the effect list shows the raw key.
        add("effect.rotten_ruins.corrosion", "Corrosion");
        add("effect.rotten_ruins.lethargy", "Lethargy");
        add("effect.rotten_ruins.frailty", "Frailty");
        add("effect.rotten_ruins.shield", "Shield");
        add("effect.rotten_ruins.bark_armor", "Bark Armor");
        add("effect.rotten_ruins.holy_wings", "Holy Wings");
        // The flame_slash effect is shown as "Flame Cleave", the same text as the FLAME_SLASH
        // spell item further down. One key is effect-prefixed and the other item-prefixed, so the
        // shared text is allowed.
        add("effect.rotten_ruins.flame_slash", "Flame Cleave");
        add("effect.rotten_ruins.stun", "Stunned");

        // ======= Jade 潜能合成 (Jade Potential Crafting) =======
        add("gui.rotten_ruins.jade.crafting", "Crafting %s%% · ~%s s");

        // ======= 启动仪式 / 剧情 (Fleshbed Start Ritual / Story) =======
        add("rotten_ruins.story.unknown", "Unknown story: %s");
        // Pairs with the unknown-story key just above, whose single %s takes the story id: an id
        // "intro_x" reads "Unknown story: intro_x". This key takes no arguments, so any value
        // passed with it is not shown.
        add("rotten_ruins.story.missing_ritual", "Ritual story unavailable. Check the fleshbed_start rule and its clocked story in the data pack.");

        // 重生剧情 (Respawn story)
        add("rotten_ruins.story.respawn.first.0", "...You're back.\nDon't worry. See what's missing.");
        // Respawn lines follow story.respawn.<kind>.<index>, numbered from 0. "first" has one line
        // (0), "normal" has four (0 to 3), and "rapid", "fall", "drown" and "mob" have two each (0
        // and 1). Adding a line means taking the next free index for that kind.
        add("rotten_ruins.story.respawn.normal.0", "Welcome back. Need a moment to rest?");
        add("rotten_ruins.story.respawn.normal.1", "That road we just took.\nLet's walk it again.");
        add("rotten_ruins.story.respawn.normal.2", "At least this time, you know where the danger is.");
        add("rotten_ruins.story.respawn.normal.3", "Take it slow.\nWe'll set off when you're ready.");
        add("rotten_ruins.story.respawn.rapid.0", "Slow down. We still have time.");
        add("rotten_ruins.story.respawn.rapid.1", "You're back again");
        add("rotten_ruins.story.respawn.fall.0", "Next time, take a look down before you step.");
        add("rotten_ruins.story.respawn.fall.1", "Try to find a steadier path.");
        // A \n in these Java literals becomes a real line break in the stored text, so these story
        // lines carry their own line splits. Here it splits "Now," and "you're safe." onto two
        // lines.
        add("rotten_ruins.story.respawn.drown.0", "Now,\nyou're safe.");
        add("rotten_ruins.story.respawn.drown.1", "That was close.\nThis time, surface in time.");
        add("rotten_ruins.story.respawn.mob.0", "It's still waiting for you there.\nGo back when you're ready.");
        add("rotten_ruins.story.respawn.mob.1", "That one's tough.\nLet's try another approach.");
        // This item name sits among the respawn stories, but its key comes from the item, so its
        // position has no effect on the file or on lookup.
        add(RegisterItem.VOID_SHARD.get(), "Void Shard");
        // 血床剧情 (Fleshbed story)
        add("rotten_ruins.story.fleshbed.1", "All things return to decay. The ending is already written...");
        // Fleshbed story lines are numbered 1 to 4, starting at 1, unlike the respawn lines, which
        // start at 0.
        add("rotten_ruins.story.fleshbed.2", "Still, some things can change. You can choose to stop.");
        add("rotten_ruins.story.fleshbed.3", "Watch out for them.");
        add("rotten_ruins.story.fleshbed.4", "Opportunity in the challenge...");

        // Fleshbed 投放 / 装载进度提示
        add("rotten_ruins.fleshbed.feed", "Fleshbed: fed %s/%s rotten flesh");
        // Feed and ready each take two %s, the count fed and then the count needed. With 3 and 8
        // the feed key reads "Fleshbed: fed 3/8 rotten flesh" and the ready key reads "Fed 3/8
        // rotten flesh. Right-click again to begin the ritual."
        add("rotten_ruins.fleshbed.ready", "Fed %s/%s rotten flesh. Right-click again to begin the ritual.");
        add("rotten_ruins.fleshbed.started", "The ritual has begun...");
        add("rotten_ruins.fleshbed.running", "The ritual is in progress.");
        add("rotten_ruins.fleshbed.complete", "The ritual is complete.");
        // This message takes no arguments, so it cannot name which side of the fleshbed is
        // blocked.
        add("rotten_ruins.fleshbed.space", "Not enough room. Leave clear, solid ground around all four sides of the fleshbed.");
        // 神殿仪式相关
        add("rotten_ruins.fleshbed.catalyst", "Fleshbed: %s/%s magic catalysts inserted");
        // The catalyst keys mirror the feed/ready pair above with the same two-argument order,
        // inserted count then required count. The hall_started, hall_running and hall_complete
        // keys that follow mirror the ritual's started, running and complete.
        add("rotten_ruins.fleshbed.catalyst_ready", "%s/%s magic catalysts inserted. Right-click again to begin the hall summoning.");
        add("rotten_ruins.fleshbed.hall_started", "The Hall is descending...");
        add("rotten_ruins.fleshbed.hall_running", "The hall summoning is in progress.");
        add("rotten_ruins.fleshbed.hall_complete", "The Hall has taken root here.");

        // ======= 剧情（开局 / 其它）(Story) =======
        add("rotten_ruins.story.opening", "Hi there, welcome to this time.\nYou might be a bit confused...\nI'll guide you! Try some gravel?");

        // The §[rrs:grad:...] wrapper is stored verbatim. The visible words are the text between
        // the opening tag and §[/], and the two hex values in the tag are passed along unchanged.
        // Anything that shows this name without handling the tag will print the tag characters
        // too.
        add(RegisterItem.TRUE_COPPER.get(), "§[rrs:grad:#B87333:#FFD1A3]True Copper Shortsword§[/]");

        // ======= 物品 / 效果 / 死亡 (Items / Effects / Death) =======
        add(RegisterItem.DEATH_DAGGER.get(), "Death Dagger");
        // This is an effect object, so its key is the effect's own description id. The death
        // messages below use the separate literal death.attack.apoptosis keys.
        add(RegisterEffect.APOPTOSIS.get(), "Apoptosis");
        add("tooltip.rotten_ruins.death_dagger", "25% chance on hit to inflict Apoptosis I for 8 seconds");
        // Vanilla death messages look up death.attack.<id> and append .player when there is a
        // killer entity. %1$s is the dying entity's name and %2$s the killer's, so "A died of
        // apoptosis while fighting B". The .player form is the only one that uses %2$s.
        add("death.attack.apoptosis", "%1$s died of apoptosis");
        add("death.attack.apoptosis.player", "%1$s died of apoptosis while fighting %2$s");

        // ======= 创造标签页 (Creative Tab) =======
        add("itemGroup.rotten_ruins.main", "§[rrs:grad:#000000:#FFD700:speed=0.6]Rotten Ruins§[/]");
        // The section keys hang off the main tab key. Keys are flat strings in the JSON, so the
        // dotted nesting is naming only and each one is looked up on its own.
        add("itemGroup.rotten_ruins.main.section.creatures", "Spawn Eggs");
        add("itemGroup.rotten_ruins.main.section.materials", "Materials");
        add("itemGroup.rotten_ruins.main.section.magic", "Magic");
        add("itemGroup.rotten_ruins.main.section.gear", "Weapons & Tools");
        add("itemGroup.rotten_ruins.main.section.blocks", "Blocks");
        add("itemGroup.rotten_ruins.main.section.misc", "Miscellaneous");

        // ======= 物品 / 方块 / 生物 (Items / Blocks / Entities) =======
        add(RegisterItem.EXAMPLE_ITEM.get(), "Example Item");

        // From here, each add(Item, …) takes the key from the item's description id. Renaming an
        // item's registry path moves its key automatically, with no edit needed here.
        add(RegisterItem.SIMPLE_FIELD_METER.get(), "Simple Field Meter");
        add(RegisterItem.VOID_SWORD.get(), "Void Sword");
        add(RegisterItem.CRIMSON_VOW.get(), "Crimson Vow");
        add(RegisterItem.SILENT_DAYLIGHT.get(), "Silent Daylight");
        add(RegisterItem.HALL_BONE_FRAGMENTS.get(), "Hall Bone Fragments");
        add(RegisterItem.HALL_TENDON.get(), "Hall Tendon");
        // The glitch tag carries an amp value inside the tag; like the gradient tag above, it is
        // kept exactly as written and only the words inside are the visible name.
        add(RegisterItem.INF_ENDER_PEAR.get(), "§[rrs:glitch:amp=2.0]Infected Ender Pearl§[/]");

        // The ore entries here are items. The blocks further down use different fields and get
        // different names ("Domite Ore Block" and "Domerite Ore Block"), so no key is shared.
        add(RegisterItem.DOMITE_ORE.get(), "Domite Ore");
        add(RegisterItem.DOMERITE_ORE.get(), "Domerite Ore");
        add(RegisterItem.DOMITE_CRYSTAL.get(), "Domite Crystal");
        add(RegisterItem.DOMERITE_INGOT.get(), "Domerite Ingot");

        add(RegisterItem.DOMERITE_SWORD.get(), "Domerite Sword");
        add(RegisterItem.DOMERITE_PICKAXE.get(), "Domerite Pickaxe");
        add(RegisterItem.DOMERITE_AXE.get(), "Domerite Axe");
        add(RegisterItem.DOMERITE_SHOVEL.get(), "Domerite Shovel");
        add(RegisterItem.DOMERITE_HOE.get(), "Domerite Hoe");

        add(RegisterItem.ACID_ANOMALY_EXTRACT.get(), "Acid Anomaly Extract");
        add(RegisterItem.COLD_ANOMALY_EXTRACT.get(), "Cold Anomaly Extract");
        add(RegisterItem.HEAT_ANOMALY_EXTRACT.get(), "Heat Anomaly Extract");

        // Spawn egg names are set by hand, not derived from the entity. BONECRUSHER_SPAWN_EGG says
        // "Hall Shell" to match the BONECRUSHER entity's name further down, so renaming one should
        // be mirrored in the other.
        add(RegisterItem.INF_PLAYER_SPAWN_EGG.get(), "Infected Player Spawn Egg");
        add(RegisterItem.INF_ENDERMAN_SPAWN_EGG.get(), "Infected Enderman Spawn Egg");
        add(RegisterItem.INF_SKELETON_SPAWN_EGG.get(), "Infected Skeleton Spawn Egg");
        add(RegisterItem.BONECRUSHER_SPAWN_EGG.get(), "Hall Shell Spawn Egg");
        add(RegisterItem.HEAVY_BOMB_SPAWN_EGG.get(), "Heavy Bomb Spawn Egg");
        add(RegisterItem.RAMPART_SPAWN_EGG.get(), "Rampart Spawn Egg");
        add(RegisterItem.COLLAPSAR_SPAWN_EGG.get(), "Collapsar Spawn Egg");
        add(RegisterItem.WINDING_COLUMN_SPAWN_EGG.get(), "Winding Column Spawn Egg");
        add(RegisterItem.BONECRUSHER_CORE.get(), "Bonecrusher Core");
        add(RegisterItem.DOMERITE_STICK.get(), "Domerite Stick");
        // The shown name "Skyfall Verdict" differs from the field name. Its cooldown, no_aim and
        // missed messages further down are keyed under item.rotten_ruins.domerite_longsword.
        add(RegisterItem.DOMERITE_LONGSWORD.get(), "Skyfall Verdict");
        add(RegisterItem.SCOUT_SPAWN_EGG.get(), "Ulcerated Scout Spawn Egg");
        add(RegisterItem.ABNORMAL_SQUID_SPAWN_EGG.get(), "Abnormal Squid Spawn Egg");
        add(RegisterItem.PURSUER_SPAWN_EGG.get(), "Ulcerated Pursuer Spawn Egg");
        add(RegisterItem.MONOLITH_SPAWN_EGG.get(), "Ulcerated Monolith Spawn Egg");

        // 自定义实体 (Custom Entities)
        add(EntityTypeRegistry.COLLAPSAR.get(), "Collapsar");
        // These entity types are added through their registered objects, so their keys follow each
        // entity type's description id.
        add(EntityTypeRegistry.WINDING_COLUMN.get(), "Winding Column");

        // 地面候选 (Ground Surface Candidates)
        add(RegisterBlock.HALL_GRASS_BLOCK.get(), "Hall Grass Block");
        // For add(Block, …) the key is the block's description id. A vanilla BlockItem reports the
        // same id, so when these blocks have such items, the item in the inventory shows the same
        // name and needs no separate line.
        add(RegisterBlock.HALL_DIRT.get(), "Hall Dirt");
        add(RegisterBlock.HALL_STONE.get(), "Hall Stone");
        add(RegisterBlock.HALL_LOG.get(), "Hall Log");
        add(RegisterBlock.HALL_LEAVES.get(), "Hall Leaves");
        add(RegisterBlock.HALL_PILLAR.get(), "Hall Pillar");
        add(RegisterBlock.HALL_PLANKS.get(), "Hall Planks");
        add(RegisterBlock.HALL_STAIRS.get(), "Hall Stairs");
        add(RegisterBlock.HALL_SLAB.get(), "Hall Slab");
        add(RegisterBlock.HALL_FENCE.get(), "Hall Fence");
        add(RegisterBlock.HALL_FENCE_GATE.get(), "Hall Fence Gate");
        add(RegisterBlock.HALL_DOOR.get(), "Hall Wooden Door");
        add(RegisterBlock.HALL_TRAPDOOR.get(), "Hall Wooden Trapdoor");
        add(RegisterBlock.HALL_BUTTON.get(), "Hall Button");
        add(RegisterBlock.HALL_PRESSURE_PLATE.get(), "Hall Pressure Plate");
        add(RegisterBlock.HALL_STONE_STAIRS.get(), "Hall Stone Stairs");
        add(RegisterBlock.HALL_STONE_SLAB.get(), "Hall Stone Slab");
        add(RegisterBlock.HALL_STONE_WALL.get(), "Hall Stone Wall");
        add(RegisterBlock.HALL_STONE_BUTTON.get(), "Hall Stone Button");
        add(RegisterBlock.HALL_STONE_PRESSURE_PLATE.get(), "Hall Stone Pressure Plate");
        // These are block entries, distinct from the DOMITE_ORE and DOMERITE_ORE item entries
        // above, so the ore names differ here by the word "Block".
        add(RegisterBlock.DOMITE_MINERAL.get(), "Domite Ore Block");
        add(RegisterBlock.DOMERITE_MINERAL.get(), "Domerite Ore Block");
        add(RegisterBlock.HALL_VINE.get(), "Hall Vine");
        add(RegisterBlock.HALL_FLOWER.get(), "Hall Flower");
        add(RegisterBlock.HALL_GRASS.get(), "Hall Grass");
        add(RegisterBlock.HALL_SANDSTONE.get(), "Hall Sandstone");
        add(RegisterBlock.HALL_ASH_SAND.get(), "Hall Ash Sand");
        add(RegisterBlock.HALL_ASH_CUT_SANDSTONE.get(), "Hall Ash Cut Sandstone");
        add(RegisterBlock.HALL_ASH_SMOOTH_SANDSTONE.get(), "Hall Ash Smooth Sandstone");
        add(RegisterBlock.HALL_ASH_COLLAPSED_CHISELED_SANDSTONE.get(), "Hall Ash Collapsed Chiseled Sandstone");
        add(RegisterBlock.HALL_ASH_CACTUS.get(), "Hall Ash Cactus");
        add(RegisterBlock.HALL_ASH_DEAD_BUSH.get(), "Hall Ash Dead Bush");

        // 感染体系 (Infection System)
        add(EntityTypeRegistry.INF_PLAYER.get(), "Infected Player");
        // Projectiles and effect-carrying entities such as the arrow, the TNT and the shockwave
        // get names here too. That is the text shown wherever the entity type's name appears, for
        // example in a death message when such an entity is the killer.
        add(EntityTypeRegistry.INF_ENDERMAN.get(), "Infected Enderman");
        add(EntityTypeRegistry.INF_SKELETON.get(), "Infected Skeleton");
        add(EntityTypeRegistry.INF_SKELETON_ARROW.get(), "Infected Skeleton Arrow");
        add(EntityTypeRegistry.HEAVY_BOMB.get(), "Heavy Bomb");
        add(EntityTypeRegistry.RAMPART.get(), "Rampart");
        add(EntityTypeRegistry.HEAVY_BOMB_TNT.get(), "Heavy Bomb TNT");
        add(EntityTypeRegistry.HEARTHSTONE.get(), "Hearthstone");
        add(EntityTypeRegistry.DEATH_HUNTER.get(), "Death Hunter");
        // Matches the "Hall Shell Spawn Egg" text above, keeping the egg and the entity it spawns
        // under one visible name.
        add(EntityTypeRegistry.BONECRUSHER.get(), "Hall Shell");
        add(EntityTypeRegistry.SHOCKWAVE.get(), "Shockwave");


        add(EntityTypeRegistry.METEORITE.get(), "Meteorite");
        // The displayed names need not echo the field names. VERDICT_SWORD_DROP reads "Verdict
        // Blade", and METEOR_EVENT further down reads "Cataclysm Meteor".
        add(EntityTypeRegistry.VERDICT_SWORD_DROP.get(), "Verdict Blade");

        add(EntityTypeRegistry.FIRE_BALL.get(), "Fireball");
        add(EntityTypeRegistry.SPEAR_OF_JUDGMENT.get(), "Spear of Judgment");
        add(EntityTypeRegistry.BLACK_HOLE.get(), "Black Hole");
        add(EntityTypeRegistry.COLLAPSE.get(), "Collapse");
        add(EntityTypeRegistry.SWORD_AURA.get(), "Sword Aura");
        add(EntityTypeRegistry.METEOR_EVENT.get(), "Cataclysm Meteor");
        add(EntityTypeRegistry.OLYMPIAD_CUBE.get(), "Olympiad Cube");
        add(EntityTypeRegistry.VERDICT_BEAM.get(), "Verdict Beam");
        add(EntityTypeRegistry.VERDICT_FIELD.get(), "Verdict Field");
        add(EntityTypeRegistry.CRIMSON_VOW_CHARGE.get(), "Crimson Vow Charge");
        add(EntityTypeRegistry.CRIMSON_VOW_FIELD.get(), "Crimson Vow Field");
        add(EntityTypeRegistry.SCOUT.get(), "Ulcerated Scout");
        add(EntityTypeRegistry.ABNORMAL_SQUID.get(), "Abnormal Squid");
        add(EntityTypeRegistry.PURSUER.get(), "Ulcerated Pursuer");
        add(EntityTypeRegistry.MONOLITH.get(), "Ulcerated Monolith");

        // These adaptation effects are added through effect objects, unlike the literal effect
        // keys near the top. Both ways write the same kind of effect.* key.
        add(RegisterEffect.ACID_ANOMALY_ADAPTATION.get(), "Acid Anomaly Adaptation");
        add(RegisterEffect.COLD_ANOMALY_ADAPTATION.get(), "Cold Anomaly Adaptation");
        add(RegisterEffect.HEAT_ANOMALY_ADAPTATION.get(), "Heat Anomaly Adaptation");
        add(RegisterEffect.VERDICT.get(), "Verdict");
        add(RegisterEffect.MANIC_DISCOMFORT.get(), "Manic Discomfort");

        // The cooldown message takes one %s, the remaining seconds: 4 gives "Verdict not ready (4
        // s)". no_aim and missed take no arguments.
        add("item.rotten_ruins.domerite_longsword.cooldown", "Verdict not ready (%s s)");
        add("item.rotten_ruins.domerite_longsword.no_aim", "Not aimed — look up to bring down the verdict");
        add("item.rotten_ruins.domerite_longsword.missed", "Whiff — cooldown refunded");

        // 难度选择 (Difficulty Selection)
        add("rotten_ruins.difficulty.easy", "Easy");
        // Difficulty keys come in pairs, a name and a .tooltip, one pair for each of easy, normal,
        // hard and incomprehensible. Adding a difficulty needs both keys.
        add("rotten_ruins.difficulty.normal", "Normal");
        add("rotten_ruins.difficulty.hard", "Hard");
        // The glitch tag wraps only the name. Its tooltip below uses a different amp value, so the
        // two strings are tuned separately.
        add("rotten_ruins.difficulty.incomprehensible", "§[rrs:glitch:amp=1.4]Incomprehensible§[/]");
        add("rotten_ruins.difficulty.easy.tooltip", "For new players — weaker anomalous creatures, abundant resources");
        add("rotten_ruins.difficulty.normal.tooltip", "Standard experience — balanced anomaly threats and resource distribution");
        // The hard tooltip uses a shake tag instead of glitch. As with the other tags, the words
        // inside are what a reader sees, and the tag is kept verbatim.
        add("rotten_ruins.difficulty.hard.tooltip", "§[rrs:shake:amp=1.0]Higher damage, faster spread — for those who seek a real challenge§[/]");
        add("rotten_ruins.difficulty.incomprehensible.tooltip", "§[rrs:glitch:amp=2.0]All laws collapse, all order dissolves. Are you sure you can comprehend this?§[/]");
        add("rotten_ruins.gui.difficulty_select.title", "Select Difficulty");
        // This hint takes no arguments and says difficulty can later change via commands. It is
        // fixed text, with no command name filled in.
        add("rotten_ruins.gui.difficulty_select.hint", "Choose the world difficulty (can be changed later via commands)");

        // 书风格 Tooltip（can_block / trait / bar）
        add("rotten_ruins.tooltip.label.block", "Block");
        // These label and text pairs carry no item id, so one set of keys serves any blade tooltip
        // in this book style.
        add("rotten_ruins.tooltip.block", "Hold right-click to raise the blade · frontal attacks only");
        add("rotten_ruins.tooltip.trait", "Unbreakable · Fireproof · Returned after crafting");
        add("rotten_ruins.tooltip.bar.label", "Block mitigation");
        // %% is an escaped percent sign, so the one argument comes out followed by a literal %: 40
        // gives "40%".
        add("rotten_ruins.tooltip.bar.value", "%s%%");

        // 猩红盟约 (Crimson Vow)
        add("item.rotten_ruins.crimson_vow.tooltip.lore", "\"By blood I vow: this blade shall not break.\"");
        // The Crimson Vow keys follow item.rotten_ruins.crimson_vow.tooltip.label.<part> for short
        // labels and tooltip.<part> for the matching line, trait and sigil here.
        add("item.rotten_ruins.crimson_vow.tooltip.label.trait", "Vow");
        add("item.rotten_ruins.crimson_vow.tooltip.label.sigil", "Oath");
        // This text names 20s as fixed wording; no argument supplies the duration.
        add("item.rotten_ruins.crimson_vow.tooltip.sigil",
                "Sneak + right-click to raise the blade · when fully charged, unfurl a crimson sigil where you look (20s)");
        add("item.rotten_ruins.crimson_vow.cooldown", "The oath is not yet ready (%s s)");
        // The debug line takes four %s in order: block ratio, frontal flag, use ticks and reach
        // bonus. The first is followed by %%, so 50, true, 72000 and 1.5 give "block resolves x50%
        // · frontal only true · use duration 72000 ticks · entity reach +1.5".
        add("item.rotten_ruins.crimson_vow.tooltip.debug",
                "Debug · block resolves x%s%% · frontal only %s · use duration %s ticks · entity reach +%s");

        add("item.rotten_ruins.silent_daylight.tooltip.lore", "\"Noon is silent; only cold water remains.\"");
        // All three variants, the base, .item and .player, carry the same text and use only %1$s.
        // Whichever variant the damage picks, the killer and item names are not shown.
        add("death.attack.rotten_ruins.silent_daylight_ice", "%1$s was frozen to death, teammate turn off the CDU");
        add("death.attack.rotten_ruins.silent_daylight_ice.item", "%1$s was frozen to death, teammate turn off the CDU");
        add("death.attack.rotten_ruins.silent_daylight_ice.player", "%1$s was frozen to death, teammate turn off the CDU");

        add("item.rotten_ruins.silent_daylight.tooltip.label.tide", "Tide");
        add("item.rotten_ruins.silent_daylight.tooltip.tide", "The blade lies under a layer of flowing water");
        add("item.rotten_ruins.silent_daylight.tooltip.label.trait", "Daylight");
        add("item.rotten_ruins.silent_daylight.tooltip.label.slash", "Slash");
        // Four %s in order: slash count, frost damage, percent of max health (followed by %%), and
        // radius. Values 3, 4, 5 and 2.5 give "adds 3 long blue-white slashes · each deals 4 frost
        // damage + 5% of max health to everything within 2.5 blocks".
        add("item.rotten_ruins.silent_daylight.tooltip.slash",
                "Any left-click hit adds %s long blue-white slashes · each deals %s frost damage + %s%% of max health to everything within %s blocks");
        add("item.rotten_ruins.silent_daylight.tooltip.label.ward", "Frost");
        // One %s, the field size in blocks: 6 gives "opens a 6-block frost field". The debug key
        // below takes three %s, the same first three as the Crimson Vow debug line without the
        // reach value.
        add("item.rotten_ruins.silent_daylight.tooltip.ward",
                "Raising the blade opens a %s-block frost field · heals you, freezes creatures and sweeps projectiles away");
        add("item.rotten_ruins.silent_daylight.tooltip.debug",
                "Debug · block resolves x%s%% · frontal only %s · use duration %s ticks");

        // 裂隙/维度/生物群系
        add(RegisterBlock.FLESH_RIFT.get(), "Flesh Rift");
        add(RegisterBlock.DEATH_CORE.get(), "Death Core");
        // The dimension key and the biome key below share the text "Carrion Marrow" but are
        // different keys, so both stand without conflict.
        add("dimension.rotten_ruins.heall", "Carrion Marrow");
        add("biome.rotten_ruins.flesh_marrow", "Carrion Marrow");
        add("biome.rotten_ruins.hall_ocean", "Hall Ocean");
        // This key is built by appending ".no_dimension" to the string m_7705_() returns for the
        // flesh rift block. If that string changes, this key moves with it, and whatever looks the
        // message up must build the key the same way.
        add(RegisterBlock.FLESH_RIFT.get().m_7705_() + ".no_dimension", "The other end of the rift has not yet formed...");

        // ======= 法术元素 / 数值 (Spell Elements / Stats) =======
        add("magic_type.rotten_ruins.water", "Water");
        // The magic_type keys and the source GUI element keys and wheel school keys further down
        // each list the same seven elements separately. A new element needs an entry in every set.
        add("magic_type.rotten_ruins.fire", "Fire");
        add("magic_type.rotten_ruins.death", "Death");
        add("magic_type.rotten_ruins.nature", "Nature");
        add("magic_type.rotten_ruins.light", "Light");
        add("magic_type.rotten_ruins.void", "Void");
        add("magic_type.rotten_ruins.mysterious", "Mysterious");

        add("tooltip.rotten_ruins.magic.type", "Spell Type: %s");
        // Cooldown and mana each have a plain form taking one %s and a .none form with no
        // arguments for the zero case; 2.5 gives "Cooldown: 2.5 s".
        add("tooltip.rotten_ruins.magic.cooldown", "Cooldown: %s s");
        add("tooltip.rotten_ruins.magic.cooldown.none", "Cooldown: none");
        add("tooltip.rotten_ruins.magic.mana", "Mana Cost: %s");
        add("tooltip.rotten_ruins.magic.mana.none", "Mana Cost: none");
        add("tooltip.rotten_ruins.magic.keep_cost", "Drains: %s mana/s");
        add("tooltip.rotten_ruins.magic.charge", "Charge Time: %s s");
        // shift_hint takes one %s, and shift_key supplies "Shift". If that text is passed in as
        // the argument, the line reads "Hold Shift for more info".
        add("tooltip.rotten_ruins.magic.shift_hint", "Hold %s for more info");
        add("tooltip.rotten_ruins.magic.shift_key", "Shift");

        // Attribute names are literal keys. Each one must match the key the matching attribute was
        // created with, or the attribute list shows the raw key.
        add("attribute.name.rotten_ruins.max_mana", "Max Mana");
        add("attribute.name.rotten_ruins.mana_regeneration", "Mana Regeneration");
        add("attribute.name.rotten_ruins.mana_restore", "Mana Restored");
        add("attribute.name.rotten_ruins.spell_power", "Spell Power");
        add("attribute.name.rotten_ruins.magic_slots", "Magic Slots");
        add("attribute.name.rotten_ruins.cooldown_reduction", "Cooldown Reduction");
        // There is one spell power attribute for each of the seven elements, named
        // spell_power_<element> to match the magic_type list.
        add("attribute.name.rotten_ruins.spell_power_water", "Water Spell Power");
        add("attribute.name.rotten_ruins.spell_power_fire", "Fire Spell Power");
        add("attribute.name.rotten_ruins.spell_power_death", "Death Spell Power");
        add("attribute.name.rotten_ruins.spell_power_nature", "Nature Spell Power");
        add("attribute.name.rotten_ruins.spell_power_light", "Light Spell Power");
        add("attribute.name.rotten_ruins.spell_power_void", "Void Spell Power");
        add("attribute.name.rotten_ruins.spell_power_mysterious", "Mysterious Spell Power");

        // ======= 魔法 / 材料 (Magic / Materials) =======
        add(RegisterItem.DEATH_MANA_PLATE.get(), "Death Mana Plate");
        // The Source plate is the odd one out among the element plates. The all_plates advancement
        // below counts seven elemental plates, matching these seven element entries.
        add(RegisterItem.SOURCE_MANA_PLATE.get(), "Source Mana Plate");
        add(RegisterItem.FIRE_MANA_PLATE.get(), "Fire Mana Plate");
        add(RegisterItem.LIGHT_MANA_PLATE.get(), "Light Mana Plate");
        add(RegisterItem.NATURE_MANA_PLATE.get(), "Nature Mana Plate");
        add(RegisterItem.VOID_MANA_PLATE.get(), "Void Mana Plate");
        add(RegisterItem.WATER_MANA_PLATE.get(), "Water Mana Plate");
        add(RegisterItem.MYSTERIOUS_MANA_PLATE.get(), "Mysterious Mana Plate");

        add(RegisterItem.MAGIC_CATA.get(), "Magic Catalyst");
        add(RegisterItem.VOID_RUNE.get(), "Void Rune");

        // 魔力瓶 (Mana Bottle)
        add(RegisterItem.MANA_BOTTLE.get(), "Mana Bottle");
        // Element bottles follow "Mana Bottle [<Element>]", so they sort next to the plain bottle
        // in name order while keeping the element visible.
        add(RegisterItem.LIGHT_MANA_BOTTLE.get(), "Mana Bottle [Light]");
        add(RegisterItem.FIRE_MANA_BOTTLE.get(), "Mana Bottle [Fire]");
        add(RegisterItem.WATER_MANA_BOTTLE.get(), "Mana Bottle [Water]");
        add(RegisterItem.NATURE_MANA_BOTTLE.get(), "Mana Bottle [Nature]");
        add(RegisterItem.VOID_MANA_BOTTLE.get(), "Mana Bottle [Void]");
        add(RegisterItem.DEATH_MANA_BOTTLE.get(), "Mana Bottle [Death]");
        add(RegisterItem.MYSTERIOUS_MANA_BOTTLE.get(), "Mana Bottle [Mysterious]");

        // 潜能电路 (Source Charge Circuit)
        add(RegisterItem.SOURCE_CHARGE_SAND.get(), "Source Charge Sand");
        // Chips are items while the grounding stake, wire, filter and collector below are blocks,
        // so their keys carry different prefixes even in one group.
        add(RegisterItem.CHIP_NULL.get(), "Blank Chip");
        add(RegisterItem.CHIP_ENHANCED.get(), "Enhanced Chip");
        add(RegisterItem.CHIP_SCAN.get(), "Scanning Chip");
        add(RegisterItem.CHIP_EXTRACT.get(), "Extraction Chip");
        add(RegisterBlock.GROUNDING_STAKE.get(), "Grounding Stake");
        add(RegisterBlock.SOURCE_WIRE.get(), "Source Wire");
        add(RegisterBlock.SOURCE_FILTER.get(), "Source Charge Filter");
        add(RegisterBlock.SOURCE_COLLECTOR.get(), "Charge Collector");
        // The crafting table block is shown as "Arcane Instrument Altar"; its hint keys below hang
        // off block.rotten_ruins.potential_crafting_table.
        add(RegisterBlock.POTENTIAL_CRAFTING_TABLE.get(), "Arcane Instrument Altar");
        add("block.rotten_ruins.potential_crafting_table.hint", "15 slots around one central output slot. Press Craft to validate ingredients; ingredients are not refunded once crafting starts.");
        add("block.rotten_ruins.potential_crafting_table.hint_power", "Needs potential from a source wire circuit (high-potential zone to grounding stake). More potential = faster, down to half the time.");
        // Two %s, current then maximum potential: 6 and 15 give "Potential 6 / 15". The remaining
        // and time keys take one %s in seconds.
        add("gui.rotten_ruins.potential_crafting.power", "Potential %s / %s");
        add("gui.rotten_ruins.potential_crafting.remaining", "%s s left");
        add("gui.rotten_ruins.potential_crafting.needs_power", "Requires potential");
        add("gui.rotten_ruins.potential_crafting.idle", "Place ingredients to begin");
        add("gui.rotten_ruins.potential_crafting.no_recipe", "No matching recipe");
        add("gui.rotten_ruins.potential_crafting.time", "%s s");
        add("gui.rotten_ruins.potential_crafting.missing", "Missing ingredients in your inventory");
        add(RegisterBlock.ANALYZER.get(), "Analyzer");
        add("gui.rotten_ruins.source.reference", "Bands");
        // Mode labels are indexed 0 to 2, and the four parameter keys further down are indexed 0
        // to 3. A new mode or parameter needs the next index in each family: label, short label
        // and hint.
        add("gui.rotten_ruins.source.mode.0", "Manual");
        add("gui.rotten_ruins.source.mode.1", "Quick tune");
        add("gui.rotten_ruins.source.mode.2", "Band table");
        add("gui.rotten_ruins.source.fine_tune", "Fine tune");
        // Five %s in order: element name, then fc, B, G and φ. For example "Fire", 3.2, 1.0, 5.0
        // and "+" give "Tune to Fire: fc 3.2 / B 1.0 / G 5.0 / φ +".
        add("gui.rotten_ruins.source.preset_hint", "Tune to %s: fc %s / B %s / G %s / φ %s. A powered source circuit is still required.");
        add("gui.rotten_ruins.source.param.0.short", "Frequency fc");
        add("gui.rotten_ruins.source.param.1.short", "Bandwidth B");
        add("gui.rotten_ruins.source.param.2.short", "Gain G");
        add("gui.rotten_ruins.source.param.3.short", "Phase φ");
        add("gui.rotten_ruins.source.ports_hint", "Blue IN, orange OUT. Sneak-use with an empty hand to rotate.");
        add("gui.rotten_ruins.source.reference_hint", "Inclusive windows; 0.1 steps; blue IN, orange OUT");
        add("gui.rotten_ruins.source.spectrum", "FIELD OSCILLOSCOPE");
        add("gui.rotten_ruins.source.unmatched", "No matching element window");
        add("gui.rotten_ruins.source.tuned", "Element: %s");
        // Only the current level is an argument; "/15" is fixed text, so 9 gives "Power 9/15".
        add("gui.rotten_ruins.source.power", "Power %s/15");
        add("gui.rotten_ruins.source.input_bottle", "Empty");
        add("gui.rotten_ruins.source.output_bottle", "Filled");
        add("gui.rotten_ruins.source.no_power", "No powered circuit");
        add("gui.rotten_ruins.source.no_filter", "No upstream filter");
        add("gui.rotten_ruins.source.invalid_band", "Outside element window");
        add("gui.rotten_ruins.source.conflict", "Upstream filter conflict");
        add("gui.rotten_ruins.source.output_full", "Clear the output slot");
        add("gui.rotten_ruins.source.charging", "Charging bottle");
        add("gui.rotten_ruins.source.insert_bottle", "Insert a blank mana bottle");
        add("gui.rotten_ruins.source.param.0", "Center frequency fc: %s");
        add("gui.rotten_ruins.source.param.1", "Bandwidth B: %s");
        add("gui.rotten_ruins.source.param.2", "Gain G: %s");
        add("gui.rotten_ruins.source.param.3", "Phase φ: %s");
        // These hints state the ranges 0–10 and the 0.1 step as plain text. Changing those limits
        // elsewhere does not update the wording here.
        add("gui.rotten_ruins.source.param.0.hint", "Main frequency of potential discharge. Range 0–10, step 0.1.");
        add("gui.rotten_ruins.source.param.1.hint", "Passband width and coherence. Range 0–10, step 0.1.");
        add("gui.rotten_ruins.source.param.2.hint", "Output amplitude and conversion strength. Range 0–10; higher valid gain charges faster.");
        add("gui.rotten_ruins.source.param.3.hint", "Field polarity: positive (+) or inverted (−). Void requires inversion.");
        add("gui.rotten_ruins.source.element.light", "Light");
        add("gui.rotten_ruins.source.element.fire", "Fire");
        add("gui.rotten_ruins.source.element.water", "Water");
        add("gui.rotten_ruins.source.element.nature", "Nature");
        add("gui.rotten_ruins.source.element.death", "Death");
        add("gui.rotten_ruins.source.element.void", "Void");
        add("gui.rotten_ruins.source.element.mysterious", "Mysterious");

        // ======= 魔杖 (Wands) =======
        add(RegisterItem.WAND.get(), "Empty Wand");
        // Wand names follow "<Element> Wand", with the plain wand shown as "Empty Wand" and the
        // common wand as "Common Spell Wand".
        add(RegisterItem.WAND_NATURE.get(), "Nature Wand");
        add(RegisterItem.WAND_FIRE.get(), "Fire Wand");
        add(RegisterItem.WAND_DEATH.get(), "Death Wand");
        add(RegisterItem.WAND_LIGHT.get(), "Light Wand");
        add(RegisterItem.WAND_VOID.get(), "Void Wand");
        add(RegisterItem.WAND_WATER.get(), "Water Wand");
        add(RegisterItem.WAND_MYSTERIOUS.get(), "Mysterious Wand");
        add(RegisterItem.WAND_COMMON.get(), "Common Spell Wand");
        // A literal enchantment key; it must equal the registered enchantment's key, or the
        // enchantment shows the raw key.
        add("enchantment.rotten_ruins.mana_efficiency", "Mana Efficiency");
        // Two %s, current then maximum wand mana: 40 and 100 give "Wand Mana: 40 / 100".
        add("tooltip.rotten_ruins.wand_mana", "Wand Mana: %s / %s");
        // ======= 法术物品 (Spell Items) =======
        add(RegisterItem.FIRE_BALL.get(), "Fireball");
        // These spell items share display text with some entity types above (Fireball, Spear of
        // Judgment, Olympiad Cube, Black Hole). Item and entity keys differ by prefix, so both
        // stand.
        add(RegisterItem.SPEAR_OF_JUDGMENT.get(), "Spear of Judgment");
        add(RegisterItem.SUPPRESSION_FIELD.get(), "Suppression Field");
        add(RegisterItem.TIDAL_PULSE.get(), "Tidal Pulse");
        add(RegisterItem.BRIAR_SNARE.get(),    "Briar Snare");
        add(RegisterItem.PURIFYING_LIGHT.get(), "Purifying Light");
        add(RegisterItem.ARCANE_STEP.get(),   "Arcane Step");
        add(RegisterItem.SPRINT.get(),        "Sprint");
        add(RegisterItem.OLYMPIAD_CUBE.get(), "Olympiad Cube");
        // 法术通用说明切换（shift_hint）描述
        add("item.rotten_ruins.tidal_pulse.desc",
                "Pushes creatures back; extinguishes you and grants fire and water protection");
        // The .desc keys are plain literals listed by spell name. Soul drink's description is here
        // even though its item name was added near the top.
        add("item.rotten_ruins.briar_snare.desc",
                "Entangles creatures near your crosshair with weakness and poison");
        add("item.rotten_ruins.purifying_light.desc",
                "Heals, cleanses and shields allies; harms hostiles, especially undead");
        add("item.rotten_ruins.arcane_step.desc",
                "Blink to solid ground near your crosshair and gain a short speed boost");
        add("item.rotten_ruins.sprint.desc",
                "Dashes along your view direction in a burst of sparks");
        add("item.rotten_ruins.fire_ball.desc",
                "Hurls a fireball that explodes on contact");
        add("item.rotten_ruins.olympiad_cube.desc",
                "Hurls an arcane solid; every cube takes a different form");
        add("item.rotten_ruins.soul_drink.desc",
                "Hold to drain life from nearby creatures and heal yourself; release to fling a skull");
        add("item.rotten_ruins.spear_of_judgment.desc",
                "When fully charged, spears descend from behind and above you, piercing blocks and creatures");
        add("item.rotten_ruins.suppression_field.desc",
                "Hold to crush the space around you, damaging and slamming airborne targets down");

        // ======= 法术物品 (Spell Items) =======
        add(RegisterItem.SHIELD_WARD.get(), "Shield Ward");
        add(RegisterItem.BARK_ARMOR.get(), "Bark Armor");
        add(RegisterItem.FREEZING_RAIN.get(), "Freezing Rain");
        add(RegisterItem.FLAME_SLASH.get(), "Flame Cleave");
        add(RegisterItem.HOLY_WINGS.get(), "Holy Wings");
        add(RegisterItem.BLACK_HOLE.get(), "Black Hole");
        add(RegisterItem.VOID_ESSENCE.get(), "Void Essence");
        add("item.rotten_ruins.shield_ward.desc",
                "Raise a shield that absorbs a few hits before shattering");
        // This second spell block repeats the Spell Items header, but its keys do not overlap with
        // the first block's, so the two headers cause no duplicate.
        add("item.rotten_ruins.bark_armor.desc",
                "Wear bark armor: immune to all but lightning and fire, yet weak to fire");
        add("item.rotten_ruins.freezing_rain.desc",
                "Hold to summon freezing rain, chilling and slowing targets in range");
        add("item.rotten_ruins.flame_slash.desc",
                "Sweep out red sword waves while holding a blade, a few swings per cast");
        add("item.rotten_ruins.holy_wings.desc",
                "Grow holy wings: glide in the air, double-tap jump to dash");
        add("item.rotten_ruins.black_hole.desc",
                "Tear a black hole ahead of you and drag everything toward it");

        // 法术说明的附加段落 (Spell detail lines)
        add("item.rotten_ruins.briar_snare.detail.1",
                "Blue silver cage!");
        // Detail lines are numbered from 1. Briar snare has two (1 and 2), and every other spell
        // listed here has one.
        add("item.rotten_ruins.briar_snare.detail.2",
                "You already have a way to die");
        add("item.rotten_ruins.suppression_field.detail.1",
                "Mamba out");
        add("item.rotten_ruins.fire_ball.detail.1",
                "Blazing sun! Tear the sky!");
        add("item.rotten_ruins.sprint.detail.1",
                "Mourn the crystal of my charge");
        add("item.rotten_ruins.tidal_pulse.detail.1",
                "Splash splash");
        add("item.rotten_ruins.purifying_light.detail.1",
                "Hikari yo!");
        add("item.rotten_ruins.arcane_step.detail.1",
                "Blink! Young people don't play fair");
        add("item.rotten_ruins.soul_drink.detail.1",
                "Nom nom nom");
        add("item.rotten_ruins.olympiad_cube.detail.1",
                "It's magic. I added magic.");
        add("item.rotten_ruins.shield_ward.detail.1",
                "Steady your breath. Get ready.");
        add("item.rotten_ruins.bark_armor.detail.1",
                "The bark fungus has no rival! Ugh, so hot!");
        add("item.rotten_ruins.freezing_rain.detail.1",
                "Brrr. Cold. Cold. Cold.");
        add("item.rotten_ruins.flame_slash.detail.1",
                "Fight for all that is beautiful in the world!");
        add("item.rotten_ruins.holy_wings.detail.1",
                "Yes, we can fly~");
        add("item.rotten_ruins.black_hole.detail.1",
                "Witness the stars being crushed");

        // ======= 最终成就物品 (Final Achievement Item) =======
        add(RegisterItem.DEATH_STAR.get(), "Death Star");
        // ======= 法术配置 GUI (Spell Constellation GUI) =======
        add("key.categories.rotten_ruins", "Rotten Ruins");
        // Keybind names and categories are looked up by the key strings given to the key mappings,
        // so each string here must match the one used when the binding was created.
        add("key.rotten_ruins.open_magic", "Open Spell Constellation");
        add("rotten_ruins.gui.magic.title", "Spell Constellation");
        add("rotten_ruins.gui.magic.inventory", "Spells in Inventory");
        add("rotten_ruins.gui.magic.empty", "No spells");
        add("rotten_ruins.gui.magic.hint", "Drag a spell into a slot · Click a slot to select");
        // Two %s, used then total slots: 3 and 5 give "Slots 3 / 5". The mana, cooldown and charge
        // keys take one value each, with "s" written straight after.
        add("rotten_ruins.gui.magic.slots", "Slots %s / %s");
        add("rotten_ruins.gui.magic.kind.active", "Active spell");
        add("rotten_ruins.gui.magic.kind.passive", "Passive spell");
        add("rotten_ruins.gui.magic.mana", "Mana %s");
        add("rotten_ruins.gui.magic.cooldown", "Cooldown %ss");
        add("rotten_ruins.gui.magic.charge", "Charge %ss");
        // ======= 法术轮盘 / 装配界面 (Spell Wheel / Loadout) =======
        add("key.rotten_ruins.cast_wheel", "Open/Close Spell Wheel");
        add("key.rotten_ruins.open_loadout", "Spell Loadout");
        add("rotten_ruins.gui.wheel.title", "Spell Wheel");
        add("rotten_ruins.gui.wheel.loadout.title", "Spell Loadout");
        add("rotten_ruins.wheel.hint.hold_staff", "Hold a staff to cast from the wheel");
        // The V key is fixed text; if the wheel binding is rebound, this hint still says V.
        add("rotten_ruins.wheel.hint.no_spells", "No active spells on wheel I - press V to configure");
        add("rotten_ruins.wheel.begin.sustaining", "SUSTAINING - RMB / R to end");
        add("rotten_ruins.wheel.result.success", "Cast");
        add("rotten_ruins.wheel.result.invalid_staff", "Hold a staff");
        add("rotten_ruins.wheel.result.no_spell", "No spell selected - cast failed");
        add("rotten_ruins.wheel.result.passive_spell", "Passive spells cannot be cast");
        add("rotten_ruins.wheel.result.on_cooldown", "On cooldown");
        add("rotten_ruins.wheel.result.not_enough_mana", "Not enough mana - cast failed");
        add("rotten_ruins.wheel.result.not_charged", "Not charged");
        add("rotten_ruins.wheel.result.no_target", "No target");
        add("rotten_ruins.wheel.result.cancelled", "Cancelled");
        add("rotten_ruins.wheel.result.rejected", "Rejected");
        add("rotten_ruins.wheel.result.invalid_slot", "Invalid socket");
        add("rotten_ruins.wheel.result.not_active", "No wheel session");
        add("rotten_ruins.wheel.title", "ARCANE WHEEL");
        // One %s, the key name for opening the wheel, before the fixed "OPEN/CLOSE" text.
        add("rotten_ruins.wheel.subtitle", "%s: OPEN/CLOSE  |  CLICK A SIGIL TO CAST");
        add("rotten_ruins.wheel.active_sigils", "ACTIVE SIGILS  %s / %s");
        add("rotten_ruins.wheel.mana", "MANA  %s / %s");
        add("rotten_ruins.wand_hud.player_mana", "PLAYER MANA  %s / %s");
        // Three %s: element label, current and maximum. The common key can fill the element slot,
        // giving "WAND COMMON 20 / 50".
        add("rotten_ruins.wand_hud.element_mana", "WAND %s  %s / %s");
        add("rotten_ruins.wand_hud.common", "COMMON");
        add("rotten_ruins.wand_hud.no_reserve", "NO WAND RESERVE");
        add("rotten_ruins.wand_hud.skill", "SELECTED  %s");
        add("rotten_ruins.wand_hud.no_skill", "NONE");
        add("rotten_ruins.wand_hud.picker_hint", "LMB prepare spell · RMB / click outside to close");
        add("rotten_ruins.wand_hud.picker_select", "PREPARE: %s");
        add("rotten_ruins.wand_hud.picker_empty", "No other spells loaded on this page");
        add("rotten_ruins.wand_hud.chat_hint", "RMB icon: spells · Wheel scale · Drag move");
        add("rotten_ruins.wand_hud.hide", "HIDE WAND HUD");
        add("rotten_ruins.wand_hud.show", "SHOW WAND HUD");
        add("rotten_ruins.wheel.release_to_cast", "CLICK A SIGIL TO CAST");
        add("rotten_ruins.wheel.rmb_cancel", "RMB  CLOSE");
        add("rotten_ruins.wheel.page", "WHEEL  %s");
        add("rotten_ruins.wheel.ready", "READY");
        add("rotten_ruins.wheel.maintain", "SUSTAINING %s s");
        add("rotten_ruins.wheel.maintain_end", "RMB / R TO END");
        add("rotten_ruins.wheel.center.wheel", "WHEEL");
        add("rotten_ruins.wheel.center.aim", "AIM A SIGIL");
        add("rotten_ruins.wheel.center.no_active", "NO ACTIVE SIGILS");
        // The socket count 8 is fixed text here, not an argument.
        add("rotten_ruins.wheel.center.sockets", "8 SOCKETS");
        add("rotten_ruins.wheel.center.release_hint", "click to cast");
        add("rotten_ruins.wheel.center.bind_hint", "bind active spells in the loadout");
        add("rotten_ruins.wheel.center.drag_hint", "drag spells onto sockets");
        add("rotten_ruins.wheel.center.cooldown", "COOLDOWN %s");
        add("rotten_ruins.wheel.center.not_enough_mana", "NOT ENOUGH MANA");
        add("rotten_ruins.wheel.center.charging", "CHARGING %s s");
        add("rotten_ruins.wheel.center.ready", "READY  |  %s MANA");
        add("rotten_ruins.wheel.center.selected", "SELECTED");
        add("rotten_ruins.wheel.school.water", "WATER");
        add("rotten_ruins.wheel.school.fire", "FIRE");
        add("rotten_ruins.wheel.school.death", "DEATH");
        add("rotten_ruins.wheel.school.nature", "NATURE");
        add("rotten_ruins.wheel.school.light", "LIGHT");
        add("rotten_ruins.wheel.school.void", "VOID");
        add("rotten_ruins.wheel.school.mysterious", "MYSTERIOUS");
        // The three cast styles are labelled INSTANT, CHARGE and CHANNEL. The loadout descriptions
        // below key the third one as "keep", and its label there reads SUSTAIN.
        add("rotten_ruins.wheel.using.instant", "INSTANT");
        add("rotten_ruins.wheel.using.charge", "CHARGE");
        add("rotten_ruins.wheel.using.channel", "CHANNEL");
        add("rotten_ruins.wheel.loadout.subtitle", "WHEEL CONFIGURATION  -  PAGE %s");
        add("rotten_ruins.wheel.loadout.close", "ESC  CLOSE");
        add("rotten_ruins.wheel.loadout.preview", "WHEEL PREVIEW");
        // Three %s: wheel page, used sockets, total sockets. 1, 5 and 8 give "WHEEL 1  |  5 / 8
        // SOCKETS".
        add("rotten_ruins.wheel.loadout.preview_summary", "WHEEL %s  |  %s / %s SOCKETS");
        add("rotten_ruins.wheel.loadout.drag_hint", "Drag a spell onto a socket");
        add("rotten_ruins.wheel.loadout.unbind_hint", "Right-click a socket to unbind");
        add("rotten_ruins.wheel.loadout.save_hint", "Changes apply when you press SAVE");
        add("rotten_ruins.wheel.loadout.codex", "SPELL CODEX");
        add("rotten_ruins.wheel.loadout.count_active", "%s ACTIVE");
        add("rotten_ruins.wheel.loadout.count_passive", "%s PASSIVE");
        add("rotten_ruins.wheel.loadout.tab.active", "ACTIVE");
        add("rotten_ruins.wheel.loadout.tab.passive", "PASSIVE");
        add("rotten_ruins.wheel.loadout.no_active", "NO ACTIVE SPELLS");
        add("rotten_ruins.wheel.loadout.no_passive", "NO PASSIVE SPELLS");
        add("rotten_ruins.wheel.loadout.passive_hint", "Passives appear here once learned");
        add("rotten_ruins.wheel.loadout.equip_hint", "Equip spells in the magic constellation");
        add("rotten_ruins.wheel.loadout.footer_readonly", "READ ONLY");
        add("rotten_ruins.wheel.loadout.footer_active", "ACTIVE SPELLS");
        add("rotten_ruins.wheel.loadout.total", "%s TOTAL");
        // Three %s, first shown, last shown and total: 1, 6 and 14 give "1-6 / 14  -  SCROLL".
        add("rotten_ruins.wheel.loadout.scroll", "%s-%s / %s  -  SCROLL");
        add("rotten_ruins.wheel.loadout.slot_badge", "SLOT %s");
        add("rotten_ruins.wheel.loadout.passive_always", "PASSIVE  -  ALWAYS ON");
        // Three %s joined by fixed spacing, with the middle one followed by "MANA". The order of
        // the arguments decides which value sits in which gap.
        add("rotten_ruins.wheel.loadout.card_sub", "%s   %s MANA   %s");
        add("rotten_ruins.wheel.loadout.details", "DETAILS");
        add("rotten_ruins.wheel.loadout.type", "TYPE");
        add("rotten_ruins.wheel.loadout.mana", "MANA");
        add("rotten_ruins.wheel.loadout.cooldown", "COOLDOWN");
        add("rotten_ruins.wheel.loadout.charge", "CHARGE");
        add("rotten_ruins.wheel.loadout.sustain", "SUSTAIN");
        add("rotten_ruins.wheel.loadout.assigned", "ASSIGNED");
        add("rotten_ruins.wheel.loadout.always_on", "ALWAYS ON");
        add("rotten_ruins.wheel.loadout.not_assigned", "NOT ASSIGNED");
        // Two %s, wheel page then slot: 2 and 5 give "WHEEL 2 - SLOT 5".
        add("rotten_ruins.wheel.loadout.assigned_at", "WHEEL %s - SLOT %s");
        add("rotten_ruins.wheel.loadout.description", "DESCRIPTION");
        add("rotten_ruins.wheel.loadout.passive_warn1", "PASSIVE SPELLS CANNOT");
        add("rotten_ruins.wheel.loadout.passive_warn2", "BE PLACED ON THE WHEEL");
        add("rotten_ruins.wheel.loadout.passive_lore",
                "Passive spells are always active while equipped and can never be placed on the wheel.");
        add("rotten_ruins.wheel.loadout.desc.instant",
                "Releases the instant it is cast: no wind-up, the effect lands immediately.");
        add("rotten_ruins.wheel.loadout.desc.charge",
                "Hold to charge, then release. A longer charge means a stronger cast; releasing too early can fail.");
        // This describes the style the wheel labels CHANNEL and the loadout labels SUSTAIN, stored
        // under the key suffix keep.
        add("rotten_ruins.wheel.loadout.desc.keep",
                "Starts on dwell and keeps running while held, draining mana over time. Release to end it.");
        add("rotten_ruins.wheel.loadout.socket", "SOCKET %s");
        add("rotten_ruins.wheel.loadout.empty_socket", "EMPTY SOCKET");
        add("rotten_ruins.wheel.loadout.drag_here", "Drag a spell here");
        add("rotten_ruins.wheel.loadout.no_selection", "NO SPELL SELECTED");
        add("rotten_ruins.wheel.loadout.click_hint", "Click a spell or a socket");
        add("rotten_ruins.wheel.loadout.wheel_page", "WHEEL PAGE");
        add("rotten_ruins.wheel.loadout.button.clear", "CLEAR SLOT");
        add("rotten_ruins.wheel.loadout.button.autofill", "AUTO FILL");
        add("rotten_ruins.wheel.loadout.button.save", "SAVE");
        // The hint comes in three lengths: full (with the wheel page as %s), short and tiny. The
        // short and tiny forms take no arguments, so none of the three may be dropped while
        // something still looks it up.
        add("rotten_ruins.wheel.loadout.hint",
                "Drag a spell onto a socket   |   RMB unbinds   |   SAVE applies to WHEEL %s");
        add("rotten_ruins.wheel.loadout.hint_short", "Drag to bind   |   RMB unbind   |   SAVE applies to this page");
        add("rotten_ruins.wheel.loadout.hint_tiny", "Drag to bind   |   SAVE applies");
        add("rotten_ruins.wheel.loadout.per_second", "%s / s");
        add("rotten_ruins.wheel.loadout.bind_to_slot", "BIND TO SLOT %s");
        add("rotten_ruins.wheel.loadout.release_on_socket", "RELEASE ON A SOCKET");

        // 文字特效演示 GUI（/rrsfx）
        add("rotten_ruins.gui.textfx.title", "§[rrs:grad:#6FBF4A:#8B1E2D]Section-Code Text Effects§[/]");
        // The title uses the same gradient tag form as the creative tab. The hint names /rrsfx as
        // fixed text.
        add("rotten_ruins.gui.textfx.hint", "Each row animates live; press ESC to close; type /rrsfx for more");
        // §a and §c are vanilla formatting codes, green and red. They color the rest of each
        // string without a closing tag.
        add("rotten_ruins.command.rrsfx.enabled", "§aText effects: ON");
        add("rotten_ruins.command.rrsfx.disabled", "§cText effects: OFF");

        // 音效字幕 (Subtitles)
        add("subtitles.rotten_ruins.rip_body", "Body rips apart");

        // Corruption blocks come from a separate registry class but use the same add(Block, …)
        // path, so their keys follow each block's description id.
        add(CorruptionBlocks.SPREAD_DIRT.get(), "Corrupted Dirt");
        add(CorruptionBlocks.SPREAD_STONE.get(), "Corrupted Stone");
        add(CorruptionBlocks.INFECTION_COBBLESTONE_BLOCK.get(), "Corrupted Cobblestone");
        add(CorruptionBlocks.SPREAD_INFECTION_LEAVES.get(), "Corrupted Leaves");
        add(CorruptionBlocks.SPREAD_INFECTION_WOOD.get(), "Corrupted Log");
        add(CorruptionBlocks.CORRUPTION_GRASS.get(), "Corrupted Short Grass");
        add(CorruptionBlocks.CORRUPTION_TRACHEA.get(), "Respiratory Tract");
        add(CorruptionBlocks.CONNECT_BLOCK.get(), "Connective Tissue Block");
        add(CorruptionBlocks.DECIDUAL_TISSUE_BLOCK.get(), "Decidual Tissue Block");
        add(CorruptionBlocks.FLESHBED.get(), "Fleshbed");
        add(CorruptionBlocks.DEGENERATE_REMAINS_SMALL.get(), "Small Degenerate Remains");
        add(CorruptionBlocks.DEGENERATE_REMAINS_MEDIUM.get(), "Medium Degenerate Remains");
        add(CorruptionBlocks.DEGENERATE_REMAINS_LARGE.get(), "Large Degenerate Remains");
        add(CorruptionBlocks.HOST_REMAINS_SMALL.get(), "Small Assimilated Remains");
        add(CorruptionBlocks.HOST_REMAINS_MEDIUM.get(), "Medium Assimilated Remains");
        add(CorruptionBlocks.HOST_REMAINS_LARGE.get(), "Large Assimilated Remains");
        add(CorruptionBlocks.REFACTORED_REMAINS_SMALL.get(), "Small Refactored Remains");
        add(CorruptionBlocks.REFACTORED_REMAINS_MEDIUM.get(), "Medium Refactored Remains");
        add(CorruptionBlocks.REFACTORED_REMAINS_LARGE.get(), "Large Refactored Remains");
        add(CorruptionBlocks.VARIABLE_HEIGHT_CROP.get(), "Corrupted Meridian");
        add(CorruptionBlocks.SPIRACLE_BLOCK.get(), "Living Spiracle");

        // Corruption items are added the same way as the main items; the shown names need not echo
        // the field names.
        add(CorruptionItems.INFECTION_BONE.get(), "Infected Bone");
        add(CorruptionItems.HARD_FRAGMENTS.get(), "Hardened Fragments");
        add(CorruptionItems.CHITIN_POLYMER.get(), "Chitin Polymer");
        add(CorruptionItems.LIVE_MEAT.get(), "Living Flesh");
        add(CorruptionItems.HOST_MEAT.get(), "Assimilated Flesh");
        add(CorruptionItems.HOST_CARAPACE.get(), "Assimilated Carapace");
        add(CorruptionItems.HOST_TOOTH.get(), "Assimilated Tooth");
        add(CorruptionItems.DEGENERATE_HEART.get(), "Degenerate Heart");
        add(CorruptionItems.LONG_ARM_BEAST_HEAD.get(), "Longibrachiate Head");
        add(CorruptionItems.LONG_ARM_BEAST_TOOTH.get(), "Longibrachiate Tooth");

        add(CorruptionItems.ACID_SAC.get(), "Acid Sac");
        add(CorruptionItems.ACID_BALL.get(), "Acid Ball");
        add(CorruptionItems.SYRINGE.get(), "Syringe");
        add(CorruptionItems.SYRINGE_BLOODY_CONCENTRATE.get(),"Concentrated Blood Syringe");
        add(CorruptionItems.CRUDE_AXE.get(), "Crude Axe");
        add(CorruptionItems.CRUDE_HOE.get(), "Crude Hoe");
        add(CorruptionItems.CRUDE_PICKAXE.get(), "Crude Pickaxe");
        add(CorruptionItems.CRUDE_SHOVEL.get(), "Crude Shovel");
        add(CorruptionItems.CRUDE_SWORD.get(), "Crude Sword");

        // The corruption egg names are written by hand and must be kept in line with the entity
        // names below. GROVELER, BEARER and LONG_ARM_BEAST show as Crawlfex, Gestaltomb and
        // Longibrachiate in both lists.
        add(CorruptionItems.CORRUPTION_ZOMBIE_SPAWN_EGG.get(), "Assimilated Zombie Spawn Egg");
        add(CorruptionItems.CORRUPTION_PLAYER_SPAWN_EGG.get(), "Assimilated Player Spawn Egg");
        add(CorruptionItems.CORRUPTION_COW_SPAWN_EGG.get(), "Assimilated Cow Spawn Egg");
        add(CorruptionItems.CORRUPTION_SHEEP_SPAWN_EGG.get(), "Assimilated Sheep Spawn Egg");
        add(CorruptionItems.CORRUPTION_PIG_SPAWN_EGG.get(), "Assimilated Pig Spawn Egg");
        add(CorruptionItems.CORRUPTION_BAT_SPAWN_EGG.get(), "Assimilated Bat Spawn Egg");
        add(CorruptionItems.CORRUPTION_SKELETON_SPAWN_EGG.get(), "Assimilated Skeleton Spawn Egg");
        add(CorruptionItems.CORRUPTION_BONE_RUINS_SPAWN_EGG.get(), "Skeletal Remains Spawn Egg");
        add(CorruptionItems.CORRUPTION_VILLAGER_SPAWN_EGG.get(), "Assimilated Villager Spawn Egg");
        add(CorruptionItems.CORRUPTION_WOLF_SPAWN_EGG.get(), "Assimilated Wolf Spawn Egg");
        add(CorruptionItems.CORRUPTION_CHICKEN_SPAWN_EGG.get(), "Assimilated Chicken Spawn Egg");
        add(CorruptionItems.DEGENERATE_PIG_SPAWN_EGG.get(), "Degenerate Pig Spawn Egg");
        add(CorruptionItems.DEGENERATE_ZOMBIE_SPAWN_EGG.get(), "Degenerate Zombie Spawn Egg");
        add(CorruptionItems.DEGENERATE_VILLAGER_SPAWN_EGG.get(), "Degenerate Villager Spawn Egg");
        add(CorruptionItems.DEGENERATE_COW_SPAWN_EGG.get(), "Degenerate Cow Spawn Egg");
        add(CorruptionItems.GROVELER_SPAWN_EGG.get(), "Crawlfex Spawn Egg");
        add(CorruptionItems.ATTACKER_SPAWN_EGG.get(), "Attacker Spawn Egg");
        add(CorruptionItems.BEARER_SPAWN_EGG.get(), "Gestaltomb Spawn Egg");
        add(CorruptionItems.LONG_ARM_BEAST_SPAWN_EGG.get(), "Longibrachiate Spawn Egg");
        add(CorruptionItems.SHOCKER_SPAWN_EGG.get(), "Shocker Spawn Egg");
        add(CorruptionItems.HUMUS_COLUMN_SPAWN_EGG.get(), "Stage I Humus Column Spawn Egg");
        add(CorruptionItems.SUMMONING_PILLAR_SPAWN_EGG.get(), "Stage I Summoning Pillar Spawn Egg");
        add(CorruptionItems.ORIGINAL_BUG_SPAWN_EGG.get(), "Primordial Worm Spawn Egg");

        add(CorruptionEntityTypes.CORRUPTION_ZOMBIE.get(), "Assimilated Zombie");
        add(CorruptionEntityTypes.CORRUPTION_PLAYER.get(), "Assimilated Player");
        add(CorruptionEntityTypes.CORRUPTION_COW.get(), "Assimilated Cow");
        add(CorruptionEntityTypes.CORRUPTION_SHEEP.get(), "Assimilated Sheep");
        add(CorruptionEntityTypes.CORRUPTION_PIG.get(), "Assimilated Pig");
        add(CorruptionEntityTypes.CORRUPTION_BAT.get(), "Assimilated Bat");
        add(CorruptionEntityTypes.CORRUPTION_SKELETON.get(), "Assimilated Skeleton");
        add(CorruptionEntityTypes.CORRUPTION_BONE_RUINS.get(), "Skeletal Remains");
        add(CorruptionEntityTypes.CORRUPTION_VILLAGER.get(), "Assimilated Villager");
        add(CorruptionEntityTypes.CORRUPTION_WOLF.get(), "Assimilated Wolf");
        add(CorruptionEntityTypes.CORRUPTION_CHICKEN.get(), "Assimilated Chicken");
        add(CorruptionEntityTypes.DEGENERATE_PIG.get(), "Degenerate Pig");
        add(CorruptionEntityTypes.DEGENERATE_ZOMBIE.get(), "Degenerate Zombie");
        add(CorruptionEntityTypes.DEGENERATE_VILLAGER.get(), "Degenerate Villager");
        add(CorruptionEntityTypes.DEGENERATE_COW.get(), "Degenerate Cow");
        add(CorruptionEntityTypes.GROVELER.get(), "Crawlfex");
        add(CorruptionEntityTypes.ATTACKER.get(), "Attacker");
        add(CorruptionEntityTypes.BEARER.get(), "Gestaltomb");
        add(CorruptionEntityTypes.LONG_ARM_BEAST.get(), "Longibrachiate");
        add(CorruptionEntityTypes.SHOCKER.get(), "Shocker");
        add(CorruptionEntityTypes.HUMUS_COLUMN.get(), "Stage I Humus Column");
        add(CorruptionEntityTypes.SUMMONING_PILLAR.get(), "Stage I Summoning Pillar");
        add(CorruptionEntityTypes.ORIGINAL_BUG.get(), "Primordial Worm");

        // Projectile and area entities get names too. Corruption's ACID_BALL entity and ACID_BALL
        // item share the text "Acid Ball" under different keys.
        add(CorruptionEntityTypes.BONE_SPIKE.get(), "Bone Spike");
        add(CorruptionEntityTypes.ACID_BALL.get(), "Acid Ball");
        add(CorruptionEntityTypes.POISON_ARROW.get(), "Poison Arrow");
        add(CorruptionEntityTypes.CORRUPTION_DART.get(), "Corruption Dart");
        add(CorruptionEntityTypes.CORRUPTION_POOL.get(), "Corruption Pool");

        // CUBOID and SHIELD are shown as "Flesh Wall" and "Flesh Shield". The SHIELD entity key is
        // entity-prefixed, so it does not clash with the literal effect.rotten_ruins.shield key
        // near the top.
        add(CorruptionEntityTypes.CUBOID.get(),"Flesh Wall");
        add(CorruptionEntityTypes.SHIELD.get(),"Flesh Shield");

        add(CorruptionEffects.CORRUPTION.get(), "Corruption");
        add(CorruptionEffects.LYSIS.get(), "Lysis");
        // MIASMA is shown as "Despair"; the name of the field does not decide the text.
        add(CorruptionEffects.MIASMA.get(), "Despair");
        add(CorruptionEffects.SCLEROSIS.get(), "Sclerosis");
        add(CorruptionEffects.BLEEDING.get(), "Bleeding");
        add(CorruptionEffects.FEAR.get(), "Fear");

        // Advancement keys are built by AdvancementProviderData.titleKey and descriptionKey from a
        // plain id such as "root", so the advancement generator and this file must pass the same
        // id for the text to attach.
        add(AdvancementProviderData.titleKey("root"), "§[rrs:grad:#6FBF4A:#8B1E2D:speed=0.5]Rotten Ruins§[/]");
        add(AdvancementProviderData.descriptionKey("root"), "As a god, experience yourself as a human");

        add(AdvancementProviderData.titleKey("death"), "Death");
        // The glitch tag wraps the whole description; the title above it has no tag.
        add(AdvancementProviderData.descriptionKey("death"), "§[rrs:glitch:amp=1.5]Obtain the Death Star§[/]");

        add(AdvancementProviderData.titleKey("magic"), "Magic, a Piece of Cake!");
        add(AdvancementProviderData.descriptionKey("magic"), "A discipline of mastering nature");

        // Each call stores a title and a description under the path sourcePath makes from the
        // short name. These fourteen calls cover the source-circuit advancement line.
        sourceAdvancement("field_meter", "Invisible, Yet Measurable", "Obtain a Simple Field Meter and start looking for potential differences");
        sourceAdvancement("high_potential", "A Promising Field", "Enter a high-potential chunk while carrying a Simple Field Meter");
        sourceAdvancement("grounding_stake", "Feet on the Ground", "Obtain a Grounding Stake to anchor the flow");
        sourceAdvancement("source_wire", "This Time It Is Not Redstone", "Obtain Source Wire to connect high and low potential");
        sourceAdvancement("source_filter", "Order from Chaos", "Obtain a Source Charge Filter");
        sourceAdvancement("tuned_filter", "On the Right Wavelength", "Tune a filter into any valid element window");
        sourceAdvancement("void_tuning", "Think in Reverse", "Tune a filter to the Void band with inverted phase");
        sourceAdvancement("source_collector", "Catch What You Can", "Obtain a Charge Collector to fill mana bottles");
        sourceAdvancement("powered_circuit", "What Goes Around", "Open a source machine connected to a valid high-to-low potential circuit");
        sourceAdvancement("element_bottle", "Flow in a Bottle", "Obtain any elemental mana bottle");
        // The "seven" in these texts matches the seven element bottles and plates listed above. It
        // is fixed text, not a count read from anywhere.
        sourceAdvancement("all_bottles", "Seven Colors, One Collection", "Obtain all seven elemental mana bottles over time");
        sourceAdvancement("source_plate", "A Foundation for Magic", "Obtain a Source Mana Plate");
        sourceAdvancement("element_plate", "Magic Takes Shape", "Obtain any elemental mana plate");
        sourceAdvancement("all_plates", "All Elements Accounted For", "Obtain all seven elemental mana plates over time");

        // This path is passed straight to titleKey and descriptionKey without sourcePath, unlike
        // the source entries above. It has to be written out in full.
        add(AdvancementProviderData.titleKey("magic/void_essence"), "Big Flavor, No Extra Salt");
        add(AdvancementProviderData.descriptionKey("magic/void_essence"), "Mmh. Strong stuff.");
    }

    /**
     * Derives the path once and uses it for both keys, so a title and its description can never
     * drift onto different paths. Calling it twice with the same name would add the same keys
     * again and stop generation with a duplicate-key error.
     */
    private void sourceAdvancement(String name, String title, String description) {
        String path = AdvancementProviderData.sourcePath(name);
        add(AdvancementProviderData.titleKey(path), title);
        add(AdvancementProviderData.descriptionKey(path), description);
    }
}
