// Stand-in for the game's Explosion, as Forge patches it: its centre and the two entities that caused it.
package net.minecraft.world.level;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class Explosion {
    private final Vec3 position;
    private final Entity directSource;
    private final Entity indirectSource;

    public Explosion(Vec3 position, Entity directSource, Entity indirectSource) {
        this.position = position;
        this.directSource = directSource;
        this.indirectSource = indirectSource;
    }

    public Entity m_253049_() {
        return directSource;
    }

    public Entity m_252906_() {
        return indirectSource;
    }

    public Vec3 getPosition() {
        return position;
    }
}
