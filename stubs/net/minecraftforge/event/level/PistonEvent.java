// Stand-in for Forge's PistonEvent: a piston at pos about to move the block in front of it.
package net.minecraftforge.event.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LevelAccessor;
import net.minecraftforge.eventbus.api.Cancelable;

public class PistonEvent extends BlockEvent {
    private final BlockPos faceOffsetPos;

    public PistonEvent(LevelAccessor level, BlockPos pos, BlockPos faceOffsetPos) {
        super(level, pos);
        this.faceOffsetPos = faceOffsetPos;
    }

    public BlockPos getFaceOffsetPos() {
        return faceOffsetPos;
    }

    @Cancelable
    public static class Pre extends PistonEvent {
        public Pre(LevelAccessor level, BlockPos pos, BlockPos faceOffsetPos) {
            super(level, pos, faceOffsetPos);
        }
    }
}
