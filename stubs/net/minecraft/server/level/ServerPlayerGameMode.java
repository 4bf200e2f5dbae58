// Stand-in for the game's ServerPlayerGameMode: a player's current game mode.
package net.minecraft.server.level;

import net.minecraft.world.level.GameType;

public class ServerPlayerGameMode {
    GameType gameModeForPlayer;

    ServerPlayerGameMode(GameType gameModeForPlayer) {
        this.gameModeForPlayer = gameModeForPlayer;
    }

    public GameType m_9290_() {
        return gameModeForPlayer;
    }
}
