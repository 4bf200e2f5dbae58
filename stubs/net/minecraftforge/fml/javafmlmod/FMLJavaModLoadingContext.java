// Stand-in for Forge's FMLJavaModLoadingContext: registers a mod's config file under the config folder.
package net.minecraftforge.fml.javafmlmod;

import java.nio.file.Path;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.ModConfig;

public class FMLJavaModLoadingContext {
    private final Path configDir;

    public FMLJavaModLoadingContext(Path configDir) {
        this.configDir = configDir;
    }

    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec, String fileName) {
        // Type is ignored, unlike Forge.
        spec.load(configDir.resolve(fileName));
    }
}
