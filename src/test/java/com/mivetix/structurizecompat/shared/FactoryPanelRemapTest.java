/*
 * Checks FactoryPanelRemap.remap, which rewrites the absolute positions a factory panel stores in
 * its top_left lists onto the pasted layout. The captured origin is worked out from the stored
 * references; each kept entry is then turned by R90 and moved to ANCHOR, and entries that fit
 * nothing are dropped. Helpers build entries in the two shapes the panel uses: a bare pos array
 * and one nested under position.
 */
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
    /**
     * Paste anchor, which the expected positions are based on.
     */
    static final BlockPos ANCHOR = new BlockPos(100, 64, 100);

    static CompoundTag pos(int x, int y, int z) {
        CompoundTag tag = new CompoundTag();
        tag.putIntArray("pos", new int[] {x, y, z});
        return tag;
    }

    static CompoundTag nested(int x, int y, int z) {
        CompoundTag tag = new CompoundTag();
        tag.put("position", pos(x, y, z));
        return tag;
    }

    // keys and lists alternate: "Targeting", new CompoundTag[] {...}, ...
    static CompoundTag panel(Object... keysAndLists) {
        // Other=7 goes into every panel, so both input and expected tags carry it, showing that
        // unrelated keys pass through.
        CompoundTag slot = new CompoundTag(), blockEntity = new CompoundTag();
        for (int i = 0; i < keysAndLists.length; i += 2) {
            ListTag list = new ListTag();
            for (CompoundTag entry : (CompoundTag[]) keysAndLists[i + 1]) list.add(entry);
            slot.put((String) keysAndLists[i], list);
        }
        blockEntity.put("top_left", slot);
        blockEntity.putInt("Other", 7);
        return blockEntity;
    }

    static BlueprintPaster ctx(BlockInfo... blocks) {
        // Gives remap the blueprint, a new level, ANCHOR and the R90 turn it works with.
        return new BlueprintPaster(new Blueprint(List.of(blocks)), new Level(), ANCHOR, RotationMirror.R90);
    }

    static CompoundTag[] entries(CompoundTag... tags) {
        // Returns the varargs array as is, so panel can cast each list argument to CompoundTag[].
        return tags;
    }

    @Test
    void remapsToPastedGaugesDropsInvalidKeepsLinksOnAnyBlock() {
        // captured at origin (10,64,10); the TargetedBy refs are needed to solve the right offset
        CompoundTag input = panel("Targeting", entries(pos(99, 0, 0)),
            "TargetedBy", entries(nested(12, 64, 10), nested(11, 64, 10)),
            "TargetedByLinks", entries(nested(11, 64, 10), nested(99, 0, 0)));
        CompoundTag before = input.copy();
        var gauge = AllBlocks.FACTORY_PANEL.getDefaultState();
        // The blueprint holds panels at offsets 0 and 2, with stone at 1.
        var ctx = ctx(block(0, 0, 0, gauge, input), block(1, 0, 0, Blocks.STONE.defaultBlockState(), null),
            block(2, 0, 0, gauge, panel("Targeting", entries(pos(10, 64, 10)))));
        // Origin (10, 64, 10) makes (12, 64, 10) offset (2, 0, 0), which is a panel; turned to (0,
        // 0, 2), it becomes (100, 64, 102). Offset (1, 0, 0) is stone, so that entry leaves
        // TargetedBy, yet as a TargetedByLinks entry it becomes (100, 64, 101). Both (99, 0, 0)
        // entries fit nothing and are dropped.
        assertEquals(panel("Targeting", entries(), "TargetedBy", entries(nested(100, 64, 102)),
            "TargetedByLinks", entries(nested(100, 64, 101))), FactoryPanelRemap.remap(input, ctx));
        assertEquals(before, input);
    }

    @Test
    void noOffsetEmptiesListsNoConnectionsReturnsInput() {
        CompoundTag input = panel("Targeting", entries(pos(12, 64, 10)), "TargetedByLinks", entries(nested(11, 64, 10)));
        var ctx = ctx(block(0, 0, 0, AllBlocks.FACTORY_PANEL.getDefaultState(), null));
        // With only one panel no offset can be solved, so the lists are emptied while their keys
        // stay.
        assertEquals(panel("Targeting", entries(), "TargetedByLinks", entries()), FactoryPanelRemap.remap(input, ctx));
        CompoundTag plain = new CompoundTag();
        plain.put("top_left", new CompoundTag());
        // With no connections the same instance comes back.
        assertSame(plain, FactoryPanelRemap.remap(plain, ctx));
    }
}
