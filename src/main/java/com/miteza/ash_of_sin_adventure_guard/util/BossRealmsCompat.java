/*
 * Tests whether a position lies inside a box placed around the center that the optional BossRealms
 * mod saved for one of its structures. Everything is reached through reflection. init runs its
 * lookup once and sets available, and if it fails every query returns false. A query resolves the
 * structure's dimension path and level key (cached per id), checks that the queried level matches,
 * and reads the center from saved data. It then generates the structure once per id and center to
 * size the box, and caches that box. Failed lookups are cached as empty Optionals, so they are not
 * retried.
 */
package com.miteza.ash_of_sin_adventure_guard.util;

import com.miteza.ash_of_sin_lib.log.DebugLogger;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraftforge.fml.ModList;

/**
 * BossRealms 兼容层：只通过反射调用 BossRealms 里公开的类与方法，
 * BossRealms 不存在或不可用时所有判定返回 false。
 */
public final class BossRealmsCompat {
    /**
     * These names must match the BossRealms classes and mod id exactly. Any mismatch makes init
     * fail and turns compatibility off.
     */
    private static final String MOD_ID = "ash_of_sin_boss_realms";
    private static final String MANAGER_CLASS = "com.miteza.ash_of_sin_boss_realms.dimension.BossDimensionManager";
    private static final String INFO_CLASS = "com.miteza.ash_of_sin_boss_realms.dimension.BossStructureInfo";
    private static final String SAVED_DATA_CLASS = "com.miteza.ash_of_sin_boss_realms.world.BossRealmsSavedData";

    /**
     * Entries are never removed. An empty Optional records that an id did not resolve to
     * BossRealms info.
     */
    private static final Map<ResourceLocation, Optional<BossInfo>> INFO_CACHE = new ConcurrentHashMap<>();
    // key = structureId@center，缓存生成结构的包围盒，避免重复生成结构。
    private static final Map<String, Optional<BoundingBox>> BOX_CACHE = new ConcurrentHashMap<>();

    private static boolean initialized;
    private static boolean available;
    private static Method byStructureId;
    private static Method levelKey;
    private static Method savedDataGet;
    private static Method savedDataGetCenter;
    private static Field dimensionPath;

    private BossRealmsCompat() {
    }

    private static void init() {
        if (initialized) {
            return;
        }
        // Set before any work, so the lookup is attempted only once, even when it fails.
        initialized = true;
        // When the mod is not loaded, no reflection is attempted.
        if (!ModList.get().isLoaded(MOD_ID)) {
            available = false;
            return;
        }
        try {
            Class<?> manager = Class.forName(MANAGER_CLASS);
            Class<?> info = Class.forName(INFO_CLASS);
            Class<?> savedData = Class.forName(SAVED_DATA_CLASS);
            byStructureId = manager.getMethod("byStructureId", ResourceLocation.class);
            levelKey = manager.getMethod("levelKey", String.class);
            dimensionPath = info.getField("dimensionPath");
            savedDataGet = savedData.getMethod("get", ServerLevel.class);
            savedDataGetCenter = savedData.getMethod("getCenter", String.class);
            available = true;
            DebugLogger.info("[AdventureGuard] BossRealms compatibility enabled");
        } catch (Throwable e) {
            available = false;
            DebugLogger.warn("[AdventureGuard] BossRealms compatibility unavailable: {}", e.toString());
        }
    }

    /**
     * 判断 pos 是否位于某个 Boss 结构的包围盒内。
     * 只在该结构绑定的维度内判定；首次查询时生成结构并缓存其包围盒。
     */
    public static boolean isInsideBossStructure(ServerLevel level, ResourceLocation structureId, BlockPos pos) {
        init();
        if (!available || structureId == null || pos == null) {
            return false;
        }
        Optional<BossInfo> info = INFO_CACHE.computeIfAbsent(structureId, BossRealmsCompat::resolveInfo);
        // Info without a path or a level key is treated as no match.
        if (info.isEmpty() || info.get().path == null || info.get().levelKey == null) {
            return false;
        }
        // 只在该结构绑定的维度内判定。
        if (!level.m_46472_().equals(info.get().levelKey)) {
            return false;
        }
        MinecraftServer server = level.m_7654_();
        if (server == null) {
            return false;
        }
        // The center is read from the level passed to resolveCenter as overworld, whatever level
        // is being queried.
        BlockPos center = resolveCenter(server.m_129783_(), info.get().path);
        if (center == null) {
            return false;
        }
        // Combines the structure id and the center's string form, for example the id, then @, then
        // the BlockPos text.
        String boxKey = structureId + "@" + center;
        // Generation happens at most once per key. A null box is stored as empty, so generation is
        // not retried for that key.
        Optional<BoundingBox> box = BOX_CACHE.computeIfAbsent(boxKey, k -> Optional.ofNullable(computeFinalBox(level, structureId, center)));
        return box.isPresent() && box.get().m_71051_(pos);
    }

