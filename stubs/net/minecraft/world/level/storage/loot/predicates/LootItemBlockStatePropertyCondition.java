// Stand-in for Minecraft's LootItemBlockStatePropertyCondition: the broken block is a given block with given property values.
package net.minecraft.world.level.storage.loot.predicates;

import com.google.gson.JsonObject;
import net.minecraft.advancements.critereon.StatePropertiesPredicate;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;

public class LootItemBlockStatePropertyCondition implements LootItemCondition {
    final Block block;
    final StatePropertiesPredicate properties;

    public LootItemBlockStatePropertyCondition(Block block, StatePropertiesPredicate properties) { this.block = block; this.properties = properties; }

    /** hasBlockStateProperties */
    public static Builder m_81769_(Block block) { return new Builder(block); }

    @Override public boolean test(LootContext context) {
        BlockState state = context.m_78953_(LootContextParams.f_81461_);
        return state != null && state.m_60713_(block) && properties.m_67667_(state);
    }
    @Override public JsonObject toJson() {
        JsonObject o = LootItemCondition.typed("minecraft:block_state_property");
        o.addProperty("block", String.valueOf(BuiltInRegistries.registry(net.minecraftforge.registries.ForgeRegistries.Keys.BLOCKS).m_7981_(block)));
        o.add("properties", properties.m_67666_());
        return o;
    }

    public static class Builder implements LootItemCondition.Builder {
        private final Block block;
        private StatePropertiesPredicate properties = StatePropertiesPredicate.f_67658_;

        public Builder(Block block) { this.block = block; }

        /** setProperties */
        public Builder m_81784_(StatePropertiesPredicate.Builder builder) { this.properties = builder.m_67706_(); return this; }
        @Override public LootItemCondition m_6409_() { return new LootItemBlockStatePropertyCondition(block, properties); }
    }
}
