// Stand-in for the game's StructureManager: the structure starts placed in a level.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;

public class StructureManager {
    private final List<StructureStart> starts = new ArrayList<>();

    public void addStart(StructureStart start) {
        starts.add(start);
    }

    /** The start of that structure whose box holds pos, else an invalid start. */
    public StructureStart m_220494_(BlockPos pos, Structure structure) {
        return find(structure, start -> start.getBoundingBox().m_71051_(pos));
    }

    /** The start of that structure with a piece holding pos, else an invalid start. */
    public StructureStart m_220524_(BlockPos pos, Structure structure) {
        return find(structure, start -> start.m_73602_().stream().anyMatch(piece -> piece.m_73547_().m_71051_(pos)));
    }

    private StructureStart find(Structure structure, Predicate<StructureStart> holds) {
        return starts.stream().filter(start -> start.structure() == structure && holds.test(start))
                .findFirst().orElse(StructureStart.INVALID_START);
    }
}
