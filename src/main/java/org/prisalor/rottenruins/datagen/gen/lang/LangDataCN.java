/*
 * Supplies one locale's display text for the rotten_ruins namespace during Forge data generation.
 * The constructor fixes the namespace and takes the locale from the caller. When the provider
 * runs, the base LanguageProvider calls addTranslations, which stores each key–text pair through
 * the inherited add overloads, and the base class then writes the collected map as that locale's
 * language JSON. Keys are either spelled out as literal strings or derived from objects:
 * registered items, blocks, entity types and effects read through get(), or the
 * AdvancementProviderData key helpers. The private sourceAdvancement helper bundles the title and
 * description pair that each source-chain advancement needs.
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
 * Extends Forge's LanguageProvider, inheriting its key-to-text map, the add overloads used below
 * and the step that writes the map to disk. This class only contributes entries and keeps no state
 * of its own.
 */
public class LangDataCN extends LanguageProvider {

    /**
     * The namespace is hard-coded, so the file is always written under the rotten_ruins asset
     * folder, while the locale argument chooses which language file this instance fills. The
     * literal keys below are independent strings that happen to use the same rotten_ruins segment.
     */
    public LangDataCN(PackOutput output, String locale) {
        super(output, "rotten_ruins", locale);
    }


    /**
     * Called by the base class when the provider runs, and each add call stores one key with its
     * text. Forge's add throws IllegalStateException when a key is already stored, so a duplicate
     * anywhere in this method stops the whole data run. That includes a literal key that equals
     * one derived from a registered object. The written file is not in call order, because the
     * base class keeps its entries sorted by key, so grouping here only helps readers.
     */
    @Override
    protected void addTranslations() {

        // Biome names use literal biome.rotten_ruins.<path> keys rather than anything derived from
        // a registry object, so they change only when edited here.
        add("biome.rotten_ruins.shattered_lands", "破碎之地");
        add("biome.rotten_ruins.folded_fields", "折叠原野");
        add("biome.rotten_ruins.pierced_continent", "穿孔大陆");

        // Each %s is filled from the arguments passed with the translatable text, in order. With
        // an argument of 7, the cooldown line renders as 投掷冷却：7 秒.
        add("tooltip.rotten_ruins.boomerang.damage", "投掷伤害：%s");
        add("tooltip.rotten_ruins.boomerang.cooldown", "投掷冷却：%s 秒");

        // The item and the entity type get the same visible name but sit under separate keys,
        // because an item's description id starts with item. and an entity type's with entity. The
        // two entries therefore do not collide.
        add(RegisterItem.HALL_BOOMERANG.get(), "王庭回旋镖");
        add(EntityTypeRegistry.BOOMERANG.get(), "王庭回旋镖");

        // Two plain labels with no arguments. The progress, power and remaining-time texts for the
        // same crafting screen are added further down under the same
        // gui.rotten_ruins.potential_crafting prefix.
        add("gui.rotten_ruins.potential_crafting.start", "开始合成");
        add("gui.rotten_ruins.potential_crafting.crafting", "合成中…");

        // Only the item name is added here. The matching desc and detail.1 texts are separate
        // literal item.rotten_ruins.soul_drink.* keys further down.
        add(RegisterItem.SOUL_DRINK.get(), "灵魂吸引");

        // Grade labels carry no placeholder. The bonus line takes one %s, for example an argument
        // of 10 renders as 同流派法术伤害 +10.
        add("staff_grade.rotten_ruins.common", "等级：普通");
        add("staff_grade.rotten_ruins.epic", "等级：史诗");
        add("staff_grade.rotten_ruins.legendary", "等级：传说");
        add("tooltip.rotten_ruins.staff_grade_bonus", "同流派法术伤害 +%s");

        // These effect names use literal effect.rotten_ruins.* keys, while other effects further
        // down are added through their registered MobEffect, which supplies its own description
        // id. If a literal key here equalled one of those ids, the base class would reject it as a
        // duplicate.
        add("effect.rotten_ruins.arcane_mark", "奥数印记");
        add("effect.rotten_ruins.corrosion", "腐蚀");
        add("effect.rotten_ruins.lethargy", "迟滞");
        add("effect.rotten_ruins.frailty", "衰竭");
        add("effect.rotten_ruins.shield", "护盾");
        add("effect.rotten_ruins.bark_armor", "藤甲");
        add("effect.rotten_ruins.holy_wings", "圣翼");
        add("effect.rotten_ruins.flame_slash", "焰斩");
        add("effect.rotten_ruins.stun", "晕眩");

        // A %% renders as a single percent sign. Arguments 40 and 12 therefore produce 合成中 40% · 约
        // 12 秒.
        add("gui.rotten_ruins.jade.crafting", "合成中 %s%% · 约 %s 秒");

        // The unknown-story line takes one %s. The ritual message has no placeholders and names
        // the fleshbed_start rule only as plain text.
        add("rotten_ruins.story.unknown", "未知剧情：%s");
        add("rotten_ruins.story.missing_ritual", "仪式剧情不可用，请检查剧情数据包中的 fleshbed_start 规则与固定时间剧情。");

        // The \n escapes are stored as line breaks inside the text. The respawn lines are grouped
        // by situation (first, normal, rapid, fall, drown, mob), and each group numbers its lines
        // from 0 with no gaps, with normal running 0 through 3.
        add("rotten_ruins.story.respawn.first.0", "……你回来了。\n别紧张。先看看自己有没有缺少什么吧。");

        add("rotten_ruins.story.respawn.normal.0", "欢迎回来，要休息一下吗？");
        add("rotten_ruins.story.respawn.normal.1", "刚才的路。\n我们再走一次吧。");
        add("rotten_ruins.story.respawn.normal.2", "至少这一次，你知道危险在哪里了。");
        add("rotten_ruins.story.respawn.normal.3", "慢慢来。\n等你准备好了，我们再出发。");

        // The rapid group has two lines, indexed 0 and 1. The fall, drown and mob groups that
        // follow also hold exactly two lines each.
        add("rotten_ruins.story.respawn.rapid.0", "慢一点，我们还有时间。");
        add("rotten_ruins.story.respawn.rapid.1", "你又回来了");

        add("rotten_ruins.story.respawn.fall.0", "下次落脚之前，先往下看一眼吧。");
        add("rotten_ruins.story.respawn.fall.1", "试着找一条平稳些的路吧。");

        add("rotten_ruins.story.respawn.drown.0", "现在，\n已经没事了。");
        add("rotten_ruins.story.respawn.drown.1", "差一点。\n这一次，记得及时上浮。");

        add("rotten_ruins.story.respawn.mob.0", "它还在那里等你。\n准备好了再回去吧。");
        add("rotten_ruins.story.respawn.mob.1", "那个家伙不好对付。\n换个办法试试吧。");

        add(RegisterItem.VOID_SHARD.get(), "虚空碎片");

        // Unlike the respawn groups, these four fleshbed story lines are numbered from 1 to 4, not
        // from 0.
        add("rotten_ruins.story.fleshbed.1", "生命易逝，万物终将归为腐朽");
        add("rotten_ruins.story.fleshbed.2", "你将带来本不属于这的东西...");
        add("rotten_ruins.story.fleshbed.3", "当心它们");
        add("rotten_ruins.story.fleshbed.4", "在挑战中寻找机遇...");

        // The two %s are laid out as fed/total. With 3 fed out of 8, the message reads 已喂养 3/8
        // 个腐肉, and the ready line below uses the same argument order.
        add("rotten_ruins.fleshbed.feed", "血肉温床：已喂养 %s/%s 个腐肉");
        add("rotten_ruins.fleshbed.ready", "已喂满 %s/%s 个腐肉。再次右键启动仪式。");
        add("rotten_ruins.fleshbed.started", "你赐予了生命");
        add("rotten_ruins.fleshbed.running", "请等待...马上就好");
        add("rotten_ruins.fleshbed.complete", "欣赏我们的杰作...");
        add("rotten_ruins.fleshbed.space", "温床周围空间不足，请在四周预留可站立的空地。");

        // The catalyst pair repeats the feed/ready pattern above with the same count-then-total
        // arguments. The three hall lines after it are plain status texts without placeholders.
        add("rotten_ruins.fleshbed.catalyst", "血肉温床：已投入 %s/%s 个魔法催化剂");
        add("rotten_ruins.fleshbed.catalyst_ready", "已投入 %s/%s 个魔法催化剂。再次右键启用王庭召唤仪式。");
        add("rotten_ruins.fleshbed.hall_started", "王庭正在降临……");
        add("rotten_ruins.fleshbed.hall_running", "王庭召唤仪式进行中……");
        add("rotten_ruins.fleshbed.hall_complete", "王庭已在此扎根。");

        // The opening story line uses \n breaks like the respawn lines and takes no arguments.
        add("rotten_ruins.story.opening", "你好呀，欢迎来到这个时间\n你可能会比较迷惑...\n不过我会带你了解这个世界！去挖点沙砾试试？");

        // The §[rrs:...] opener and §[/] closer are stored as part of the name exactly as typed.
        // This provider does no processing of them, and the same markup recurs in later entries.
        add(RegisterItem.TRUE_COPPER.get(), "§[rrs:grad:#B87333:#FFD1A3]真铜短剑§[/]");

        add(RegisterItem.DEATH_DAGGER.get(), "死亡匕首");

        // Added through the registered effect, so its key is that effect's description id. The two
        // death lines that follow use the vanilla pattern: the bare death.attack key gives the
        // victim as %1$s, and the .player variant adds the killer as %2$s.
        add(RegisterEffect.APOPTOSIS.get(), "凋亡");
        // The chance and duration are written into the text itself rather than passed as %s
        // arguments, so this line does not change when numbers elsewhere do.
        add("tooltip.rotten_ruins.death_dagger","攻击有25%概率施加凋亡 I，持续8秒");
        add("death.attack.apoptosis","%1$s因凋亡而死");
        add("death.attack.apoptosis.player","%1$s在与%2$s战斗时因凋亡而死");

        // The creative tab title uses the same rrs markup, here with a speed parameter inside the
        // opening tag.
        add("itemGroup.rotten_ruins.main", "§[rrs:grad:#000000:#FFD700:speed=0.6]腐朽之疫§[/]");

        // Section labels share the itemGroup.rotten_ruins.main prefix with the tab title and
        // differ only in the final .section.<name> part.
        add("itemGroup.rotten_ruins.main.section.creatures", "刷怪蛋");
        add("itemGroup.rotten_ruins.main.section.materials", "材料");
        add("itemGroup.rotten_ruins.main.section.magic", "魔法");
        add("itemGroup.rotten_ruins.main.section.gear", "武器与工具");
        add("itemGroup.rotten_ruins.main.section.blocks", "方块");
        add("itemGroup.rotten_ruins.main.section.misc", "其它");

        // Each line from here keys on the registered item's description id, so the key follows the
        // item's registry name and not any literal string.
        add(RegisterItem.EXAMPLE_ITEM.get(), "测试物品");

        add(RegisterItem.SIMPLE_FIELD_METER.get(), "简易场强计");

        add(RegisterItem.VOID_SWORD.get(), "伪-虚无之刃");

        add(RegisterItem.HALL_BONE_FRAGMENTS.get(), "王庭骨");

        add(RegisterItem.HALL_TENDON.get(), "王庭肌腱");

        add(RegisterItem.INF_ENDER_PEAR.get(), "§[rrs:glitch:amp=2.0]畸骸末影珍珠§[/]");

        add(RegisterItem.BONECRUSHER_CORE.get(), "碎骨核心");

        // These are item entries. The block entries DOMITE_MINERAL and DOMERITE_MINERAL further
        // down get their own, slightly different names under block. keys.
        add(RegisterItem.DOMITE_ORE.get(), "穹顶胚晶矿");
        add(RegisterItem.DOMERITE_ORE.get(), "穹顶云铁矿");
        add(RegisterItem.DOMITE_CRYSTAL.get(), "穹顶胚晶");
        add(RegisterItem.DOMERITE_INGOT.get(), "穹顶云铁锭");
        add(RegisterItem.DOMERITE_STICK.get(), "穹顶之杖");
        add(RegisterItem.DOMERITE_SWORD.get(), "云顶之剑");
        add(RegisterItem.DOMERITE_PICKAXE.get(), "云顶之镐");
        add(RegisterItem.DOMERITE_AXE.get(), "云顶之斧");
        add(RegisterItem.DOMERITE_SHOVEL.get(), "云顶之锹");
        add(RegisterItem.DOMERITE_HOE.get(), "云顶之锄");
        add(RegisterItem.DOMERITE_LONGSWORD.get(), "天穹裁决");
        add(RegisterItem.CRIMSON_VOW.get(), "绯红誓约");
        add(RegisterItem.SILENT_DAYLIGHT.get(), "寂寒白日");

        add(RegisterItem.ACID_ANOMALY_EXTRACT.get(), "酸异常提取物");
        add(RegisterItem.COLD_ANOMALY_EXTRACT.get(), "冷异常提取物");
        add(RegisterItem.HEAT_ANOMALY_EXTRACT.get(), "热异常提取物");

        // Spawn egg names mirror the entity names added later, with 刷怪蛋 appended. Egg and entity
        // sit under different key prefixes, so the shared wording does not clash.
        add(RegisterItem.INF_PLAYER_SPAWN_EGG.get(), "畸骸玩家刷怪蛋");
        add(RegisterItem.INF_ENDERMAN_SPAWN_EGG.get(), "畸骸末影人刷怪蛋");
        add(RegisterItem.INF_SKELETON_SPAWN_EGG.get(), "畸骸骷髅刷怪蛋");
        add(RegisterItem.SCOUT_SPAWN_EGG.get(), "溃烂纠察刷怪蛋");
        add(RegisterItem.ABNORMAL_SQUID_SPAWN_EGG.get(), "畸鱿刷怪蛋");
        add(RegisterItem.PURSUER_SPAWN_EGG.get(), "溃烂追踪者刷怪蛋");
        add(RegisterItem.MONOLITH_SPAWN_EGG.get(), "溃烂巨岩刷怪蛋");
        add(RegisterItem.BONECRUSHER_SPAWN_EGG.get(), "王庭碎骨刷怪蛋");
        add(RegisterItem.HEAVY_BOMB_SPAWN_EGG.get(), "王庭重型轰炸刷怪蛋");
        add(RegisterItem.RAMPART_SPAWN_EGG.get(), "王庭城墙刷怪蛋");
        add(RegisterItem.COLLAPSAR_SPAWN_EGG.get(), "萨米使徒刷怪蛋【未完成】");
        add(RegisterItem.WINDING_COLUMN_SPAWN_EGG.get(), "缠绕之柱刷怪蛋");

        // Block names are keyed by each block's description id, which begins with block., so they
        // cannot clash with the item names above even where the wording is similar.
        add(RegisterBlock.HALL_GRASS_BLOCK.get(), "王庭草方块");
        add(RegisterBlock.HALL_DIRT.get(), "王庭泥土");
        add(RegisterBlock.HALL_STONE.get(), "王庭石块");
        add(RegisterBlock.HALL_LOG.get(), "王庭原木");
        add(RegisterBlock.HALL_LEAVES.get(), "王庭树叶");
        add(RegisterBlock.HALL_PILLAR.get(), "王庭石柱");
        add(RegisterBlock.HALL_PLANKS.get(), "王庭木板");
        add(RegisterBlock.HALL_STAIRS.get(), "王庭楼梯");
        add(RegisterBlock.HALL_SLAB.get(), "王庭台阶");
        add(RegisterBlock.HALL_FENCE.get(), "王庭栅栏");
        add(RegisterBlock.HALL_FENCE_GATE.get(), "王庭栅栏门");
        add(RegisterBlock.HALL_DOOR.get(), "王庭木门");
        add(RegisterBlock.HALL_TRAPDOOR.get(), "王庭木活板门");
        add(RegisterBlock.HALL_BUTTON.get(), "王庭按钮");
        add(RegisterBlock.HALL_PRESSURE_PLATE.get(), "王庭压力板");
        add(RegisterBlock.HALL_STONE_STAIRS.get(), "王庭石楼梯");
        add(RegisterBlock.HALL_STONE_SLAB.get(), "王庭石台阶");
        add(RegisterBlock.HALL_STONE_WALL.get(), "王庭石墙");
        add(RegisterBlock.HALL_STONE_BUTTON.get(), "王庭石质按钮");
        add(RegisterBlock.HALL_STONE_PRESSURE_PLATE.get(), "王庭石质压力板");
        add(RegisterBlock.DOMITE_MINERAL.get(), "穹顶胚晶矿石");
        add(RegisterBlock.DOMERITE_MINERAL.get(), "穹顶云铁矿石");
        add(RegisterBlock.HALL_VINE.get(), "王庭藤蔓");
        add(RegisterBlock.HALL_FLOWER.get(), "王庭花");
        add(RegisterBlock.HALL_GRASS.get(), "王庭草");
        add(RegisterBlock.HALL_SANDSTONE.get(), "王庭砂岩");
        add(RegisterBlock.HALL_ASH_SAND.get(), "王庭烬痕沙子");
        add(RegisterBlock.HALL_ASH_CUT_SANDSTONE.get(), "王庭烬痕切制砂岩");
        add(RegisterBlock.HALL_ASH_SMOOTH_SANDSTONE.get(), "王庭烬痕平滑砂岩");
        add(RegisterBlock.HALL_ASH_COLLAPSED_CHISELED_SANDSTONE.get(), "王庭烬痕坍缩雕纹砂岩");
        add(RegisterBlock.HALL_ASH_CACTUS.get(), "王庭烬痕仙人掌");
        add(RegisterBlock.HALL_ASH_DEAD_BUSH.get(), "王庭烬痕枯灌木");

        // Entity names cover projectiles, area effects and event entities as well as creatures.
        // Each key is the entity type's description id.
        add(EntityTypeRegistry.INF_PLAYER.get(), "畸骸玩家");
        add(EntityTypeRegistry.INF_ENDERMAN.get(), "畸骸末影人");
        add(EntityTypeRegistry.INF_SKELETON.get(), "畸骸骷髅");
        add(EntityTypeRegistry.INF_SKELETON_ARROW.get(), "畸骸骷髅炸弹");

        add(EntityTypeRegistry.HEAVY_BOMB.get(),"王庭重型轰炸");
        add(EntityTypeRegistry.RAMPART.get(),"王庭城墙");
        add(EntityTypeRegistry.HEAVY_BOMB_TNT.get(),"重型炸弹TNT");
        add(EntityTypeRegistry.HEARTHSTONE.get(),"王庭炉石");
        add(EntityTypeRegistry.DEATH_HUNTER.get(),"死亡猎手");
        add(EntityTypeRegistry.BONECRUSHER.get(),"王庭碎骨");
        add(EntityTypeRegistry.COLLAPSAR.get(),"萨米使徒");
        add(EntityTypeRegistry.SCOUT.get(), "溃烂纠察");
        add(EntityTypeRegistry.ABNORMAL_SQUID.get(), "畸鱿");
        add(EntityTypeRegistry.PURSUER.get(), "溃烂追踪者");
        add(EntityTypeRegistry.MONOLITH.get(), "溃烂巨岩");
        add(EntityTypeRegistry.WINDING_COLUMN.get(), "缠绕之柱");
        add(EntityTypeRegistry.SHOCKWAVE.get(), "冲击波");
        add(EntityTypeRegistry.METEORITE.get(), "陨石");
        add(EntityTypeRegistry.VERDICT_SWORD_DROP.get(), "裁决落剑");
        add(EntityTypeRegistry.FIRE_BALL.get(), "火球");
        add(EntityTypeRegistry.SPEAR_OF_JUDGMENT.get(), "审判之矛");
        add(EntityTypeRegistry.BLACK_HOLE.get(), "黑洞");
        add(EntityTypeRegistry.COLLAPSE.get(), "坍缩");
        add(EntityTypeRegistry.SWORD_AURA.get(), "剑气");
        add(EntityTypeRegistry.METEOR_EVENT.get(), "天灾陨星");
        add(EntityTypeRegistry.OLYMPIAD_CUBE.get(), "奥数立方");
        add(EntityTypeRegistry.VERDICT_BEAM.get(), "裁决光柱");
        add(EntityTypeRegistry.VERDICT_FIELD.get(), "裁决领域");
        add(EntityTypeRegistry.CRIMSON_VOW_CHARGE.get(), "赤红誓约·蓄势");
        add(EntityTypeRegistry.CRIMSON_VOW_FIELD.get(), "赤红誓约·血域");

        // Effects added through registered objects. Their keys come from the description id,
        // unlike the literal effect.rotten_ruins.* keys near the top.
        add(RegisterEffect.ACID_ANOMALY_ADAPTATION.get(), "酸异常适应");
        add(RegisterEffect.COLD_ANOMALY_ADAPTATION.get(), "冷异常适应");
        add(RegisterEffect.HEAT_ANOMALY_ADAPTATION.get(), "热异常适应");
        add(RegisterEffect.VERDICT.get(), "裁决");
        add(RegisterEffect.MANIC_DISCOMFORT.get(), "狂躁不适");

        // The cooldown line takes the remaining seconds through one %s. The no_aim and missed
        // lines take no arguments.
        add("item.rotten_ruins.domerite_longsword.cooldown", "裁决尚未就绪（%s 秒）");
        add("item.rotten_ruins.domerite_longsword.no_aim", "未瞄准 · 抬头才能落下裁决");
        add("item.rotten_ruins.domerite_longsword.missed", "落空 · 冷却已返还");

        // Each difficulty name has a partner key formed by appending .tooltip, added just below.
        // The incomprehensible name and two tooltips carry glitch or shake markup.
        add("rotten_ruins.difficulty.easy", "简单");
        add("rotten_ruins.difficulty.normal", "普通");
        add("rotten_ruins.difficulty.hard", "困难");
        add("rotten_ruins.difficulty.incomprehensible", "§[rrs:glitch:amp=1.4]无法理解§[/]");

        add("rotten_ruins.difficulty.easy.tooltip", "轻松的体验氛围，适合养老玩家");
        add("rotten_ruins.difficulty.normal.tooltip", "标准游戏体验");
        add("rotten_ruins.difficulty.hard.tooltip", "§[rrs:shake:amp=1.0]哦不不不！这无疑是难以战胜的§[/]");
        add("rotten_ruins.difficulty.incomprehensible.tooltip", "§[rrs:glitch:amp=2.0]你确定你要这么做吗？§[/]");
        add("rotten_ruins.gui.difficulty_select.title", "选择难度");
        add("rotten_ruins.gui.difficulty_select.hint", "请选择世界难度");

        // 格挡悬停信息
        add("rotten_ruins.tooltip.label.block", "格挡");
        // Shared tooltip pieces live under rotten_ruins.tooltip rather than under one item.
        // bar.value renders its single argument with a percent sign, so 35 shows as 35%.
        add("rotten_ruins.tooltip.block", "按住右键举剑迎击 · 只挡正面来敌");
        add("rotten_ruins.tooltip.trait", "不可损坏 · 火焰免疫 · 合成后归还");
        add("rotten_ruins.tooltip.bar.label", "格挡减伤");
        add("rotten_ruins.tooltip.bar.value", "%s%%");

        // 赤红誓约
        add("item.rotten_ruins.crimson_vow.tooltip.lore", "「以血为誓，此刃不折。」");
        // The debug line fills four %s in order, and the first is followed by %%. A first argument
        // of 60 therefore shows as ×60%.
        add("item.rotten_ruins.crimson_vow.tooltip.label.trait", "誓约");
        add("item.rotten_ruins.crimson_vow.tooltip.debug", "调试 · 格挡结算 ×%s%% · 仅正面 %s · 使用时长 %s tick · 实体范围 +%s");
        // The vow cooldown takes one %s of seconds, in the same form as the longsword cooldown
        // above.
        add("item.rotten_ruins.crimson_vow.cooldown", "誓约尚未就绪（%s 秒）");
        add("item.rotten_ruins.crimson_vow.tooltip.label.sigil", "起誓");
        // The text is split over two source lines only as Java call arguments; it is stored as one
        // entry.
        add("item.rotten_ruins.crimson_vow.tooltip.sigil",
                "潜行 + 右键举剑 · 蓄满后于视线所指展开绯红法阵（20 秒）");

        // 寂寒白日
        add("item.rotten_ruins.silent_daylight.tooltip.lore", "「白昼无声，唯余一刃寒水。」");
        // The silent_daylight lines follow the same label-plus-text pairing as crimson_vow: each
        // tooltip.label.<part> key has a matching tooltip.<part> text, except trait, which has
        // only a label.
        add("item.rotten_ruins.silent_daylight.tooltip.label.tide", "湍流");
        add("item.rotten_ruins.silent_daylight.tooltip.tide", "剑刃浸在一层流动的水光里");
        add("item.rotten_ruins.silent_daylight.tooltip.label.trait", "白日");
        add("item.rotten_ruins.silent_daylight.tooltip.label.slash", "斩击");
        // Four placeholders are filled in order. The third is followed by %%, so arguments 3, 4, 5
        // and 6 render as 追加 3 道, 每道 4 点冰伤, 目标最大生命 5% and 6 格内.
        add("item.rotten_ruins.silent_daylight.tooltip.slash",
                "左键命中即追加 %s 道蓝白长斩 · 每道 %s 点冰伤 + 目标最大生命 %s%% · %s 格内全体受击");
        add("item.rotten_ruins.silent_daylight.tooltip.label.ward", "寒气");
        // The ward text takes one %s, the radius in blocks. The debug line below takes three
        // arguments and, unlike the crimson_vow one, has no entity-range field.
        add("item.rotten_ruins.silent_daylight.tooltip.ward",
                "举剑展开 %s 格寒气领域 · 持续回血、冻结生物、吹散飞行物");
        add("item.rotten_ruins.silent_daylight.tooltip.debug", "调试 · 格挡结算 ×%s%% · 仅正面 %s · 使用时长 %s tick");
        // The three keys hold identical text. Vanilla uses the bare key when there is no killer,
        // .player when there is one (passed as %2$s), and .item when the killer holds a
        // custom-named item (passed as %3$s). This text uses only %1$s, so the killer and item are
        // not shown.
        add("death.attack.rotten_ruins.silent_daylight_ice", "%1$s被冰冰冰，队友CDU关一下");
        add("death.attack.rotten_ruins.silent_daylight_ice.item", "%1$s被冰冰冰，队友CDU关一下");
        add("death.attack.rotten_ruins.silent_daylight_ice.player", "%1$s被冰冰冰，队友CDU关一下");

        add(RegisterBlock.FLESH_RIFT.get(), "血肉裂隙");
        add(RegisterBlock.DEATH_CORE.get(), "死亡核心");
        // The dimension key and the flesh_marrow biome key show the same words.
        // dimension.rotten_ruins.heall is used as spelled.
        add("dimension.rotten_ruins.heall", "血肉庭园");
        add("biome.rotten_ruins.flesh_marrow", "血肉庭园");
        add("biome.rotten_ruins.hall_ocean", "王庭海洋");
        // The key is built by appending .no_dimension to the string returned by the block's
        // m_7705_ method, so this entry follows whatever key that call yields rather than a
        // literal one.
        add(RegisterBlock.FLESH_RIFT.get().m_7705_() + ".no_dimension", "裂隙的另一端尚未形成……");

        // The same seven school ids (water, fire, death, nature, light, void, mysterious) recur in
        // the spell_power attributes, the source element labels and the wheel school labels. A new
        // school needs an entry in each of those families.
        add("magic_type.rotten_ruins.water", "水");
        add("magic_type.rotten_ruins.fire", "火焰");
        add("magic_type.rotten_ruins.death", "死亡");
        add("magic_type.rotten_ruins.nature", "自然");
        add("magic_type.rotten_ruins.light", "光明");
        add("magic_type.rotten_ruins.void", "虚空");
        add("magic_type.rotten_ruins.mysterious", "神秘");

        // Cooldown and mana each have a .none variant with no placeholder, alongside the %s form
        // that takes a number.
        add("tooltip.rotten_ruins.magic.type", "法术类型：%s");
        add("tooltip.rotten_ruins.magic.cooldown", "冷却：%s 秒");
        add("tooltip.rotten_ruins.magic.cooldown.none", "冷却：无");
        add("tooltip.rotten_ruins.magic.mana", "法力消耗：%s");
        add("tooltip.rotten_ruins.magic.mana.none", "法力消耗：无");
        add("tooltip.rotten_ruins.magic.keep_cost", "持续消耗：%s 法力/秒");
        add("tooltip.rotten_ruins.magic.charge", "蓄力时间：%s 秒");
        // shift_hint carries one %s placeholder. shift_key is a separate plain label holding the
        // key's name.
        add("tooltip.rotten_ruins.magic.shift_hint", "按住 %s 获取更多信息");
        add("tooltip.rotten_ruins.magic.shift_key", "Shift");

        // Attribute keys follow the attribute.name.rotten_ruins.<name> pattern. Per-school spell
        // power uses the suffix spell_power_<school> for each of the seven schools.
        add("attribute.name.rotten_ruins.max_mana", "法力上限");
        add("attribute.name.rotten_ruins.mana_regeneration", "法力回复速度");
        add("attribute.name.rotten_ruins.mana_restore", "法力回复量");
        add("attribute.name.rotten_ruins.spell_power", "法术强度");
        add("attribute.name.rotten_ruins.magic_slots", "魔法槽位");
        add("attribute.name.rotten_ruins.cooldown_reduction", "冷却缩减");

        add("attribute.name.rotten_ruins.spell_power_water", "水系法术强度");
        add("attribute.name.rotten_ruins.spell_power_fire", "火焰法术强度");
        add("attribute.name.rotten_ruins.spell_power_death", "死亡法术强度");
        add("attribute.name.rotten_ruins.spell_power_nature", "自然法术强度");
        add("attribute.name.rotten_ruins.spell_power_light", "光明法术强度");
        add("attribute.name.rotten_ruins.spell_power_void", "虚空法术强度");
        add("attribute.name.rotten_ruins.spell_power_mysterious", "神秘法术强度");

        // There is one plate per school plus the source plate; the text here spells each as 版材,
        // except SOURCE_MANA_PLATE, which uses 板材.
        add(RegisterItem.DEATH_MANA_PLATE.get(), "死亡魔法版材");
        add(RegisterItem.SOURCE_MANA_PLATE.get(), "源荷板材");

        add(RegisterItem.FIRE_MANA_PLATE.get(), "火焰魔法版材");
        add(RegisterItem.LIGHT_MANA_PLATE.get(), "光明魔法版材");
        add(RegisterItem.NATURE_MANA_PLATE.get(), "自然魔法版材");
        add(RegisterItem.VOID_MANA_PLATE.get(), "虚空魔法版材");
        add(RegisterItem.WATER_MANA_PLATE.get(), "水魔法版材");
        add(RegisterItem.MYSTERIOUS_MANA_PLATE.get(), "神秘魔法版材");
        add(RegisterItem.MAGIC_CATA.get(),"魔法催化剂");
        add(RegisterItem.VOID_RUNE.get(),"虚空符文");

        // One plain bottle plus one per school. The school is given in square brackets after the
        // shared base name.
        add(RegisterItem.MANA_BOTTLE.get(), "储魔瓶");

        add(RegisterItem.LIGHT_MANA_BOTTLE.get(), "储魔瓶[光明]");
        add(RegisterItem.FIRE_MANA_BOTTLE.get(), "储魔瓶[火]");
        add(RegisterItem.WATER_MANA_BOTTLE.get(), "储魔瓶[水]");
        add(RegisterItem.NATURE_MANA_BOTTLE.get(), "储魔瓶[自然]");
        add(RegisterItem.VOID_MANA_BOTTLE.get(), "储魔瓶[虚空]");
        add(RegisterItem.DEATH_MANA_BOTTLE.get(), "储魔瓶[死亡]");
        add(RegisterItem.MYSTERIOUS_MANA_BOTTLE.get(), "储魔瓶[神秘]");
        add(RegisterItem.SOURCE_CHARGE_SAND.get(), "源荷砂");

        add(RegisterItem.CHIP_NULL.get(), "空白芯片");
        add(RegisterItem.CHIP_ENHANCED.get(), "增强芯片");
        add(RegisterItem.CHIP_SCAN.get(), "扫描芯片");
        add(RegisterItem.CHIP_EXTRACT.get(), "提取芯片");


        // The source network blocks: stake, wire, filter, collector and the crafting table, each
        // keyed by its block description id.
        add(RegisterBlock.GROUNDING_STAKE.get(), "接地桩");
        add(RegisterBlock.SOURCE_WIRE.get(), "源导线");
        add(RegisterBlock.SOURCE_FILTER.get(), "源荷滤波器");
        add(RegisterBlock.SOURCE_COLLECTOR.get(), "集荷器");
        add(RegisterBlock.POTENTIAL_CRAFTING_TABLE.get(), "奥秘仪台");
        // Both hints are fixed text with no placeholders, including the 15 in the first and the
        // halving limit in the second.
        add("block.rotten_ruins.potential_crafting_table.hint", "周围 15 格放材料，圆心为产物格；点「开始合成」后校验材料并开始，投入后不再退还");
        add("block.rotten_ruins.potential_crafting_table.hint_power", "需要接入势能（高势区 ↔ 接地桩 的源导线回路）才会工作，势能越高越快，最多省一半时间");
        // Power takes two %s, current then maximum. Remaining and time each take a count of
        // seconds.
        add("gui.rotten_ruins.potential_crafting.power", "势能 %s / %s");
        add("gui.rotten_ruins.potential_crafting.remaining", "剩余 %s 秒");
        add("gui.rotten_ruins.potential_crafting.needs_power", "需要接入势能");
        add("gui.rotten_ruins.potential_crafting.idle", "放入材料开始合成");
        add("gui.rotten_ruins.potential_crafting.no_recipe", "没有匹配的配方");
        add("gui.rotten_ruins.potential_crafting.time", "耗时 %s 秒");
        add("gui.rotten_ruins.potential_crafting.missing", "背包里缺少这件材料");
        add(RegisterBlock.ANALYZER.get(),"解析仪");
        // Mode labels are indexed 0 to 2. Each parameter index 0 to 3 appears in three forms:
        // .short, a valued form with one %s, and .hint.
        add("gui.rotten_ruins.source.reference", "波段表");
        add("gui.rotten_ruins.source.mode.0", "手动调谐");
        add("gui.rotten_ruins.source.mode.1", "懒人模式");
        add("gui.rotten_ruins.source.mode.2", "波段表");
        add("gui.rotten_ruins.source.fine_tune", "手动微调");
        // Five placeholders in order: the element name, then the values for fc, B, G and φ.
        add("gui.rotten_ruins.source.preset_hint", "一键配置%s：fc %s / B %s / G %s / φ %s。仍需有效源导线回路。");
        add("gui.rotten_ruins.source.param.0.short", "中心频率 fc");
        add("gui.rotten_ruins.source.param.1.short", "带宽 B");
        add("gui.rotten_ruins.source.param.2.short", "增益 G");
        add("gui.rotten_ruins.source.param.3.short", "相位 φ");
        add("gui.rotten_ruins.source.ports_hint", "蓝口输入，橙口输出；空手潜行右键旋转。");
        add("gui.rotten_ruins.source.reference_hint", "窗口含边界；参数步长 0.1；蓝口输入，橙口输出");
        add("gui.rotten_ruins.source.spectrum", "场谱示波仪");
        add("gui.rotten_ruins.source.unmatched", "未匹配有效元素窗口");
        add("gui.rotten_ruins.source.tuned", "元素：%s");
        // Strength takes one %s and has a fixed 15 as its upper bound in the text.
        add("gui.rotten_ruins.source.power", "强度 %s/15");
        add("gui.rotten_ruins.source.input_bottle", "空瓶");
        add("gui.rotten_ruins.source.output_bottle", "产物");
        add("gui.rotten_ruins.source.no_power", "未通电：检查回路和开口方向");
        add("gui.rotten_ruins.source.no_filter", "输入端未连接上游滤波器");
        add("gui.rotten_ruins.source.invalid_band", "滤波参数未落入元素窗口");
        add("gui.rotten_ruins.source.conflict", "上游滤波器设置冲突");
        add("gui.rotten_ruins.source.output_full", "请取出产物后继续灌注");
        add("gui.rotten_ruins.source.charging", "正在灌注源荷");
        add("gui.rotten_ruins.source.insert_bottle", "放入普通储魔瓶开始灌注");
        add("gui.rotten_ruins.source.param.0", "中心频率 fc：%s");
        add("gui.rotten_ruins.source.param.1", "带宽 B：%s");
        add("gui.rotten_ruins.source.param.2", "增益 G：%s");
        add("gui.rotten_ruins.source.param.3", "相位 φ：%s");
        // The ranges and step sizes are literal text. Changing the tunable parameters does not
        // update these hints.
        add("gui.rotten_ruins.source.param.0.hint", "势差释放的主频。范围 0–10，步长 0.1。");
        add("gui.rotten_ruins.source.param.1.hint", "通带宽度与相干性。范围 0–10，步长 0.1。");
        add("gui.rotten_ruins.source.param.2.hint", "输出幅值与换能强度。范围 0–10；有效窗口内增益越高，灌注越快。");
        add("gui.rotten_ruins.source.param.3.hint", "场相极性。仅有正相（+）与反相（−）；虚空要求反相。");
        // Source element labels. Here fire is 火 and light is 光, while the magic_type and wheel
        // school labels use 火焰 and 光明.
        add("gui.rotten_ruins.source.element.light", "光");
        add("gui.rotten_ruins.source.element.fire", "火");
        add("gui.rotten_ruins.source.element.water", "水");
        add("gui.rotten_ruins.source.element.nature", "自然");
        add("gui.rotten_ruins.source.element.death", "死亡");
        add("gui.rotten_ruins.source.element.void", "虚空");
        add("gui.rotten_ruins.source.element.mysterious", "神秘");

        // There is one empty wand, one wand per school and a common wand, all keyed by item
        // description id.
        add(RegisterItem.WAND.get(),"空法杖");
        add(RegisterItem.WAND_NATURE.get(),"自然法杖");
        add(RegisterItem.WAND_FIRE.get(),"火焰法杖");
        add(RegisterItem.WAND_DEATH.get(),"死亡法杖");
        add(RegisterItem.WAND_LIGHT.get(),"光明法杖");
        add(RegisterItem.WAND_VOID.get(),"虚空法杖");
        add(RegisterItem.WAND_WATER.get(),"水之法杖");
        add(RegisterItem.WAND_MYSTERIOUS.get(),"神秘法杖");
        add(RegisterItem.WAND_COMMON.get(),"通用法术法杖");
        // The enchantment uses a literal key in the vanilla enchantment.<namespace>.<name> form.
        add("enchantment.rotten_ruins.mana_efficiency", "节能");

        // Wand mana takes two %s, current then maximum.
        add("tooltip.rotten_ruins.wand_mana", "法杖魔能：%s / %s");

        // Spell items are named through their registered item. Their descriptions and flavour
        // lines are separate literal keys below.
        add(RegisterItem.FIRE_BALL.get(),"火球术");
        add(RegisterItem.SPEAR_OF_JUDGMENT.get(),"审判之矛");
        add(RegisterItem.SUPPRESSION_FIELD.get(),"抑制场");
        add(RegisterItem.TIDAL_PULSE.get(),"潮汐冲击");
        add(RegisterItem.BRIAR_SNARE.get(),"荆棘禁锢");
        add(RegisterItem.PURIFYING_LIGHT.get(),"净化之光");
        add(RegisterItem.ARCANE_STEP.get(),"奥术闪步");
        add(RegisterItem.SPRINT.get(),"疾行");
        add(RegisterItem.OLYMPIAD_CUBE.get(),"奥数立方");

        // desc keys are literal item.rotten_ruins.<id>.desc strings, not built from the registered
        // items, so renaming an item does not rename them.
        add("item.rotten_ruins.tidal_pulse.desc","击退周围生物；自身灭火，获得抗火、水下呼吸与海豚的恩惠");
        add("item.rotten_ruins.briar_snare.desc","在准星处伤害并强力减速生物，附加虚弱与中毒");
        add("item.rotten_ruins.purifying_light.desc","治疗、净化并保护友方；伤害敌对生物，对亡灵更强");
        add("item.rotten_ruins.arcane_step.desc","闪现至准星附近可站立的位置，短暂获得速度提升");
        add("item.rotten_ruins.sprint.desc","沿视线方向高速冲刺，伴随电火花");
        add("item.rotten_ruins.fire_ball.desc","掷出一颗火球，接触即爆");

        add("item.rotten_ruins.olympiad_cube.desc","掷出奥数立方，每一颗的形态都不同");
        add("item.rotten_ruins.soul_drink.desc","按住持续吸取周围生物的生命并回复自身，松手甩出骷髅头");
        add("item.rotten_ruins.spear_of_judgment.desc","蓄满后自身身后上方降下长矛，贯穿方块与生物");
        add("item.rotten_ruins.suppression_field.desc","按住压制周围空间，伤害并压下空中的目标");

        add(RegisterItem.SHIELD_WARD.get(),"护盾术");
        add(RegisterItem.BARK_ARMOR.get(),"藤甲术");

        add(RegisterItem.FREEZING_RAIN.get(),"冻雨");

        add(RegisterItem.FLAME_SLASH.get(),"焰斩");

        add(RegisterItem.HOLY_WINGS.get(),"圣翼");

        add(RegisterItem.BLACK_HOLE.get(),"黑洞术");

        add(RegisterItem.VOID_ESSENCE.get(),"虚空精粹");

        // A second block of desc keys for the spells added just above, in the same literal form.
        add("item.rotten_ruins.shield_ward.desc", "蓄力后架起护盾，抵挡数次伤害后破碎");
        add("item.rotten_ruins.bark_armor.desc", "披上藤甲：免疫雷电与火焰之外的伤害，但怕火");
        add("item.rotten_ruins.freezing_rain.desc", "按住召来冻雨，持续冻伤并减速范围内的目标");
        add("item.rotten_ruins.flame_slash.desc", "持剑期间横扫出红色剑气，可连挥数次");
        add("item.rotten_ruins.holy_wings.desc", "长出圣翼：空中可以滑翔，双击空格向前冲刺");
        add("item.rotten_ruins.black_hole.desc", "在视线前方撕开黑洞，把周围一切拖向中心");

        // Flavour lines use .detail.<n> suffixes numbered from 1. briar_snare has two lines and
        // every other spell listed has one.
        add("item.rotten_ruins.briar_snare.detail.1","蓝银囚笼！");
        add("item.rotten_ruins.briar_snare.detail.2","你已有取似之道");
        add("item.rotten_ruins.suppression_field.detail.1","曼巴out");
        add("item.rotten_ruins.fire_ball.detail.1","烈阳！撕裂长空!");
        add("item.rotten_ruins.sprint.detail.1","为我趋势的发射聚晶哀悼");
        add("item.rotten_ruins.tidal_pulse.detail.1","芜汐葱鸡💦");
        add("item.rotten_ruins.purifying_light.detail.1","光よ!");
        add("item.rotten_ruins.arcane_step.detail.1","我闪，年轻人不讲武德");
        add("item.rotten_ruins.soul_drink.detail.1","我吃吃吃");
        add("item.rotten_ruins.olympiad_cube.detail.1","是魔法，我加了魔法");

        add("item.rotten_ruins.shield_ward.detail.1","凝神定气，做好准备");
        add("item.rotten_ruins.bark_armor.detail.1","藤甲菌从无对手!饿啊,好热啊!");
        add("item.rotten_ruins.freezing_rain.detail.1","冰冰冰");
        add("item.rotten_ruins.flame_slash.detail.1","为世界上所有的美好而战！");
        add("item.rotten_ruins.holy_wings.detail.1","中国人能飞~");
        add("item.rotten_ruins.black_hole.detail.1","见识下星星粉碎的样子吧");

        add(RegisterItem.DEATH_STAR.get(),"死亡之星");

        // The category key names the group in the controls screen, and the key.rotten_ruins.* keys
        // label the individual key mappings.
        add("key.categories.rotten_ruins", "腐朽之疫");
        add("key.rotten_ruins.open_magic", "打开魔法星图");
        // The magic screen's slots line takes used and total through two %s. The mana, cooldown
        // and charge lines take one value each.
        add("rotten_ruins.gui.magic.title", "魔法星图");
        add("rotten_ruins.gui.magic.inventory", "背包中的法术");
        add("rotten_ruins.gui.magic.empty", "背包里没有法术");
        add("rotten_ruins.gui.magic.hint", "拖动法术放入槽位 · 点击槽位选中");
        add("rotten_ruins.gui.magic.slots", "法术槽 %s / %s");
        add("rotten_ruins.gui.magic.kind.active", "主动法术");
        add("rotten_ruins.gui.magic.kind.passive", "被动法术");
        add("rotten_ruins.gui.magic.mana", "耗蓝 %s");
        add("rotten_ruins.gui.magic.cooldown", "冷却 %s 秒");
        add("rotten_ruins.gui.magic.charge", "蓄力 %s 秒");
        add("key.rotten_ruins.cast_wheel", "打开/关闭施法轮盘");
        add("key.rotten_ruins.open_loadout", "魔法装载界面");
        add("rotten_ruins.gui.wheel.title", "施法轮盘");
        add("rotten_ruins.gui.wheel.loadout.title", "魔法装载");
        add("rotten_ruins.wheel.hint.hold_staff", "需要手持法杖才能从轮盘施法");
        // The hint and the sustain texts name the letters V and R as fixed text rather than
        // through a placeholder, so they do not reflect a rebound key.
        add("rotten_ruins.wheel.hint.no_spells", "轮盘 I 上没有主动法术 — 按 V 配置");
        add("rotten_ruins.wheel.begin.sustaining", "维持中 — 右键或再按 R 结束");
        // One result key per outcome of a cast attempt, each a plain message with no arguments.
        add("rotten_ruins.wheel.result.success", "施法成功");
        add("rotten_ruins.wheel.result.invalid_staff", "需要手持法杖");
        add("rotten_ruins.wheel.result.no_spell", "当前无法术，释放失败");
        add("rotten_ruins.wheel.result.passive_spell", "被动法术不能施放");
        add("rotten_ruins.wheel.result.on_cooldown", "冷却中");
        add("rotten_ruins.wheel.result.not_enough_mana", "法力值不足，释放失败");
        add("rotten_ruins.wheel.result.not_charged", "蓄力不足");
        add("rotten_ruins.wheel.result.no_target", "没有目标");
        add("rotten_ruins.wheel.result.cancelled", "已取消");
        add("rotten_ruins.wheel.result.rejected", "被拒绝");
        add("rotten_ruins.wheel.result.invalid_slot", "方位无效");
        add("rotten_ruins.wheel.result.not_active", "没有进行中的施法");
        add("rotten_ruins.wheel.title", "奥术轮盘");
        // Unlike the hints above, the subtitle takes its key name through %s.
        add("rotten_ruins.wheel.subtitle", "%s 开关  |  点击方位施法");
        // Both counters take two %s, current then maximum.
        add("rotten_ruins.wheel.active_sigils", "主动法术  %s / %s");
        add("rotten_ruins.wheel.mana", "法力  %s / %s");
        add("rotten_ruins.wand_hud.player_mana", "玩家魔能  %s / %s");
        // The element line takes three %s: the element or common label, then current and maximum
        // stored mana.
        add("rotten_ruins.wand_hud.element_mana", "法杖%s储能  %s / %s");
        add("rotten_ruins.wand_hud.common", "通用");
        add("rotten_ruins.wand_hud.no_reserve", "法杖无元素储能");
        add("rotten_ruins.wand_hud.skill", "当前技能  %s");
        add("rotten_ruins.wand_hud.no_skill", "未选择");
        add("rotten_ruins.wand_hud.picker_hint", "左键切换预备法术 · 右键/点击外侧收起");
        add("rotten_ruins.wand_hud.picker_select", "预备：%s");
        add("rotten_ruins.wand_hud.picker_empty", "本页没有其他已装载法术");
        add("rotten_ruins.wand_hud.chat_hint", "右键图标选法术 · 滚轮缩放 · 拖动位置");
        add("rotten_ruins.wand_hud.hide", "隐藏法杖状态");
        add("rotten_ruins.wand_hud.show", "显示法杖状态");
        add("rotten_ruins.wheel.release_to_cast", "点击方位施法");
        add("rotten_ruins.wheel.rmb_cancel", "右键关闭");
        add("rotten_ruins.wheel.page", "轮盘  %s");
        add("rotten_ruins.wheel.ready", "就绪");
        add("rotten_ruins.wheel.maintain", "维持中 %s 秒");
        add("rotten_ruins.wheel.maintain_end", "右键 / 再按 R 结束");
        add("rotten_ruins.wheel.center.wheel", "轮盘");
        add("rotten_ruins.wheel.center.aim", "选择方位");
        add("rotten_ruins.wheel.center.no_active", "没有主动法术");
        // The number 8 in this label is fixed text.
        add("rotten_ruins.wheel.center.sockets", "8 个方位");
        add("rotten_ruins.wheel.center.release_hint", "点击施法");
        add("rotten_ruins.wheel.center.bind_hint", "在装载界面绑定主动法术");
        add("rotten_ruins.wheel.center.drag_hint", "把法术拖到方位上");
        add("rotten_ruins.wheel.center.cooldown", "冷却 %s");
        add("rotten_ruins.wheel.center.not_enough_mana", "法力不足");
        add("rotten_ruins.wheel.center.charging", "蓄力 %s 秒");
        // The ready line takes one %s for the mana cost.
        add("rotten_ruins.wheel.center.ready", "就绪  |  %s 法力");
        add("rotten_ruins.wheel.center.selected", "已选中");
        add("rotten_ruins.wheel.school.water", "水");
        add("rotten_ruins.wheel.school.fire", "火焰");
        add("rotten_ruins.wheel.school.death", "死亡");
        add("rotten_ruins.wheel.school.nature", "自然");
        add("rotten_ruins.wheel.school.light", "光明");
        add("rotten_ruins.wheel.school.void", "虚空");
        add("rotten_ruins.wheel.school.mysterious", "神秘");
        // The mode labels use instant, charge and channel, while the matching descriptions further
        // down use instant, charge and keep, so the third mode is under different suffixes in the
        // two families.
        add("rotten_ruins.wheel.using.instant", "瞬发");
        add("rotten_ruins.wheel.using.charge", "蓄力");
        add("rotten_ruins.wheel.using.channel", "维持");
        // The loadout screen's labels start here, and the page number is taken through %s.
        add("rotten_ruins.wheel.loadout.subtitle", "轮盘配置  -  第 %s 页");
        add("rotten_ruins.wheel.loadout.close", "ESC  关闭");
        add("rotten_ruins.wheel.loadout.preview", "轮盘预览");
        add("rotten_ruins.wheel.loadout.preview_summary", "轮盘 %s  |  %s / %s 方位");
        add("rotten_ruins.wheel.loadout.drag_hint", "把法术拖到方位上");
        add("rotten_ruins.wheel.loadout.unbind_hint", "右键方位解绑");
        add("rotten_ruins.wheel.loadout.save_hint", "按 SAVE 后生效");
        add("rotten_ruins.wheel.loadout.codex", "法术图鉴");
        add("rotten_ruins.wheel.loadout.count_active", "%s 个主动");
        add("rotten_ruins.wheel.loadout.count_passive", "%s 个被动");
        add("rotten_ruins.wheel.loadout.tab.active", "主动");
        add("rotten_ruins.wheel.loadout.tab.passive", "被动");
        add("rotten_ruins.wheel.loadout.no_active", "没有主动法术");
        add("rotten_ruins.wheel.loadout.no_passive", "没有被动法术");
        add("rotten_ruins.wheel.loadout.passive_hint", "学会被动后会出现");
        add("rotten_ruins.wheel.loadout.equip_hint", "在魔法星图中装备法术");
        add("rotten_ruins.wheel.loadout.footer_readonly", "只读");
        add("rotten_ruins.wheel.loadout.footer_active", "主动法术");
        add("rotten_ruins.wheel.loadout.total", "共 %s 个");
        // Three %s for first, last and total. Arguments 1, 8 and 20 render as 1-8 / 20  -  滚轮.
        add("rotten_ruins.wheel.loadout.scroll", "%s-%s / %s  -  滚轮");
        add("rotten_ruins.wheel.loadout.slot_badge", "方位 %s");
        add("rotten_ruins.wheel.loadout.passive_always", "被动  -  始终生效");
        // The card subtitle fills three %s in order, with the middle one placed before 法力.
        add("rotten_ruins.wheel.loadout.card_sub", "%s   %s 法力   %s");
        add("rotten_ruins.wheel.loadout.details", "详情");
        add("rotten_ruins.wheel.loadout.type", "类型");
        add("rotten_ruins.wheel.loadout.mana", "法力");
        add("rotten_ruins.wheel.loadout.cooldown", "冷却");
        add("rotten_ruins.wheel.loadout.charge", "蓄力");
        add("rotten_ruins.wheel.loadout.sustain", "维持");
        add("rotten_ruins.wheel.loadout.assigned", "已绑定");
        add("rotten_ruins.wheel.loadout.always_on", "始终生效");
        add("rotten_ruins.wheel.loadout.not_assigned", "未绑定");
        // Takes the wheel page and the slot, in that order.
        add("rotten_ruins.wheel.loadout.assigned_at", "轮盘 %s - 方位 %s");
        add("rotten_ruins.wheel.loadout.description", "描述");
        // The warning is split across two keys, so each half is shown as its own line of text.
        add("rotten_ruins.wheel.loadout.passive_warn1", "被动法术不能");
        add("rotten_ruins.wheel.loadout.passive_warn2", "放入轮盘");
        add("rotten_ruins.wheel.loadout.passive_lore", "被动法术装备后始终生效，不能放入轮盘。");
        add("rotten_ruins.wheel.loadout.desc.instant", "瞬发法术：无前摇，施法即刻生效。");
        add("rotten_ruins.wheel.loadout.desc.charge", "按住蓄力后释放；蓄力越久威力越强，过早松手可能失败。");
        add("rotten_ruins.wheel.loadout.desc.keep", "选中后起手并持续维持，持续消耗法力；松开结束维持。");
        add("rotten_ruins.wheel.loadout.socket", "方位 %s");
        add("rotten_ruins.wheel.loadout.empty_socket", "空方位");
        add("rotten_ruins.wheel.loadout.drag_here", "把法术拖到这里");
        add("rotten_ruins.wheel.loadout.no_selection", "未选择法术");
        add("rotten_ruins.wheel.loadout.click_hint", "点击法术或方位");
        add("rotten_ruins.wheel.loadout.wheel_page", "轮盘页");
        add("rotten_ruins.wheel.loadout.button.clear", "清空方位");
        add("rotten_ruins.wheel.loadout.button.autofill", "自动填充");
        add("rotten_ruins.wheel.loadout.button.save", "保存");
        // Three lengths of the same hint. Only the longest takes a %s, for the wheel page.
        add("rotten_ruins.wheel.loadout.hint", "把法术拖到方位   |   右键解绑   |   SAVE 保存到轮盘 %s");
        add("rotten_ruins.wheel.loadout.hint_short", "拖拽绑定   |   右键解绑   |   SAVE 保存当前页");
        add("rotten_ruins.wheel.loadout.hint_tiny", "拖拽绑定   |   SAVE 保存");
        add("rotten_ruins.wheel.loadout.per_second", "%s / 秒");
        add("rotten_ruins.wheel.loadout.bind_to_slot", "绑定到方位 %s");
        add("rotten_ruins.wheel.loadout.release_on_socket", "松开到方位");

        // 文字特效调试
        add("rotten_ruins.gui.textfx.title", "§[rrs:grad:#6FBF4A:#8B1E2D]分节符文本特效§[/]");
        // This hint names the /rrsfx command as plain text. The two command messages start with
        // the vanilla formatting codes §a and §c, which color them green and red.
        add("rotten_ruins.gui.textfx.hint", "每行实时动画；按 ESC 关闭；输入 /rrsfx 查看更多");
        add("rotten_ruins.command.rrsfx.enabled", "§a文本特效：开");
        add("rotten_ruins.command.rrsfx.disabled", "§c文本特效：关");
        // Subtitles use the subtitles.<namespace>.<name> key form that sound subtitles look up.
        add("subtitles.rotten_ruins.rip_body", "躯体爆裂");

        // Corruption blocks come from a separate registry class but are keyed the same way, by
        // block description id.
        add(CorruptionBlocks.SPREAD_DIRT.get(), "腐染泥土");
        add(CorruptionBlocks.SPREAD_STONE.get(), "腐染原石");
        add(CorruptionBlocks.INFECTION_COBBLESTONE_BLOCK.get(), "腐染圆石");
        add(CorruptionBlocks.SPREAD_INFECTION_LEAVES.get(), "腐染树叶");
        add(CorruptionBlocks.SPREAD_INFECTION_WOOD.get(), "腐染原木");
        add(CorruptionBlocks.CORRUPTION_GRASS.get(), "腐染矮草");
        add(CorruptionBlocks.CORRUPTION_TRACHEA.get(), "呼吸道");
        add(CorruptionBlocks.CONNECT_BLOCK.get(), "结缔块");
        add(CorruptionBlocks.DECIDUAL_TISSUE_BLOCK.get(),"蜕膜组织");
        add(CorruptionBlocks.FLESHBED.get(),"血肉温床");

        // Three remains families (degenerate, host, refactored), each in small, medium and large
        // sizes.
        add(CorruptionBlocks.DEGENERATE_REMAINS_SMALL.get(), "腐化种小型遗骸");
        add(CorruptionBlocks.DEGENERATE_REMAINS_MEDIUM.get(), "腐化种中型遗骸");
        add(CorruptionBlocks.DEGENERATE_REMAINS_LARGE.get(), "腐化种大型遗骸");
        add(CorruptionBlocks.HOST_REMAINS_SMALL.get(), "同化种小型遗骸");
        add(CorruptionBlocks.HOST_REMAINS_MEDIUM.get(), "同化种中型遗骸");
        add(CorruptionBlocks.HOST_REMAINS_LARGE.get(), "同化种大型遗骸");
        add(CorruptionBlocks.REFACTORED_REMAINS_SMALL.get(), "重构种小型遗骸");
        add(CorruptionBlocks.REFACTORED_REMAINS_MEDIUM.get(), "重构种中型遗骸");
        add(CorruptionBlocks.REFACTORED_REMAINS_LARGE.get(), "重构种大型遗骸");

        add(CorruptionBlocks.VARIABLE_HEIGHT_CROP.get(), "腐染经络");
        add(CorruptionBlocks.SPIRACLE_BLOCK.get(),"活体气门");

        // Corruption items, keyed by item description id. ACID_BALL appears both here and as an
        // entity below, and the item. and entity. prefixes keep those keys apart.
        add(CorruptionItems.INFECTION_BONE.get(), "感染的骨头");
        add(CorruptionItems.HARD_FRAGMENTS.get(), "硬质碎片");
        add(CorruptionItems.CHITIN_POLYMER.get(), "聚合甲壳");
        add(CorruptionItems.LIVE_MEAT.get(), "活体肉块");
        add(CorruptionItems.HOST_MEAT.get(), "被同化的肉");
        add(CorruptionItems.HOST_CARAPACE.get(), "同化种甲壳");
        add(CorruptionItems.HOST_TOOTH.get(), "被同化的牙齿");
        add(CorruptionItems.DEGENERATE_HEART.get(), "腐化之心");
        add(CorruptionItems.LONG_ARM_BEAST_HEAD.get(), "长臂兽头颅");
        add(CorruptionItems.LONG_ARM_BEAST_TOOTH.get(), "长臂兽骨齿");
        add(CorruptionItems.ACID_SAC.get(), "酸囊");
        add(CorruptionItems.ACID_BALL.get(), "酸液球");

        add(CorruptionItems.SYRINGE.get(), "注射器");
        add(CorruptionItems.SYRINGE_BLOODY_CONCENTRATE.get(), "浓缩血液注射器");

        add(CorruptionItems.CRUDE_AXE.get(), "粗制斧");
        add(CorruptionItems.CRUDE_HOE.get(), "粗制锄");
        add(CorruptionItems.CRUDE_PICKAXE.get(), "粗制镐");
        add(CorruptionItems.CRUDE_SHOVEL.get(), "粗制铲");
        add(CorruptionItems.CRUDE_SWORD.get(), "粗制剑");

        // Corruption spawn eggs follow the same naming as the entity names below, with 刷怪蛋
        // appended.
        add(CorruptionItems.CORRUPTION_ZOMBIE_SPAWN_EGG.get(), "同化僵尸刷怪蛋");
        add(CorruptionItems.CORRUPTION_PLAYER_SPAWN_EGG.get(), "同化玩家刷怪蛋");
        add(CorruptionItems.CORRUPTION_COW_SPAWN_EGG.get(), "同化牛刷怪蛋");
        add(CorruptionItems.CORRUPTION_SHEEP_SPAWN_EGG.get(), "同化羊刷怪蛋");
        add(CorruptionItems.CORRUPTION_PIG_SPAWN_EGG.get(), "同化猪刷怪蛋");
        add(CorruptionItems.CORRUPTION_BAT_SPAWN_EGG.get(), "同化蝙蝠刷怪蛋");
        add(CorruptionItems.CORRUPTION_SKELETON_SPAWN_EGG.get(), "同化骷髅刷怪蛋");
        add(CorruptionItems.CORRUPTION_BONE_RUINS_SPAWN_EGG.get(), "骷髅遗骸刷怪蛋");
        add(CorruptionItems.CORRUPTION_VILLAGER_SPAWN_EGG.get(), "同化村民刷怪蛋");
        add(CorruptionItems.CORRUPTION_WOLF_SPAWN_EGG.get(), "同化狼刷怪蛋");
        add(CorruptionItems.CORRUPTION_CHICKEN_SPAWN_EGG.get(), "同化鸡刷怪蛋");
        add(CorruptionItems.DEGENERATE_PIG_SPAWN_EGG.get(), "腐化猪刷怪蛋");
        add(CorruptionItems.DEGENERATE_ZOMBIE_SPAWN_EGG.get(), "腐化僵尸刷怪蛋");
        add(CorruptionItems.DEGENERATE_VILLAGER_SPAWN_EGG.get(), "腐化村民刷怪蛋");
        add(CorruptionItems.DEGENERATE_COW_SPAWN_EGG.get(), "腐化牛刷怪蛋");

        add(CorruptionItems.GROVELER_SPAWN_EGG.get(), "匍匐者刷怪蛋");
        add(CorruptionItems.ATTACKER_SPAWN_EGG.get(), "袭击者刷怪蛋");
        add(CorruptionItems.BEARER_SPAWN_EGG.get(), "孕育者刷怪蛋");
        add(CorruptionItems.LONG_ARM_BEAST_SPAWN_EGG.get(), "长臂兽刷怪蛋");
        add(CorruptionItems.SHOCKER_SPAWN_EGG.get(), "震撼者刷怪蛋");

        // The leading Ⅰ is a single Roman-numeral character, not a letter I.
        add(CorruptionItems.HUMUS_COLUMN_SPAWN_EGG.get(), "Ⅰ阶腐植柱刷怪蛋");
        add(CorruptionItems.SUMMONING_PILLAR_SPAWN_EGG.get(), "Ⅰ阶召唤柱刷怪蛋");
        add(CorruptionItems.ORIGINAL_BUG_SPAWN_EGG.get(), "原虫刷怪蛋");

        // Corruption entity types, keyed by entity description id, in the same order as their eggs
        // above.
        add(CorruptionEntityTypes.CORRUPTION_ZOMBIE.get(),"同化僵尸");
        add(CorruptionEntityTypes.CORRUPTION_PLAYER.get(),"同化玩家");
        add(CorruptionEntityTypes.CORRUPTION_COW.get(),"同化牛");
        add(CorruptionEntityTypes.CORRUPTION_SHEEP.get(),"同化羊");
        add(CorruptionEntityTypes.CORRUPTION_PIG.get(),"同化猪");
        add(CorruptionEntityTypes.CORRUPTION_BAT.get(),"同化蝙蝠");
        add(CorruptionEntityTypes.CORRUPTION_SKELETON.get(),"同化骷髅");
        add(CorruptionEntityTypes.CORRUPTION_BONE_RUINS.get(),"骷髅遗骸");
        add(CorruptionEntityTypes.CORRUPTION_VILLAGER.get(),"同化村民");
        add(CorruptionEntityTypes.CORRUPTION_WOLF.get(),"同化狼");
        add(CorruptionEntityTypes.CORRUPTION_CHICKEN.get(),"同化鸡");
        add(CorruptionEntityTypes.DEGENERATE_PIG.get(),"腐化猪");
        add(CorruptionEntityTypes.DEGENERATE_ZOMBIE.get(),"腐化僵尸");
        add(CorruptionEntityTypes.DEGENERATE_VILLAGER.get(),"腐化村民");
        add(CorruptionEntityTypes.DEGENERATE_COW.get(),"腐化牛");

        add(CorruptionEntityTypes.GROVELER.get(),"匍匐者");
        add(CorruptionEntityTypes.ATTACKER.get(),"袭击者");
        add(CorruptionEntityTypes.BEARER.get(),"孕育者");
        add(CorruptionEntityTypes.LONG_ARM_BEAST.get(),"长臂兽");
        add(CorruptionEntityTypes.SHOCKER.get(),"震撼者");

        add(CorruptionEntityTypes.HUMUS_COLUMN.get(),"Ⅰ阶腐植柱");
        add(CorruptionEntityTypes.SUMMONING_PILLAR.get(),"Ⅰ阶召唤柱");
        add(CorruptionEntityTypes.ORIGINAL_BUG.get(),"原虫");

        // Projectile and structure entities from the corruption registry, which have no spawn eggs
        // here.
        add(CorruptionEntityTypes.BONE_SPIKE.get(),"骨刺");
        add(CorruptionEntityTypes.ACID_BALL.get(),"酸液球");
        add(CorruptionEntityTypes.POISON_ARROW.get(),"腐毒箭");
        add(CorruptionEntityTypes.CORRUPTION_DART.get(),"腐蚀弹");
        add(CorruptionEntityTypes.CORRUPTION_POOL.get(),"腐蚀池");
        add(CorruptionEntityTypes.CUBOID.get(),"血肉墙");
        add(CorruptionEntityTypes.SHIELD.get(),"血肉护盾");

        // Corruption effects, keyed by the registered effect's description id like the other
        // object-based effects.
        add(CorruptionEffects.CORRUPTION.get(), "腐化");
        add(CorruptionEffects.LYSIS.get(), "裂解");
        add(CorruptionEffects.MIASMA.get(), "绝望");
        add(CorruptionEffects.SCLEROSIS.get(), "硬化");
        add(CorruptionEffects.BLEEDING.get(), "流血");
        add(CorruptionEffects.FEAR.get(), "恐惧");

        // Advancement keys come from AdvancementProviderData.titleKey and descriptionKey rather
        // than being spelled out, so any change in how that class forms keys is picked up here.
        add(AdvancementProviderData.titleKey("root"), "§[rrs:grad:#6FBF4A:#8B1E2D:speed=0.5]腐朽之疫§[/]");
        add(AdvancementProviderData.descriptionKey("root"), "身为神，体验作为人的自己");

        add(AdvancementProviderData.titleKey("death"), "死亡");
        add(AdvancementProviderData.descriptionKey("death"), "§[rrs:glitch:amp=1.5]获得死亡之星§[/]");

        add(AdvancementProviderData.titleKey("magic"), "魔法，轻而易举啊！");
        add(AdvancementProviderData.descriptionKey("magic"), "一门掌握自然的学问");

        // Each call adds two entries, a title and a description, under the path that sourcePath
        // builds from the short name. Reusing a name would add the same keys twice and fail the
        // run.
        sourceAdvancement("field_meter", "看不见，测得到", "获得简易场强计，开始寻找势差");
        sourceAdvancement("high_potential", "势在必得", "携带简易场强计进入一个高势区");
        sourceAdvancement("grounding_stake", "脚踏实地", "获得接地桩，为势流建立接点");
        sourceAdvancement("source_wire", "这回不是红石", "获得源导线，准备连接高低势区");
        sourceAdvancement("source_filter", "给混沌分个频", "获得源荷滤波器");
        sourceAdvancement("tuned_filter", "对上频道", "将源荷滤波器调入任意有效元素窗口");
        sourceAdvancement("void_tuning", "反着来", "把滤波器调到虚空波段，并使用反相");
        sourceAdvancement("source_collector", "收得住，才算本事", "获得集荷器，准备灌注储魔瓶");
        sourceAdvancement("powered_circuit", "有来有回", "打开一台接入有效高低势回路的源荷设备");
        sourceAdvancement("element_bottle", "把势流装进瓶子", "获得任意一瓶元素储魔瓶");
        sourceAdvancement("all_bottles", "七色收藏家", "分别获得七系元素储魔瓶，无需同时持有");
        sourceAdvancement("source_plate", "万法之基", "获得源荷板材");
        sourceAdvancement("element_plate", "魔法有了形状", "获得任意一种元素魔法板材");
        sourceAdvancement("all_plates", "万象归板", "分别获得全部七系魔法板材，无需同时持有");
        // This path is passed to the key helpers exactly as magic/void_essence, not through
        // sourcePath like the entries above.
        add(AdvancementProviderData.titleKey("magic/void_essence"), "味大，无需多盐");
        add(AdvancementProviderData.descriptionKey("magic/void_essence"), "嗯啊，劲啊");
    }

    /**
     * Turns a short name into its advancement path with sourcePath, then stores the title and
     * description under the keys the helpers derive from that path. Both entries share one path,
     * so they always stay paired.
     */
    private void sourceAdvancement(String name, String title, String description) {
        String path = AdvancementProviderData.sourcePath(name);
        add(AdvancementProviderData.titleKey(path), title);
        add(AdvancementProviderData.descriptionKey(path), description);
    }
}
