// Stand-in for the game's RandomState: passed through to structure generation, unused.
package net.minecraft.world.level.levelgen;

public class RandomState {
}
