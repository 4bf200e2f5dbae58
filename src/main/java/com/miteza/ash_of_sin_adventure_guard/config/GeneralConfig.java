/*
 * Creates a fresh ForgeConfigSpec builder, lets AdventureGuardConfig define and assign its values
 * on it, and returns the built spec.
 */
package com.miteza.ash_of_sin_adventure_guard.config;

import net.minecraftforge.common.ForgeConfigSpec;

public final class GeneralConfig {
    private GeneralConfig() {
    }

    public static ForgeConfigSpec init() {
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();
        AdventureGuardConfig.init(builder);
        return builder.build();
    }
}
