// Stand-in for Curios' CuriosApi: the curio inventory of a living entity, holding what is put in its slots (slots of any identifier, made on first use).
package top.theillusivec4.curios.api;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.Predicate;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.util.LazyOptional;
import top.theillusivec4.curios.api.type.capability.ICurioItem;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;

public final class CuriosApi {
    private static final Map<LivingEntity, ICuriosItemHandler> INVENTORIES = new WeakHashMap<>();

    private CuriosApi() {
    }

    /** The entity's curio inventory. */
    public static LazyOptional<ICuriosItemHandler> getCuriosInventory(LivingEntity livingEntity) {
        // Every living entity gets an inventory here; Curios returns an empty LazyOptional for an
        // entity without the curios capability.
        ICuriosItemHandler handler = INVENTORIES.computeIfAbsent(livingEntity, Inventory::new);
        return LazyOptional.of(() -> handler);
    }

    private static final class Inventory implements ICuriosItemHandler {
        private final LivingEntity wearer;
        private final Map<String, List<ItemStack>> slots = new LinkedHashMap<>();

        private Inventory(LivingEntity wearer) {
            this.wearer = wearer;
        }

        @Override
        public List<SlotResult> findCurios(Predicate<ItemStack> filter) {
            List<SlotResult> found = new ArrayList<>();
            slots.forEach((identifier, stacks) -> {
                for (int i = 0; i < stacks.size(); i++) {
                    ItemStack stack = stacks.get(i);
                    if (!stack.m_41619_() && filter.test(stack)) {
                        found.add(new SlotResult(new SlotContext(identifier, wearer, i, false, true), stack));
                    }
                }
            });
            return found;
        }

        /** As Curios on a slot change: the old curio gets onUnequip(new, old), the new one onEquip(old, new). */
        @Override
        public void setEquippedCurio(String identifier, int index, ItemStack stack) {
            // An identifier not seen before makes a new slot list, padded with empty stacks up to
            // index; Curios ignores a slot type the entity lacks.
            List<ItemStack> stacks = slots.computeIfAbsent(identifier, id -> new ArrayList<>());
            while (stacks.size() <= index) stacks.add(ItemStack.f_41583_);
            ItemStack previous = stacks.set(index, stack);
            SlotContext context = new SlotContext(identifier, wearer, index, false, true);
            if (!previous.m_41619_() && previous.m_41720_() instanceof ICurioItem curio) curio.onUnequip(context, stack, previous);
            if (!stack.m_41619_() && stack.m_41720_() instanceof ICurioItem curio) curio.onEquip(context, previous, stack);
        }
    }
}
