/*
 * Cancels world-changing events inside areas that AdventureAreaMatcher reports as protected,
 * unless the acting entity is a player whose name the config allows. Forge registers the static
 * handlers on its event bus. They share no state beyond config reads and the constant command set.
 * Block, placement, interaction, piston and command handlers require blockProtectionEnabled, and
 * piston handling also requires protectPistons. Explosions are gated only by
 * explosionProtectionEnabled, so they stay guarded even when block protection is off.
 */
package com.miteza.ash_of_sin_adventure_guard.event;

import com.miteza.ash_of_sin_adventure_guard.config.AdventureGuardConfig;
import com.miteza.ash_of_sin_adventure_guard.main.AshOfSin;
import com.miteza.ash_of_sin_adventure_guard.util.AdventureAreaMatcher;

import java.util.Locale;
import java.util.Set;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraftforge.event.CommandEvent;
import net.minecraftforge.event.entity.living.LivingDestroyBlockEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.event.level.ExplosionEvent;
import net.minecraftforge.event.level.PistonEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = AshOfSin.MODID, bus = Mod.EventBusSubscriber.Bus.FORGE)
public class AdventureGuardProtection {

    /**
     * Matched against the first word of a command, and each word after "run", once any leading
     * slash and "minecraft:" prefix are stripped and it is lowercased, so "/Minecraft:FILL ..." is
     * caught as "fill".
     */
    private static final Set<String> BLOCK_MUTATING_COMMANDS = Set.of(
            "setblock", "fill", "clone", "place", "structure"
    );

    /**
     * Never instantiated; every handler is static and called by the event bus.
     */
    private AdventureGuardProtection() {
    }

    /**
     * Only a full Level can be matched. Any other LevelAccessor counts as unprotected, so events
     * raised against it pass through.
     */
    private static boolean isProtectedArea(LevelAccessor level, BlockPos pos) {
        return level instanceof Level world && AdventureAreaMatcher.isProtectedArea(world, pos);
    }

    private static boolean isProtected(LevelAccessor level, BlockPos pos) {
        return AdventureGuardConfig.blockProtectionEnabled() && isProtectedArea(level, pos);
    }

    /**
     * Anything that is not a player is never allowed, so mob and fluid actions are judged on the
     * area alone.
     */
    private static boolean isAllowedPlayer(Entity entity) {
        return entity instanceof Player player && AdventureGuardConfig.isAllowedPlayer(player.m_36316_().getName());
    }

    /**
     * A null source is not allowed; otherwise the decision rests on the source's entity.
     */
    private static boolean isAllowedPlayer(CommandSourceStack source) {
        return source != null && isAllowedPlayer(source.m_81373_());
    }

    /**
     * The explosion counts as allowed if either of the two entities it reports is an allowed
     * player.
     */
    private static boolean isAllowedExplosion(ExplosionEvent event) {
        return isAllowedPlayer(event.getExplosion().m_253049_()) || isAllowedPlayer(event.getExplosion().m_252906_());
    }

