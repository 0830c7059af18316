// Stand-in for Minecraft's Registry (not served here): values by id and ids by value.
package net.minecraft.core;

import net.minecraft.resources.ResourceLocation;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;

public class Registry<T> {
    private final Map<ResourceLocation, T> byId = new HashMap<>();
    private final Map<T, ResourceLocation> ids = new IdentityHashMap<>();

    public T register(ResourceLocation id, T value) {
        byId.put(id, value);
        ids.put(value, id);
        return value;
    }

    public T get(ResourceLocation id) {
        return byId.get(id);
    }

    public ResourceLocation m_7981_(T value) {
        return ids.get(value);
    }
}
