/*
 * Creates a host that carries a synchronised skin identifier and picks its model and texture from
 * a variant derived from m_20148_(). The accessor is defined as an empty string in m_8097_. It is
 * read back with a fallback to m_7770_() when empty, written trimmed, and saved and restored as
 * the raw stored value under "SkinPlayerId". model and texture both read defaultSkinVariant with
 * the same cut at 7, so the slim model always pairs with a slim texture and the wide model with
 * wide_1.
 */
package org.prisalor.rottenruins.overworld.registry.entities.population.corruption.host;

import java.util.function.Consumer;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

import org.prisalor.rottenruins.overworld.registry.entities.base.AbstractRottenEntity;
import org.prisalor.rottenruins.overworld.registry.entities.population.corruption.BaseHostEntity;

/**
 * 【腐化玩家皮肤】——玩家皮肤克隆者：复用 {@link BaseHostEntity} 的骨刺爆发（bone burst）、
 * 吸血（lifesteal）、拖行（flesh pull）、假死（fake death）。
 *
 * <p>拖行 {@code (0.9)} + 吸血 {@code (0.35f)}。</p>
 */
public class CorruptionPlayerEntity extends BaseHostEntity
{
	private static final EntityDataAccessor<String> SKIN_PLAYER_ID =
			SynchedEntityData.m_135353_(CorruptionPlayerEntity.class, EntityDataSerializers.f_135030_);
	public static final ResourceLocation MODEL_SLIM =
			resource("geo/corruption_player_slim.geo.json");
	public static final ResourceLocation MODEL_WIDE =
			resource("geo/corruption_player_wide.geo.json");

	private static ResourceLocation resource(String path) {
		return ResourceLocation.fromNamespaceAndPath("rotten_ruins", path);
	}

	@Override public void m_8097_() { super.m_8097_(); this.f_19804_.m_135372_(SKIN_PLAYER_ID, ""); }

	public String getSkinPlayerId() {
		String id = this.f_19804_.m_135370_(SKIN_PLAYER_ID);
		// The fallback is computed on each read and never stored, so m_7380_ still saves an empty
		// string, not the name.
		return id.isEmpty() && this.m_8077_() ? this.m_7770_().getString() : id;
	}

	/**
	 * Null becomes an empty string and other values are trimmed; m_7378_ routes loaded tag values
	 * through here, so they get the same treatment.
	 */
	public void setSkinPlayerId(String id) { this.f_19804_.m_135381_(SKIN_PLAYER_ID, id == null ? "" : id.trim()); }

	/**
	 * floorMod keeps the result in 0–13 even for a negative hashCode; for example -3 maps to 11.
	 */
	private int defaultSkinVariant() { return Math.floorMod(this.m_20148_().hashCode(), 14); }

	@Override public ResourceLocation model() { return this.defaultSkinVariant() < 7 ? MODEL_SLIM : MODEL_WIDE; }

	@Override public ResourceLocation texture() {
		int variant = this.defaultSkinVariant();
		// Variants 0–6 give slim_1 to slim_7 (variant 3 gives corruption_player_slim_4.png), while
		// all of 7–13 share wide_1.
		return resource("textures/entity/corruption_player_" + (variant < 7 ? "slim_" + (variant + 1) : "wide_1") + ".png");
	}

	@Override public void m_7380_(CompoundTag tag) {
		super.m_7380_(tag); tag.m_128359_("SkinPlayerId", this.f_19804_.m_135370_(SKIN_PLAYER_ID));
	}

	@Override public void m_7378_(CompoundTag tag) {
		super.m_7378_(tag); this.setSkinPlayerId(tag.m_128461_("SkinPlayerId"));
	}

	public CorruptionPlayerEntity(EntityType<? extends CorruptionPlayerEntity> entityType,
								   Level level, Consumer<AbstractRottenEntity> resources) {
		super(entityType, level, resources);
		this.setHasWalkAnim(true);
		this.setWalkSpeed(0.23F);
		this.setRunSpeed(0.31F);
		this.setFakeDeathEnabled(true); this.setFakeDeathChance(50);
		this.setFakeDeathDuration(45);
		this.enableBoneBurst(8, 4f);
		this.enableFleshPull(0.9);
		this.enableLifesteal(0.35f);
	}

	public static AttributeSupplier.Builder createAttributes() {
		return Mob.m_21552_()
				.m_22268_(Attributes.f_22276_, 15.0D)
				.m_22268_(Attributes.f_22281_, 11.0D)
				.m_22268_(Attributes.f_22284_, 3.0D)
				.m_22268_(Attributes.f_22279_, 0.25D)
				.m_22268_(Attributes.f_22277_, 40.0D);
	}
}
