/*
 * Entry point of the mod. On construction it registers the common config at
 * ash_of_sin/adventure_guard-common.toml and hooks DebugLogger output to the DEBUG config value.
 */
package com.miteza.ash_of_sin_adventure_guard.main;

import com.miteza.ash_of_sin_adventure_guard.config.AdventureGuardConfig;
import com.miteza.ash_of_sin_adventure_guard.config.GeneralConfig;
import com.miteza.ash_of_sin_lib.log.DebugLogger;

import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod(AshOfSin.MODID)
public class AshOfSin {
    public static final String MODID = "ash_of_sin_adventure_guard";

    public AshOfSin(FMLJavaModLoadingContext context) {
        context.registerConfig(ModConfig.Type.COMMON, GeneralConfig.init(), "ash_of_sin/adventure_guard-common.toml");
        // The supplier is passed rather than the value itself, so DEBUG is read each time it is
        // checked and later changes take effect without registering again.
        DebugLogger.addEnabledSupplier(() -> AdventureGuardConfig.DEBUG.get());
    }
}
