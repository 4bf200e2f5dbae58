/*
 * Checks that block changes, piston moves, explosions and world-editing commands are cancelled
 * inside protected areas and left alone outside them. It also checks how the config switches and
 * the allowed-players list change that outcome. Before each test the whole end and an overworld
 * ancient city are protected. Events are posted on the Forge event bus, whose post returns true
 * when the event was cancelled, so cancelled reports the handlers' verdict.
 */
package com.miteza.ash_of_sin_adventure_guard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.miteza.ash_of_sin_adventure_guard.config.AdventureGuardConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDestroyBlockEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.event.level.ExplosionEvent;
import net.minecraftforge.event.level.PistonEvent;
import net.minecraftforge.eventbus.api.Event;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ProtectionTest {
    private final MinecraftServer server = TestHost.server(GameType.SURVIVAL);
    private final ServerLevel end = server.getLevel("minecraft:the_end");
    private final ServerLevel overworld = server.getLevel("minecraft:overworld");
    /** In the overworld, an ancient city whose box starts at x = 0. */
    private final BlockPos city = new BlockPos(0, 64, 0);
    /**
     * One block west of the city's box, making it the nearest outside position.
     */
    private final BlockPos beside = new BlockPos(-1, 64, 0);

    @BeforeEach
    void protectTheEndAndACity() {
        AdventureGuardConfig.DIMENSIONS.set(List.of("minecraft:the_end"));
        AdventureGuardConfig.STRUCTURES.set(List.of("minecraft:ancient_city"));
        overworld.m_215010_().addStart(TestHost.structure(server, "minecraft:ancient_city",
                new BoundingBox(0, 60, 0, 15, 70, 15)).start(new ChunkPos(0, 0)));
    }

    private static boolean cancelled(Event event) {
        return MinecraftForge.EVENT_BUS.post(event);
    }

    /** A player's block changes at their own position; each new, so each can be cancelled. */
    private static List<Event> playerEvents(ServerPlayer player) {
        BlockPos pos = player.m_20183_();
        return List.of(new BlockEvent.BreakEvent(player.m_9236_(), pos, player),
                new BlockEvent.EntityPlaceEvent(player.m_9236_(), pos, player),
                new BlockEvent.EntityMultiPlaceEvent(player.m_9236_(), pos, player),
                new PlayerInteractEvent.LeftClickBlock(player, pos, new ItemStack(new Item())),
                new PlayerInteractEvent.RightClickBlock(player, pos, new ItemStack(new BlockItem())),
                new PlayerEvent.BreakSpeed(player, Optional.of(pos)));
    }

    /**
     * Block changes with no player behind them, a mob destroying a block and a fluid placing one,
     * at a chosen level and position.
     */
    private static List<Event> mobAndFluidEvents(ServerLevel level, BlockPos pos) {
        return List.of(new LivingDestroyBlockEvent(new Entity(level, new Vec3(pos.x(), pos.y(), pos.z())), pos),
                new BlockEvent.FluidPlaceBlockEvent(level, pos));
    }

    @Test
    void blockChangesAreCancelledInsideOnly() {
        ServerPlayer steve = TestHost.join(server, "minecraft:the_end", 0, "Steve", GameType.SURVIVAL, 0);
        ServerPlayer alex = TestHost.join(server, "minecraft:overworld", -20, "Alex", GameType.SURVIVAL, 0);
        // Steve stands in the protected end, so every player event at his feet is cancelled, as
        // are the mob and fluid events at city in the end.
        assertTrue(playerEvents(steve).stream().allMatch(ProtectionTest::cancelled));
        assertTrue(mobAndFluidEvents(end, city).stream().allMatch(ProtectionTest::cancelled));
        // A right click holding a plain Item is not cancelled, unlike the BlockItem click in
        // playerEvents. A break-speed event with no position is not cancelled either.
        assertFalse(cancelled(new PlayerInteractEvent.RightClickBlock(steve, city, new ItemStack(new Item()))));
        assertFalse(cancelled(new PlayerEvent.BreakSpeed(steve, Optional.empty())));
        // Alex at x -20 and the events at beside are outside every area, so none is cancelled.
        assertTrue(playerEvents(alex).stream().noneMatch(ProtectionTest::cancelled));
        assertTrue(mobAndFluidEvents(overworld, beside).stream().noneMatch(ProtectionTest::cancelled));

        // Allowing Steve frees his own actions. Turning PROTECT_BLOCKS off then frees the mob and
        // fluid events too.
        AdventureGuardConfig.ALLOWED_PLAYERS.set(List.of("Steve"));
        assertTrue(playerEvents(steve).stream().noneMatch(ProtectionTest::cancelled));
        AdventureGuardConfig.PROTECT_BLOCKS.set(false);
        assertTrue(mobAndFluidEvents(end, city).stream().noneMatch(ProtectionTest::cancelled));
    }

    @Test
    void pistonsAreCancelledOnlyWhenEnabled() {
        // Piston protection is off by default, so even a piston in the protected end goes through.
        assertFalse(cancelled(new PistonEvent.Pre(end, city, city)));
        AdventureGuardConfig.PROTECT_PISTONS.set(true);
        assertTrue(cancelled(new PistonEvent.Pre(end, city, city)));
        // Once piston protection is on, a piston at beside is cancelled because its second
        // position, city, is inside. With both positions outside it is not.
        assertTrue(cancelled(new PistonEvent.Pre(overworld, beside, city)));
        assertFalse(cancelled(new PistonEvent.Pre(overworld, new BlockPos(-2, 64, 0), beside)));
    }

    @Test
    void explosionsSpareTheArea() {
        ServerPlayer steve = TestHost.join(server, "minecraft:overworld", -20, "Steve", GameType.SURVIVAL, 0);
        // The inside explosion is centred at x 0.5, within the city's box, and the outside one at
        // x -2.5, west of beside.
        Explosion inside = new Explosion(new Vec3(0.5, 64, 0.5), null, null);
        Explosion outside = new Explosion(new Vec3(-2.5, 64, 0.5), null, null);
        assertTrue(cancelled(new ExplosionEvent.Start(overworld, inside)));
        assertFalse(cancelled(new ExplosionEvent.Start(overworld, outside)));
        List<BlockPos> affected = new ArrayList<>(List.of(beside, city));
        // Detonate for the outside explosion is not cancelled as a whole; instead city is removed
        // from the affected list and beside is kept.
        cancelled(new ExplosionEvent.Detonate(overworld, outside, affected));
        assertEquals(List.of(beside), affected);

        AdventureGuardConfig.ALLOWED_PLAYERS.set(List.of("steve"));
        // An explosion given the allowed Steve (listed in lower case) is not cancelled, even
        // inside the city.
        assertFalse(cancelled(new ExplosionEvent.Start(overworld, new Explosion(new Vec3(0.5, 64, 0.5), null, steve))));
        // With explosion protection off, the inside explosion starts and the affected list is left
        // whole.
        AdventureGuardConfig.PROTECT_FROM_EXPLOSIONS.set(false);
        affected = new ArrayList<>(List.of(beside, city));
        assertFalse(cancelled(new ExplosionEvent.Start(overworld, inside)));
        cancelled(new ExplosionEvent.Detonate(overworld, outside, affected));
        assertEquals(List.of(beside, city), affected);
    }

    @Test
    void blockCommandsFromInsideAreCancelled() {
        List<String> out = new ArrayList<>();
        // Both players have permission level 4, so the outcome depends only on where each one
        // stands.
        CommandSourceStack inside = new CommandSourceStack(server,
                TestHost.join(server, "minecraft:the_end", 0, "Steve", GameType.SURVIVAL, 4), out::add);
        CommandSourceStack outside = new CommandSourceStack(server,
                TestHost.join(server, "minecraft:overworld", -20, "Alex", GameType.SURVIVAL, 4), out::add);
        // Plain, slashed, namespaced, upper-case and execute-wrapped forms are all covered. From
        // inside, each returns 0 with no message. From outside, each is not stopped and gets the
        // unknown-command message instead.
        for (String command : List.of("setblock 0 64 0 stone", "/fill 0 0 0 1 1 1 air", "minecraft:clone 0 0 0 1 1 1 5 5 5",
                "/MINECRAFT:Place feature oak", "Structure load house",
                "execute as @s run minecraft:setblock 0 64 0 air")) {
            out.clear();
            assertEquals(0, server.performCommand(inside, command));
            assertEquals(List.of(), out, command);
            server.performCommand(outside, command);
            assertEquals(List.of("Unknown or incomplete command"), out, command);
        }
        // The guard's own command still runs from inside and answers 1, since Steve is inside.
        assertEquals(1, server.performCommand(inside, "ashofsin adventureguard check"));
    }
}
