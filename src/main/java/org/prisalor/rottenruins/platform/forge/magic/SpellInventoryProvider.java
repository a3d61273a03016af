/*
 * Exposes a player's spell inventory as a Forge capability and saves it as NBT. The inventory
 * comes from PlayerSpellInventories once per provider and is kept for its lifetime. Saving writes
 * a snapshot through MagicStorage, and loading applies a read snapshot back onto the same
 * inventory.
 */
package org.prisalor.rottenruins.platform.forge.magic;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.util.LazyOptional;

import org.prisalor.rottenruins.gameplay.magic.inventory.PlayerSpellInventories;
import org.prisalor.rottenruins.gameplay.magic.inventory.SpellInventory;
import org.prisalor.rottenruins.overworld.registry.CapabilityRegistry;
import org.prisalor.rottenruins.platform.minecraft.magic.MagicStorage;
import org.jetbrains.annotations.Nullable;

public final class SpellInventoryProvider implements ICapabilitySerializable<CompoundTag> {

    private final SpellInventory inventory;
    /**
     * This field is not final because it is rebuilt after invalidate.
     */
    private LazyOptional<SpellInventory> capability;

    public SpellInventoryProvider(Player player) {
        inventory = PlayerSpellInventories.create(player);
        capability = LazyOptional.of(() -> inventory);
    }

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> requested, @Nullable Direction side) {
        // Only the magic pool capability is served; any other request, whatever the side, gets an
        // empty optional.
        if (requested != CapabilityRegistry.MAGIC_POOL_CAP) return LazyOptional.empty();
        // Once invalidated, the wrapper is recreated around the unchanged inventory rather than a
        // new one.
        if (!capability.isPresent()) capability = LazyOptional.of(() -> inventory);
        return capability.cast();
    }

    public void invalidate() { capability.invalidate(); }

    @Override
    public CompoundTag serializeNBT() {
        return MagicStorage.writePool(inventory.snapshot());
    }

    @Override
    public void deserializeNBT(CompoundTag tag) {
        // The loaded data is applied in place, so holders of the inventory keep a valid reference.
        inventory.applySnapshot(MagicStorage.readPool(tag));
    }
}
