package org.prisalor.rottenruins.mixin.accessor;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.world.inventory.AbstractContainerMenu;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** Exposes the {@code menu} field of {@link AbstractContainerScreen}. */
@Mixin(AbstractContainerScreen.class)
public interface AccessorAbstractContainerScreen {

    /**
     * Mixin generates this body. The "f_97732_" (menu) name must match a field on the target, or applying the
     * mixin fails.
     */
    @Accessor("f_97732_")
    AbstractContainerMenu splendiding$getMenu();
}
