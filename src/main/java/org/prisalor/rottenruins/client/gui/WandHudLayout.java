/*
 * Keeps the wand HUD's client-side position, size and visibility in one shared instance, loaded
 * from a properties file when first created and written back by save(). Position is held as
 * fractions of the free space beside the HUD: x() and y() turn these into pixels for any screen
 * size, and moveTo() turns pixels back into fractions. Size is one scale in the 0.70 to 2.0 range,
 * shrunk further per call when the HUD would not fit the current screen.
 */
package org.prisalor.rottenruins.client.gui;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.fml.loading.FMLPaths;

import org.prisalor.rottenruins.HallMod;

@OnlyIn(Dist.CLIENT)
public final class WandHudLayout {
    public static final int WIDTH = 96;
    public static final int HEIGHT = 96;
    public static final float MIN_SCALE = 0.70F;
    public static final float MAX_SCALE = 2.0F;

    /**
     * EDGE is the gap kept at the left, right and top screen edges; BOTTOM is the larger gap kept
     * under the HUD.
     */
    private static final int EDGE = 8;
    private static final int BOTTOM = 16;
    private static final Path FILE = FMLPaths.CONFIGDIR.get().resolve("rotten_ruins/wand_hud.properties");
    private static final WandHudLayout INSTANCE = new WandHudLayout();

    /**
     * Share of the free travel: 0 puts the HUD at the left or top margin, 1 at the right or bottom
     * margin, so the defaults place it in the bottom-right corner.
     */
    private float xFraction = 1.0F;
    private float yFraction = 1.0F;
    private float widthScale = 0.85F;
    private float heightScale = 0.85F;
    private boolean hidden;

    private WandHudLayout() {
        load();
    }

    public static WandHudLayout get() {
        return INSTANCE;
    }

    /**
     * Caps the stored scale at what fits between the side margins, never going below 0.10; on a
     * 100-pixel-wide screen (100 - 16) / 96 = 0.875, so a stored 0.85 is kept.
     */
    public float widthScale(int screenWidth) {
        return Math.max(0.10F, Math.min(widthScale, (screenWidth - EDGE * 2.0F) / WIDTH));
    }

    public float heightScale(int screenHeight) {
        return Math.max(0.10F, Math.min(widthScale, (screenHeight - EDGE - BOTTOM) / (float) HEIGHT));
    }

    /**
     * Takes the smaller fitted scale so the square HUD fits both ways; at scale 0.85 this is
     * round(81.6) = 82 pixels.
     */
    public int width(int screenWidth, int screenHeight) {
        return Math.round(WIDTH * Math.min(widthScale(screenWidth), heightScale(screenHeight)));
    }

    public int height(int screenWidth, int screenHeight) {
        return width(screenWidth, screenHeight);
    }

    /**
     * Travel is the room left after the margins and the HUD, floored at 0; on a 320x240 screen
     * with an 82-pixel HUD it is 222, so xFraction 1 gives x = 230 (and y gives 8 + 134 = 142).
     */
    public int x(int screenWidth, int screenHeight) {
        int travel = Math.max(0, screenWidth - EDGE * 2 - width(screenWidth, screenHeight));
        return EDGE + Math.round(travel * xFraction);
    }

    public int y(int screenWidth, int screenHeight) {
        int travel = Math.max(0, screenHeight - EDGE - BOTTOM - height(screenWidth, screenHeight));
        return EDGE + Math.round(travel * yFraction);
    }

    /**
     * Inverse of x() and y(): with 222 pixels of travel, px 119 stores (119 - 8) / 222 = 0.5;
     * spots past a margin clamp to 0 or 1, and zero travel stores 0.
     */
    public void moveTo(int px, int py, int screenWidth, int screenHeight) {
        int travelX = Math.max(0, screenWidth - EDGE * 2 - width(screenWidth, screenHeight));
        int travelY = Math.max(0, screenHeight - EDGE - BOTTOM - height(screenWidth, screenHeight));

        xFraction = travelX == 0 ? 0.0F : clamp((float) (px - EDGE) / travelX, 0.0F, 1.0F);
        yFraction = travelY == 0 ? 0.0F : clamp((float) (py - EDGE) / travelY, 0.0F, 1.0F);
    }

    /**
     * The two requests are averaged, so 1.0 and 1.4 give 1.2; the result is clamped and copied to
     * heightScale.
     */
    public void resize(float requestedWidth, float requestedHeight) {
        widthScale = clamp((requestedWidth + requestedHeight) / 2.0F, MIN_SCALE, MAX_SCALE);
        heightScale = widthScale;
    }

    public float requestedWidthScale() {
        return widthScale;
    }

    public float requestedHeightScale() {
        return heightScale;
    }

    public boolean hidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    /**
     * Leaves hidden unchanged.
     */
    public void reset() {
        xFraction = 1.0F;
        yFraction = 1.0F;
        widthScale = 0.85F;
        heightScale = 0.85F;
    }

    /**
     * A write failure is only logged, and the in-memory layout stays as it is.
     */
    public void save() {
        Properties properties = new Properties();
        properties.setProperty("x", Float.toString(xFraction));
        properties.setProperty("y", Float.toString(yFraction));
        properties.setProperty("widthScale", Float.toString(widthScale));
        properties.setProperty("heightScale", Float.toString(heightScale));
        properties.setProperty("hidden", Boolean.toString(hidden));
        try {
            Files.createDirectories(FILE.getParent());
            try (OutputStream output = Files.newOutputStream(FILE)) {
                properties.store(output, "Rotten Ruins wand HUD layout");
            }
        } catch (IOException exception) {
            HallMod.LOGGER.warn("Could not save wand HUD layout", exception);
        }
    }

    private void load() {
        if (!Files.isRegularFile(FILE)) return;
        Properties properties = new Properties();
        try (InputStream input = Files.newInputStream(FILE)) {
            properties.load(input);
            xFraction = parse(properties, "x", 1.0F, 0.0F, 1.0F);
            yFraction = parse(properties, "y", 1.0F, 0.0F, 1.0F);
            // A value under the key scale is the fallback when widthScale or heightScale is
            // missing.
            float oldScale = parse(properties, "scale", 0.85F, MIN_SCALE, MAX_SCALE);
            widthScale = parse(properties, "widthScale", oldScale, MIN_SCALE, MAX_SCALE);
            heightScale = parse(properties, "heightScale", oldScale, MIN_SCALE, MAX_SCALE);
            // Folds the two loaded scales into one, using the same averaging as the resize handle.
            resize(widthScale, heightScale);
            hidden = Boolean.parseBoolean(properties.getProperty("hidden", "false"));
        } catch (IOException exception) {
            HallMod.LOGGER.warn("Could not load wand HUD layout", exception);
        }
    }

    /**
     * A missing key parses the fallback itself; text that is unparsable, NaN or infinite yields
     * the fallback, and other values are clamped to min..max.
     */
    private static float parse(Properties p, String key, float fallback, float min, float max) {
        try {
            float value = Float.parseFloat(p.getProperty(key, Float.toString(fallback)));
            return Float.isFinite(value) ? clamp(value, min, max) : fallback;
        } catch (NumberFormatException ignored) {
            return fallback;
        }
    }

    private static float clamp(float value, float min, float max) {
        return Float.isFinite(value) ? Mth.m_14036_(value, min, max) : min;
    }
}
