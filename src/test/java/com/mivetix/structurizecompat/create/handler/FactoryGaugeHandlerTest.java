/*
 * Checks FactoryGaugeHandler on a pasted gauge whose partner already stands. Targeting and
 * TargetedBy positions are remapped from blueprint to world spots. The pasted slot adopts the
 * partner's live Freq in place of the captured one. The standing partner's TargetedBy is rewritten
 * to point at the new gauge, and each step bills two panels.
 */
package com.mivetix.structurizecompat.create.handler;

import static com.ldtteam.structurize.api.RotationMirror.R90;
import static com.simibubi.create.AllBlocks.FACTORY_PANEL;
import static net.minecraft.nbt.NbtUtils.createUUID;
import static org.junit.jupiter.api.Assertions.*;

import com.ldtteam.structurize.placement.structure.BlueprintPaster.Step;
import java.util.List;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.Block;
import org.junit.jupiter.api.Test;

class FactoryGaugeHandlerTest extends HandlerPasteTest {
    @Test
    void linksRemappedFreqAdoptedPartnerHealedAndItemsCounted() {
        Object captured = createUUID(new UUID(0, 2)), live = createUUID(new UUID(0, 1));
        BlockPos partner = offset(0, 0, 2);
        // The partner stands beforehand with the live Freq in top_left and a second, empty
        // top_right slot.
        level.setBlock(partner, FACTORY_PANEL.getDefaultState(), Block.UPDATE_ALL);
        level.getBlockEntity(partner).loadWithComponents(tag("top_left", tag("Freq", live), "top_right", tag()), level.registryAccess());
        List<Step> steps = paste(R90,
            block(2, 0, 0, FACTORY_PANEL.getDefaultState(), tag("top_left", tag("Freq", captured,
                "TargetedBy", list(tag("position", tag("pos", position(10, 64, 10), "Slot", "TOP_LEFT")))))),
            block(0, 0, 0, FACTORY_PANEL.getDefaultState(), tag("bottom_right", tag(), "top_left", tag("Freq", captured,
                "Targeting", list(tag("pos", position(12, 64, 10), "Slot", "TOP_LEFT"))))));
        // A gauge already stands at the first block's spot, so step 0 places nothing and has a
        // null result.
        assertNull(steps.get(0).result());
        assertEquals("[2 create:factory_panel]", items(steps.get(0)));
        assertEquals("[2 create:factory_panel]", items(steps.get(1)));
        CompoundTag topLeft = nbt(ANCHOR).getCompound("top_left");
        // Stored (12,64,10) comes out as ANCHOR+(0,0,2), the world spot of blueprint block (2,0,0)
        // under R90. Stored (10,64,10) likewise maps to ANCHOR, as the last line shows.
        assertEquals("[{Slot:\"TOP_LEFT\",pos:[I;100,64,102]}]", topLeft.get("Targeting").toString());
        // The placed gauge carries the partner's live frequency, not the captured one from the
        // blueprint.
        assertEquals(live, topLeft.get("Freq"));
        assertEquals("[{position:{Slot:\"TOP_LEFT\",pos:[I;100,64,100]}}]", nbt(partner).getCompound("top_left").get("TargetedBy").toString());
    }
}
