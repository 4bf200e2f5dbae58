/*
 * Forces players who are not exempt into adventure mode while they stand in a protected area, and
 * sets back their earlier mode when they leave. Each server-side living tick, dimension change,
 * login and respawn runs applyGameMode, while onPlayerChangeGameMode rewrites a requested mode
 * switch before it takes effect. Both paths share one integer record, stored under
 * PREVIOUS_GAME_MODE inside the player's PlayerPersisted compound and always reached through
 * persistentData. A record is written only when none exists, so the first mode left behind is the
 * one kept. It is removed on restore, or on any applyGameMode call made while the player is
 * outside every protected area.
 */
package com.miteza.ash_of_sin_adventure_guard.event;

import com.miteza.ash_of_sin_adventure_guard.config.AdventureGuardConfig;
import com.miteza.ash_of_sin_adventure_guard.main.AshOfSin;
import com.miteza.ash_of_sin_adventure_guard.util.AdventureAreaMatcher;
import com.miteza.ash_of_sin_lib.log.DebugLogger;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.GameType;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = AshOfSin.MODID, bus = Mod.EventBusSubscriber.Bus.FORGE)
public class AdventureGuardEvent {
    /**
     * The same key name is used at the top level of the player's persistent data (the older
     * layout) and inside PlayerPersisted.
     */
    private static final String PREVIOUS_GAME_MODE = "AshOfSinAdventureGuardPreviousGameMode";

    /**
     * Returns the PlayerPersisted sub-compound, creating it when it is absent. If a record sits
     * only at the top level, it is first moved inside. Every reader and writer in this class goes
     * through here, so the older layout is never read directly.
     */
    private static CompoundTag persistentData(ServerPlayer player) {
        CompoundTag data = player.getPersistentData();
        if (!data.m_128441_("PlayerPersisted")) {
            data.m_128365_("PlayerPersisted", new CompoundTag());
        }
        CompoundTag persistedData = data.m_128469_("PlayerPersisted");
        // 兼容旧版本数据：把旧位置的记录迁移到 PlayerPersisted 中。
        if (data.m_128441_(PREVIOUS_GAME_MODE) && !persistedData.m_128441_(PREVIOUS_GAME_MODE)) {
            // Migration happens only when PlayerPersisted has no record yet, so an existing inner
            // record is never overwritten by the top-level one.
            persistedData.m_128405_(PREVIOUS_GAME_MODE, data.m_128451_(PREVIOUS_GAME_MODE));
            data.m_128473_(PREVIOUS_GAME_MODE);
        }
        return persistedData;
    }

    /**
     * Returns null when no record exists, so callers must handle that case. Otherwise the stored
     * integer id is turned back into a GameType.
     */
    public static GameType getStoredPreviousGameMode(ServerPlayer player) {
        CompoundTag data = persistentData(player);
        if (!data.m_128441_(PREVIOUS_GAME_MODE)) {
            return null;
        }
        return GameType.m_46393_(data.m_128451_(PREVIOUS_GAME_MODE));
    }

    public static void clearStoredPreviousGameMode(ServerPlayer player) {
        persistentData(player).m_128473_(PREVIOUS_GAME_MODE);
    }

