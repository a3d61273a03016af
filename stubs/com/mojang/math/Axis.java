// Stand-in for Mojang's Axis: makes rotation quaternions about the positive x/y/z axes.
package com.mojang.math;

import org.joml.Quaternionf;

@FunctionalInterface
public interface Axis {
    /** XP */ Axis f_252529_ = a -> new Quaternionf().rotationX(a);
    /** YP */ Axis f_252436_ = a -> new Quaternionf().rotationY(a);
    /** ZP */ Axis f_252403_ = a -> new Quaternionf().rotationZ(a);

    /** rotation (radians) */ Quaternionf m_252961_(float radians);
    /** rotationDegrees */ default Quaternionf m_252977_(float degrees) { return m_252961_(degrees * ((float) Math.PI / 180F)); }
}
