/*
 * Computes a returning blade's rotation. It builds an orthonormal frame from the travel direction,
 * then adds per-entity bob and wobble plus a time-driven spin, all seeded from the id. Finally it
 * multiplies by the inverse of the model's own edge, blade and normal frame, so the model's axes
 * line up with the flight frame.
 */
package org.prisalor.rottenruins.client.entity.render;

import org.prisalor.rottenruins.client.rend.slash.BladeGeometry;
import org.prisalor.rottenruins.client.rend.slash.SlashProjection;
import org.joml.Quaternionf;
import org.joml.Vector3f;

/** Returning-blade pose: body axes come from the model, rotation comes from motion and time. */
public final class BoomerangPose {
    private BoomerangPose() {
    }

    public static Quaternionf rotation(BladeGeometry.Profile profile, Vector3f travel, float ticks, long id) {
        var flight = new Vector3f(travel);
        // Near-zero travel falls back to +Z, so normalising never divides by zero.
        if (flight.lengthSquared() < 1.0E-8F) {
            flight.set(0F, 0F, 1F);
        }
        flight.normalize();
        // If the flight is almost vertical (|y| > 0.98), crossing it with up would give a tiny
        // edge, so +Z is used as the reference instead.
        var side = Math.abs(flight.y) > 0.98F ? new Vector3f(0F, 0F, 1F) : new Vector3f(0F, 1F, 0F);
        var edge = new Vector3f(flight).cross(side).normalize();
        var normal = new Vector3f(edge).cross(flight).normalize();
        // Each term uses a different 16-bit slice of the id: wobble within about ±10°, bob ±6°, a
        // starting phase of 0–360°, and a spin of 36±5 degrees per tick. For example, a slice of 0
        // gives phase 0 and 31° per tick.
        var wobble = signed(id, 0) * 10F;
        var bob = signed(id, 16) * 6F;
        var phase = (signed(id, 32) + 1F) * 180F;
        var spin = ticks * (36F + signed(id, 48) * 5F) + phase;
        // Conjugating the unit quaternion inverts it, which undoes the model's native orientation
        // before the flight frame is applied.
        var orientModel = SlashProjection.orientation(vector(profile.edge()), vector(profile.blade()),
                vector(profile.normal())).conjugate();
        return SlashProjection.orientation(edge, flight, normal)
                .rotateX((float) Math.toRadians(bob))
                .rotateY((float) Math.toRadians(wobble))
                .rotateZ((float) Math.toRadians(spin))
                .mul(orientModel);
    }

    /** Maps 16 bits of the id, starting at {@code bit}, to roughly [-1, 1]. */
    private static float signed(long id, int bit) {
        return ((id >>> bit) & 0xFFFFL) / 32767.5F - 1F;
    }

    private static Vector3f vector(BladeGeometry.Vec value) {
        return new Vector3f((float) value.x(), (float) value.y(), (float) value.z());
    }
}
