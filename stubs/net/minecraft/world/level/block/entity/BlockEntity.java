// Stand-in for Minecraft's BlockEntity: per-position data of a block (type, level, state, NBT, Forge capabilities).
package net.minecraft.world.level.block.entity;

import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.CapabilityProvider;

public abstract class BlockEntity extends CapabilityProvider<BlockEntity> {
    private final BlockEntityType<?> f_58855_;
    @Nullable protected Level f_58857_;
    protected final BlockPos f_58858_;
    protected boolean f_58859_;
    private BlockState f_58856_;
    @Nullable private CompoundTag customData;

    public BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(BlockEntity.class);
        this.f_58855_ = type;
        this.f_58858_ = pos.m_7949_();
        this.f_58856_ = state;
        gatherCapabilities();
    }

    /** getLevel */
    @Nullable public Level m_58904_() { return f_58857_; }

    /** setLevel */
    public void m_142339_(Level level) { this.f_58857_ = level; }

    /** getBlockPos */
    public BlockPos m_58899_() { return f_58858_; }

    /** getBlockState */
    public BlockState m_58900_() { return f_58856_; }

    /** setBlockState */
    public void m_155250_(BlockState state) { this.f_58856_ = state; }

    /** getType */
    public BlockEntityType<?> m_58903_() { return f_58855_; }

    /** load (Forge also restores ForgeData and ForgeCaps) */
    public void m_142466_(CompoundTag tag) {
        if (tag.m_128441_("ForgeData")) customData = tag.m_128469_("ForgeData");
        if (tag.m_128441_("ForgeCaps")) deserializeCaps(tag.m_128469_("ForgeCaps"));
    }

    /** saveAdditional (Forge also writes ForgeData and ForgeCaps) */
    protected void m_183515_(CompoundTag tag) {
        if (customData != null) tag.m_128365_("ForgeData", customData.m_6426_());
        CompoundTag caps = serializeCaps();
        if (caps != null) tag.m_128365_("ForgeCaps", caps);
    }

    /** saveWithoutMetadata */
    public final CompoundTag m_187482_() {
        CompoundTag tag = new CompoundTag();
        m_183515_(tag);
        return tag;
    }

    /** saveWithId */
    public final CompoundTag m_187481_() {
        CompoundTag tag = m_187482_();
        ResourceLocation id = BlockEntityType.m_58954_(f_58855_);
        // A type missing from the registry just gets no id here, whereas Minecraft throws instead.
        if (id != null) tag.m_128359_("id", id.toString());
        return tag;
    }

    /** saveWithFullMetadata */
    public final CompoundTag m_187480_() {
        CompoundTag tag = m_187481_();
        tag.m_128405_("x", f_58858_.m_123341_());
        tag.m_128405_("y", f_58858_.m_123342_());
        tag.m_128405_("z", f_58858_.m_123343_());
        return tag;
    }

    /** setChanged: tells comparators next door (plain: their neighbour hook) */
    public void m_6596_() {
        // Minecraft's setChanged also marks the chunk as needing a save; this stub only tells
        // neighbours that the output signal changed.
        if (f_58857_ != null && !f_58856_.m_60795_()) f_58857_.m_46717_(f_58858_, f_58856_.m_60734_());
    }

    /** isRemoved */
    public boolean m_58901_() { return f_58859_; }

    /** setRemoved */
    public void m_7651_() {
        this.f_58859_ = true;
        invalidateCaps();
    }

    /** clearRemoved */
    public void m_6339_() {
        this.f_58859_ = false;
        reviveCaps();
    }

    /** getUpdateTag */
    public CompoundTag m_5995_() { return new CompoundTag(); }

    /** getUpdatePacket: no client sync here */
    @Nullable public Packet<ClientGamePacketListener> m_58483_() { return null; }

    /** Forge onLoad: called when the level takes the block entity */
    public void onLoad() {}

}
