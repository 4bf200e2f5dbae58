/*
 * Checks how players are switched to ADVENTURE inside a protected area and what happens to their
 * stored previous mode on the way out. Each test has a fresh server with a SURVIVAL default and
 * only the end protected. Players join at x 0 with permission level 0 and move by changeDimension,
 * by respawn after moveTo, or by a server tick. The stored mode is read through
 * AdventureGuardEvent.getStoredPreviousGameMode, which the tests expect to be null when no record
 * exists.
 */
package com.miteza.ash_of_sin_adventure_guard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.miteza.ash_of_sin_adventure_guard.config.AdventureGuardConfig;
import com.miteza.ash_of_sin_adventure_guard.event.AdventureGuardEvent;

import java.util.List;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class GameModeGuardTest {
    private static final String END = "minecraft:the_end";
    private static final String OVERWORLD = "minecraft:overworld";
    private final MinecraftServer server = TestHost.server(GameType.SURVIVAL);

    @BeforeEach
    void protectTheEnd() {
        AdventureGuardConfig.DIMENSIONS.set(List.of(END));
    }

    private ServerPlayer join(String name, String level, GameType gameMode) {
        return TestHost.join(server, level, 0, name, gameMode, 0);
    }

    private void travel(ServerPlayer player, String level) {
        // Travel goes through changeDimension. respawnAndTickApplyTheGuard moves with moveTo
        // instead and relies on a respawn or a tick to apply the guard.
        player.changeDimension(server.getLevel(level), new Vec3(0, 64, 0));
    }

    private static GameType mode(ServerPlayer player) {
        return player.f_8941_.m_9290_();
    }

    @Test
    void enteringForcesAdventureAndLeavingRestores() {
        ServerPlayer steve = join("Steve", END, GameType.SURVIVAL);
        assertEquals(GameType.ADVENTURE, mode(steve));
        assertEquals(GameType.SURVIVAL, AdventureGuardEvent.getStoredPreviousGameMode(steve));
        travel(steve, OVERWORLD);
        assertEquals(GameType.SURVIVAL, mode(steve));
        assertNull(AdventureGuardEvent.getStoredPreviousGameMode(steve));
    }

    @Test
    void respawnAndTickApplyTheGuard() {
        ServerPlayer steve = join("Steve", OVERWORLD, GameType.SURVIVAL);
        // After moveTo into the end, the respawn brings ADVENTURE. After moveTo back, a single
        // tick brings SURVIVAL back.
        steve.moveTo(server.getLevel(END), new Vec3(0, 64, 0));
        server.respawn(steve);
        assertEquals(GameType.ADVENTURE, mode(steve));
        steve.moveTo(server.getLevel(OVERWORLD), new Vec3(0, 64, 0));
        server.tick();
        assertEquals(GameType.SURVIVAL, mode(steve));
    }

    @Test
    void leavingWithoutRestoreDropsTheRecord() {
        // With restoring off, leaving keeps ADVENTURE, but the record is still removed.
        AdventureGuardConfig.RESTORE_GAMEMODE_ON_EXIT.set(false);
        ServerPlayer steve = join("Steve", END, GameType.SURVIVAL);
        travel(steve, OVERWORLD);
        assertEquals(GameType.ADVENTURE, mode(steve));
        assertNull(AdventureGuardEvent.getStoredPreviousGameMode(steve));
    }

    @Test
    void exemptPlayersAreLeftAlone() {
        // CREATIVE and SPECTATOR players are not forced. The allowed entry " steve " matches
        // Steve, so entries are expected to be trimmed and compared without regard to case.
        assertEquals(GameType.CREATIVE, mode(join("Creative", END, GameType.CREATIVE)));
        assertEquals(GameType.SPECTATOR, mode(join("Spectator", END, GameType.SPECTATOR)));
        AdventureGuardConfig.ALLOWED_PLAYERS.set(List.of(" steve "));
        assertEquals(GameType.SURVIVAL, mode(join("Steve", END, GameType.SURVIVAL)));
        // With forcing off nothing changes, and no record is stored at all.
        AdventureGuardConfig.FORCE_ADVENTURE.set(false);
        ServerPlayer alex = join("Alex", END, GameType.SURVIVAL);
        assertEquals(GameType.SURVIVAL, mode(alex));
        assertNull(AdventureGuardEvent.getStoredPreviousGameMode(alex));
    }

    @Test
    void modeChangesInsideTheArea() {
        ServerPlayer steve = join("Steve", END, GameType.SURVIVAL);
        // m_143403_ with SURVIVAL returns false and the mode stays ADVENTURE, even coming from
        // CREATIVE. With CREATIVE or SPECTATOR it returns true and the mode follows. The stored
        // SURVIVAL survives these changes, and on leaving SPECTATOR is kept while the record is
        // dropped.
        assertFalse(steve.m_143403_(GameType.SURVIVAL));
        assertEquals(GameType.ADVENTURE, mode(steve));
        assertTrue(steve.m_143403_(GameType.CREATIVE));
        assertFalse(steve.m_143403_(GameType.SURVIVAL));
        assertEquals(GameType.CREATIVE, mode(steve));
        assertTrue(steve.m_143403_(GameType.SPECTATOR));
        assertEquals(GameType.SURVIVAL, AdventureGuardEvent.getStoredPreviousGameMode(steve));
        travel(steve, OVERWORLD);
        assertEquals(GameType.SPECTATOR, mode(steve));
        assertNull(AdventureGuardEvent.getStoredPreviousGameMode(steve));
    }

    @Test
    void missingRecordIsRecoveredFromTheServerDefault() {
        // Steve joins already in ADVENTURE, so there is no earlier mode to store. With recovery
        // on, the server default SURVIVAL is recorded instead and restored on leaving.
        ServerPlayer steve = join("Steve", END, GameType.ADVENTURE);
        assertEquals(GameType.SURVIVAL, AdventureGuardEvent.getStoredPreviousGameMode(steve));
        travel(steve, OVERWORLD);
        assertEquals(GameType.SURVIVAL, mode(steve));

        // With recovery off, no record is made and Alex stays in ADVENTURE after leaving.
        AdventureGuardConfig.RECOVER_MISSING_PREVIOUS_MODE.set(false);
        ServerPlayer alex = join("Alex", END, GameType.ADVENTURE);
        assertNull(AdventureGuardEvent.getStoredPreviousGameMode(alex));
        travel(alex, OVERWORLD);
        assertEquals(GameType.ADVENTURE, mode(alex));
    }

    @Test
    void oldTopLevelRecordIsMovedAndRestored() {
        String key = "AshOfSinAdventureGuardPreviousGameMode";
        // The player is built directly rather than through join, so the old record can be written
        // into its persistent data before login.
        ServerPlayer steve = new ServerPlayer(server, server.getLevel(END), new Vec3(0, 64, 0), "Steve", GameType.ADVENTURE, 0);
        steve.getPersistentData().m_128405_(key, GameType.CREATIVE.m_46392_());
        server.login(steve);
        // Login is expected to remove the top-level key and carry its value over: CREATIVE is then
        // reported as stored and is what leaving restores.
        assertFalse(steve.getPersistentData().m_128441_(key));
        assertEquals(GameType.CREATIVE, AdventureGuardEvent.getStoredPreviousGameMode(steve));
        travel(steve, OVERWORLD);
        assertEquals(GameType.CREATIVE, mode(steve));
    }
}
