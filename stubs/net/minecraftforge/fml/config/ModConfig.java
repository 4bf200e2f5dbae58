// Stand-in for Forge's ModConfig: the kind of a registered config.
package net.minecraftforge.fml.config;

public final class ModConfig {
    private ModConfig() {
    }

    public enum Type {
        /**
         * Forge also has CLIENT, SERVER.
         */
        COMMON
    }
}
