package com.mivetix.structurizecompat.create.handler;

import com.mivetix.structurizecompat.create.CreateRequirements;
import com.mivetix.structurizecompat.shared.NbtPreservation;
import com.mivetix.structurizecompat.shared.RelativeOffsetTransform;
import com.ldtteam.structurize.api.RotationMirror;
import com.ldtteam.structurize.placement.IPlacementContext;
import com.ldtteam.structurize.placement.handlers.placement.IPlacementHandler;
import com.simibubi.create.content.kinetics.chainConveyor.ChainConveyorBlock;
import com.simibubi.create.content.kinetics.chainConveyor.ChainConveyorBlockEntity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.util.Tuple;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Create {@code chain_conveyor}. The connections are stored as relative {@code BlockPos} offsets in the
 * {@code Connections} list; they are rotated on paste, missing reciprocal links on partner conveyors are
 * restored after placement, and the chains needed for the connections are added to the required items.
 */
public class ChainConveyorHandler implements IPlacementHandler {

    @Override
    public boolean canHandle(final Level world, final BlockPos pos, final BlockState state) {
        return state.getBlock() instanceof ChainConveyorBlock;
    }

    @Override
    public List<ItemStack> getRequiredItems(final Level world, final BlockPos pos, final BlockState state, @Nullable final CompoundTag tileEntityData, @NotNull final IPlacementContext placementContext) {
        // The result is copied into an ArrayList so chain stacks can be appended to it.
        final List<ItemStack> out = new ArrayList<>(CreateRequirements.compute(world, pos, state));
        billChains(tileEntityData, out);
        return out;
    }

    /** Adds the chains for the stored connections, counting each connection pair only at one of its two
     *  endpoints, split into stacks of the chain's max stack size. */
    private static void billChains(@Nullable final CompoundTag tileEntityData, final List<ItemStack> out) {
        if (tileEntityData == null || !tileEntityData.contains("Connections", Tag.TAG_LIST)) {
            return;
        }
        // If the list holds a different element type, getList returns an empty list and no chains
        // are billed.
        final ListTag connections = tileEntityData.getList("Connections", Tag.TAG_INT_ARRAY);
        int chainCost = 0;
        for (int c = 0; c < connections.size(); c++) {
            final int[] conn = connections.getIntArray(c); // [x,y,z]
            // Entries that are not exactly three ints are skipped. Each connection is stored at
            // both ends as opposite offsets, so only one end bills it.
            if (conn.length == 3 && isBillingEndpoint(conn[0], conn[1], conn[2])) {
                chainCost += ChainConveyorBlockEntity.getChainCost(new BlockPos(conn[0], conn[1], conn[2]));
            }
        }
        // Splits the total into stacks. A cost of 100 with a max stack of 64 gives 64 and 36; a
        // cost of 0 adds nothing.
        final int maxStack = Items.CHAIN.getDefaultInstance().getMaxStackSize();
        while (chainCost > 0) {
            out.add(new ItemStack(Items.CHAIN, Math.min(chainCost, maxStack)));
            chainCost -= maxStack;
        }
    }

    /** True if the offset is greater than its negation, compared x, then y, then z; of the two opposite
     *  offsets of a connection pair exactly one qualifies. */
    private static boolean isBillingEndpoint(final int x, final int y, final int z) {
        // A zero component equals its negation, so the next one decides. For (0,-2,5), y is
        // negative, so it is not billed, while its partner (0,2,-5) is. The offset (0,0,0) is
        // never billed.
        if (x != -x) {
            return x > -x;
        }
        if (y != -y) {
            return y > -y;
        }
        return z > -z;
    }

    @Override
    public ActionProcessingResult handle(final Level world, final BlockPos pos, final BlockState state, @Nullable final CompoundTag tileEntityData, @NotNull final IPlacementContext placementContext) {
        final CompoundTag adjusted = rotateLinks(tileEntityData, placementContext.getRotationMirror());
        final ActionProcessingResult result = NbtPreservation.placeBlock(world, pos, state, adjusted);
        // Reciprocal links are repaired only after a successful placement.
        if (result == ActionProcessingResult.SUCCESS) {
            repairReciprocalLinks(world, pos);
        }
        return result;
    }

    /** For each connection of the placed conveyor, adds the link back to this position on the partner
     *  conveyor if the partner lacks it. Server side only. */
    private static void repairReciprocalLinks(final Level world, final BlockPos pos) {
        // On the client, or if the placed block entity is not a conveyor, links are left alone.
        if (world.isClientSide()
                || !(world.getBlockEntity(pos) instanceof ChainConveyorBlockEntity cbe)) {
            return;
        }
        // Iterates over a snapshot, so changes to connections made during the loop do not affect
        // the iteration.
        for (final BlockPos offset : List.copyOf(cbe.connections)) {
            final BlockPos otherPos = pos.offset(offset);
            if (!(world.getBlockEntity(otherPos) instanceof final ChainConveyorBlockEntity other)) {
                continue;
            }
            // The partner stores the reverse offset. If this end holds (3,0,-2), the partner must
            // hold (-3,0,2).
            if (!other.connections.contains(offset.multiply(-1))) {
                other.addConnectionTo(pos);
            }
        }
    }

    @Override
    public boolean doesWorldStateMatchBlueprintState(final BlockState worldState, final BlockState blueprintState, @Nullable final Tuple<BlockEntity, CompoundTag> blockEntityData, @NotNull final IPlacementContext placementContext) {
        return NbtPreservation.doesWorldStateMatchBlueprintState(worldState, blueprintState, blockEntityData == null ? null : blockEntityData.getB());
    }

    /** Rotate the relative-offset NBT: {@code Connections} and each {@code TravellingPackages} {@code Target}. */
    @Nullable
    private static CompoundTag rotateLinks(@Nullable final CompoundTag tag, @Nullable final RotationMirror rm) {
        // With nothing to rotate, the original tag is returned rather than a copy.
        if (tag == null || !RelativeOffsetTransform.isActive(rm)) {
            return tag;
        }
        final CompoundTag out = tag.copy();
        RelativeOffsetTransform.rotateOffsetList(out, "Connections", rm);
        if (out.contains("TravellingPackages", Tag.TAG_LIST)) {
            final ListTag packages = out.getList("TravellingPackages", Tag.TAG_COMPOUND);
            for (int i = 0; i < packages.size(); i++) {
                // getCompound returns the list's own entry, so each Target is rotated inside the
                // copy.
                RelativeOffsetTransform.rotateOffsetField(packages.getCompound(i), "Target", rm);
            }
        }
        return out;
    }
}
