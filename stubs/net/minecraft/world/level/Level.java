// Stand-in for the game's Level: a dimension with its registries and one biome.
package net.minecraft.world.level;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeGenerationSettings;

public abstract class Level implements LevelAccessor {
    private final ResourceKey<Level> dimension;
    private final RegistryAccess registryAccess;
    private Holder<Biome> biome = new Holder<>(null, new Biome(new BiomeGenerationSettings(List.of())));

    protected Level(ResourceKey<Level> dimension, RegistryAccess registryAccess) {
        this.dimension = dimension;
        this.registryAccess = registryAccess;
    }

    public ResourceKey<Level> m_46472_() {
        return dimension;
    }

    /**
     * Always the server side here; the game's level answers by its side.
     */
    public boolean m_5776_() {
        return false;
    }

    public RegistryAccess m_9598_() {
        return registryAccess;
    }

    /**
     * One biome for every position here; the game looks it up per position.
     */
    public Holder<Biome> m_204166_(BlockPos pos) {
        return biome;
    }

    public void setBiome(Holder<Biome> biome) {
        this.biome = biome;
    }
}
