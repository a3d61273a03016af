// Stand-in for Minecraft's Control: the base of mob controls, with vanilla's angle helpers.
package net.minecraft.world.entity.ai.control;

public interface Control {
    /** rotateTowards: from turned towards to by at most maxDelta degrees */
    default float m_287293_(float from, float to, float maxDelta) {
        float diff = wrap(to - from);
        return from + Math.max(-maxDelta, Math.min(maxDelta, diff));
    }

    /** degrees wrapped into [-180, 180) */
    static float wrap(float degrees) {
        float f = degrees % 360.0F;
        if (f >= 180.0F) f -= 360.0F;
        if (f < -180.0F) f += 360.0F;
        return f;
    }
}
