// Stand-in for the game's LevelAccessor: what block events report their level as.
package net.minecraft.world.level;

public interface LevelAccessor {
}