    @SubscribeEvent
    public static void onBlockBreak(BlockEvent.BreakEvent event) {
        // The allow check runs first, so listed players bypass protection even inside a protected
        // area.
        if (isAllowedPlayer(event.getPlayer())) {
            return;
        }
        if (isProtected(event.getLevel(), event.getPos())) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onBlockPlace(BlockEvent.EntityPlaceEvent event) {
        if (isAllowedPlayer(event.getEntity())) {
            return;
        }
        if (isProtected(event.getLevel(), event.getPos())) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onBlockMultiPlace(BlockEvent.EntityMultiPlaceEvent event) {
        if (isAllowedPlayer(event.getEntity())) {
            return;
        }
        if (isProtected(event.getLevel(), event.getPos())) {
            event.setCanceled(true);
        }
    }

    /**
     * Fluid placement has no acting entity, so there is no allow check.
     */
    @SubscribeEvent
    public static void onFluidPlaceBlock(BlockEvent.FluidPlaceBlockEvent event) {
        if (isProtected(event.getLevel(), event.getPos())) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onPistonPre(PistonEvent.Pre event) {
        if (!AdventureGuardConfig.protectPistons()) {
            return;
        }

        // Both the piston's own position and the offset in front of it are tested, so a piston
        // just outside the area still cannot push into it.
        if (isProtected(event.getLevel(), event.getPos()) || isProtected(event.getLevel(), event.getFaceOffsetPos())) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onLivingDestroyBlock(LivingDestroyBlockEvent event) {
        if (isAllowedPlayer(event.getEntity())) {
            return;
        }
        if (isProtected(event.getEntity().m_9236_(), event.getPos())) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        if (isAllowedPlayer(event.getEntity())) {
            return;
        }
        // Cancelled only when the held item is a BlockItem, so right-clicking with anything else
        // is left alone.
        if (isProtected(event.getEntity().m_9236_(), event.getPos())
                && event.getItemStack().m_41720_() instanceof BlockItem) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onLeftClickBlock(PlayerInteractEvent.LeftClickBlock event) {
        if (isAllowedPlayer(event.getEntity())) {
            return;
        }
        if (isProtected(event.getEntity().m_9236_(), event.getPos())) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onBreakSpeed(PlayerEvent.BreakSpeed event) {
        if (isAllowedPlayer(event.getEntity())) {
            return;
        }
        // When the event carries no position, nothing is cancelled.
        event.getPosition().ifPresent(pos -> {
            if (isProtected(event.getEntity().m_9236_(), pos)) {
                event.setCanceled(true);
            }
        });
    }

    @SubscribeEvent
    public static void onCommand(CommandEvent event) {
        // Without a parse context or source there is no position to test, so the command is
        // allowed.
        if (event.getParseResults().getContext() == null || event.getParseResults().getContext().getSource() == null) {
            return;
        }

        CommandSourceStack source = event.getParseResults().getContext().getSource();
        if (isAllowedPlayer(source)) {
            return;
        }
        // The area test uses where the command is issued from, converted to a block position, not
        // any coordinates in its arguments.
        if (!isProtected(source.m_81372_(), BlockPos.m_274446_(source.m_81371_()))) {
            return;
        }

        String input = event.getParseResults().getReader().getString().trim();
        if (input.startsWith("/")) {
            input = input.substring(1);
        }

        // Trimmed empty input splits to a single empty string, which matches nothing in the set.
        String[] parts = input.split("\\s+");
        if (parts.length == 0) {
            return;
        }

        // A command nested after "run" (execute ... run <command>) is checked like the first word.
        for (int i = 0; i < parts.length; i++) {
            // Only index 0 and words directly after "run" are tested. In "execute as @a run fill ~
            // ~ ~ ~ ~ ~ air", parts[0] "execute" is skipped by the set and parts[4] "fill"
            // cancels.
            if (i > 0 && !parts[i - 1].equalsIgnoreCase("run")) {
                continue;
            }
            String command = parts[i].toLowerCase(Locale.ROOT);
            if (command.startsWith("minecraft:")) {
                command = command.substring("minecraft:".length());
            }

            if (BLOCK_MUTATING_COMMANDS.contains(command)) {
                event.setCanceled(true);
            }
        }
    }

    @SubscribeEvent
    public static void onExplosionStart(ExplosionEvent.Start event) {
        if (isAllowedExplosion(event)) {
            return;
        }
        // Only the explosion's centre is tested, so an explosion centred just outside the area
        // starts and is then trimmed in onExplosionDetonate.
        if (AdventureGuardConfig.explosionProtectionEnabled()
                && isProtectedArea(event.getLevel(), BlockPos.m_274446_(event.getExplosion().getPosition()))) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onExplosionDetonate(ExplosionEvent.Detonate event) {
        if (isAllowedExplosion(event)) {
            return;
        }
        if (!AdventureGuardConfig.explosionProtectionEnabled()) {
            return;
        }
        // The explosion still goes ahead, but every affected block inside a protected area is
        // dropped from the list, so those blocks survive wherever the blast started.
        event.getAffectedBlocks().removeIf(pos -> isProtectedArea(event.getLevel(), pos));
    }
}
