// Stand-in for the BossRealms mod (mod id ash_of_sin_boss_realms) and its BossDimensionManager: boss
// structures by structure id, each in a dimension of the mod's namespace.
package com.miteza.ash_of_sin_boss_realms.dimension;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

public final class BossDimensionManager {
    public static final String MODID = "ash_of_sin_boss_realms";
    private static final Map<ResourceLocation, BossStructureInfo> STRUCTURES = new HashMap<>();

    private BossDimensionManager() {
    }

    public static void register(ResourceLocation structureId, String dimensionPath) {
        STRUCTURES.put(structureId, new BossStructureInfo(dimensionPath));
    }

    public static BossStructureInfo byStructureId(ResourceLocation structureId) {
        return STRUCTURES.get(structureId);
    }

    public static ResourceKey<Level> levelKey(String path) {
        return new ResourceKey<>(new ResourceLocation("minecraft", "dimension"), new ResourceLocation(MODID, path));
    }
}
