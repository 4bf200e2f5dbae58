/*
 * Loads the mod with a temporary config directory and the BossRealms mod id listed as loaded, then
 * records every config value as it stands right after loading. Each call to server resets all
 * values to that record and saves the file before building the server, which is how every test
 * starts from defaults. join and structure are the shared helpers for logging a player in and for
 * registering a structure.
 */
package com.miteza.ash_of_sin_adventure_guard;

import com.miteza.ash_of_sin_adventure_guard.config.AdventureGuardConfig;
import com.miteza.ash_of_sin_adventure_guard.main.AshOfSin;
import com.miteza.ash_of_sin_boss_realms.dimension.BossDimensionManager;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.ModLoader;

/** Starts the mod once per test run as the host does, with BossRealms loaded throughout, and builds servers. */
final class TestHost {
    static final Path CONFIG_FILE;
    private static final Map<ForgeConfigSpec.ConfigValue<Object>, Object> DEFAULTS = new HashMap<>();

    static {
        try {
            Path configDir = Files.createTempDirectory("adventure_guard");
            // The tests read and edit the config file at this path under the temporary directory.
            CONFIG_FILE = configDir.resolve("ash_of_sin/adventure_guard-common.toml");
            ModList.get().add(BossDimensionManager.MODID);
            ModLoader.load(AshOfSin.class, configDir);
            // Every public field of AdventureGuardConfig is taken to be a static ConfigValue. Any
            // other public field would fail the static get or the cast, and the error would abort
            // initialization of this class.
            for (Field field : AdventureGuardConfig.class.getFields()) {
                @SuppressWarnings("unchecked")
                ForgeConfigSpec.ConfigValue<Object> value = (ForgeConfigSpec.ConfigValue<Object>) field.get(null);
                DEFAULTS.put(value, value.get());
            }
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    private TestHost() {
    }

    /** A new server with the overworld, the end and the given levels; the config and its file are back at the defaults. */
    static MinecraftServer server(GameType defaultGameMode, String... levels) {
        DEFAULTS.forEach(ForgeConfigSpec.ConfigValue::set);
        // Saving through DEBUG is expected to write the whole reset config back, since the file
        // tests look for other keys as well.
        AdventureGuardConfig.DEBUG.save();
        return new MinecraftServer(defaultGameMode,
                Stream.concat(Stream.of("minecraft:overworld", "minecraft:the_end"), Stream.of(levels)).toArray(String[]::new));
    }

    static ServerPlayer join(MinecraftServer server, String level, int x, String name, GameType gameMode, int permissionLevel) {
        // The player stands at x, 64, 0 and is logged in before being returned, so the join
        // handling has already run.
        ServerPlayer player = new ServerPlayer(server, server.getLevel(level), new Vec3(x, 64, 0), name, gameMode, permissionLevel);
        server.login(player);
        return player;
    }

    static Structure structure(MinecraftServer server, String id, BoundingBox... pieces) {
        Structure structure = new Structure(List.of(pieces));
        server.registryAccess().m_175515_(Registries.f_256944_).register(ResourceLocation.m_135820_(id), structure);
        return structure;
    }
}
