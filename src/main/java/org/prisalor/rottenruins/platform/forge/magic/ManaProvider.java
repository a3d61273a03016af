/*
 * Attaches one ManaAccount per player as a Forge capability and saves it as NBT through
 * MagicStorage. The account is built once for its owner and never replaced. Only the LazyOptional
 * wrapper around it is invalidated and rebuilt, so save and load always act on the same object.
 */
package org.prisalor.rottenruins.platform.forge.magic;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.util.LazyOptional;

import org.prisalor.rottenruins.gameplay.magic.state.ManaAccount;
import org.prisalor.rottenruins.overworld.registry.CapabilityRegistry;
import org.prisalor.rottenruins.platform.minecraft.magic.MagicStorage;
import org.jetbrains.annotations.Nullable;

public final class ManaProvider implements ICapabilitySerializable<CompoundTag> {
    private final ManaAccount account;
    /**
     * This field is not final because getCapability replaces it after invalidate.
     */
    private LazyOptional<ManaAccount> self;

    public ManaProvider(Player owner) {
        account = new ManaAccount(owner);
        self = LazyOptional.of(() -> account);
    }

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> capability, @Nullable Direction side) {
        if (capability != CapabilityRegistry.MANA_CAP) return LazyOptional.empty();
        // After invalidation, a fresh wrapper is built around the same account, so later requests
        // still see its state.
        if (!self.isPresent()) self = LazyOptional.of(() -> account);
        return self.cast();
    }

    public void invalidate() { self.invalidate(); }

    @Override public CompoundTag serializeNBT() {
        return MagicStorage.writeMana(account.storedState());
    }

    @Override public void deserializeNBT(CompoundTag tag) {
        // The account's current max mana is passed along with the tag to readMana.
        account.loadState(MagicStorage.readMana(tag, account.getMaxMana()));
    }
}
