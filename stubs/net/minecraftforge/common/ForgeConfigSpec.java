// Stand-in for Forge's ForgeConfigSpec, backed by night-config's TOML file config: loading writes every
// missing or invalid value with its default, and every comment, to the file; a value whose cache is dropped
// is read from the file again.
package net.minecraftforge.common;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.toml.TomlFormat;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public class ForgeConfigSpec {
    private final List<ConfigValue<?>> values;
    private CommentedFileConfig config;
    private boolean stale;

    private ForgeConfigSpec(List<ConfigValue<?>> values) {
        this.values = values;
        values.forEach(value -> value.spec = this);
    }

    /**
     * Forge's spec has no such method; Forge opens the file itself and hands the config to the
     * spec.
     */
    public void load(Path file) {
        try {
            Files.createDirectories(file.getParent());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        config = CommentedFileConfig.builder(file, TomlFormat.instance()).preserveInsertionOrder().sync().build();
        reload();
        values.forEach(value -> config.setComment(value.path, value.comment));
        config.save();
    }

    private void reload() {
        config.load();
        stale = false;
        boolean corrected = false;
        for (ConfigValue<?> value : values) {
            if (!value.validator.test(config.get(value.path))) {
                config.set(value.path, value.defaultValue);
                corrected = true;
            }
        }
        if (corrected) {
            config.save();
        }
    }

    public static class Builder {
        private final List<String> currentPath = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String comment;

        public Builder push(String path) {
            currentPath.add(path);
            return this;
        }

        public Builder pop() {
            currentPath.remove(currentPath.size() - 1);
            return this;
        }

        public Builder comment(String... comment) {
            this.comment = String.join("\n", comment);
            return this;
        }

        public <T> ConfigValue<List<? extends T>> defineList(String path, List<? extends T> defaultValue, Predicate<Object> elementValidator) {
            return add(new ConfigValue<>(path, defaultValue, value -> value instanceof List<?> list && list.stream().allMatch(elementValidator)));
        }

        public BooleanValue define(String path, boolean defaultValue) {
            return add(new BooleanValue(path, defaultValue));
        }

        private <V extends ConfigValue<?>> V add(V value) {
            ConfigValue<?> added = value;
            added.path = new ArrayList<>(currentPath);
            added.path.add(added.name);
            added.comment = comment;
            comment = null;
            values.add(added);
            return value;
        }

        public ForgeConfigSpec build() {
            return new ForgeConfigSpec(values);
        }
    }

    public static class ConfigValue<T> {
        private final String name;
        private final T defaultValue;
        private final Predicate<Object> validator;
        private List<String> path;
        private String comment;
        private ForgeConfigSpec spec;
        private T cached;

        ConfigValue(String name, T defaultValue, Predicate<Object> validator) {
            this.name = name;
            this.defaultValue = defaultValue;
            this.validator = validator;
        }

        public T get() {
            if (cached == null) {
                if (spec.stale) {
                    spec.reload();
                }
                // With no config loaded, this fails on null here, where Forge throws an
                // IllegalStateException saying the config is not loaded yet.
                cached = spec.config.get(path);
            }
            return cached;
        }

        public void set(T value) {
            spec.config.set(path, value);
            cached = value;
        }

        public void save() {
            spec.config.save();
        }

        /** Drops the cached value; the file is read again, once for the whole spec, at the next get. */
        public void clearCache() {
            // Forge's clearCache only drops the cached value, which is read again from the config
            // in memory, not from the file.
            cached = null;
            spec.stale = true;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(String name, boolean defaultValue) {
            super(name, defaultValue, value -> value instanceof Boolean);
        }
    }
}
