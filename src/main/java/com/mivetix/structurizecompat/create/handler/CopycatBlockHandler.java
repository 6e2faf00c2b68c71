package com.mivetix.structurizecompat.create.handler;

import com.mivetix.structurizecompat.shared.CopycatStorageTransform;
import com.mivetix.structurizecompat.shared.NbtPreservation;
import com.ldtteam.structurize.placement.IPlacementContext;
import com.ldtteam.structurize.placement.handlers.placement.IPlacementHandler;

import java.util.Collections;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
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
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Copycat blocks from the copycats mod, recognised through its {@code ICopycatBlock} interface, looked up
 * by name so the handler handles nothing when the mod is absent. Places the block with its NBT preserved,
 * then re-keys the stored materials for the paste's rotation and mirror.
 */
public class CopycatBlockHandler implements IPlacementHandler {
    private static final Logger LOGGER = LoggerFactory.getLogger(CopycatBlockHandler.class);
    private static final String COPYCAT_INTERFACE_NAME = "com.copycatsplus.copycats.foundation.copycat.ICopycatBlock";
    private static final Class<?> COPYCAT_INTERFACE;

    static {
        // A missing mod leaves the interface null, so canHandle claims no block. The exception is
        // the expected signal of absence.
        Class<?> cls = null;
        try {
            cls = Class.forName(COPYCAT_INTERFACE_NAME);
        } catch (ClassNotFoundException ignored) {
        }
        COPYCAT_INTERFACE = cls;
    }

    /** Diagnostic: true if the block is registered under the {@code copycats} namespace. */
    private static boolean isCopycatsBlock(final BlockState state) {
        // Checks only the namespace, independent of the interface; its result is used only to
        // decide whether to log.
        return "copycats".equals(BuiltInRegistries.BLOCK.getKey(state.getBlock()).getNamespace());
    }

    @Override
    public boolean canHandle(Level world, BlockPos pos, BlockState state) {
        // The null check must come first, since the interface may not be loaded.
        final boolean result = COPYCAT_INTERFACE != null && COPYCAT_INTERFACE.isInstance(state.getBlock());
        // Diagnostic: log copycats blocks this handler does not claim.
        if (!result && isCopycatsBlock(state)) {
            // Logs at info level on every call for each copycats block that is not claimed.
            LOGGER.info("[StructurizeCompat] copycats diag: canHandle=false for {} at {} (interface {})",
                    state.getBlock().getClass().getName(), pos.toShortString(),
                    COPYCAT_INTERFACE == null ? "NOT LOADED" : "loaded");
        }
        return result;
    }

    @Override
    public List<ItemStack> getRequiredItems(Level world, BlockPos pos, BlockState state, @Nullable CompoundTag tileEntityData, @NotNull IPlacementContext placementContext) {
        // A block without an item form requires nothing.
        final Item item = state.getBlock().asItem();
        if (item == Items.AIR) {
            return Collections.emptyList();
        }
        return Collections.singletonList(new ItemStack(item, 1));
    }

    @Override
    public ActionProcessingResult handle(Level world, BlockPos pos, BlockState state, @Nullable CompoundTag tileEntityData, @NotNull IPlacementContext placementContext) {
        // Diagnostic: log which keys the blueprint block-entity data contains.
        final boolean diag = isCopycatsBlock(state);
        if (diag) {
            LOGGER.info("[StructurizeCompat] copycats diag: handle {} at {} tileEntityData={}",
                    state.getBlock().getClass().getSimpleName(), pos.toShortString(),
                    tileEntityData == null ? "NULL" : tileEntityData.getAllKeys());
        }
        // The stored materials are re-keyed only after a successful placement; on failure the
        // block entity is left as placed.
        final ActionProcessingResult result = NbtPreservation.placeBlock(world, pos, state, tileEntityData);
        if (result == ActionProcessingResult.SUCCESS) {
            // Adjust the stored material data to the paste's rotation and mirror.
            CopycatStorageTransform.apply(world, pos, placementContext.getRotationMirror());
        }
        // Diagnostic: log the placed block entity and its material data.
        if (diag) {
            // Also runs after a failed placement, reporting whatever block entity is at the
            // position.
            final BlockEntity be = world.getBlockEntity(pos);
            // Serializes the whole block entity for each logged block.
            final CompoundTag nbt = be == null ? null : be.saveWithoutMetadata(world.registryAccess());
            LOGGER.info("[StructurizeCompat] copycats diag: post-place at {} result={} be={} material_data={} Material={}",
                    pos.toShortString(), result, be == null ? "NULL" : be.getClass().getSimpleName(),
                    nbt == null ? "-" : nbt.get("material_data"),
                    nbt == null ? "-" : nbt.get("Material"));
        }
        return result;
    }

    @Override
    public boolean doesWorldStateMatchBlueprintState(BlockState worldState, BlockState blueprintState, @Nullable Tuple<BlockEntity, CompoundTag> blockEntityData, @NotNull IPlacementContext placementContext) {
        return NbtPreservation.doesWorldStateMatchBlueprintState(worldState, blueprintState, blockEntityData == null ? null : blockEntityData.getB());
    }
}
