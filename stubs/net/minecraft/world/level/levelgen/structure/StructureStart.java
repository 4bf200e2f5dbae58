// Stand-in for the game's StructureStart: a structure placed at a chunk, with its pieces; valid when it has
// any.
package net.minecraft.world.level.levelgen.structure;

import java.util.List;
import java.util.function.ToIntFunction;

public record StructureStart(Structure structure, List<StructurePiece> pieces) {
    public static final StructureStart INVALID_START = new StructureStart(null, List.of());

    public boolean m_73603_() {
        return !pieces.isEmpty();
    }

    public List<StructurePiece> m_73602_() {
        return pieces;
    }

    public BoundingBox getBoundingBox() {
        return new BoundingBox(min(BoundingBox::minX), min(BoundingBox::minY), min(BoundingBox::minZ),
                max(BoundingBox::maxX), max(BoundingBox::maxY), max(BoundingBox::maxZ));
    }

    private int min(ToIntFunction<BoundingBox> side) {
        return pieces.stream().map(StructurePiece::m_73547_).mapToInt(side).min().orElse(0);
    }

    private int max(ToIntFunction<BoundingBox> side) {
        return pieces.stream().map(StructurePiece::m_73547_).mapToInt(side).max().orElse(-1);
    }
}
