// Stand-in for the game's ServerLevel: a level of the server, with its structure starts.
package net.minecraft.server.level;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.StructureManager;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final StructureManager structureManager = new StructureManager();
    private final ServerChunkCache chunkSource = new ServerChunkCache();

    public ServerLevel(MinecraftServer server, ResourceLocation id) {
        super(new ResourceKey<>(new ResourceLocation("minecraft", "dimension"), id), server.registryAccess());
        this.server = server;
    }

    public StructureManager m_215010_() {
        return structureManager;
    }

    public MinecraftServer m_7654_() {
        return server;
    }

    public ServerChunkCache m_7726_() {
        return chunkSource;
    }

    /** The stand-in's worlds all have seed 0. */
    public long m_7328_() {
        return 0L;
    }
}
