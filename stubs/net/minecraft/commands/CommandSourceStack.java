// Stand-in for the game's CommandSourceStack: who runs a command, where, with which permission level, and
// where its feedback goes. A player's source, or the console's when player is null.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class CommandSourceStack {
    private final MinecraftServer server;
    private final ServerPlayer player;
    private final Consumer<String> output;

    public CommandSourceStack(MinecraftServer server, ServerPlayer player, Consumer<String> output) {
        this.server = server;
        this.player = player;
        this.output = output;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public ServerPlayer m_81375_() throws CommandSyntaxException {
        if (player == null) {
            throw new CommandSyntaxException("A player is required to run this command here");
        }
        return player;
    }

    /**
     * broadcastToOps is ignored here; the game also sends such feedback to the other online
     * operators.
     */
    public void m_288197_(Supplier<Component> feedback, boolean broadcastToOps) {
        output.accept(feedback.get().getString());
    }

    public void m_81352_(Component failure) {
        output.accept(failure.getString());
    }

    public boolean m_6761_(int level) {
        return (player == null ? 4 : player.permissionLevel) >= level;
    }

    public Entity m_81373_() {
        return player;
    }

    public ServerLevel m_81372_() {
        return player == null ? server.m_129783_() : (ServerLevel) player.m_9236_();
    }

    /**
     * The console source stands at 0, 0, 0 here; the game's server source stands at the overworld
     * spawn.
     */
    public Vec3 m_81371_() {
        return player == null ? new Vec3(0, 0, 0) : player.position();
    }
}
