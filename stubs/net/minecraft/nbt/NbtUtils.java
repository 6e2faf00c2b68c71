// Stand-in for Minecraft's net.minecraft.nbt.NbtUtils (host; plain replacement, not the real class).
package net.minecraft.nbt;

import java.util.Optional;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public final class NbtUtils {
    private NbtUtils() {
    }

    public static Optional<BlockPos> readBlockPos(CompoundTag tag, String key) {
        int[] a = tag.getIntArray(key);
        return a.length == 3 ? Optional.of(new BlockPos(a[0], a[1], a[2])) : Optional.empty();
    }

    public static IntArrayTag writeBlockPos(BlockPos p) {
        return new IntArrayTag(new int[] {p.getX(), p.getY(), p.getZ()});
    }

    public static BlockState readBlockState(HolderGetter<Block> blocks, CompoundTag tag) {
        if (!tag.contains("Name", Tag.TAG_STRING)) return Blocks.AIR.defaultBlockState();
        BlockState state = blocks.get(ResourceLocation.parse(tag.getString("Name"))).orElse(Blocks.AIR).defaultBlockState();
        CompoundTag props = tag.getCompound("Properties");
        for (Property<?> p : state.getProperties()) {
            if (props.contains(p.getName(), Tag.TAG_STRING)) state = with(state, p, props.getString(p.getName()));
        }
        return state;
    }

    private static <T extends Comparable<T>> BlockState with(BlockState s, Property<T> p, String value) {
        // A value the property can't parse keeps the state as is, silently; Minecraft does the
        // same but logs a warning.
        return p.getValue(value).map(v -> s.setValue(p, v)).orElse(s);
    }

    private static <T extends Comparable<T>> String valueName(BlockState s, Property<T> p) {
        return p.getName(s.getValue(p));
    }

    public static CompoundTag writeBlockState(BlockState state) {
        CompoundTag tag = new CompoundTag();
        tag.putString("Name", BuiltInRegistries.BLOCK.getKey(state.getBlock()).toString());
        if (!state.getProperties().isEmpty()) {
            CompoundTag props = new CompoundTag();
            for (Property<?> p : state.getProperties()) props.putString(p.getName(), valueName(state, p));
            tag.put("Properties", props);
        }
        return tag;
    }

    public static UUID loadUUID(Tag tag) {
        int[] a = tag instanceof IntArrayTag t ? t.getAsIntArray() : new int[0];
        // A tag that isn't an IntArrayTag also fails here, so both failures throw
        // IllegalArgumentException as in Minecraft, with different messages.
        if (a.length != 4) throw new IllegalArgumentException("Expected UUID as int[4], got " + tag);
        return new UUID((long) a[0] << 32 | a[1] & 0xFFFFFFFFL, (long) a[2] << 32 | a[3] & 0xFFFFFFFFL);
    }

    public static IntArrayTag createUUID(UUID u) {
        long m = u.getMostSignificantBits(), l = u.getLeastSignificantBits();
        return new IntArrayTag(new int[] {(int) (m >> 32), (int) m, (int) (l >> 32), (int) l});
    }
}
