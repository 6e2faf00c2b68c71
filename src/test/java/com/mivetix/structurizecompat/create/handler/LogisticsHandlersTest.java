/*
 * Checks the handlers of Create's logistics blocks. A block with a Freq adopts the frequency of a
 * matching block already standing in the placed network. A standing block of the same class is
 * kept, with its data, through both handle and handleRemoval, while any other block there is
 * billed for and removed. A smart observer standing with runtime power and the pasted facing still
 * counts as placed.
 */
package com.mivetix.structurizecompat.create.handler;

import static com.ldtteam.structurize.placement.handlers.placement.IPlacementHandler.ActionProcessingResult.SUCCESS;
import static org.junit.jupiter.api.Assertions.*;

import com.ldtteam.structurize.api.RotationMirror;
import com.ldtteam.structurize.blueprints.v1.Blueprint;
import com.ldtteam.structurize.placement.structure.BlueprintPaster;
import com.mivetix.structurizecompat.ModHost;
import com.simibubi.create.AllBlocks;
import com.simibubi.create.content.redstone.smartObserver.SmartObserverBlock;
import com.simibubi.create.foundation.data.BlockEntry;
import java.util.List;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.MethodSource;

class LogisticsHandlersTest {
    /**
     * Uses its own ANCHOR and level, since this class does not extend HandlerPasteTest.
     */
    static final BlockPos ANCHOR = new BlockPos(0, 64, 0);
    final Level level = new Level();

    @BeforeEach
    void start() { ModHost.start(ModHost.ALL_MODS); }

    /**
     * Each row pairs a block with the handler expected to place it.
     */
    static Object[][] freq() {
        return new Object[][] {{AllBlocks.STOCK_TICKER, StockTickerBlockHandler.class},
            {AllBlocks.PACKAGER_LINK, PackagerLinkBlockHandler.class}, {AllBlocks.REDSTONE_REQUESTER, RedstoneRequesterHandler.class}};
    }

    // the blueprint's second carrier (turned to ANCHOR.south()) already stands with live Freq B
    @ParameterizedTest
    @MethodSource("freq")
    void freqAdoptedFromPlacedNetwork(BlockEntry<?> block, Class<?> handler) {
        BlockState state = block.getDefaultState();
        put(ANCHOR.south(), state, freq(new UUID(0, 2)));
        // Both blueprint blocks carry Freq A. Under R90, (1,0,0) lands at ANCHOR.south(), onto the
        // standing carrier.
        var step = ModHost.paste(level, ANCHOR, RotationMirror.R90,
            ModHost.block(0, 0, 0, state, freq(new UUID(0, 1))), ModHost.block(1, 0, 0, state, freq(new UUID(0, 1)))).get(0);
        assertInstanceOf(handler, step.handler());
        assertEquals("[1 " + block.get() + "]", step.items().toString());
        // The block placed at ANCHOR takes Freq B from the network, not its own A.
        assertEquals(NbtUtils.createUUID(new UUID(0, 2)), nbt(ANCHOR).get("Freq"));
    }

    /**
     * Blocks whose standing block of the same class is kept rather than replaced.
     */
    static Object[][] kept() {
        return new Object[][] {{AllBlocks.STATION}, {AllBlocks.POSTBOX}, {AllBlocks.STOCK_TICKER}, {AllBlocks.PACKAGER_LINK}};
    }

    @ParameterizedTest
    @MethodSource("kept")
    void sameClassKeptFreeOtherBlockRemoved(BlockEntry<?> block) {
        BlockState state = block.getDefaultState();
        CompoundTag old = freq(new UUID(0, 2)), tag = freq(new UUID(0, 1));
        put(ANCHOR, state, old);
        var step = ModHost.paste(level, ANCHOR, RotationMirror.R90, ModHost.block(0, 0, 0, state, tag)).get(0);
        // The same block already stands there, so the result is null and nothing is billed.
        assertNull(step.result());
        assertEquals(List.of(), step.items());
        var ctx = new BlueprintPaster(new Blueprint(List.of()), level, ANCHOR, RotationMirror.R90);
        // Called directly, handle reports SUCCESS with the new tag.
        assertEquals(SUCCESS, step.handler().handle(level, ANCHOR, state, tag, ctx));
        step.handler().handleRemoval(ctx, level, ANCHOR, tag);
        // Neither handle nor handleRemoval changed the standing block: it still holds the old
        // Freq, not the blueprint's.
        assertEquals(old, nbt(ANCHOR));
        level.setBlock(ANCHOR, Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
        // With another block standing, the handler bills exactly one item.
        assertEquals(1, step.handler().getRequiredItems(level, ANCHOR, state, tag, ctx).size());
        // handleRemoval now clears the foreign block, leaving air.
        step.handler().handleRemoval(ctx, level, ANCHOR, tag);
        assertTrue(level.getBlockState(ANCHOR).isAir());
    }

    // a smart observer powered since, facing as pasted (north turned east), still counts as placed; facing otherwise it is placed again
    @Test
    void smartObserverRuntimeStateMatches() {
        BlockState state = AllBlocks.SMART_OBSERVER.getDefaultState();
        put(ANCHOR, state.setValue(SmartObserverBlock.FACING, Direction.EAST).setValue(SmartObserverBlock.POWERED, true), freq(new UUID(0, 2)));
        // The blueprint's north-facing, unpowered observer with Freq A is pasted under R90 onto
        // the standing one.
        var step = ModHost.paste(level, ANCHOR, RotationMirror.R90, ModHost.block(0, 0, 0, state, freq(new UUID(0, 1)))).get(0);
        assertInstanceOf(SmartObserverHandler.class, step.handler());
        assertNull(step.result());
        // Still counted as placed, and its data keeps the standing Freq B.
        assertEquals(freq(new UUID(0, 2)), nbt(ANCHOR));
        // Under NONE the facing stays north, unlike the standing east, so the observer is placed
        // again.
        assertEquals(SUCCESS, ModHost.paste(level, ANCHOR, RotationMirror.NONE, ModHost.block(0, 0, 0, state, null)).get(0).result());
    }

    /**
     * Places the state, then loads tag into the new block entity.
     */
    void put(BlockPos pos, BlockState state, CompoundTag tag) {
        level.setBlock(pos, state, Block.UPDATE_ALL);
        level.getBlockEntity(pos).loadWithComponents(tag, level.registryAccess());
    }

    CompoundTag nbt(BlockPos pos) { return level.getBlockEntity(pos).saveWithoutMetadata(level.registryAccess()); }

    /**
     * Stores the frequency under Freq as a UUID int array.
     */
    static CompoundTag freq(UUID frequency) {
        CompoundTag tag = new CompoundTag();
        tag.put("Freq", NbtUtils.createUUID(frequency));
        return tag;
    }
}
