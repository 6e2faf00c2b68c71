package com.mivetix.structurizecompat.create.handler;

import com.mivetix.structurizecompat.shared.DelayedTickTasks;
import com.mivetix.structurizecompat.shared.NbtPreservation;
import com.ldtteam.structurize.api.RotationMirror;
import com.ldtteam.structurize.placement.IPlacementContext;
import com.ldtteam.structurize.placement.handlers.placement.IPlacementHandler;
import com.simibubi.create.content.kinetics.mechanicalArm.ArmBlock;
import com.simibubi.create.content.kinetics.mechanicalArm.ArmBlockEntity;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.nbt.Tag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.TickTask;
import net.minecraft.util.Tuple;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Placement handler for Create's Mechanical Arm.
 *
 * <p>{@link #handle} transforms each stored {@code InteractionPoints} position by the
 * placement rotation/mirror before delegating to {@link NbtPreservation#placeBlock}.
 *
 * <p>After a successful placement with interaction points, it schedules a bounded
 * series of re-init attempts: every {@link #REINIT_INTERVAL_TICKS} ticks, if the arm's
 * resolved inputs and outputs don't yet cover its declared points, the arm's
 * {@code updateInteractionPoints} flag is set and the block entity marked changed.
 * The retry cap guarantees termination.
 */
public class MechanicalArmHandler implements IPlacementHandler
{
    private static final Logger LOGGER = LoggerFactory.getLogger(MechanicalArmHandler.class);

    /**
     * Number of server ticks between re-init attempts.
     */
    private static final int REINIT_INTERVAL_TICKS = 20;

    /**
     * Maximum number of re-init attempts after placement.
     */
    private static final int REINIT_RETRIES = 30;

    /**
     * Reflective handles into ArmBlockEntity's private fields. Each is null if that field name no
     * longer exists, and every use checks for null first.
     */
    private static final Field FIELD_UPDATE_FLAG = findField("updateInteractionPoints");

    private static final Field FIELD_INPUTS = findField("inputs");

    private static final Field FIELD_OUTPUTS = findField("outputs");

    private static final Field FIELD_POINT_TAG = findField("interactionPointTag");

    /**
     * Only fields declared directly on ArmBlockEntity are found. Inherited fields are not
     * searched.
     */
    private static Field findField(final String name)
    {
        try
        {
            final Field f = ArmBlockEntity.class.getDeclaredField(name);
            f.setAccessible(true);
            return f;
        }
        catch (final NoSuchFieldException e)
        {
            // Logged once per missing field during class initialisation. A missing update flag
            // disables re-init entirely.
            LOGGER.error(
                "[StructurizeCompat] ArmBlockEntity.{} not found — arm target re-init disabled",
                name, e);
            return null;
        }
    }

    @Override
    public boolean canHandle(final Level world, final BlockPos pos, final BlockState blockState)
    {
        return blockState.getBlock() instanceof ArmBlock;
    }

    @Override
    public List<ItemStack> getRequiredItems(
        final Level world,
        final BlockPos pos,
        final BlockState blockState,
        @Nullable final CompoundTag compoundTag,
        @NotNull final IPlacementContext placementContext)
    {
        // A block with no item form maps to AIR. That case is reported as needing no items.
        final Item item = blockState.getBlock().asItem();
        if (item == Items.AIR)
        {
            return Collections.emptyList();
        }
        return Collections.singletonList(new ItemStack(item, 1));
    }

    @Override
    public ActionProcessingResult handle(
        final Level world,
        final BlockPos pos,
        final BlockState blockState,
        @Nullable final CompoundTag compoundTag,
        @NotNull final IPlacementContext placementContext)
    {
        // Points are transformed before writing so they follow the rotated structure. The caller's
        // tag is not modified.
        final CompoundTag adjusted = rotateInteractionPoints(compoundTag, placementContext.getRotationMirror());
        final ActionProcessingResult result = NbtPreservation.placeBlock(world, pos, blockState, adjusted);
        // After a successful placement whose NBT declares interaction points, keep nudging the arm on the server
        // tick loop until its targets resolve or the retries run out.
        if (result == ActionProcessingResult.SUCCESS
            && adjusted != null
            && hasInteractionPoints(adjusted)
            && world.getServer() != null)
        {
            // The position is made immutable because the scheduled task holds it across ticks. The
            // worst case is 30 attempts times 20 ticks, which is 600 ticks, about 30 seconds at 20
            // TPS.
            scheduleReinit(world.getServer(), world, pos.immutable(), REINIT_RETRIES);
        }
        return result;
    }

    @Override
    public boolean doesWorldStateMatchBlueprintState(
        final BlockState worldState,
        final BlockState blueprintState,
        @Nullable final Tuple<BlockEntity, CompoundTag> blockEntityData,
        @NotNull final IPlacementContext placementContext)
    {
        // The states must be equal including all block properties. Otherwise the BE data is not
        // even checked.
        if (!worldState.equals(blueprintState))
        {
            return false;
        }
        // No BE data to verify: the block state match is enough.
        if (blockEntityData == null)
        {
            return true;
        }
        // Without interaction points only the block state matters.
        final CompoundTag blueprintTag = rotateInteractionPoints(
            blockEntityData.getB(), placementContext.getRotationMirror());
        // The blueprint tag is rotated exactly as in handle, so it is compared in world
        // orientation.
        if (blueprintTag == null || !hasInteractionPoints(blueprintTag))
        {
            return true;
        }
        // Compare the rotated blueprint points to the world arm's points
        // as sets, not by list index, so differing order doesn't matter.
        if (blockEntityData.getA() instanceof final ArmBlockEntity arm && arm.getLevel() != null)
        {
            // This saves the live arm's current data using its own level's registries.
            final CompoundTag current = arm.saveWithoutMetadata(arm.getLevel().registryAccess());
            // As sets, duplicates collapse. A blueprint listing a point twice matches a world arm
            // listing it once.
            return pointSet(blueprintTag).equals(pointSet(current));
        }
        // The blueprint declares points but there is no arm BE in the world to compare with.
        return false;
    }

    /**
     * Collect an arm BE's {@code InteractionPoints} entries into a {@link Set} keyed by tag-value equality.
     */
    private static Set<CompoundTag> pointSet(final CompoundTag tag)
    {
        // Set membership depends on CompoundTag equality by content.
        final Set<CompoundTag> set = new HashSet<>();
        // A missing key or a wrong list type gives an empty list, which yields an empty set.
        final ListTag list = tag.getList("InteractionPoints", Tag.TAG_COMPOUND);
        for (int i = 0; i < list.size(); i++)
        {
            set.add(list.getCompound(i));
        }
        return set;
    }

    private static boolean hasInteractionPoints(final CompoundTag tag)
    {
        // A present but empty list counts as having no points.
        if (!tag.contains("InteractionPoints", Tag.TAG_LIST))
        {
            return false;
        }
        return !tag.getList("InteractionPoints", Tag.TAG_COMPOUND).isEmpty();
    }

    /**
     * Return a copy of {@code source} with each {@code InteractionPoints} entry's {@code Pos} transformed by
     * {@link RotationMirror#applyToPos}.
     *
     * @param source         blueprint or world BE NBT; may be {@code null}
     * @param rotationMirror placement transform; {@code null} or {@code NONE} returns {@code source} unchanged
     * @return transformed copy, or {@code source} unchanged when there is nothing to transform
     */
    @Nullable
    private static CompoundTag rotateInteractionPoints(
        @Nullable final CompoundTag source,
        @Nullable final RotationMirror rotationMirror)
    {
        // A null source returns null. With no rotation, the same instance is returned rather than
        // a copy, so callers must not mutate the result.
        if (source == null || rotationMirror == null || rotationMirror == RotationMirror.NONE)
        {
            return source;
        }
        // Nothing to rotate, so no copy is made.
        if (!source.contains("InteractionPoints", Tag.TAG_LIST))
        {
            return source;
        }

        // Copy before mutating so the caller's tag is left untouched.
        final CompoundTag copy = source.copy();
        // The list is taken from the copy, so editing each point writes into the copy only.
        final ListTag points = copy.getList("InteractionPoints", Tag.TAG_COMPOUND);
        for (int i = 0; i < points.size(); i++)
        {
            final CompoundTag point = points.getCompound(i);
            final Optional<BlockPos> posOpt = NbtUtils.readBlockPos(point, "Pos");
            // Entries without a readable Pos are left exactly as they were.
            if (posOpt.isEmpty())
            {
                continue;
            }
            final BlockPos rotated = rotationMirror.applyToPos(posOpt.get());
            point.put("Pos", NbtUtils.writeBlockPos(rotated));
        }

        return copy;
    }

    /**
     * Queue the next re-init attempt {@link #REINIT_INTERVAL_TICKS} ticks ahead on the server.
     * Does nothing when the {@code updateInteractionPoints} field could not be found.
     */
    private static void scheduleReinit(
        final MinecraftServer server,
        final Level world,
        final BlockPos pos,
        final int retriesRemaining)
    {
        if (FIELD_UPDATE_FLAG == null)
        {
            return;
        }
        // For example, at server tick 1000 the attempt is held until tick 1020.
        final int fireAt = server.getTickCount() + REINIT_INTERVAL_TICKS;
        // The attempt then runs as a task on the server's own queue, not on the calling thread.
        DelayedTickTasks.tellAt(server, new TickTask(
            fireAt,
            () -> attemptReinit(server, world, pos, retriesRemaining)));
    }

    /**
     * Check the live arm BE's resolved inputs/outputs against its declared interaction-point
     * count, force a re-init if they fall short, and schedule another attempt while retries remain.
     */
    private static void attemptReinit(
        final MinecraftServer server,
        final Level world,
        final BlockPos pos,
        final int retriesRemaining)
    {
        // If the block entity is gone or replaced, the chain ends without rescheduling.
        if (!(world.getBlockEntity(pos) instanceof ArmBlockEntity arm))
        {
            return;
        }
        try
        {
            // If the point-tag field is missing, this is treated the same as having no points, and
            // the retries stop.
            final ListTag pointTag = FIELD_POINT_TAG == null
                ? null
                : (ListTag) FIELD_POINT_TAG.get(arm);
            if (pointTag == null || pointTag.isEmpty())
            {
                return; // Arm has no declared I/O points; nothing to populate.
            }
            // Worked example: 3 declared points with 2 resolved inputs and 0 outputs gives 2 < 3,
            // so the arm is nudged again.
            final int expected = pointTag.size();
            final int resolved = countResolved(arm);
            if (resolved >= expected)
            {
                return; // All points resolved — done.
            }
            // Not all points resolved: set the arm's update flag so it re-reads
            // its interaction points, and mark the BE changed.
            FIELD_UPDATE_FLAG.setBoolean(arm, true);
            // Marks the block entity changed after the update flag is set.
            arm.setChanged();
        }
        catch (final ReflectiveOperationException e)
        {
            LOGGER.warn(
                "[StructurizeCompat] ArmReinit at {}: reflective access failed; giving up",
                pos.toShortString(), e);
            return; // Continuing would just throw again.
        }
        // retriesRemaining includes this attempt, so starting from 30 gives at most 30 attempts.
        // An early return above also ends the chain.
        if (retriesRemaining > 1)
        {
            scheduleReinit(server, world, pos, retriesRemaining - 1);
        }
        else
        {
            LOGGER.info(
                "[StructurizeCompat] ArmReinit at {}: timed out with unresolved targets; some I/O points may be missing",
                pos.toShortString());
        }
    }

    private static int countResolved(final ArmBlockEntity arm) throws IllegalAccessException
    {
        int n = 0;
        // A missing field counts as zero. If both are missing, resolved stays 0 and retries run
        // until the cap.
        if (FIELD_INPUTS != null)
        {
            final List<?> inputs = (List<?>) FIELD_INPUTS.get(arm);
            if (inputs != null)
            {
                n += inputs.size();
            }
        }
        if (FIELD_OUTPUTS != null)
        {
            final List<?> outputs = (List<?>) FIELD_OUTPUTS.get(arm);
            if (outputs != null)
            {
                n += outputs.size();
            }
        }
        return n;
    }
}
