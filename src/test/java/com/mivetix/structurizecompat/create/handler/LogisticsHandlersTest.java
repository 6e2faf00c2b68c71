package com.mivetix.structurizecompat.create.handler;

import static com.ldtteam.structurize.placement.handlers.placement.IPlacementHandler.ActionProcessingResult.SUCCESS;
import static org.junit.jupiter.api.Assertions.*;

import com.ldtteam.structurize.api.RotationMirror;
import com.ldtteam.structurize.blueprints.v1.Blueprint;
import com.ldtteam.structurize.placement.structure.BlueprintPaster;
import com.mivetix.structurizecompat.ModHost;
import com.simibubi.create.AllBlocks;
import com.simibubi.create.foundation.data.BlockEntry;
import java.util.List;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.MethodSource;

class LogisticsHandlersTest {
    static final BlockPos A = new BlockPos(0, 64, 0);
    final Level level = new Level();

    @BeforeEach
    void start() { ModHost.start(ModHost.ALL_MODS); }

    static Object[][] freq() {
        return new Object[][] {{AllBlocks.STOCK_TICKER, StockTickerBlockHandler.class},
            {AllBlocks.PACKAGER_LINK, PackagerLinkBlockHandler.class}, {AllBlocks.REDSTONE_REQUESTER, RedstoneRequesterHandler.class}};
    }

    // the blueprint's second carrier (turned to A.south()) already stands with live Freq B
    @ParameterizedTest
    @MethodSource("freq")
    void freqAdoptedFromPlacedNetwork(BlockEntry<?> block, Class<?> handler) {
        BlockState s = block.getDefaultState();
        put(A.south(), s, freq(new UUID(0, 2)));
        var step = ModHost.paste(level, A, RotationMirror.R90,
            ModHost.block(0, 0, 0, s, freq(new UUID(0, 1))), ModHost.block(1, 0, 0, s, freq(new UUID(0, 1)))).get(0);
        assertInstanceOf(handler, step.handler());
        assertEquals("[1 " + block.get() + "]", step.items().toString());
        assertEquals(NbtUtils.createUUID(new UUID(0, 2)), nbt(A).get("Freq"));
    }

    static Object[][] kept() {
        return new Object[][] {{AllBlocks.STATION}, {AllBlocks.POSTBOX}, {AllBlocks.STOCK_TICKER}, {AllBlocks.PACKAGER_LINK}};
    }

    @ParameterizedTest
    @MethodSource("kept")
    void sameClassKeptFreeOtherBlockRemoved(BlockEntry<?> block) {
        BlockState s = block.getDefaultState();
        CompoundTag old = freq(new UUID(0, 2)), tag = freq(new UUID(0, 1));
        put(A, s, old);
        var step = ModHost.paste(level, A, RotationMirror.R90, ModHost.block(0, 0, 0, s, tag)).get(0);
        assertNull(step.result());
        assertEquals(List.of(), step.items());
        var ctx = new BlueprintPaster(new Blueprint(List.of()), level, A, RotationMirror.R90);
        assertEquals(SUCCESS, step.handler().handle(level, A, s, tag, ctx));
        step.handler().handleRemoval(ctx, level, A, tag);
        assertEquals(old, nbt(A));
        level.setBlock(A, Blocks.STONE.defaultBlockState(), 3);
        assertEquals(1, step.handler().getRequiredItems(level, A, s, tag, ctx).size());
        step.handler().handleRemoval(ctx, level, A, tag);
        assertTrue(level.getBlockState(A).isAir());
    }

    // a smart observer whose live state changed still counts as placed
    @Test
    void smartObserverRuntimeStateMatches() {
        BlockState s = AllBlocks.SMART_OBSERVER.getDefaultState();
        put(A, s.setValue(BlockStateProperties.WATERLOGGED, true), freq(new UUID(0, 2)));
        var step = ModHost.paste(level, A, RotationMirror.R90, ModHost.block(0, 0, 0, s, freq(new UUID(0, 1)))).get(0);
        assertInstanceOf(SmartObserverHandler.class, step.handler());
        assertNull(step.result());
        assertEquals(freq(new UUID(0, 2)), nbt(A));
    }

    void put(BlockPos p, BlockState s, CompoundTag tag) {
        level.setBlock(p, s, 3);
        level.getBlockEntity(p).loadWithComponents(tag, level.registryAccess());
    }

    CompoundTag nbt(BlockPos p) { return level.getBlockEntity(p).saveWithoutMetadata(level.registryAccess()); }

    static CompoundTag freq(UUID id) {
        CompoundTag t = new CompoundTag();
        t.put("Freq", NbtUtils.createUUID(id));
        return t;
    }
}