    /**
     * 每 tick 兜底检查并应用模式守卫。
     */
    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        // Skips client-side levels and any entity that is not a ServerPlayer, so the guard only
        // ever runs for players on the server.
        if (event.getEntity().m_9236_().m_5776_() || !(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        applyGameMode(player);
    }

    @SubscribeEvent
    public static void onPlayerChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        // Dimension change, login and respawn re-run the same check at once instead of waiting for
        // the next tick, because the new position may lie inside or outside a protected area.
        if (event.getEntity() instanceof ServerPlayer player) {
            applyGameMode(player);
        }
    }

    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            applyGameMode(player);
        }
    }

    @SubscribeEvent
    public static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            applyGameMode(player);
        }
    }

    /**
     * 玩家在保护区域内切换游戏模式时，把目标模式改为冒险模式。
     */
    @SubscribeEvent
    public static void onPlayerChangeGameMode(PlayerEvent.PlayerChangeGameModeEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        // Requests made outside every protected area pass through untouched. Unlike applyGameMode,
        // this handler never clears a record there.
        if (!AdventureAreaMatcher.isProtectedArea(player.m_9236_(), player.m_20183_())) {
            return;
        }
        // Nothing is enforced when forcing is off, or when the player's profile name is on the
        // allowed list.
        if (!AdventureGuardConfig.forceAdventure() || AdventureGuardConfig.isAllowedPlayer(player.m_36316_().getName())) {
            return;
        }

        GameType currentMode = event.getCurrentGameMode();
        GameType newMode = event.getNewGameMode();
        if (newMode == GameType.CREATIVE || newMode == GameType.SPECTATOR) {
            // 目标为创造或旁观模式时不干预。
            return;
        }
        if (currentMode == GameType.CREATIVE || currentMode == GameType.SPECTATOR) {
            // 当前为创造或旁观模式时保持当前模式。
            DebugLogger.info("[AdventureGuard] keep game mode {} for {} in protected area at {} ({})",
                    currentMode.m_46405_(), player.m_36316_().getName(), player.m_20183_(),
                    player.m_9236_().m_46472_().m_135782_());
            // Setting the target to the current mode makes the switch a no-op. For example,
            // CREATIVE -> SURVIVAL inside the area becomes CREATIVE -> CREATIVE.
            event.setNewGameMode(currentMode);
            return;
        }
        // 目标已是冒险模式时无须干预。
        if (newMode == GameType.ADVENTURE) {
            return;
        }
        // Read before the write below, so a record left by an earlier forced switch is kept, and
        // the mode the player first had is the one restored later.
        boolean restoring = persistentData(player).m_128441_(PREVIOUS_GAME_MODE);

        // 记录离开冒险模式前的上一个模式，只在尚未有恢复记录时记录。
        if (!restoring && currentMode != GameType.ADVENTURE) {
            persistentData(player).m_128405_(PREVIOUS_GAME_MODE, currentMode.m_46392_());
        }
        DebugLogger.info("[AdventureGuard] force adventure on game-mode change {} -> {} for {} in protected area at {} ({})",
                currentMode.m_46405_(), newMode.m_46405_(), player.m_36316_().getName(), player.m_20183_(),
                player.m_9236_().m_46472_().m_135782_());
        // Only SURVIVAL targets reach this point. For example, an adventure player asking for
        // survival is kept in adventure and no record is written, because the current mode is
        // already ADVENTURE.
        event.setNewGameMode(GameType.ADVENTURE);
    }

    /**
     * 应用模式守卫：在保护区域内强制冒险模式，离开区域后按配置恢复。
     */
    private static void applyGameMode(ServerPlayer player) {
        // Area, exemption and record state are read once up front. The restoring flag is not
        // re-read after the writes below, because each branch acts at most once and then returns.
        boolean inProtectedArea = AdventureAreaMatcher.isProtectedArea(player.m_9236_(), player.m_20183_());
        boolean allowedPlayer = AdventureGuardConfig.isAllowedPlayer(player.m_36316_().getName());
        boolean restoring = persistentData(player).m_128441_(PREVIOUS_GAME_MODE);

        if (inProtectedArea && AdventureGuardConfig.forceAdventure() && !allowedPlayer) {
            // 先读取当前模式，只有需要强制改为冒险时才记录上一个模式。
            GameType currentMode = player.f_8941_.m_9290_();
            // Creative and spectator players inside an area are left alone, and no record is
            // written for them.
            if (currentMode == GameType.CREATIVE || currentMode == GameType.SPECTATOR) {
                return;
            }
            if (currentMode != GameType.ADVENTURE) {
                // Example: a survival player who walks in gets SURVIVAL recorded (when no record
                // exists) and is switched to adventure. Leaving later with restore enabled brings
                // them back to survival.
                if (!restoring) {
                    persistentData(player).m_128405_(PREVIOUS_GAME_MODE, currentMode.m_46392_());
                }
                DebugLogger.info("[AdventureGuard] force adventure {} -> adventure for {} in protected area at {} ({})",
                        currentMode.m_46405_(), player.m_36316_().getName(), player.m_20183_(), player.m_9236_().m_46472_().m_135782_());
                player.m_143403_(GameType.ADVENTURE);
            } else if (!restoring && AdventureGuardConfig.recoverMissingPreviousMode()) {
                GameType fallback = player.f_8924_ == null ? null : player.f_8924_.m_130008_();
                // Null, ADVENTURE and SPECTATOR values are not recorded, so a later restore can
                // never return the player to adventure or spectator.
                if (fallback != null && fallback != GameType.ADVENTURE && fallback != GameType.SPECTATOR) {
                    persistentData(player).m_128405_(PREVIOUS_GAME_MODE, fallback.m_46392_());
                    DebugLogger.info("[AdventureGuard] record fallback previous game mode {} for {} already in adventure at {} ({})",
                            fallback.m_46405_(), player.m_36316_().getName(), player.m_20183_(), player.m_9236_().m_46472_().m_135782_());
                }
            }
            // Returning here keeps the record for as long as the player stays inside.
            return;
        }

        // 离开强制冒险区后，只有配置要求恢复时才还原之前保存的模式。
        // A player moved out of adventure inside the area keeps that mode; the record is dropped below.
        if (!inProtectedArea && restoring && AdventureGuardConfig.restoreGameModeOnExit()
                && player.f_8941_.m_9290_() == GameType.ADVENTURE) {
            // The id is read before the record is removed, and the record is removed before the
            // switch, so the restore happens only once. On the next tick, the clearing branch
            // below finds nothing to clear.
            int previousModeId = persistentData(player).m_128451_(PREVIOUS_GAME_MODE);
            persistentData(player).m_128473_(PREVIOUS_GAME_MODE);
            DebugLogger.info("[AdventureGuard] restore game mode adventure -> {} for {} outside protected area at {} ({})",
                    GameType.m_46393_(previousModeId).m_46405_(), player.m_36316_().getName(), player.m_20183_(), player.m_9236_().m_46472_().m_135782_());
            // Example: a player who entered in survival is set back to survival here once they are
            // outside and still in adventure.
            player.m_143403_(GameType.m_46393_(previousModeId));
            return;
        }

        // Outside with no restore due, the record is dropped so a stale mode is not applied on a
        // later exit.
        if (!inProtectedArea) {
            // 不恢复时清除记录。
            persistentData(player).m_128473_(PREVIOUS_GAME_MODE);
        }
    }
}
