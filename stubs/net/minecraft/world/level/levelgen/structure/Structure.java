// Stand-in for the game's Structure: a fixed set of piece boxes, given relative to the corner of the chunk
// that the structure starts in.
package net.minecraft.world.level.levelgen.structure;

import java.util.List;
import java.util.function.Predicate;

import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

public class Structure {
    private final List<BoundingBox> pieces;

    public Structure(List<BoundingBox> pieces) {
        this.pieces = pieces;
    }

    public StructureStart m_226596_(RegistryAccess registryAccess, ChunkGenerator generator, BiomeSource biomeSource,
                                    RandomState randomState, StructureTemplateManager templates, long seed,
                                    ChunkPos chunkPos, int references, LevelAccessor heightAccessor,
                                    Predicate<Holder<Biome>> validBiome) {
        // Every argument but chunkPos is ignored, whereas real structure generation depends on the
        // seed and the validBiome test.
        return start(chunkPos);
    }

    /** This structure's pieces placed at the corner of the chunk. */
    public StructureStart start(ChunkPos chunkPos) {
        return new StructureStart(this, pieces.stream()
                .map(box -> new StructurePiece(box.moved(chunkPos.x() * 16, 0, chunkPos.z() * 16))).toList());
    }
}
