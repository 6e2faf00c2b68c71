// Stand-in for Minecraft's net.minecraft.world.level.block.state.BlockState (host; plain replacement, not the real class).
package net.minecraft.world.level.block.state;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.properties.Property;

public class BlockState {
    private static final Map<TagKey<Block>, Set<ResourceLocation>> TAGS = new ConcurrentHashMap<>();
    private final Block block;
    private final Map<Property<?>, Comparable<?>> values;

    public BlockState(Block block, Map<Property<?>, Comparable<?>> values) {
        this.block = block;
        this.values = Collections.unmodifiableMap(new LinkedHashMap<>(values));
    }

    public Block getBlock() { return block; }
    public boolean is(Block b) { return block == b; }
    /**
     * Reads each tag once from its JSON file on the classpath and caches it, and a missing file
     * gives an empty tag, while the game checks tags bound from loaded data packs.
     */
    public boolean is(TagKey<Block> tag) { return TAGS.computeIfAbsent(tag, BlockState::loadTag).contains(BuiltInRegistries.BLOCK.getKey(block)); }
    public boolean hasProperty(Property<?> p) { return values.containsKey(p); }
    public Collection<Property<?>> getProperties() { return values.keySet(); }
    public boolean isAir() { return block == Blocks.AIR; }
    public boolean canBeReplaced() { return block.isReplaceable(); }
    public BlockState rotate(Rotation r) { return block.rotate(this, r); }
    public BlockState mirror(Mirror m) { return block.mirror(this, m); }

    public <T extends Comparable<T>> T getValue(Property<T> p) {
        Comparable<?> v = values.get(p);
        if (v == null) throw new IllegalArgumentException("Cannot get property " + p + " as it does not exist in " + this);
        return p.getValueClass().cast(v);
    }

    /**
     * Adds the property when the state lacks it and builds a new instance on each call, while the
     * game throws IllegalArgumentException for a missing property and returns shared, pre-built
     * states.
     */
    public <T extends Comparable<T>, V extends T> BlockState setValue(Property<T> p, V v) {
        Map<Property<?>, Comparable<?>> m = new LinkedHashMap<>(values);
        m.put(p, v);
        return new BlockState(block, m);
    }

    private static Set<ResourceLocation> loadTag(TagKey<Block> tag) {
        Set<ResourceLocation> ids = new HashSet<>();
        String file = "data/" + tag.location().getNamespace() + "/tags/block/" + tag.location().getPath() + ".json";
        try (InputStream in = BlockState.class.getClassLoader().getResourceAsStream(file)) {
            if (in == null) return ids;
            for (JsonElement e : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonArray("values")) {
                ids.add(ResourceLocation.parse(e.isJsonObject() ? e.getAsJsonObject().get("id").getAsString() : e.getAsString()));
            }
        } catch (java.io.IOException ex) {
            throw new java.io.UncheckedIOException(ex);
        }
        return ids;
    }

    /**
     * Compares by block and values, while the game's states are unique instances that are compared
     * by identity.
     */
    @Override
    public boolean equals(Object o) { return o instanceof BlockState s && s.block == block && s.values.equals(values); }

    @Override
    public int hashCode() { return 31 * block.hashCode() + values.hashCode(); }

    @Override
    public String toString() {
        String props = values.keySet().stream().sorted(Comparator.comparing(Property::getName))
                .map(p -> p.getName() + "=" + name(p)).collect(Collectors.joining(","));
        return "Block{" + block + "}" + (props.isEmpty() ? "" : "[" + props + "]");
    }

    private <T extends Comparable<T>> String name(Property<T> p) { return p.getName(getValue(p)); }
}
