// Stand-in for the game's BiomeSource: passed through to structure generation, unused.
package net.minecraft.world.level.biome;

public class BiomeSource {
}