    /**
     * Chains byStructureId, the dimensionPath field and levelKey(path). A null info, a non-String
     * path or a non-ResourceKey result gives empty. Exceptions are logged and also give empty.
     */
    private static Optional<BossInfo> resolveInfo(ResourceLocation id) {
        try {
            Object info = byStructureId.invoke(null, id);
            if (info == null) {
                return Optional.empty();
            }
            Object path = dimensionPath.get(info);
            if (!(path instanceof String)) {
                return Optional.empty();
            }
            Object key = levelKey.invoke(null, path);
            if (key instanceof ResourceKey<?> level) {
                // Only the ResourceKey type is checked; the cast assumes levelKey returns a key
                // for a Level.
                @SuppressWarnings("unchecked")
                ResourceKey<Level> cast = (ResourceKey<Level>) level;
                return Optional.of(new BossInfo(cast, (String) path));
            }
            return Optional.empty();
        } catch (Throwable e) {
            DebugLogger.warn("[AdventureGuard] failed to resolve BossRealms structure {}: {}", id, e.toString());
            return Optional.empty();
        }
    }

    private static BlockPos resolveCenter(ServerLevel overworld, String path) {
        try {
            // get is invoked statically with the level, then getCenter is called on the returned
            // object. A null or non-BlockPos result gives null.
            Object data = savedDataGet.invoke(null, overworld);
            Object center = savedDataGetCenter.invoke(data, path);
            return center instanceof BlockPos ? (BlockPos) center : null;
        } catch (Throwable e) {
            DebugLogger.warn("[AdventureGuard] failed to read BossRealms center for {}: {}", path, e.toString());
            return null;
        }
    }

    /**
     * 在 center 所在区块生成结构，取其包围盒尺寸并以 center 为中心放置。
     */
    private static BoundingBox computeFinalBox(ServerLevel level, ResourceLocation structureId, BlockPos center) {
        Registry<Structure> registry = level.m_9598_().m_175515_(Registries.f_256944_);
        Structure structure = registry.m_6612_(structureId).orElse(null);
        if (structure == null) {
            return null;
        }
        ChunkGenerator generator = level.m_7726_().m_8481_();
        RandomState randomState = level.m_7726_().m_214994_();
        MinecraftServer server = level.m_7654_();
        StructureTemplateManager templates = server.m_236738_();
        StructureStart start;
        try {
            // 生成结构期间对模板管理器加锁。
            synchronized (templates) {
                // Generates a start in the chunk containing the center, using a biome predicate
                // that accepts every biome. Placement is therefore not refused because of the
                // biome there.
                start = structure.m_226596_(
                        level.m_9598_(),
                        generator,
                        generator.m_62218_(),
                        randomState,
                        templates,
                        level.m_7328_(),
                        new ChunkPos(center),
                        0,
                        level,
                        biome -> true
                );
            }
        } catch (Throwable e) {
            DebugLogger.warn("[AdventureGuard] failed to generate structure {} for box detection: {}", structureId, e.toString());
            return null;
        }
        // A null start, or one that fails m_73603_, gives no box, and BOX_CACHE stores that as
        // empty.
        if (start == null || !start.m_73603_()) {
            return null;
        }
        // Only the size of the generated box is used. Its world position is discarded when the box
        // is re-placed below.
        BoundingBox local = unionBox(start.m_73602_());
        if (local == null) {
            return null;
        }
        // 按结构尺寸把包围盒以 center 为中心重新放置。
        int sx = local.m_71056_();
        int sy = local.m_71057_();
        int sz = local.m_71058_();
        // Integer halving puts the extra block on the low side for even sizes: size 10 at x=100
        // gives 95..104.
        int minX = center.m_123341_() - sx / 2;
        int minY = center.m_123342_() - sy / 2;
        int minZ = center.m_123343_() - sz / 2;
        // Max corners are inclusive, so min + size - 1 keeps the width equal to size. For an odd
        // size 9 at x=100 this gives 96..104, centered exactly.
        BoundingBox shifted = new BoundingBox(minX, minY, minZ, minX + sx - 1, minY + sy - 1, minZ + sz - 1);
        DebugLogger.info("[AdventureGuard] BossRealms structure {} box {} centered at {}", structureId, shifted, center);
        return shifted;
    }

    /**
     * Folds every piece's box into the smallest box that holds all of them, starting from the
     * opposite integer extremes. With no pieces it returns null, so the inverted starting box is
     * never returned.
     */
    private static BoundingBox unionBox(Iterable<StructurePiece> pieces) {
        int minX = Integer.MAX_VALUE;
        int minY = Integer.MAX_VALUE;
        int minZ = Integer.MAX_VALUE;
        int maxX = Integer.MIN_VALUE;
        int maxY = Integer.MIN_VALUE;
        int maxZ = Integer.MIN_VALUE;
        boolean any = false;
        for (StructurePiece piece : pieces) {
            BoundingBox box = piece.m_73547_();
            minX = Math.min(minX, box.m_162395_());
            minY = Math.min(minY, box.m_162396_());
            minZ = Math.min(minZ, box.m_162398_());
            maxX = Math.max(maxX, box.m_162399_());
            maxY = Math.max(maxY, box.m_162400_());
            maxZ = Math.max(maxZ, box.m_162401_());
            any = true;
        }
        return any ? new BoundingBox(minX, minY, minZ, maxX, maxY, maxZ) : null;
    }

    /**
     * Holds the dimension key a structure is bound to, along with its BossRealms dimension path.
     * It is resolved once per structure id and cached in INFO_CACHE.
     */
    private static final class BossInfo {
        private final ResourceKey<Level> levelKey;
        private final String path;

        private BossInfo(ResourceKey<Level> levelKey, String path) {
            this.levelKey = levelKey;
            this.path = path;
        }
    }
}
