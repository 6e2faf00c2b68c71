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

/** Shared fixture of the handler job tests: the mod started, one level, a paste at A. */
public abstract class HandlerJobsTest {
    public static final BlockPos A = new BlockPos(100, 64, 100);
    public final Level lv = new Level();

    @BeforeEach
    public void start() { ModHost.start(ModHost.ALL_MODS); }

    public static CompoundTag t(Object... kv) {
        CompoundTag c = new CompoundTag();
        for (int i = 0; i < kv.length; i += 2) c.put((String) kv[i], v(kv[i + 1]));
        return c;
    }

    static Tag v(Object o) {
        if (o instanceof Tag x) return x;
        if (o instanceof Integer n) return IntTag.valueOf(n);
        if (o instanceof String s) return StringTag.valueOf(s);
        if (o instanceof int[] a) return new IntArrayTag(a);
        ListTag l = new ListTag();
        for (Object e : (Object[]) o) l.add(v(e));
        return l;
    }

    public static BlockPos at(int x, int y, int z) { return A.offset(x, y, z); }
    public static Object[] l(Object... e) { return e; }
    public static int[] p(int... a) { return a; }
    public static BlockInfo b(int x, int y, int z, BlockState s, CompoundTag t) { return ModHost.block(x, y, z, s, t); }
    public static List<Step> paste(Level lv, RotationMirror rm, BlockInfo... b) { return ModHost.paste(lv, A, rm, b); }
    public List<Step> paste(RotationMirror rm, BlockInfo... b) { return paste(lv, rm, b); }
    public static CompoundTag nbt(Level lv, BlockPos p) { return lv.getBlockEntity(p).saveWithoutMetadata(lv.registryAccess()); }
    public CompoundTag nbt(BlockPos p) { return nbt(lv, p); }
    public static String items(Step s) { return s.items().stream().map(String::valueOf).sorted().toList().toString(); }
}
