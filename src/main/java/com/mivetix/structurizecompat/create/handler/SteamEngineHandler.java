/*
 * Places a Create steam engine with its saved data, then on the server starts a retry loop that
 * binds the engine to its boiler and shaft. Each attempt is queued through DelayedTickTasks 20
 * ticks ahead and checks that the engine still stands. It reruns the boiler update on the tank
 * behind the engine and turns a valid plain shaft into a powered one. It then either stops once
 * isSatisfied holds or schedules the next attempt with one fewer retry. With 30 retries this means
 * at most 30 attempts, ending about 600 ticks after placement.
 */
package com.mivetix.structurizecompat.create.handler;

import com.mivetix.structurizecompat.shared.DelayedTickTasks;
import com.mivetix.structurizecompat.shared.NbtPreservation;
import com.ldtteam.structurize.placement.IPlacementContext;
import com.ldtteam.structurize.placement.handlers.placement.IPlacementHandler;
import com.simibubi.create.content.fluids.tank.FluidTankBlock;
import com.simibubi.create.content.fluids.tank.FluidTankBlockEntity;
import com.simibubi.create.content.kinetics.steamEngine.PoweredShaftBlock;
import com.simibubi.create.content.kinetics.steamEngine.SteamEngineBlock;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.TickTask;
import net.minecraft.util.Tuple;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Places the steam engine with its saved NBT, then periodically re-runs the boiler update and
 * converts a valid shaft into a powered shaft until both are bound or the retries run out.
 */
public class SteamEngineHandler implements IPlacementHandler {
    /**
     * Used only for the single message logged when the retries run out.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(SteamEngineHandler.class);

    /**
     * The value 30 counts attempts, including the first; the value 1 marks the last one.
     */
    private static final int REINIT_RETRIES = 30;
    private static final int REINIT_INTERVAL_TICKS = 20;

    @Override
    public boolean canHandle(Level world, BlockPos pos, BlockState newState) {
        return newState.getBlock() instanceof SteamEngineBlock;
    }

    @Override
    public List<ItemStack> getRequiredItems(Level world, BlockPos pos, BlockState state, @Nullable CompoundTag tileEntityData, @NotNull IPlacementContext placementContext) {
        return NbtPreservation.defaultRequiredItems(state);
    }

    @Override
    public IPlacementHandler.ActionProcessingResult handle(Level world, BlockPos pos, BlockState newState, @Nullable CompoundTag tileEntityData, @NotNull IPlacementContext placementContext) {
        IPlacementHandler.ActionProcessingResult result = NbtPreservation.placeBlock(world, pos, newState, tileEntityData);
        // The loop starts only after a successful placement and only when a server is present. The
        // position is made immutable because the scheduled lambda keeps it across ticks.
        if (result == IPlacementHandler.ActionProcessingResult.SUCCESS && world.getServer() != null) {
            scheduleReassert(world.getServer(), world, pos.immutable(), newState, REINIT_RETRIES);
        }
        return result;
    }

    @Override
    public boolean doesWorldStateMatchBlueprintState(BlockState worldState, BlockState blueprintState, @Nullable Tuple<BlockEntity, CompoundTag> blockEntityData, @NotNull IPlacementContext placementContext) {
        return NbtPreservation.doesWorldStateMatchBlueprintState(worldState, blueprintState, blockEntityData == null ? null : blockEntityData.getB());
    }

    private static void scheduleReassert(MinecraftServer server, Level world, BlockPos pos, BlockState newState, int retriesRemaining) {
        // Each attempt is tagged with the tick REINIT_INTERVAL_TICKS ahead of now, held until then
        // and queued on the server.
        int fireAt = server.getTickCount() + REINIT_INTERVAL_TICKS;
        DelayedTickTasks.tellAt(server, new TickTask(fireAt, () -> attemptReassert(server, world, pos, newState, retriesRemaining)));
    }

    private static void attemptReassert(MinecraftServer server, Level world, BlockPos pos, BlockState newState, int retriesRemaining) {
        // If the engine was broken or replaced, the loop ends silently, without logging or
        // rescheduling.
        if (!(world.getBlockState(pos).getBlock() instanceof SteamEngineBlock)) return;

        // The tank is the block directly behind the engine's facing. The blueprint state is used
        // here, not the world state.
        BlockPos tankPos = pos.relative(SteamEngineBlock.getFacing(newState).getOpposite());
        // The boiler update reruns on every attempt, even once a controller is already present.
        FluidTankBlock.updateBoilerState(newState, world, tankPos);

        BlockPos shaftPos = SteamEngineBlock.getShaftPos(newState, pos);
        BlockState shaftState = world.getBlockState(shaftPos);
        // Only a valid plain shaft is converted, so a powered shaft or an invalid block is left
        // alone. UPDATE_ALL notifies neighbours and sends the change to clients.
        if (SteamEngineBlock.isShaftValid(newState, shaftState) && !(shaftState.getBlock() instanceof PoweredShaftBlock)) {
            world.setBlock(shaftPos, PoweredShaftBlock.getEquivalent(shaftState), Block.UPDATE_ALL);
        }

        // Checked after the shaft step, so a conversion made in this attempt already counts toward
        // completion.
        if (isSatisfied(world, pos, newState)) return;

        // For example, an attempt that runs with 2 schedules one more with 1; an attempt that runs
        // with 1 logs the timeout instead.
        if (retriesRemaining > 1) {
            scheduleReassert(server, world, pos, newState, retriesRemaining - 1);
        } else {
            LOGGER.info("[StructurizeCompat] SteamEngine reassert at {}: timed out; boiler or shaft may still be unbound", pos.toShortString());
        }
    }

    /**
     * The boiler counts as ready when the tank's block entity reports a controller. The shaft
     * counts as ready when it is already powered, or when the block there is not a valid shaft,
     * since nothing could ever be converted and waiting would be pointless.
     */
    private static boolean isSatisfied(Level world, BlockPos pos, BlockState newState) {
        BlockPos tankPos = pos.relative(SteamEngineBlock.getFacing(newState).getOpposite());
        boolean boilerReady = world.getBlockEntity(tankPos) instanceof FluidTankBlockEntity tank
            && tank.getControllerBE() != null;
        BlockPos shaftPos = SteamEngineBlock.getShaftPos(newState, pos);
        BlockState shaftState = world.getBlockState(shaftPos);
        boolean shaftReady = shaftState.getBlock() instanceof PoweredShaftBlock
            || !SteamEngineBlock.isShaftValid(newState, shaftState);
        return boilerReady && shaftReady;
    }
}
