// Stand-in for the BossRealms mod's BossRealmsSavedData: each boss dimension's centre, saved per level.
package com.miteza.ash_of_sin_boss_realms.world;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;

public class BossRealmsSavedData {
    private static final Map<ServerLevel, BossRealmsSavedData> BY_LEVEL = new WeakHashMap<>();
    private final Map<String, BlockPos> centers = new HashMap<>();

    public static BossRealmsSavedData get(ServerLevel level) {
        return BY_LEVEL.computeIfAbsent(level, key -> new BossRealmsSavedData());
    }

    public BlockPos getCenter(String path) {
        return centers.get(path);
    }

    public void setCenter(String path, BlockPos center) {
        centers.put(path, center);
    }
}
