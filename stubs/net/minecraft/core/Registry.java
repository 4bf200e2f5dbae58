// Stand-in for the game's Registry: values by id, and tags of them.
package net.minecraft.core;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public class Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, Holder<T>> byId = new LinkedHashMap<>();
    private final Map<TagKey<T>, HolderSet.Named<T>> tags = new HashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    public Holder<T> register(ResourceLocation id, T value) {
        Holder<T> holder = new Holder<>(new ResourceKey<>(key.m_135782_(), id), value);
        // A repeated id silently replaces the earlier holder; the game's registries throw on a
        // duplicate key.
        byId.put(id, holder);
        return holder;
    }

    public void bindTag(ResourceLocation tag, ResourceLocation... members) {
        tags.put(TagKey.m_203882_(key, tag), new HolderSet.Named<>(Arrays.stream(members).map(byId::get).toList()));
    }

    public Optional<T> m_6612_(ResourceLocation id) {
        return Optional.ofNullable(byId.get(id)).map(Holder::m_203334_);
    }

    public Optional<HolderSet.Named<T>> m_203431_(TagKey<T> tag) {
        return Optional.ofNullable(tags.get(tag));
    }

    public Optional<ResourceKey<T>> m_7854_(T value) {
        return byId.values().stream().filter(holder -> holder.m_203334_() == value).findFirst().flatMap(Holder::m_203543_);
    }
}
