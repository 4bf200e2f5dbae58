// Stand-in for the game's Feature: a feature type, known by its registry id.
package net.minecraft.world.level.levelgen.feature;

public class Feature<FC> {
}
