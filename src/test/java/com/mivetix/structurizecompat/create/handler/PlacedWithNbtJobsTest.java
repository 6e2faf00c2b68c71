package com.mivetix.structurizecompat.create.handler;

import static com.ldtteam.structurize.api.RotationMirror.*;
import static com.ldtteam.structurize.placement.handlers.placement.IPlacementHandler.ActionProcessingResult.SUCCESS;
import static com.simibubi.create.AllBlocks.*;
import static org.junit.jupiter.api.Assertions.*;

import com.ldtteam.structurize.placement.structure.BlueprintPaster.Step;
import com.simibubi.create.api.schematic.requirement.SpecialBlockItemRequirement;
import com.simibubi.create.content.processing.burner.BlazeBurnerBlock;
import com.simibubi.create.content.schematics.requirement.ItemRequirement;
import com.simibubi.create.foundation.data.BlockEntry;
import java.util.List;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.MethodSource;

class PlacedWithNbtJobsTest extends HandlerJobsTest {
    static Object[][] rows() {
        return new Object[][] {{COPYCAT, CreateCopycatHandler.class}, {FUNNEL, FunnelHandler.class},
            {CHUTE, FunnelHandler.class}, {FLAP_DISPLAY, FlapDisplayBlockHandler.class},
            {MECHANICAL_BEARING, BearingHandler.class}, {WATER_WHEEL, BearingHandler.class},
            {BLAZE_BURNER, BlazeBurnerHandler.class}};
    }

    @ParameterizedTest
    @MethodSource("rows")
    void placedWithNbtAndOwnItem(BlockEntry<?> e, Class<?> h) {
        Step s = paste(R90, b(0, 0, 0, e.getDefaultState(), t("K", 7))).get(0);
        assertInstanceOf(h, s.handler());
        assertEquals(SUCCESS, s.result());
        assertEquals("[1 " + e.get() + "]", items(s));
        assertEquals("7", nbt(A).get("K").toString());
    }

    @Test
    void vaultPlacedWithLastKnownPosAndNoController() {
        List<Step> s = paste(R90, b(0, 0, 0, ITEM_VAULT.getDefaultState(), t("Controller", p(5, 5, 5), "K", 1)),
            b(1, 0, 0, ITEM_VAULT.getDefaultState(), t("Controller", p(5, 5, 5))));
        assertInstanceOf(VaultHandler.class, s.get(1).handler());
        assertEquals("[1 create:item_vault]", items(s.get(1)));
        assertEquals("{K:1,LastKnownPos:[I;100,64,100],x:100,y:64,z:100}", nbt(A).toString());
        assertEquals("{LastKnownPos:[I;100,64,101],x:100,y:64,z:101}", nbt(A.south()).toString());
    }

    @Test
    void blazeBurnerWithOtherHeatStillMatches() {
        BlockState burner = BLAZE_BURNER.getDefaultState();
        paste(R90, b(0, 0, 0, burner, null));
        lv.setBlock(A, lv.getBlockState(A).setValue(BlazeBurnerBlock.HEAT_LEVEL, BlazeBurnerBlock.HeatLevel.KINDLED), 3);
        assertNull(paste(R90, b(0, 0, 0, burner, null)).get(0).result());
        assertEquals(SUCCESS, paste(NONE, b(0, 0, 0, burner, null)).get(0).result());
    }

    static class Req extends Block implements SpecialBlockItemRequirement {
        final ItemRequirement r;
        Req(ItemRequirement r) { this.r = r; }
        public ItemRequirement getRequiredItems(BlockState s, BlockEntity be) { return r; }
    }

    @Test
    void itemsAreCreatesOwnRequirement() {
        List<Step> s = paste(NONE, b(0, 0, 0, new Req(new ItemRequirement(new ItemStack(Items.CHAIN, 3), SHAFT.asStack())).defaultBlockState(), null),
            b(1, 0, 0, new Req(ItemRequirement.NONE).defaultBlockState(), null),
            b(2, 0, 0, new Req(ItemRequirement.INVALID).defaultBlockState(), null));
        assertInstanceOf(SpecialBlockItemRequirementHandler.class, s.get(0).handler());
        assertEquals("[1 create:shaft, 3 minecraft:chain]", items(s.get(0)));
        assertEquals("[]", items(s.get(1)));
        assertEquals("[]", items(s.get(2)));
    }
}
