/*
 * Registers the ashofsin adventureguard command tree, whose subcommands report on and adjust the
 * guard for one player or for the whole server. The status, check and list subcommands only read
 * state: AdventureAreaMatcher decides whether a player stands in a protected area,
 * AdventureGuardConfig supplies settings, and AdventureGuardEvent supplies the game mode
 * remembered for the player. The restore, debug and reload subcommands sit behind a requires test.
 * restore clears the remembered mode before switching the player, debug writes and saves the DEBUG
 * flag, and reload drops the config caches. Messages are named by keys under
 * command.ash_of_sin_adventure_guard, so a renamed key needs a matching language entry.
 */
package com.miteza.ash_of_sin_adventure_guard.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.miteza.ash_of_sin_adventure_guard.config.AdventureGuardConfig;
import com.miteza.ash_of_sin_adventure_guard.event.AdventureGuardEvent;
import com.miteza.ash_of_sin_adventure_guard.main.AshOfSin;
import com.miteza.ash_of_sin_adventure_guard.util.AdventureAreaMatcher;

import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.GameType;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * The class holds only static members: the annotation lets the Forge event bus find
 * onRegisterCommands without manual registration, and the private constructor stops instances.
 */
@Mod.EventBusSubscriber(modid = AshOfSin.MODID, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class AdventureGuardCommand {
    private AdventureGuardCommand() {
    }

    /**
     * Attaches the whole tree to the event's dispatcher. Typing adventureguard with no subcommand
     * falls back to showHelp, and each branch builder adds one subcommand beneath it.
     */
    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();
        dispatcher.register(Commands.m_82127_("ashofsin")
                .then(Commands.m_82127_("adventureguard")
                        .executes(context -> showHelp(context.getSource()))
                        .then(statusBranch())
                        .then(checkBranch())
                        .then(listBranch())
                        .then(restoreBranch())
                        .then(debugBranch())
                        .then(reloadBranch())));
    }

    /**
     * status, check and restore each have two forms that share one handler. Without the player
     * argument the ServerPlayer comes from the command source; with it, the target is resolved
     * from the player argument.
     */
    private static LiteralArgumentBuilder<CommandSourceStack> statusBranch() {
        return Commands.m_82127_("status")
                .executes(context -> status(context.getSource(), context.getSource().m_81375_()))
                .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                        .executes(context -> status(context.getSource(), EntityArgument.m_91474_(context, "player"))));
    }

    /**
     * The area test, the exemption lookup and the stored mode are evaluated once, up front. The
     * message closures then read only these locals and the live config. Exemption goes through
     * isAllowedPlayer using the name from player.m_36316_().
     */
    private static int status(CommandSourceStack source, ServerPlayer player) {
        boolean protectedArea = AdventureAreaMatcher.isProtectedArea(player.m_9236_(), player.m_20183_());
        boolean allowed = AdventureGuardConfig.isAllowedPlayer(player.m_36316_().getName());
        GameType previous = AdventureGuardEvent.getStoredPreviousGameMode(player);

        source.m_288197_(() -> Component.m_237110_("command.ash_of_sin_adventure_guard.status.header", player.m_5446_()), false);
        source.m_288197_(() -> Component.m_237110_("command.ash_of_sin_adventure_guard.status.mode", player.f_8941_.m_9290_().m_46405_()), false);
        source.m_288197_(() -> Component.m_237110_("command.ash_of_sin_adventure_guard.status.dimension", player.m_9236_().m_46472_().m_135782_().toString()), false);
        source.m_288197_(() -> Component.m_237110_("command.ash_of_sin_adventure_guard.status.position", player.m_20183_().m_123344_()), false);
        source.m_288197_(() -> Component.m_237110_("command.ash_of_sin_adventure_guard.status.area", yesNo(protectedArea)), false);
        source.m_288197_(() -> Component.m_237110_("command.ash_of_sin_adventure_guard.status.exempt", yesNo(allowed)), false);
        // previous is null when nothing is recorded, and that case sends the .none key instead of
        // a mode name.
        source.m_288197_(() -> Component.m_237110_("command.ash_of_sin_adventure_guard.status.previous",
                previous == null ? Component.m_237115_("command.ash_of_sin_adventure_guard.status.previous.none") : Component.m_237113_(previous.m_46405_())), false);
        source.m_288197_(() -> Component.m_237110_("command.ash_of_sin_adventure_guard.status.force", yesNo(AdventureGuardConfig.forceAdventure())), false);
        source.m_288197_(() -> Component.m_237110_("command.ash_of_sin_adventure_guard.status.protect", yesNo(AdventureGuardConfig.blockProtectionEnabled())), false);
        return 1;
    }

    private static LiteralArgumentBuilder<CommandSourceStack> checkBranch() {
        return Commands.m_82127_("check")
                .executes(context -> check(context.getSource(), context.getSource().m_81375_()))
                .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                        .executes(context -> check(context.getSource(), EntityArgument.m_91474_(context, "player"))));
    }

    /**
     * Returns 1 inside a protected area and 0 outside, so the command's numeric result carries the
     * answer as well as the message. Exemption is not considered here.
     */
    private static int check(CommandSourceStack source, ServerPlayer player) {
        boolean inside = AdventureAreaMatcher.isProtectedArea(player.m_9236_(), player.m_20183_());
        source.m_288197_(() -> Component.m_237110_(inside
                ? "command.ash_of_sin_adventure_guard.check.inside"
                : "command.ash_of_sin_adventure_guard.check.outside", player.m_5446_()), false);
        return inside ? 1 : 0;
    }

    private static LiteralArgumentBuilder<CommandSourceStack> listBranch() {
        return Commands.m_82127_("list")
                .executes(context -> list(context.getSource()));
    }

    private static int list(CommandSourceStack source) {
        source.m_288197_(() -> Component.m_237115_("command.ash_of_sin_adventure_guard.list.header"), false);
        sendList(source, "dimensions", AdventureGuardConfig.dimensions());
        sendList(source, "structures", AdventureGuardConfig.structures());
        sendList(source, "features", AdventureGuardConfig.features());
        sendList(source, "allowedPlayers", AdventureGuardConfig.ALLOWED_PLAYERS.get());
        return 1;
    }

    /**
     * A null list and an empty list both send the key with .empty appended, for example
     * list.dimensions.empty. Otherwise the values are joined with a comma and a space, so
     * ['minecraft:the_end', 'minecraft:nether'] becomes the single argument 'minecraft:the_end,
     * minecraft:nether'.
     */
    private static void sendList(CommandSourceStack source, String key, List<? extends String> values) {
        if (values == null || values.isEmpty()) {
            source.m_288197_(() -> Component.m_237115_("command.ash_of_sin_adventure_guard.list." + key + ".empty"), false);
            return;
        }

        String joined = String.join(", ", values);
        source.m_288197_(() -> Component.m_237110_("command.ash_of_sin_adventure_guard.list." + key, joined), false);
    }

    /**
     * The requires predicate applies to both forms, so a source that fails the m_6761_(4) test
     * cannot run restore at all.
     */
    private static LiteralArgumentBuilder<CommandSourceStack> restoreBranch() {
        return Commands.m_82127_("restore")
                .requires(source -> source.m_6761_(4))
                .executes(context -> restore(context.getSource(), context.getSource().m_81375_()))
                .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                        .executes(context -> restore(context.getSource(), EntityArgument.m_91474_(context, "player"))));
    }

    /**
     * Refuses a target that is null, ADVENTURE or SPECTATOR: it sends an error, returns 0 and
     * leaves the stored record untouched. For example, with nothing stored and a fallback of
     * SURVIVAL, the target becomes SURVIVAL and the restore goes ahead.
     */
    private static int restore(CommandSourceStack source, ServerPlayer player) {
        GameType stored = AdventureGuardEvent.getStoredPreviousGameMode(player);
        // Fall back to the server default when no previous mode was recorded
        GameType target = stored != null ? stored : player.f_8924_.m_130008_();

        if (target == null || target == GameType.ADVENTURE || target == GameType.SPECTATOR) {
            source.m_81352_(Component.m_237110_("command.ash_of_sin_adventure_guard.restore.no_target", player.m_5446_()));
            return 0;
        }

        // The record is cleared before the switch, so it is gone even when m_143403_ reports no
        // change. In that case the result is 0, but the success message is still sent.
        AdventureGuardEvent.clearStoredPreviousGameMode(player);
        boolean changed = player.m_143403_(target);
        source.m_288197_(() -> Component.m_237110_("command.ash_of_sin_adventure_guard.restore.success", player.m_5446_(), target.m_46405_()), true);
        return changed ? 1 : 0;
    }

    /**
     * debug with no argument reports the flag, and debug with true or false writes it. Both forms
     * sit behind the same requires test as restore.
     */
    private static LiteralArgumentBuilder<CommandSourceStack> debugBranch() {
        return Commands.m_82127_("debug")
                .requires(source -> source.m_6761_(4))
                .executes(context -> showDebug(context.getSource()))
                .then(Commands.m_82129_("enabled", BoolArgumentType.bool())
                        .executes(context -> setDebug(context.getSource(), BoolArgumentType.getBool(context, "enabled"))));
    }

    /**
     * Returns 1 when DEBUG is on and 0 when it is off, mirroring the reported value.
     */
    private static int showDebug(CommandSourceStack source) {
        boolean enabled = AdventureGuardConfig.DEBUG.get();
        source.m_288197_(() -> Component.m_237110_("command.ash_of_sin_adventure_guard.debug.get", enabled ? "true" : "false"), false);
        return enabled ? 1 : 0;
    }

    private static int setDebug(CommandSourceStack source, boolean enabled) {
        // set only changes the value in memory; save follows so the new flag is written back to
        // the config file.
        AdventureGuardConfig.DEBUG.set(enabled);
        AdventureGuardConfig.DEBUG.save();
        source.m_288197_(() -> Component.m_237110_("command.ash_of_sin_adventure_guard.debug.set", enabled ? "true" : "false"), true);
        return 1;
    }

    /**
     * reload does nothing but call reloadCaches, so each setting is read fresh from the loaded
     * config the next time it is fetched.
     */
    private static LiteralArgumentBuilder<CommandSourceStack> reloadBranch() {
        return Commands.m_82127_("reload")
                .requires(source -> source.m_6761_(4))
                .executes(context -> reload(context.getSource()));
    }

    private static int reload(CommandSourceStack source) {
        AdventureGuardConfig.reloadCaches();
        source.m_288197_(() -> Component.m_237115_("command.ash_of_sin_adventure_guard.reload"), true);
        return 1;
    }

    /**
     * Sends one line per subcommand in tree order. A new subcommand needs its own help key here to
     * appear.
     */
    private static int showHelp(CommandSourceStack source) {
        source.m_288197_(() -> Component.m_237115_("command.ash_of_sin_adventure_guard.help.header"), false);
        source.m_288197_(() -> Component.m_237115_("command.ash_of_sin_adventure_guard.help.status"), false);
        source.m_288197_(() -> Component.m_237115_("command.ash_of_sin_adventure_guard.help.check"), false);
        source.m_288197_(() -> Component.m_237115_("command.ash_of_sin_adventure_guard.help.list"), false);
        source.m_288197_(() -> Component.m_237115_("command.ash_of_sin_adventure_guard.help.restore"), false);
        source.m_288197_(() -> Component.m_237115_("command.ash_of_sin_adventure_guard.help.debug"), false);
        source.m_288197_(() -> Component.m_237115_("command.ash_of_sin_adventure_guard.help.reload"), false);
        return 1;
    }

    /**
     * Turns a flag into the shared yes or no key that the status lines use.
     */
    private static Component yesNo(boolean value) {
        return Component.m_237115_(value
                ? "command.ash_of_sin_adventure_guard.yes"
                : "command.ash_of_sin_adventure_guard.no");
    }
}
