// Stand-in for Minecraft's StructureType: a registered structure kind, known by the codec its structures are written with.
package net.minecraft.world.level.levelgen.structure;

import com.mojang.serialization.Codec;

public interface StructureType<S extends Structure> {
    Codec<S> codec();
}
