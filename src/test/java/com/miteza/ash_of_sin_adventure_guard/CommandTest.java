/*
 * Runs the /ashofsin adventureguard subcommands through the server's command handling and checks
 * their return values and the messages they send. The run helper clears the shared output list
 * first, so each assertion sees only the lines of one command. Before each test the end is the
 * only protected dimension, and Steve, with permission level 4, has joined there in SURVIVAL. He
 * therefore starts in ADVENTURE with SURVIVAL stored. The return value doubles as the answer: 1
 * for success or yes, 0 for failure or no.
 */
package com.miteza.ash_of_sin_adventure_guard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.miteza.ash_of_sin_adventure_guard.config.AdventureGuardConfig;
import com.miteza.ash_of_sin_adventure_guard.event.AdventureGuardEvent;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.GameType;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CommandTest {
    private final MinecraftServer server = TestHost.server(GameType.SURVIVAL);
    private final List<String> out = new ArrayList<>();
    private ServerPlayer steve;

    @BeforeEach
    void steveInTheEnd() {
        AdventureGuardConfig.DIMENSIONS.set(List.of("minecraft:the_end"));
        steve = TestHost.join(server, "minecraft:the_end", 0, "Steve", GameType.SURVIVAL, 4);
    }

    private int run(ServerPlayer player, String command) {
        out.clear();
        // Messages sent to the source are appended to out. A null player gives a source with no
        // player behind it.
        return server.performCommand(new CommandSourceStack(server, player, out::add), command);
    }

    @Test
    void bareCommandShowsHelp() {
        // A leading slash is accepted, and the bare command prints seven help lines, from the
        // heading to the reload line.
        assertEquals(1, run(steve, "/ashofsin adventureguard"));
        assertEquals(7, out.size());
        assertEquals("Adventure Guard commands:", out.get(0));
        assertEquals("/ashofsin adventureguard reload - reload the config file", out.get(6));
    }

    @Test
    void statusReportsThePlayer() {
        // From a source without a player the name is given explicitly. Steve is reported in the
        // end at 0, 64, 0, with ADVENTURE forced and SURVIVAL stored.
        assertEquals(1, run(null, "ashofsin adventureguard status Steve"));
        assertEquals(List.of("Adventure Guard status of Steve:", "Game mode: adventure", "Dimension: minecraft:the_end",
                "Position: 0, 64, 0", "In protected area: yes", "Exempt: no", "Stored previous game mode: survival",
                "Force Adventure Mode: yes", "Protect blocks: yes"), out);
    }

    @Test
    void checkReturnsWhetherInside() {
        ServerPlayer alex = TestHost.join(server, "minecraft:overworld", 0, "Alex", GameType.SURVIVAL, 0);
        assertEquals(1, run(steve, "ashofsin adventureguard check"));
        assertEquals(List.of("Steve is inside a protected area"), out);
        // The lower-case name still finds Alex, and the answer for a player outside the areas
        // returns 0.
        assertEquals(0, run(steve, "ashofsin adventureguard check alex"));
        assertEquals(List.of("Alex is outside the protected areas"), out);
    }

    @Test
    void listShowsTheConfig() {
        AdventureGuardConfig.ALLOWED_PLAYERS.set(List.of("Alex", "Notch"));
        assertEquals(1, run(steve, "ashofsin adventureguard list"));
        assertEquals(List.of("Adventure Guard config:", "Dimensions: minecraft:the_end", "Structures: none",
                "Features: none", "Allowed players: Alex, Notch"), out);
    }

    @Test
    void restoreAppliesTheStoredModeOrTheServerDefault() {
        // With no protected dimension left, restore applies the stored SURVIVAL and removes the
        // record.
        AdventureGuardConfig.DIMENSIONS.set(List.of());
        assertEquals(1, run(steve, "ashofsin adventureguard restore"));
        assertEquals(List.of("Restored Steve to survival"), out);
        assertEquals(GameType.SURVIVAL, steve.f_8941_.m_9290_());
        assertNull(AdventureGuardEvent.getStoredPreviousGameMode(steve));

        // A second server whose default is ADVENTURE. Alex joins the unprotected overworld already
        // in ADVENTURE and has no record, so restore returns 0.
        MinecraftServer adventureServer = TestHost.server(GameType.ADVENTURE);
        ServerPlayer alex = TestHost.join(adventureServer, "minecraft:overworld", 0, "Alex", GameType.ADVENTURE, 4);
        out.clear();
        assertEquals(0, adventureServer.performCommand(new CommandSourceStack(adventureServer, alex, out::add),
                "ashofsin adventureguard restore Alex"));
        assertEquals(List.of("No game mode to restore for Alex"), out);
    }

    @Test
    void debugShowsAndSavesTheFlag() throws Exception {
        // Bare debug reports the flag and returns it as 0 or 1. Setting it is expected to save the
        // file at once, which the file read checks.
        assertEquals(0, run(steve, "ashofsin adventureguard debug"));
        assertEquals(List.of("Debug logging: false"), out);
        assertEquals(1, run(steve, "ashofsin adventureguard debug true"));
        assertEquals(List.of("Debug logging set to true"), out);
        assertTrue(Files.readString(TestHost.CONFIG_FILE).contains("debug = true"));
        assertEquals(1, run(steve, "ashofsin adventureguard debug"));
        // Sets the flag back and checks that false is saved as well.
        run(steve, "ashofsin adventureguard debug false");
        assertTrue(Files.readString(TestHost.CONFIG_FILE).contains("debug = false"));
    }

    @Test
    void reloadReadsTheEditedFile() throws Exception {
        String original = Files.readString(TestHost.CONFIG_FILE);
        try {
            // The replacement needs the default file to contain structures = [] exactly. Otherwise
            // the file would stay unchanged and the list check would fail.
            Files.writeString(TestHost.CONFIG_FILE, original.replace("structures = []", "structures = [\"minecraft:ancient_city\"]"));
            assertEquals(1, run(steve, "ashofsin adventureguard reload"));
            assertEquals(List.of("Adventure Guard config reloaded"), out);
            run(steve, "ashofsin adventureguard list");
            assertEquals("Structures: minecraft:ancient_city", out.get(2));
        } finally {
            // Puts the file back even when an assertion fails, so the edit does not outlive this
            // test.
            Files.writeString(TestHost.CONFIG_FILE, original);
        }
    }

    @Test
    void refusedCommandsFail() {
        ServerPlayer alex = TestHost.join(server, "minecraft:overworld", 0, "Alex", GameType.SURVIVAL, 0);
        // Alex has permission level 0, so these subcommands answer as unknown commands and return
        // 0, and the debug flag stays false.
        for (String command : List.of("restore", "debug true", "reload")) {
            assertEquals(0, run(alex, "ashofsin adventureguard " + command));
            assertEquals(List.of("Unknown or incomplete command"), out, command);
        }
        assertFalse(AdventureGuardConfig.DEBUG.get());
        // status with no name needs a player source, and an unknown name gets its own message.
        assertEquals(0, run(null, "ashofsin adventureguard status"));
        assertEquals(List.of("A player is required to run this command here"), out);
        assertEquals(0, run(steve, "ashofsin adventureguard status Nobody"));
        assertEquals(List.of("No player was found"), out);
    }
}
