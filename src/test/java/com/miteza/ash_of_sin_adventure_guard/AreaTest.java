/*
 * Checks which positions count as protected when areas come from structures, structure tags,
 * worldgen features or BossRealms boss structures. Each test places or registers its content on a
 * fresh server from TestHost, whose creation also resets the config. It then sets one config list
 * and asserts either on AdventureAreaMatcher.isProtectedArea or on whether a posted Forge event
 * was cancelled. JUnit builds a new instance for each test method, so the server and its levels
 * are never shared between tests.
 */
package com.miteza.ash_of_sin_adventure_guard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.miteza.ash_of_sin_adventure_guard.config.AdventureGuardConfig;
import com.miteza.ash_of_sin_adventure_guard.util.AdventureAreaMatcher;
import com.miteza.ash_of_sin_boss_realms.dimension.BossDimensionManager;
import com.miteza.ash_of_sin_boss_realms.world.BossRealmsSavedData;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeGenerationSettings;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.BlockEvent;
import org.junit.jupiter.api.Test;

class AreaTest {
    /**
     * The extra level is the BossRealms arena dimension, created here so that
     * bossRealmsStructureIsCentredInItsOwnDimension can look it up by name.
     */
    private final MinecraftServer server = TestHost.server(GameType.SURVIVAL, "ash_of_sin_boss_realms:arena");
    private final ServerLevel overworld = server.getLevel("minecraft:overworld");

    private static ResourceLocation id(String id) {
        return ResourceLocation.m_135820_(id);
    }

    /**
     * The city's box spans x and z 0 to 15 and y 60 to 70, with its start at chunk 0, 0.
     */
    private void placeAncientCity() {
        overworld.m_215010_().addStart(TestHost.structure(server, "minecraft:ancient_city",
                new BoundingBox(0, 60, 0, 15, 70, 15)).start(new ChunkPos(0, 0)));
    }

    @Test
    void structureProtectsItsBox() {
        placeAncientCity();
        AdventureGuardConfig.STRUCTURES.set(List.of("minecraft:ancient_city"));
        // TestHost.join puts players at y 64, z 0. Steve at x 5 is inside the box and is expected
        // to be switched to ADVENTURE, while Alex at x 20 stays in SURVIVAL.
        assertEquals(GameType.ADVENTURE, TestHost.join(server, "minecraft:overworld", 5, "Steve", GameType.SURVIVAL, 0).f_8941_.m_9290_());
        assertEquals(GameType.SURVIVAL, TestHost.join(server, "minecraft:overworld", 20, "Alex", GameType.SURVIVAL, 0).f_8941_.m_9290_());
        // The box is inclusive: a break at its corner 15, 70, 15 is cancelled (post returns true),
        // while one block further at x 16 is not.
        assertTrue(MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(overworld, new BlockPos(15, 70, 15), null)));
        assertFalse(MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(overworld, new BlockPos(16, 70, 15), null)));
    }

    @Test
    void structureTagsAndBadEntries() {
        placeAncientCity();
        // Binds the tag minecraft:cities to the ancient city, so the # form of the entry has to be
        // resolved through the tag.
        server.registryAccess().m_175515_(Registries.f_256944_).bindTag(id("minecraft:cities"), id("minecraft:ancient_city"));
        BlockPos inside = new BlockPos(5, 64, 5);
        AdventureGuardConfig.STRUCTURES.set(List.of("#minecraft:cities"));
        assertTrue(AdventureAreaMatcher.isProtectedArea(overworld, inside));
        // Blank, malformed and unknown entries are expected to be skipped rather than spoil the
        // list, so the one valid id still matches.
        AdventureGuardConfig.STRUCTURES.set(List.of("", " ", "Not An Id", "#minecraft:unknown", "minecraft:ancient_city"));
        assertTrue(AdventureAreaMatcher.isProtectedArea(overworld, inside));
        // With no usable entry left nothing matches, and that includes a tag whose name is
        // malformed.
        AdventureGuardConfig.STRUCTURES.set(List.of("Not An Id", "#Bad Tag", "minecraft:unknown"));
        assertFalse(AdventureAreaMatcher.isProtectedArea(overworld, inside));
    }

    @Test
    void featureBiomeMatchesPlacedConfiguredOrTypeId() {
        // Builds the chain from feature type to configured feature to placed feature, and a biome
        // that lists the placed feature, then gives that biome to the overworld.
        Feature<Object> type = new Feature<>();
        server.registryAccess().m_175515_(Registries.f_256833_).register(id("test:dungeon_type"), type);
        Holder<ConfiguredFeature<?, ?>> configured = new Holder<>(
                new ResourceKey<>(id("worldgen/configured_feature"), id("test:dungeon_configured")), new ConfiguredFeature<>(type));
        Holder<PlacedFeature> placed = new Holder<>(
                new ResourceKey<>(id("worldgen/placed_feature"), id("test:dungeon_placed")), new PlacedFeature(configured));
        overworld.setBiome(new Holder<>(null, new Biome(new BiomeGenerationSettings(List.of(new HolderSet<>(List.of(placed)))))));
        BlockPos pos = new BlockPos(0, 64, 0);
        // Each of the three ids is expected to match, the configured id even in upper case. The
        // end, which did not get this biome, must not match.
        for (String feature : List.of("test:dungeon_placed", "TEST:DUNGEON_CONFIGURED", "test:dungeon_type")) {
            AdventureGuardConfig.FEATURES.set(List.of(feature));
            assertTrue(AdventureAreaMatcher.isProtectedArea(overworld, pos), feature);
            assertFalse(AdventureAreaMatcher.isProtectedArea(server.getLevel("minecraft:the_end"), pos), feature);
        }
    }

    @Test
    void bossRealmsStructureIsCentredInItsOwnDimension() {
        // The two pieces, x 0 to 4 and x 5 to 9, together make a box ten blocks wide in x and z.
        TestHost.structure(server, "ash_of_sin_boss_realms:boss_arena", new BoundingBox(0, 0, 0, 4, 9, 9), new BoundingBox(5, 0, 0, 9, 9, 9));
        BossDimensionManager.register(id("ash_of_sin_boss_realms:boss_arena"), "arena");
        // The centre is stored in the overworld's saved data, yet the checks below are made in the
        // arena level, so the matcher is expected to find it there.
        BossRealmsSavedData.get(overworld).setCenter("arena", new BlockPos(100, 64, 100));
        AdventureGuardConfig.STRUCTURES.set(List.of("ash_of_sin_boss_realms:boss_arena"));
        ServerLevel arena = server.getLevel("ash_of_sin_boss_realms:arena");
        // Centred on x 100, the ten-block box spans 95 to 104: both ends are inside, while 94 and
        // 105 are outside.
        assertTrue(AdventureAreaMatcher.isProtectedArea(arena, new BlockPos(95, 64, 100)));
        assertTrue(AdventureAreaMatcher.isProtectedArea(arena, new BlockPos(104, 64, 100)));
        assertFalse(AdventureAreaMatcher.isProtectedArea(arena, new BlockPos(94, 64, 100)));
        assertFalse(AdventureAreaMatcher.isProtectedArea(arena, new BlockPos(105, 64, 100)));
        // The same spot in the overworld is not protected, since the boss structure counts only in
        // its own dimension.
        assertFalse(AdventureAreaMatcher.isProtectedArea(overworld, new BlockPos(100, 64, 100)));
    }
}
