// Stand-in for Forge's mod loading: lists the mod, loads its lang file, constructs it with the config folder,
// and puts the classes of its code source marked @Mod.EventBusSubscriber for it on the Forge bus.
package net.minecraftforge.fml;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.network.chat.Component;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

public final class ModLoader {
    private ModLoader() {
    }

    public static Object load(Class<?> modClass, Path configDir) throws Exception {
        String modId = modClass.getAnnotation(Mod.class).value();
        ModList.get().add(modId);
        Component.loadLanguage(modId);
        Object mod = modClass.getConstructor(FMLJavaModLoadingContext.class).newInstance(new FMLJavaModLoadingContext(configDir));
        Path root = Path.of(modClass.getProtectionDomain().getCodeSource().getLocation().toURI());
        List<Path> classFiles;
        try (Stream<Path> files = Files.walk(root)) {
            classFiles = files.filter(file -> file.toString().endsWith(".class")).toList();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        for (Path file : classFiles) {
            String name = root.relativize(file).toString().replace(file.getFileSystem().getSeparator(), ".");
            Class<?> type = Class.forName(name.substring(0, name.length() - ".class".length()), false, modClass.getClassLoader());
            Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
            // The bus() value is never read here, so each matching class goes on
            // MinecraftForge.EVENT_BUS, whereas Forge registers a MOD-bus subscriber on the mod's
            // own event bus instead.
            if (subscriber != null && subscriber.modid().equals(modId)) {
                MinecraftForge.EVENT_BUS.register(type);
            }
        }
        return mod;
    }
}
