// Stand-in for Minecraft's Bootstrap: loads the vanilla content holder classes so their constants register.
package net.minecraft.server;

public class Bootstrap {
    private static final String[] HOLDERS = {
        "net.minecraft.sounds.SoundEvents", "net.minecraft.core.particles.ParticleTypes", "net.minecraft.world.level.material.Fluids",
        "net.minecraft.world.level.block.Blocks", "net.minecraft.world.item.Items", "net.minecraft.world.level.block.entity.BlockEntityType",
        "net.minecraft.world.effect.MobEffects", "net.minecraft.world.item.alchemy.Potions", "net.minecraft.world.item.enchantment.Enchantments",
        "net.minecraft.world.entity.ai.attributes.Attributes", "net.minecraft.world.entity.EntityType", "net.minecraft.world.inventory.MenuType",
        "net.minecraft.world.item.crafting.RecipeType", "net.minecraft.world.item.crafting.RecipeSerializer", "net.minecraft.advancements.CriteriaTriggers",
        "net.minecraft.world.damagesource.DamageTypes", "net.minecraft.stats.Stats",
    };
    private static boolean isBootstrapped;

    /** bootStrap: each holder that exists is initialised once, in this order */
    public static void m_135870_() {
        // Only the holder classes are loaded here; Minecraft's bootStrap also sets up fire,
        // composting and dispensers, checks the registries and redirects System.out and System.err
        // to the log.
        if (isBootstrapped) return;
        isBootstrapped = true;
        for (String holder : HOLDERS) {
            try {
                Class.forName(holder, true, Bootstrap.class.getClassLoader());
            } catch (ClassNotFoundException absent) {
                // this holder has no stand-in: nothing of it is used
            }
        }
    }
}
