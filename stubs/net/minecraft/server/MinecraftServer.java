// Stand-in for the game's MinecraftServer: levels, online players and the command dispatcher. Its setup fires
// RegisterCommandsEvent; it posts the player events and CommandEvent as the game does.
package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.ParseResults;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.CommandEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class MinecraftServer {
    private final GameType defaultGameMode;
    private final RegistryAccess registryAccess = new RegistryAccess();
    private final Map<String, ServerLevel> levels = new LinkedHashMap<>();
    private final List<ServerPlayer> players = new ArrayList<>();
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    private final StructureTemplateManager structureTemplateManager = new StructureTemplateManager();

    public MinecraftServer(GameType defaultGameMode, String... levelIds) {
        this.defaultGameMode = defaultGameMode;
        registryAccess.add(Registries.f_256944_);
        registryAccess.add(Registries.f_256833_);
        for (String id : levelIds) {
            levels.put(id, new ServerLevel(this, ResourceLocation.m_135820_(id)));
        }
        // The event is posted once, here; the game posts it again whenever commands are rebuilt,
        // as on /reload.
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
    }

    public GameType m_130008_() {
        return defaultGameMode;
    }

    public ServerLevel m_129783_() {
        return levels.get("minecraft:overworld");
    }

    public StructureTemplateManager m_236738_() {
        return structureTemplateManager;
    }

    public RegistryAccess registryAccess() {
        return registryAccess;
    }

    public ServerLevel getLevel(String id) {
        return levels.get(id);
    }

    public ServerPlayer getPlayer(String name) {
        return players.stream().filter(player -> player.m_36316_().getName().equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    public void login(ServerPlayer player) {
        players.add(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    public void respawn(ServerPlayer player) {
        // Only the event is posted, for the same object in the same place; the game first builds a
        // new player entity at the respawn point.
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(player));
    }

    /** One server tick: every online player ticks once. */
    public void tick() {
        for (ServerPlayer player : players) {
            MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(player));
        }
    }

    /** Runs a typed command unless CommandEvent was cancelled; a syntax error goes to the source as a failure. */
    public int performCommand(CommandSourceStack source, String command) {
        ParseResults<CommandSourceStack> parse = dispatcher.parse(command, source);
        // A listener's replacement parse results and exception are not read back here, though
        // Forge's CommandEvent lets a listener set both.
        if (MinecraftForge.EVENT_BUS.post(new CommandEvent(parse))) {
            return 0;
        }
        try {
            return dispatcher.execute(parse);
        } catch (CommandSyntaxException e) {
            source.m_81352_(Component.m_237113_(e.getMessage()));
            return 0;
        }
    }
}
