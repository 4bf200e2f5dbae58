// Stand-in for the game's Registries: the registry keys the mod looks up.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.structure.Structure;

public final class Registries {
    private static final ResourceLocation ROOT = new ResourceLocation("minecraft", "root");
    public static final ResourceKey<Registry<Structure>> f_256944_ =
            new ResourceKey<>(ROOT, new ResourceLocation("minecraft", "worldgen/structure"));
    public static final ResourceKey<Registry<Feature<?>>> f_256833_ =
            new ResourceKey<>(ROOT, new ResourceLocation("minecraft", "worldgen/feature"));

    private Registries() {
    }
}
