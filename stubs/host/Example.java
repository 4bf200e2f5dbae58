// The example host: starts the mod into config/, then logs the operator Steve (level 4, survival) into a
// survival server at the level and block given as arguments, and runs each input line as his command.
package host;

import com.miteza.ash_of_sin_adventure_guard.main.AshOfSin;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Path;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fml.ModLoader;

public final class Example {
    private Example() {
    }

    public static void main(String[] args) throws Exception {
        ModLoader.load(AshOfSin.class, Path.of("config"));
        MinecraftServer server = new MinecraftServer(GameType.SURVIVAL, "minecraft:overworld", "minecraft:the_end");
        String dimension = args.length > 0 ? args[0] : "minecraft:overworld";
        ServerLevel level = server.getLevel(dimension);
        if (level == null) {
            throw new IllegalArgumentException("Unknown level: " + dimension);
        }
        Vec3 position = args.length > 3
                ? new Vec3(Integer.parseInt(args[1]), Integer.parseInt(args[2]), Integer.parseInt(args[3]))
                : new Vec3(0, 64, 0);
        ServerPlayer steve = new ServerPlayer(server, level, position, "Steve", GameType.SURVIVAL, 4);
        server.login(steve);
        CommandSourceStack source = new CommandSourceStack(server, steve, System.out::println);
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
        for (String line = input.readLine(); line != null; line = input.readLine()) {
            if (!line.isBlank()) {
                server.performCommand(source, line);
            }
            server.tick();
        }
    }
}
