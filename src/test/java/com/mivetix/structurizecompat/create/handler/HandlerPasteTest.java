/*
 * Gives subclasses compact builders for NBT and blueprint blocks, a paste that always anchors at
 * ANCHOR, and readers for saved block-entity data and billed items. tag and value turn plain Java
 * values into NBT. paste hands the blocks to ModHost and returns the paster's steps. nbt and items
 * turn results into strings that the tests compare.
 */
package com.mivetix.structurizecompat.create.handler;

import com.ldtteam.structurize.api.RotationMirror;
import com.ldtteam.structurize.placement.structure.BlueprintPaster.Step;
import com.ldtteam.structurize.util.BlockInfo;
import com.mivetix.structurizecompat.ModHost;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.*;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import org.junit.jupiter.api.BeforeEach;

/** Shared fixture of the handler tests: the mod started, one level, a paste at ANCHOR. */
public abstract class HandlerPasteTest {
    public static final BlockPos ANCHOR = new BlockPos(100, 64, 100);
    /**
     * JUnit creates a new instance for each test method, so each test gets its own level.
     */
    public final Level level = new Level();

    /**
     * Subclasses may call this again mid-test to get fresh handlers.
     */
    @BeforeEach
    public void start() { ModHost.start(ModHost.ALL_MODS); }

    /**
     * Reads the arguments as key/value pairs. Keys must be Strings, an odd count throws, and no
     * arguments give an empty compound.
     */
    public static CompoundTag tag(Object... keysAndValues) {
        CompoundTag compound = new CompoundTag();
        for (int i = 0; i < keysAndValues.length; i += 2) compound.put((String) keysAndValues[i], value(keysAndValues[i + 1]));
        return compound;
    }

    /**
     * A Tag passes through as it is. Integer and String become their tags, and an int[] (from
     * position) becomes an int array. Any other value must be an Object[] (from list), whose
     * elements are converted in turn into a ListTag.
     */
    static Tag value(Object object) {
        if (object instanceof Tag tag) return tag;
        if (object instanceof Integer number) return IntTag.valueOf(number);
        if (object instanceof String string) return StringTag.valueOf(string);
        if (object instanceof int[] array) return new IntArrayTag(array);
        ListTag list = new ListTag();
        for (Object element : (Object[]) object) list.add(value(element));
        return list;
    }

    public static BlockPos offset(int x, int y, int z) { return ANCHOR.offset(x, y, z); }
    public static Object[] list(Object... elements) { return elements; }
    public static int[] position(int... coordinates) { return coordinates; }
    public static BlockInfo block(int x, int y, int z, BlockState state, CompoundTag tag) { return ModHost.block(x, y, z, state, tag); }
    public static List<Step> paste(Level level, RotationMirror rotationMirror, BlockInfo... blocks) { return ModHost.paste(level, ANCHOR, rotationMirror, blocks); }
    public List<Step> paste(RotationMirror rotationMirror, BlockInfo... blocks) { return paste(level, rotationMirror, blocks); }
    /**
     * The saved tag still holds x, y and z, as the expected strings in the tests show.
     */
    public static CompoundTag nbt(Level level, BlockPos pos) { return level.getBlockEntity(pos).saveWithoutMetadata(level.registryAccess()); }
    public CompoundTag nbt(BlockPos pos) { return nbt(level, pos); }
    /**
     * Uses each item's sorted string form, for example "[1 create:belt, 1 create:shaft]", so
     * comparisons do not depend on the order the handler returned items in.
     */
    public static String items(Step step) { return step.items().stream().map(String::valueOf).sorted().toList().toString(); }
}
