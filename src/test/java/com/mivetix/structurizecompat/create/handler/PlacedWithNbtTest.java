/*
 * Checks handlers that place Create blocks with their blueprint NBT. Each parameterized block is
 * pasted with an extra key, placed by the expected handler with SUCCESS, billed as one of its own
 * item, and keeps the key. Item vaults lose Controller and get LastKnownPos set to their own
 * position. A blaze burner still matches at another heat level. An encased shaft bills Create's
 * own requirement.
 */
package com.mivetix.structurizecompat.create.handler;

import static com.ldtteam.structurize.api.RotationMirror.*;
import static com.ldtteam.structurize.placement.handlers.placement.IPlacementHandler.ActionProcessingResult.SUCCESS;
import static com.simibubi.create.AllBlocks.*;
import static org.junit.jupiter.api.Assertions.*;

import com.ldtteam.structurize.placement.structure.BlueprintPaster.Step;
import com.simibubi.create.content.processing.burner.BlazeBurnerBlock;
import com.simibubi.create.foundation.data.BlockEntry;
import java.util.List;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.MethodSource;

class PlacedWithNbtTest extends HandlerPasteTest {
    /**
     * Chute and water wheel share handlers with funnel and mechanical bearing.
     */
    static Object[][] rows() {
        return new Object[][] {{COPYCAT, CreateCopycatHandler.class}, {FUNNEL, FunnelHandler.class},
            {CHUTE, FunnelHandler.class}, {FLAP_DISPLAY, FlapDisplayBlockHandler.class},
            {MECHANICAL_BEARING, BearingHandler.class}, {WATER_WHEEL, BearingHandler.class},
            {BLAZE_BURNER, BlazeBurnerHandler.class}};
    }

    @ParameterizedTest
    @MethodSource("rows")
    void placedWithNbtAndOwnItem(BlockEntry<?> entry, Class<?> handler) {
        Step step = paste(R90, block(0, 0, 0, entry.getDefaultState(), tag("K", 7))).get(0);
        assertInstanceOf(handler, step.handler());
        assertEquals(SUCCESS, step.result());
        assertEquals("[1 " + entry.get() + "]", items(step));
        assertEquals("7", nbt(ANCHOR).get("K").toString());
    }

    @Test
    void vaultPlacedWithLastKnownPosAndNoController() {
        // Both vaults carry a blueprint Controller. Under R90 the second lands at ANCHOR.south().
        List<Step> steps = paste(R90, block(0, 0, 0, ITEM_VAULT.getDefaultState(), tag("Controller", position(5, 5, 5), "K", 1)),
            block(1, 0, 0, ITEM_VAULT.getDefaultState(), tag("Controller", position(5, 5, 5))));
        assertInstanceOf(VaultHandler.class, steps.get(1).handler());
        assertEquals("[1 create:item_vault]", items(steps.get(1)));
        // Controller is dropped, LastKnownPos is each vault's own position, and K is kept.
        assertEquals("{K:1,LastKnownPos:[I;100,64,100],x:100,y:64,z:100}", nbt(ANCHOR).toString());
        assertEquals("{LastKnownPos:[I;100,64,101],x:100,y:64,z:101}", nbt(ANCHOR.south()).toString());
    }

    @Test
    void blazeBurnerWithOtherHeatStillMatches() {
        BlockState burner = BLAZE_BURNER.getDefaultState();
        paste(R90, block(0, 0, 0, burner, null));
        // Changes only the heat level of the placed burner.
        level.setBlock(ANCHOR, level.getBlockState(ANCHOR).setValue(BlazeBurnerBlock.HEAT_LEVEL, BlazeBurnerBlock.HeatLevel.KINDLED), Block.UPDATE_ALL);
        // At a different heat the burner still counts as placed.
        assertNull(paste(R90, block(0, 0, 0, burner, null)).get(0).result());
        // Under NONE the same blueprint does not match the burner placed with R90, so it is placed
        // again.
        assertEquals(SUCCESS, paste(NONE, block(0, 0, 0, burner, null)).get(0).result());
    }

    // an encased shaft has no item of its own: Create's requirement charges its shaft and casing
    @Test
    void itemsAreCreatesOwnRequirement() {
        Step step = paste(NONE, block(0, 0, 0, ANDESITE_ENCASED_SHAFT.getDefaultState(), null)).get(0);
        assertInstanceOf(SpecialBlockItemRequirementHandler.class, step.handler());
        assertEquals("[1 create:andesite_casing, 1 create:shaft]", items(step));
    }
}
