/*
 * Checks that BeltTunnelHandler, pasted under FB_R90, drops StackToDistribute and DistanceLeft,
 * keeps unrelated keys, and maps every stored side value in Filters, Flaps and Sides.
 */
package com.mivetix.structurizecompat.create.handler;

import static com.ldtteam.structurize.api.RotationMirror.FB_R90;
import static com.simibubi.create.AllBlocks.BELT_TUNNEL;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class BeltTunnelHandlerTest extends HandlerPasteTest {
    @Test
    void distributionDroppedAndSidesMirroredThenTurned() {
        // Side value 5 comes out as 2 and 2 comes out as 5, so the Flaps pair is swapped.
        paste(FB_R90, block(0, 0, 0, BELT_TUNNEL.getDefaultState(), tag("Filters", list(tag("Side", 5)), "Flaps", list(5, 2),
            "Sides", list(5), "StackToDistribute", tag(), "DistanceLeft", 1, "K", 1)));
        assertEquals("{Filters:[{Side:2}],Flaps:[2,5],K:1,Sides:[2],x:100,y:64,z:100}", nbt(ANCHOR).toString());
    }
}
