package com.mivetix.structurizecompat.create.handler;

import com.mivetix.structurizecompat.create.CreateRequirements;
import com.mivetix.structurizecompat.shared.FactoryPanelRelink;
import com.mivetix.structurizecompat.shared.FactoryPanelRemap;
import com.mivetix.structurizecompat.shared.FreqAdoption;
import com.mivetix.structurizecompat.shared.NbtPreservation;
import com.ldtteam.structurize.placement.IPlacementContext;
import com.ldtteam.structurize.placement.handlers.placement.IPlacementHandler;
import com.ldtteam.structurize.placement.structure.IStructureHandler;
import com.simibubi.create.content.logistics.factoryBoard.FactoryPanelBlock;
import com.simibubi.create.content.logistics.factoryBoard.FactoryPanelBlockEntity;

import java.util.List;
import java.util.Locale;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.Tuple;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * {@link IPlacementHandler} for {@link FactoryPanelBlock} — Create's
 * "Factory Gauge" panels.
 *
 * <p>A single panel block can hold several gauge slots, each stored as its own
 * compound in the block-entity NBT, keyed by the lower-case slot name.
 *
 * <h3>What this handler does</h3>
 * <ul>
 *   <li>{@link #getRequiredItems} — when the destination already holds a
 *       {@link FactoryPanelBlockEntity}, delegates to {@link CreateRequirements};
 *       otherwise asks for one item per populated slot in the blueprint data,
 *       at least one.
 *   <li>{@link #handle} — remaps the blueprint data via {@link FactoryPanelRemap},
 *       passes it through {@link FreqAdoption#adopt}, places the block and then
 *       calls {@link FactoryPanelRelink#healPartners} for the new position.
 *   <li>{@link #doesWorldStateMatchBlueprintState} — delegates to
 *       {@link NbtPreservation#doesWorldStateMatchBlueprintState}.
 * </ul>
 */
public class FactoryGaugeHandler implements IPlacementHandler
{
    @Override
    public boolean canHandle(final Level world, final BlockPos pos, final BlockState blockState)
    {
        return blockState.getBlock() instanceof FactoryPanelBlock;
    }

    @Override
    public List<ItemStack> getRequiredItems(
        final Level world,
        final BlockPos pos,
        final BlockState blockstate,
        @Nullable final CompoundTag data,
        @NotNull final IPlacementContext placementContext)
    {
        // If the destination already has a FactoryPanelBlockEntity, use
        // CreateRequirements; otherwise count the populated slots in the
        // blueprint data.
        if (world.getBlockEntity(pos) instanceof FactoryPanelBlockEntity)
        {
            // An existing panel is measured by CreateRequirements at the destination. The
            // blueprint data is not consulted on this path.
            return CreateRequirements.compute(world, pos, blockstate);
        }

        // Counts the gauge slots that the blueprint actually populated.
        int totalSlots = 0;
        if (data != null)
        {
            // Each slot's NBT key is its enum name lower-cased with Locale.ROOT. A default-locale
            // lower-casing could change the key under locales with special case rules, such as the
            // Turkish dotted i.
            for (final FactoryPanelBlock.PanelSlot slot : FactoryPanelBlock.PanelSlot.values())
            {
                // Only compound entries count. A missing key, or a key holding another tag type,
                // is skipped.
                if (data.get(slot.name().toLowerCase(Locale.ROOT)) instanceof CompoundTag)
                {
                    totalSlots++;
                }
            }
        }
        // At least one item is always requested, even for null data or no populated slots. For
        // example, two populated slots give a stack of 2.
        return List.of(new ItemStack(blockstate.getBlock().asItem(), Math.max(1, totalSlots)));
    }

    @Override
    public ActionProcessingResult handle(
        final Level world,
        final BlockPos pos,
        final BlockState blockState,
        @Nullable final CompoundTag data,
        @NotNull final IPlacementContext placementContext)
    {
        // Remap the panel data for the structure before placing.
        CompoundTag adjusted = data;
        // The remap runs only for non-null data inside a structure handler. Otherwise the raw
        // blueprint data goes on to adopt.
        if (data != null && placementContext instanceof IStructureHandler ctx)
        {
            adjusted = FactoryPanelRemap.remap(data, ctx);
        }
        // Runs on every placement, after the remap, and may receive null data.
        adjusted = FreqAdoption.adopt(adjusted, world, pos, blockState, placementContext);
        // The result is kept so that healPartners can run first. It runs whatever this result is.
        final ActionProcessingResult result = NbtPreservation.placeBlock(world, pos, blockState, adjusted);
        // After placement, repair links of partner panels around the new position.
        FactoryPanelRelink.healPartners(world, pos);
        return result;
    }

    @Override
    public boolean doesWorldStateMatchBlueprintState(
        final BlockState worldState,
        final BlockState blueprintState,
        @Nullable final Tuple<BlockEntity, CompoundTag> blockEntityData,
        @NotNull final IPlacementContext placementContext)
    {
        // Only the blueprint-side compound is compared. A null tuple becomes null data.
        return NbtPreservation.doesWorldStateMatchBlueprintState(
            worldState, blueprintState, blockEntityData != null ? blockEntityData.getB() : null);
    }
}
