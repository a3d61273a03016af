// Stand-in for Curios' CuriosApi: the curio inventory of an entity; the host registers no curio slots, so inventories are empty.
package top.theillusivec4.curios.api;

import java.util.List;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.common.util.LazyOptional;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;

public final class CuriosApi {
    private static final ICuriosItemHandler NO_SLOTS = filter -> List.of();

    /** The entity's curio inventory: one with no slots, as no slot types are installed. */
    public static LazyOptional<ICuriosItemHandler> getCuriosInventory(LivingEntity livingEntity) {
        return LazyOptional.of(() -> NO_SLOTS);
    }
}
