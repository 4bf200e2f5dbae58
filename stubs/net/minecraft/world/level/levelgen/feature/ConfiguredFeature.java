// Stand-in for the game's ConfiguredFeature record: a feature type with its settings.
package net.minecraft.world.level.levelgen.feature;

public record ConfiguredFeature<FC, F extends Feature<FC>>(F f_65377_) {
}
