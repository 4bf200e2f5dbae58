// Stand-in for the Ash of Sin Lib mod's DebugLogger: logs through SLF4J only while any supplier given to
// addEnabledSupplier says true.
package com.miteza.ash_of_sin_lib.log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Supplier;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class DebugLogger {
    private static final Logger LOGGER = LoggerFactory.getLogger("ash_of_sin_lib");
    private static final List<Supplier<Boolean>> ENABLED = new CopyOnWriteArrayList<>();

    private DebugLogger() {
    }

    public static void addEnabledSupplier(Supplier<Boolean> enabled) {
        ENABLED.add(enabled);
    }

    private static boolean enabled() {
        return ENABLED.stream().anyMatch(enabled -> Boolean.TRUE.equals(enabled.get()));
    }

    public static void info(String message, Object... args) {
        if (enabled()) {
            LOGGER.info(message, args);
        }
    }

    public static void warn(String message, Object... args) {
        if (enabled()) {
            LOGGER.warn(message, args);
        }
    }
}
