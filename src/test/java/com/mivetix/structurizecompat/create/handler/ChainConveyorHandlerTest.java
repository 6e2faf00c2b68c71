/*
 * Checks ChainConveyorHandler. Connections and package Targets are stored as offsets and turned
 * with the paste. The far conveyor gets the reverse link, on a server level only. Chains are
 * billed once per linked pair and split into stacks.
 */
package com.mivetix.structurizecompat.create.handler;

import static com.ldtteam.structurize.api.RotationMirror.*;
import static com.simibubi.create.AllBlocks.CHAIN_CONVEYOR;
import static org.junit.jupiter.api.Assertions.*;

import com.ldtteam.structurize.placement.structure.BlueprintPaster.Step;
import java.util.List;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import org.junit.jupiter.api.Test;

class ChainConveyorHandlerTest extends HandlerPasteTest {
    /**
     * The conveyor at (4,0,0) comes first and has no links. The one at (0,0,0) links to it and
     * carries a package heading there. Under R90, (4,0,0) lands at offset(0,0,4).
     */
    static List<Step> pasteLinked(Level level) {
        return paste(level, R90, block(4, 0, 0, CHAIN_CONVEYOR.getDefaultState(), tag("K", 1)), block(0, 0, 0, CHAIN_CONVEYOR.getDefaultState(),
            tag("Connections", list(position(4, 0, 0)), "TravellingPackages", list(tag("Target", position(4, 0, 0))))));
    }

    @Test
    void linksRotatedReciprocalAddedAndChainsBilled() {
        List<Step> steps = pasteLinked(level);
        CompoundTag connector = nbt(ANCHOR);
        // R90 turns offset (4,0,0) into (0,0,4). The package Target on the next line is turned the
        // same way.
        assertEquals("[[I;0,0,4]]", connector.get("Connections").toString());
        assertEquals("[{Target:[I;0,0,4]}]", connector.get("TravellingPackages").toString());
        // The partner was pasted without links, yet now holds the reverse offset.
        assertEquals("[[I;0,0,-4]]", nbt(offset(0, 0, 4)).get("Connections").toString());
        // The linking conveyor's step bills two chains for its length-4 link.
        assertEquals("[1 create:chain_conveyor, 2 minecraft:chain]", items(steps.get(1)));
    }

    @Test
    void onePairBilledOnceAndSplitIntoStacks() {
        // Links of length 3 and 200. The second conveyor links back with -3, the other side of the
        // first pair.
        List<Step> steps = paste(NONE, block(0, 0, 0, CHAIN_CONVEYOR.getDefaultState(), tag("Connections", list(position(3, 0, 0), position(200, 0, 0)))),
            block(3, 0, 0, CHAIN_CONVEYOR.getDefaultState(), tag("Connections", list(position(-3, 0, 0)))));
        // The 68 chains come out as a full stack of 64 and a stack of 4. The return link of the
        // pair bills no chains again on the next step.
        assertEquals("[1 create:chain_conveyor, 4 minecraft:chain, 64 minecraft:chain]", items(steps.get(0)));
        assertEquals("[1 create:chain_conveyor]", items(steps.get(1)));
    }

    @Test
    void reciprocalLinkNotAddedOnClient() {
        // A client-side level, on which the reverse link must not be written.
        Level client = new Level(true);
        pasteLinked(client);
        assertEquals("[]", nbt(client, offset(0, 0, 4)).get("Connections").toString());
    }
}
