/*
 * Decides whether a block position is protected by checking three config lists in turn. These are
 * dimension ids, structure ids or #tags, and feature ids matched against the biome at that
 * position. The first match returns true, and null inputs or empty lists give false. Structure
 * checks run only on a ServerLevel, and plain ids are offered to BossRealmsCompat before the
 * normal structure lookup.
 */
package com.miteza.ash_of_sin_adventure_guard.util;

import com.miteza.ash_of_sin_adventure_guard.config.AdventureGuardConfig;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeGenerationSettings;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.minecraft.world.level.levelgen.structure.Structure;

/**
 * 根据配置判断坐标是否位于需要强制冒险模式的区域内。
 */
public final class AdventureAreaMatcher {
    private AdventureAreaMatcher() {
    }

    public static boolean isProtectedArea(Level level, BlockPos pos) {
        if (level == null || pos == null) {
            return false;
        }
        // Any single match makes the position protected. The order only decides which checks are
        // skipped once a match is found.
        if (isProtectedDimension(level)) {
            return true;
        }
        if (level instanceof ServerLevel serverLevel && isInsideStructure(serverLevel, pos)) {
            return true;
        }
        return isInsideFeatureBiome(level, pos);
    }

    public static boolean isProtectedDimension(Level level) {
        if (level == null || AdventureGuardConfig.dimensions().isEmpty()) {
            return false;
        }
        // Compares the full namespaced id, ignoring case. For example, a level keyed
        // minecraft:the_nether matches a configured entry MINECRAFT:The_Nether.
        String dimensionId = level.m_46472_().m_135782_().toString();
        for (String id : AdventureGuardConfig.dimensions()) {
            if (dimensionId.equalsIgnoreCase(id)) {
                return true;
            }
        }
        return false;
    }

    private static boolean isInsideStructure(ServerLevel level, BlockPos pos) {
        if (AdventureGuardConfig.structures().isEmpty()) {
            return false;
        }
        Registry<Structure> registry = level.m_9598_().m_175515_(Registries.f_256944_);
        for (String raw : AdventureGuardConfig.structures()) {
            // Null or blank entries are skipped instead of failing the whole list.
            if (raw == null || raw.isBlank()) {
                continue;
            }
            // A leading # marks a structure tag, and the text after it is parsed as the tag id.
            boolean tag = raw.startsWith("#");
            ResourceLocation id = ResourceLocation.m_135820_(tag ? raw.substring(1) : raw);
            // Entries whose id comes back null are skipped.
            if (id == null) {
                continue;
            }
            if (tag) {
                TagKey<Structure> key = TagKey.m_203882_(Registries.f_256944_, id);
                Optional<HolderSet.Named<Structure>> holders = registry.m_203431_(key);
                // A tag that is missing from the registry is skipped, not treated as a match.
                if (holders.isEmpty()) {
                    continue;
                }
                for (Holder<Structure> holder : holders.get()) {
                    // Each structure in the tag is tested with two structure-manager lookups at
                    // the position. A start from either lookup that passes m_73603_ counts as
                    // inside.
                    if (level.m_215010_().m_220494_(pos, holder.m_203334_()).m_73603_()
                            || level.m_215010_().m_220524_(pos, holder.m_203334_()).m_73603_()) {
                        return true;
                    }
                }
                // Tags never reach BossRealmsCompat; only plain ids are offered to it.
                continue;
            }
            // The BossRealms box is tried first. If it does not contain the position, the same id
            // still gets the normal registry lookup below.
            if (BossRealmsCompat.isInsideBossStructure(level, id, pos)) {
                return true;
            }
            // An id that is not in the structure registry gives null and is skipped.
            Structure structure = registry.m_6612_(id).orElse(null);
            if (structure != null && (level.m_215010_().m_220494_(pos, structure).m_73603_()
                    || level.m_215010_().m_220524_(pos, structure).m_73603_())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Matches by biome, not by where a feature actually generated. Any position whose biome lists
     * a configured feature in its generation settings is protected, anywhere in that biome.
     */
    private static boolean isInsideFeatureBiome(Level level, BlockPos pos) {
        if (AdventureGuardConfig.features().isEmpty()) {
            return false;
        }
        Holder<Biome> biome = level.m_204166_(pos);
        if (biome == null) {
            return false;
        }
        BiomeGenerationSettings settings = biome.m_203334_().m_47536_();
        // Walks every generation step and every placed feature in it, stopping at the first match.
        for (HolderSet<PlacedFeature> step : settings.m_47818_()) {
            for (Holder<PlacedFeature> placed : step) {
                if (matchesConfiguredFeature(level, placed)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Tries three ids in turn: the placed feature's key, its configured feature's key, then the
     * registry key of the underlying Feature type. A config entry can therefore name any of the
     * three levels.
     */
    private static boolean matchesConfiguredFeature(Level level, Holder<PlacedFeature> placed) {
        Optional<ResourceKey<PlacedFeature>> placedKey = placed.m_203543_();
        if (placedKey.isPresent() && matchesConfiguredId(placedKey.get().m_135782_())) {
            return true;
        }
        // A holder without a key yields an empty Optional, so that level is skipped rather than
        // failing.
        Optional<ResourceKey<ConfiguredFeature<?, ?>>> configuredKey = placed.m_203334_().f_191775_().m_203543_();
        if (configuredKey.isPresent() && matchesConfiguredId(configuredKey.get().m_135782_())) {
            return true;
        }
        Feature<?> feature = placed.m_203334_().f_191775_().m_203334_().f_65377_();
        // Looks up the Feature type's key in its registry. A missing registry, or a feature not
        // registered in it, gives false.
        return level.m_9598_().m_6632_(Registries.f_256833_)
                .flatMap(registry -> registry.m_7854_(feature))
                .map(key -> matchesConfiguredId(key.m_135782_()))
                .orElse(false);
    }

    private static boolean matchesConfiguredId(ResourceLocation id) {
        for (String raw : AdventureGuardConfig.features()) {
            // Compared as whole ids, ignoring case. Unlike structures, no # tag form is accepted
            // here.
            if (raw != null && id.toString().equalsIgnoreCase(raw)) {
                return true;
            }
        }
        return false;
    }
}
