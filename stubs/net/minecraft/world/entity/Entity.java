// Stand-in for the game's Entity: something in a level, at a position, with Forge's persistent data.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class Entity {
    private final CompoundTag persistentData = new CompoundTag();
    private Level level;
    private Vec3 position;

    /**
     * The game's Entity takes an entity type and a level, not a position.
     */
    public Entity(Level level, Vec3 position) {
        moveTo(level, position);
    }

    public Level m_9236_() {
        return level;
    }

    public BlockPos m_20183_() {
        return BlockPos.m_274446_(position);
    }

    public Vec3 position() {
        return position;
    }

    public CompoundTag getPersistentData() {
        return persistentData;
    }

    public void moveTo(Level level, Vec3 position) {
        this.level = level;
        this.position = position;
    }
}
