package com.mivetix.structurizecompat.shared;

import static com.mivetix.structurizecompat.ModHost.block;
import static org.junit.jupiter.api.Assertions.*;

import com.ldtteam.structurize.api.RotationMirror;
import com.ldtteam.structurize.blueprints.v1.Blueprint;
import com.ldtteam.structurize.placement.structure.BlueprintPaster;
import com.ldtteam.structurize.util.BlockInfo;
import com.simibubi.create.AllBlocks;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

class FactoryPanelRemapTest {
    static final BlockPos ANCHOR = new BlockPos(100, 64, 100);

    static CompoundTag pos(int x, int y, int z) {
        CompoundTag t = new CompoundTag();
        t.putIntArray("pos", new int[] {x, y, z});
        return t;
    }

    static CompoundTag nested(int x, int y, int z) {
        CompoundTag t = new CompoundTag();
        t.put("position", pos(x, y, z));
        return t;
    }

    // keys and lists alternate: "Targeting", new CompoundTag[] {...}, ...
    static CompoundTag panel(Object... kv) {
        CompoundTag slot = new CompoundTag(), be = new CompoundTag();
        for (int i = 0; i < kv.length; i += 2) {
            ListTag l = new ListTag();
            for (CompoundTag e : (CompoundTag[]) kv[i + 1]) l.add(e);
            slot.put((String) kv[i], l);
        }
        be.put("top_left", slot);
        be.putInt("Other", 7);
        return be;
    }

    static BlueprintPaster ctx(BlockInfo... blocks) {
        return new BlueprintPaster(new Blueprint(List.of(blocks)), new Level(), ANCHOR, RotationMirror.R90);
    }

    static CompoundTag[] e(CompoundTag... t) {
        return t;
    }

    @Test
    void remapsToPastedGaugesDropsInvalidKeepsLinksOnAnyBlock() {
        // captured at origin (10,64,10); the TargetedBy refs are needed to solve the right offset
        CompoundTag in = panel("Targeting", e(pos(99, 0, 0)),
            "TargetedBy", e(nested(12, 64, 10), nested(11, 64, 10)),
            "TargetedByLinks", e(nested(11, 64, 10), nested(99, 0, 0)));
        CompoundTag before = in.copy();
        var gauge = AllBlocks.FACTORY_PANEL.getDefaultState();
        var ctx = ctx(block(0, 0, 0, gauge, in), block(1, 0, 0, Blocks.STONE.defaultBlockState(), null),
            block(2, 0, 0, gauge, panel("Targeting", e(pos(10, 64, 10)))));
        assertEquals(panel("Targeting", e(), "TargetedBy", e(nested(100, 64, 102)),
            "TargetedByLinks", e(nested(100, 64, 101))), FactoryPanelRemap.remap(in, ctx));
        assertEquals(before, in);
    }

    @Test
    void noOffsetEmptiesListsNoConnectionsReturnsInput() {
        CompoundTag in = panel("Targeting", e(pos(12, 64, 10)), "TargetedByLinks", e(nested(11, 64, 10)));
        var ctx = ctx(block(0, 0, 0, AllBlocks.FACTORY_PANEL.getDefaultState(), null));
        assertEquals(panel("Targeting", e(), "TargetedByLinks", e()), FactoryPanelRemap.remap(in, ctx));
        CompoundTag plain = new CompoundTag();
        plain.put("top_left", new CompoundTag());
        assertSame(plain, FactoryPanelRemap.remap(plain, ctx));
    }
}
