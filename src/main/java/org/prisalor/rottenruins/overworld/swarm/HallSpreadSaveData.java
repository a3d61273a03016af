package org.prisalor.rottenruins.overworld.swarm;

import javax.annotation.Nonnull;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * 泛滥蔓延数据的SavedData。
 *
 * <p>该类注册在ServerLevel的数据存储中，本身不读取也不写入任何NBT内容。</p>
 */
public class HallSpreadSaveData extends SavedData {

    /**
     * Key this data is stored under; a different value would create a separate entry.
     */
    private static final String DATA_ID = "hall_spread_data";

    /**
     * 获取或创建泛滥数据。
     *
     * @param level 服务器世界实例
     * @return 泛滥数据
     */
    public static HallSpreadSaveData get(ServerLevel level) {
        // HallBiomeProcessor storage is initialised on every call, not only when this data is
        // first created.
        HallSpreadSaveData data = level.m_8895_().m_164861_(
                HallSpreadSaveData::load,
                HallSpreadSaveData::new,
                DATA_ID
        );

        // 初始化 HallBiomeProcessor 的存储
        HallBiomeProcessor.initStorage(level);

        return data;
    }

    /**
     * 创建新的实例，不读取 NBT 内容。
     *
     * @param nbt NBT 复合标签
     * @return 新的 SaveData 实例
     */
    public static HallSpreadSaveData load(CompoundTag nbt) {
        // The tag is ignored, so every load yields an empty instance.
        return new HallSpreadSaveData();
    }

    /**
     * 原样返回传入的 NBT 标签，不写入数据。
     *
     * @param nbt NBT 复合标签
     * @return 传入的 NBT 标签
     */
    @Nonnull
    @Override
    public CompoundTag m_7176_(@Nonnull CompoundTag nbt) {
        // Nothing is added to the tag, matching load, which reads nothing back.
        return nbt;
    }

    /**
     * 将数据标记为脏，使其在下次自动保存时保存。
     */
    public void markDirty() {
        this.m_77762_();
    }
}
