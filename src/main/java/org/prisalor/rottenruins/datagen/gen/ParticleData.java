/*
 * Registers particle descriptions: single-texture particles point at one texture through
 * ModUtils.modLoc, while animated ones take their frame list from RegisterParticles.
 */
package org.prisalor.rottenruins.datagen.gen;

import net.minecraft.data.PackOutput;
import net.minecraftforge.common.data.ExistingFileHelper;
import net.minecraftforge.common.data.ParticleDescriptionProvider;

import org.prisalor.rottenruins.overworld.registry.RegisterParticles;
import org.prisalor.rottenruins.utils.ModUtils;

public class ParticleData extends ParticleDescriptionProvider {
    public ParticleData(PackOutput output, ExistingFileHelper existingFileHelper) {
        super(output, existingFileHelper);
    }
    @Override
    protected void addDescriptions() {
        sprite(RegisterParticles.HALL_DUST.get(), ModUtils.modLoc("hall_dust"));
        // The frame names come from RegisterParticles, so they stay defined next to the particle
        // types.
        spriteSet(RegisterParticles.MANIC_DISCOMFORT.get(), RegisterParticles.manicDiscomfortFrames());
        sprite(RegisterParticles.ULCERATED_MEAT.get(), ModUtils.modLoc("ulcerated_meat"));
        spriteSet(RegisterParticles.HEART_LOSE.get(), RegisterParticles.heartLoseFrames());
        sprite(RegisterParticles.BLOOD.get(), ModUtils.modLoc("blood"));
        sprite(RegisterParticles.MEAT.get(), ModUtils.modLoc("meat"));
        spriteSet(RegisterParticles.EXPLOSION_BLOODY.get(), RegisterParticles.explosionBloodyFrames());
    }
}
