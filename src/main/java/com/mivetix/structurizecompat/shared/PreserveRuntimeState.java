/*
 * Decides whether a block already in the world can stand in for its blueprint counterpart. matches
 * chains a tag check, block identity, an orientation check and a block-entity check with
 * short-circuit and. sameOrientation compares three direction properties through sameProperty.
 */
package com.mivetix.structurizecompat.shared;

import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.util.Tuple;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.Property;

import org.jetbrains.annotations.Nullable;

/**
 * Shared predicate for blocks tagged {@code structurizecompat:preserve_runtime_state}: the world
 * block counts as matching the blueprint when it is the same block with the same orientation
 * and has a block entity.
 */
public final class PreserveRuntimeState {
    private PreserveRuntimeState() {}

    /**
     * Block tag key built once. A block is covered only if the loaded tag data lists it.
     */
    public static final TagKey<Block> TAG = TagKey.create(
        Registries.BLOCK,
        ResourceLocation.fromNamespaceAndPath("structurizecompat", "preserve_runtime_state"));

    public static boolean matches(BlockState worldState, BlockState blueprintState,
                                  @Nullable Tuple<BlockEntity, CompoundTag> blockEntityData) {
        // Only the world state is tested against the tag, since the same block is required next
        // anyway. A null tuple, or a tuple with no block entity, fails the match.
        return worldState.is(TAG)
            && worldState.getBlock() == blueprintState.getBlock()
            && sameOrientation(worldState, blueprintState)
            && blockEntityData != null
            && blockEntityData.getA() != null;
    }

    private static boolean sameOrientation(BlockState worldState, BlockState blueprintState) {
        return sameProperty(worldState, blueprintState, BlockStateProperties.AXIS)
            && sameProperty(worldState, blueprintState, BlockStateProperties.FACING)
            && sameProperty(worldState, blueprintState, BlockStateProperties.HORIZONTAL_FACING);
    }

    private static <T extends Comparable<T>> boolean sameProperty(
        BlockState a, BlockState b, Property<T> property) {
        // A property missing from either state counts as equal, so a block with only AXIS passes
        // both facing checks. A log along X still never matches one along Z.
        if (!a.hasProperty(property) || !b.hasProperty(property)) return true;
        return a.getValue(property).equals(b.getValue(property));
    }
}
