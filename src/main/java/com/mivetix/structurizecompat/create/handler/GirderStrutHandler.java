/*
 * Places blocks whose class is the strut block class found by reflection, so the handler still
 * loads and runs when that class is missing from the classpath. The class reference is the only
 * state; it is fixed once during static initialisation and every method reads it without changing
 * it. canHandle uses it to decide whether this handler applies. Requirement gathering asks for a
 * single item of the block itself. Placement and completion checks pass straight through to
 * NbtPreservation.
 */
package com.mivetix.structurizecompat.create.handler;

import com.mivetix.structurizecompat.shared.NbtPreservation;
import com.ldtteam.structurize.placement.IPlacementContext;
import com.ldtteam.structurize.placement.handlers.placement.IPlacementHandler;

import java.util.Collections;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.Tuple;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Placement handler for Create More Girder's strut blocks.
 *
 * <p>Requires exactly the strut's own item and delegates placement and state
 * matching to {@link NbtPreservation}.
 *
 * <p>The strut block class is looked up by name once at static-init time, so
 * this handler loads even when the addon is not present.
 */
public class GirderStrutHandler implements IPlacementHandler
{
    /**
     * Class.forName needs the fully qualified binary name, so a misspelt name looks the same as a
     * missing addon: the handler quietly matches nothing.
     */
    private static final String STRUT_BLOCK_NAME =
        "com.agent772.createmoregirder.content.strut.GirderStrutBlock";

    /**
     * Resolved once at class initialisation. {@code null} means createmoregirder isn't loaded.
     */
    private static final Class<?> STRUT_BLOCK = loadStrutBlock();

    private static Class<?> loadStrutBlock()
    {
        try
        {
            // Only ClassNotFoundException is caught; a linkage error while loading the class would
            // escape static initialisation.
            return Class.forName(STRUT_BLOCK_NAME);
        }
        catch (final ClassNotFoundException ignored)
        {
            return null;
        }
    }

    @Override
    public boolean canHandle(final Level world, final BlockPos pos, final BlockState blockState)
    {
        // The null check must come first, because isInstance cannot be called on null; isInstance
        // also accepts subclasses of the strut block.
        return STRUT_BLOCK != null && STRUT_BLOCK.isInstance(blockState.getBlock());
    }

    @Override
    public List<ItemStack> getRequiredItems(
        final Level world,
        final BlockPos pos,
        final BlockState state,
        @Nullable final CompoundTag tileEntityData,
        @NotNull final IPlacementContext placementContext)
    {
        final Item item = state.getBlock().asItem();
        // A block without an item form maps to AIR, so this asks for nothing rather than an AIR
        // stack that could never be supplied.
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
        @Nullable final CompoundTag tileEntityData,
        @NotNull final IPlacementContext placementContext)
    {
        return NbtPreservation.placeBlock(world, pos, blockState, tileEntityData);
    }

    @Override
    public boolean doesWorldStateMatchBlueprintState(
        final BlockState worldState,
        final BlockState blueprintState,
        @Nullable final Tuple<BlockEntity, CompoundTag> blockEntityData,
        @NotNull final IPlacementContext placementContext)
    {
        // Only the saved tag from the tuple is compared, and the live block entity is ignored; a
        // null tuple becomes a null tag.
        return NbtPreservation.doesWorldStateMatchBlueprintState(
            worldState,
            blueprintState,
            blockEntityData == null ? null : blockEntityData.getB());
    }
}
