// Stand-in for the game's Player: an entity with an account profile.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class Player extends Entity {
    private final GameProfile profile;

    public Player(Level level, Vec3 position, String name) {
        super(level, position);
        this.profile = new GameProfile(name);
    }

    public GameProfile m_36316_() {
        return profile;
    }

    /**
     * Plain name text here; the game's display name adds team formatting and hover text.
     */
    public Component m_5446_() {
        return Component.m_237113_(profile.getName());
    }
}
