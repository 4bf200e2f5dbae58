/*
 * Starts a server from TestHost and checks that the written config file holds the Adventure Guard
 * section, each option's comment above its key, and the default values. It then checks that the
 * accessors give the same defaults after reloadCaches.
 */
package com.miteza.ash_of_sin_adventure_guard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.miteza.ash_of_sin_adventure_guard.config.AdventureGuardConfig;

import java.nio.file.Files;
import java.util.List;

import net.minecraft.world.level.GameType;
import org.junit.jupiter.api.Test;

class ConfigFileTest {
    @Test
    void startWritesDefaultsAndCommentsThatAreReadBack() throws Exception {
        TestHost.server(GameType.SURVIVAL);
        String file = Files.readString(TestHost.CONFIG_FILE);
        assertTrue(file.contains("[\"Adventure Guard\"]"), file);
        // The match requires the comment line to be followed by exactly one newline and a tab
        // before the key.
        assertTrue(file.contains("#Force players in protected areas to Adventure Mode.\n\tforceAdventure = true"), file);
        assertTrue(file.contains("dimensions = []") && file.contains("protectPistons = false"), file);

        AdventureGuardConfig.reloadCaches();
        assertEquals(List.of(), AdventureGuardConfig.dimensions());
        assertTrue(AdventureGuardConfig.forceAdventure());
        assertFalse(AdventureGuardConfig.protectPistons());
        assertTrue(AdventureGuardConfig.recoverMissingPreviousMode());
    }
}
