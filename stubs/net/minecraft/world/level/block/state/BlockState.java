// Stand-in for Minecraft's BlockState: one state of a block with its property values.
package net.minecraft.world.level.block.state;

import com.google.common.collect.ImmutableMap;
import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraftforge.registries.ForgeRegistries;

public class BlockState extends BlockBehaviour.BlockStateBase {
    /** CODEC: {"Name": "ns:block", "Properties": {name: value}} */
    public static final Codec<BlockState> f_61039_ = RecordCodecBuilder.<Pair<String, Map<String, String>>>create(i -> i.group(
            Codec.STRING.fieldOf("Name").forGetter(Pair::getFirst),
            Codec.unboundedMap(Codec.STRING, Codec.STRING).optionalFieldOf("Properties", Map.of()).forGetter(Pair::getSecond)
    ).apply(i, Pair::of)).flatXmap(BlockState::decode, s -> DataResult.success(encode(s)));

    public BlockState(Block owner, ImmutableMap<Property<?>, Comparable<?>> values) { super(owner, values); }

    @Override protected BlockState m_7160_() { return this; }

    /**
     * An unknown property or an unreadable value fails the whole decode in this stub, whereas
     * vanilla's codec ignores property names the block lacks and falls back to the default state's
     * value for one it cannot read.
     */
    private static DataResult<BlockState> decode(Pair<String, Map<String, String>> raw) {
        Block block = BuiltInRegistries.registry(ForgeRegistries.Keys.BLOCKS).m_7745_(new ResourceLocation(raw.getFirst()));
        if (block == null) return DataResult.error(() -> "Unknown block: " + raw.getFirst());
        BlockState state = block.m_49966_();
        for (Map.Entry<String, String> e : raw.getSecond().entrySet()) {
            Property<?> p = block.m_49965_().m_61081_(e.getKey());
            if (p == null) return DataResult.error(() -> "Unknown property " + e.getKey() + " on " + raw.getFirst());
            state = with(state, p, e.getValue());
            if (state == null) return DataResult.error(() -> "Bad value " + e.getValue() + " for " + e.getKey());
        }
        return DataResult.success(state);
    }

    private static <T extends Comparable<T>> BlockState with(BlockState state, Property<T> p, String value) {
        Optional<T> v = p.m_6215_(value);
        return v.isPresent() ? state.m_61124_(p, v.get()) : null;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Pair<String, Map<String, String>> encode(BlockState s) {
        Map<String, String> props = new LinkedHashMap<>();
        s.m_61148_().forEach((p, v) -> props.put(p.m_61708_(), ((Property) p).m_6940_(v)));
        return Pair.of(String.valueOf(BuiltInRegistries.registry(ForgeRegistries.Keys.BLOCKS).m_7981_(s.m_60734_())), props);
    }
}
