/*
 * Declares the guard's settings on a ForgeConfigSpec builder and exposes them through static
 * fields and small accessor methods. init must run before any field or accessor is read, because
 * the fields stay null until it assigns them. Four string lists name dimensions, structures,
 * features and exempt players; all default to empty and accept only String elements. Seven
 * booleans switch individual protections, game-mode restoring and debug output. Callers read live
 * values through the accessors, and reloadCaches drops the cached values so later reads see the
 * config again.
 */
package com.miteza.ash_of_sin_adventure_guard.config;

import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;

public class AdventureGuardConfig {
    public static ForgeConfigSpec.ConfigValue<List<? extends String>> DIMENSIONS;
    public static ForgeConfigSpec.ConfigValue<List<? extends String>> STRUCTURES;
    public static ForgeConfigSpec.ConfigValue<List<? extends String>> FEATURES;
    public static ForgeConfigSpec.ConfigValue<List<? extends String>> ALLOWED_PLAYERS;
    public static ForgeConfigSpec.BooleanValue FORCE_ADVENTURE;
    public static ForgeConfigSpec.BooleanValue PROTECT_BLOCKS;
    public static ForgeConfigSpec.BooleanValue PROTECT_FROM_EXPLOSIONS;
    public static ForgeConfigSpec.BooleanValue PROTECT_PISTONS;
    public static ForgeConfigSpec.BooleanValue RESTORE_GAMEMODE_ON_EXIT;
    public static ForgeConfigSpec.BooleanValue RECOVER_MISSING_PREVIOUS_MODE;
    public static ForgeConfigSpec.BooleanValue DEBUG;

    /**
     * The push and pop pair puts every key in one 'Adventure Guard' section. Each comment call
     * attaches to the define that follows it, so keep each pair together when reordering.
     */
    public static void init(ForgeConfigSpec.Builder builder) {
        builder.push("Adventure Guard");

        builder.comment(
                "Dimension IDs that trigger Adventure Mode and block protection.",
                "Example: 'minecraft:the_end'");
        // With an empty default list, no dimension is protected until one is configured. The
        // validator rejects any element that is not a String; the same holds for the other three
        // lists.
        DIMENSIONS = builder.defineList("dimensions", List.of(),
                obj -> obj instanceof String);

        builder.comment(
                "Structure IDs that trigger Adventure Mode and block protection while the player is inside them.",
                "Example: 'minecraft:ancient_city'. A '#' prefix selects a structure tag instead.");
        STRUCTURES = builder.defineList("structures", List.of(),
                obj -> obj instanceof String);

        builder.comment(
                "Placed/configured feature IDs that trigger Adventure Mode and block protection in biomes using those features.",
                "Example: 'minecraft:monster_room'");
        FEATURES = builder.defineList("features", List.of(),
                obj -> obj instanceof String);

        builder.comment(
                "Player names completely exempt from automatic Adventure Mode switching and all block protection.",
                "Example: 'Notch'");
        ALLOWED_PLAYERS = builder.defineList("allowedPlayers", List.of(),
                obj -> obj instanceof String);

        builder.comment("Force players in protected areas to Adventure Mode.");
        FORCE_ADVENTURE = builder.define("forceAdventure", true);

        builder.comment("Prevent players and entities from breaking or placing blocks in protected areas.");
        PROTECT_BLOCKS = builder.define("protectBlocks", true);

        builder.comment("Prevent explosions from destroying blocks in protected areas.");
        PROTECT_FROM_EXPLOSIONS = builder.define("protectFromExplosions", true);

        builder.comment(
                "Prevent pistons from extending or retracting in protected areas.",
                "Default false: pistons are allowed to move blocks even inside protected areas.");
        PROTECT_PISTONS = builder.define("protectPistons", false);

        builder.comment("Restore the previous game mode when a player leaves a protected area.");
        RESTORE_GAMEMODE_ON_EXIT = builder.define("restoreGameModeOnExit", true);

        builder.comment(
                "If a player is already in Adventure Mode when entering a protected area,",
                "record the server default game mode as the fallback and restore it on exit.",
                "This fixes players whose previous-mode record was lost before v1.0.5.");
        RECOVER_MISSING_PREVIOUS_MODE = builder.define("recoverMissingPreviousMode", true);

        builder.comment("Debug log output.");
        DEBUG = builder.define("debug", false);

        builder.pop();
    }

    /**
     * A null name is never exempt, and null entries are skipped. Entries are trimmed and compared
     * ignoring case, but the player name is not trimmed. So the entry ' notch ' matches 'Notch',
     * while the name ' Notch' would match nothing.
     */
    public static boolean isAllowedPlayer(String playerName) {
        if (playerName == null) return false;
        for (String entry : ALLOWED_PLAYERS.get()) {
            if (entry != null && entry.trim().equalsIgnoreCase(playerName)) return true;
        }
        return false;
    }

    /**
     * These wrappers fetch the value on every call instead of keeping a copy, so after
     * reloadCaches they return whatever the config now holds.
     */
    public static boolean forceAdventure() {
        return FORCE_ADVENTURE.get();
    }

    public static boolean blockProtectionEnabled() {
        return PROTECT_BLOCKS.get();
    }

    public static boolean explosionProtectionEnabled() {
        return PROTECT_FROM_EXPLOSIONS.get();
    }

    public static boolean protectPistons() {
        return PROTECT_PISTONS.get();
    }

    public static boolean restoreGameModeOnExit() {
        return RESTORE_GAMEMODE_ON_EXIT.get();
    }

    public static boolean recoverMissingPreviousMode() {
        return RECOVER_MISSING_PREVIOUS_MODE.get();
    }

    public static List<? extends String> dimensions() {
        return DIMENSIONS.get();
    }

    public static List<? extends String> structures() {
        return STRUCTURES.get();
    }

    public static List<? extends String> features() {
        return FEATURES.get();
    }

    public static List<? extends String> allowedPlayers() {
        return ALLOWED_PLAYERS.get();
    }

    /**
     * Each ConfigValue defined in init is listed here. A setting added to init needs a matching
     * clearCache call, or it keeps its cached value after a reload.
     */
    public static void reloadCaches() {
        DIMENSIONS.clearCache();
        STRUCTURES.clearCache();
        FEATURES.clearCache();
        ALLOWED_PLAYERS.clearCache();
        FORCE_ADVENTURE.clearCache();
        PROTECT_BLOCKS.clearCache();
        PROTECT_FROM_EXPLOSIONS.clearCache();
        PROTECT_PISTONS.clearCache();
        RESTORE_GAMEMODE_ON_EXIT.clearCache();
        RECOVER_MISSING_PREVIOUS_MODE.clearCache();
        DEBUG.clearCache();
    }
}
