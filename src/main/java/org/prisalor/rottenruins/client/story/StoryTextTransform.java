/*
 * Builds the matrices for a floating text panel and its glyphs, and judges whether the panel can
 * be read on screen.
 */
package org.prisalor.rottenruins.client.story;

import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.joml.Vector4f;

public final class StoryTextTransform {
    private StoryTextTransform() {
    }

    /**
     * Copies the view matrix, so the caller's matrix is left unchanged; negative X and Y scale
     * flips both screen axes.
     */
    public static Matrix4f panel(Matrix4f view, Vector3f relativeAnchor, float bearing, float scale) {
        return new Matrix4f(view)
                .translate(relativeAnchor)
                .rotateY(-bearing)
                .scale(-scale, -scale, scale);
    }

    /**
     * Rotates and scales each glyph about the centre of its width-by-9 cell, then moves back so
     * the glyph still draws from its cell corner.
     */
    public static Matrix4f glyph(Matrix4f panel, float x, float y, float width, StoryGlyphMotion.Pose motion) {
        return new Matrix4f(panel)
                .translate(x + width / 2F + motion.x(), y + 9F / 2F + motion.y(), 0F)
                .rotateZ(motion.rotation())
                .scale(motion.scale(), motion.scale(), 1F)
                .translate(-width / 2F, -9F / 2F, 0F);
    }

    /**
     * Readable only if all four corners are in front of the camera (w above 0.05), inside 92% of
     * the clip range on X and Y, and within depth range. For example, a corner with x = 0.95w
     * fails. The centre's Y is negated before StoryProjection.direction gets it.
     */
    public static StoryProjection.Result project(Matrix4f projection, Matrix4f model,
                                                 float halfWidthPixels, float halfHeightPixels) {
        Matrix4f clip = new Matrix4f(projection).mul(model);
        boolean readable = true;
        for (int x = -1; x <= 1; x += 2) {
            for (int y = -1; y <= 1; y += 2) {
                var corner = clip.transform(new Vector4f(x * halfWidthPixels, y * halfHeightPixels, 0F, 1F));
                readable &= corner.w > 0.05F
                        && Math.abs(corner.x) < corner.w * 0.92F
                        && Math.abs(corner.y) < corner.w * 0.92F
                        && Math.abs(corner.z) < corner.w;
            }
        }
        var center = clip.transform(new Vector4f(0F, 0F, 0F, 1F));
        return StoryProjection.direction(readable, center.x, -center.y);
    }
}
