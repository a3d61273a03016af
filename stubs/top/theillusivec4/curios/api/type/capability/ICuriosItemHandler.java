// Stand-in for Curios' ICuriosItemHandler: a wearer's curio inventory, searched by stack predicate, and set slot by slot.
package top.theillusivec4.curios.api.type.capability;

import java.util.List;
import java.util.function.Predicate;
import net.minecraft.world.item.ItemStack;
import top.theillusivec4.curios.api.SlotResult;

public interface ICuriosItemHandler {
    /** Every equipped curio whose stack matches. */
    List<SlotResult> findCurios(Predicate<ItemStack> filter);

    /** Puts a stack in the slot of that type and index. */
    void setEquippedCurio(String identifier, int index, ItemStack stack);
}
