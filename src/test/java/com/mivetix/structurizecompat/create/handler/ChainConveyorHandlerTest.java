package com.mivetix.structurizecompat.create.handler;

import static com.ldtteam.structurize.api.RotationMirror.*;
import static com.simibubi.create.AllBlocks.CHAIN_CONVEYOR;
import static org.junit.jupiter.api.Assertions.*;

import com.ldtteam.structurize.placement.structure.BlueprintPaster.Step;
import java.util.List;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import org.junit.jupiter.api.Test;

class ChainConveyorHandlerTest extends HandlerJobsTest {
    static List<Step> pasteLinked(Level lv) {
        return paste(lv, R90, b(4, 0, 0, CHAIN_CONVEYOR.getDefaultState(), t("K", 1)), b(0, 0, 0, CHAIN_CONVEYOR.getDefaultState(),
            t("Connections", l(p(4, 0, 0)), "TravellingPackages", l(t("Target", p(4, 0, 0))))));
    }

    @Test
    void linksRotatedReciprocalAddedAndChainsBilled() {
        List<Step> s = pasteLinked(lv);
        CompoundTag a = nbt(A);
        assertEquals("[[I;0,0,4]]", a.get("Connections").toString());
        assertEquals("[{Target:[I;0,0,4]}]", a.get("TravellingPackages").toString());
        assertEquals("[[I;0,0,-4]]", nbt(at(0, 0, 4)).get("Connections").toString());
        assertEquals("[1 create:chain_conveyor, 2 minecraft:chain]", items(s.get(1)));
    }

    @Test
    void onePairBilledOnceAndSplitIntoStacks() {
        List<Step> s = paste(NONE, b(0, 0, 0, CHAIN_CONVEYOR.getDefaultState(), t("Connections", l(p(3, 0, 0), p(200, 0, 0)))),
            b(3, 0, 0, CHAIN_CONVEYOR.getDefaultState(), t("Connections", l(p(-3, 0, 0)))));
        assertEquals("[1 create:chain_conveyor, 4 minecraft:chain, 64 minecraft:chain]", items(s.get(0)));
        assertEquals("[1 create:chain_conveyor]", items(s.get(1)));
    }

    @Test
    void reciprocalLinkNotAddedOnClient() {
        Level client = new Level(true);
        pasteLinked(client);
        assertEquals("[]", nbt(client, at(0, 0, 4)).get("Connections").toString());
    }
}
