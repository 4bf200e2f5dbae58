// Stand-in for the game's ServerPlayer: an online player with a game mode and an operator permission level.
package net.minecraft.server.level;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class ServerPlayer extends Player {
    public final ServerPlayerGameMode f_8941_;
    public final MinecraftServer f_8924_;
    public final int permissionLevel;

    public ServerPlayer(MinecraftServer server, ServerLevel level, Vec3 position, String name, GameType gameMode, int permissionLevel) {
        super(level, position, name);
        this.f_8924_ = server;
        this.f_8941_ = new ServerPlayerGameMode(gameMode);
        this.permissionLevel = permissionLevel;
    }

    /** For another mode, posts PlayerChangeGameModeEvent and applies its new mode unless cancelled; true when the mode changed. */
    public boolean m_143403_(GameType gameMode) {
        GameType current = f_8941_.gameModeForPlayer;
        PlayerEvent.PlayerChangeGameModeEvent event = new PlayerEvent.PlayerChangeGameModeEvent(this, current, gameMode);
        if (gameMode == current || MinecraftForge.EVENT_BUS.post(event) || event.getNewGameMode() == current) {
            return false;
        }
        f_8941_.gameModeForPlayer = event.getNewGameMode();
        return true;
    }

    /** Moves the player to another level and posts PlayerChangedDimensionEvent. */
    public void changeDimension(ServerLevel level, Vec3 position) {
        // Posts no EntityTravelToDimensionEvent first, unlike Forge, where cancelling it stops the
        // move.
        moveTo(level, position);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(this));
    }
}
