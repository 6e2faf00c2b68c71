package com.mivetix.structurizecompat.create;

import com.mivetix.structurizecompat.shared.NbtPreservation;
import com.simibubi.create.api.schematic.requirement.SpecialBlockItemRequirement;
import com.simibubi.create.content.schematics.requirement.ItemRequirement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Translates Create's {@link SpecialBlockItemRequirement} +
 * {@link ItemRequirement} into the plain {@code List<ItemStack>} shape Structurize's
 * {@code getRequiredItems} contract expects.
 */
public final class CreateRequirements {

    private CreateRequirements() {}

    /**
     * Returns the list of items the schematic slot at {@code pos} requires. Blocks implementing
     * {@link SpecialBlockItemRequirement} are asked directly; all others fall back to the
     * default requirement.
     */
    public static List<ItemStack> compute(Level world, BlockPos pos, BlockState state) {
        if (state.getBlock() instanceof SpecialBlockItemRequirement sbir) {
            // May be null when nothing is stored at pos; it is passed through unchanged for the
            // block to interpret.
            BlockEntity be = world.getBlockEntity(pos);
            return unwrap(sbir.getRequiredItems(state, be));
        }
        return NbtPreservation.defaultRequiredItems(state);
    }

    /** Flattens Create's {@link ItemRequirement} result into {@code List<ItemStack>}. */
    public static List<ItemStack> unwrap(ItemRequirement req) {
        // NONE and INVALID are matched by identity and both yield an empty list, so callers can't
        // tell "needs nothing" from "can't be listed".
        if (req == null || req == ItemRequirement.NONE || req == ItemRequirement.INVALID) {
            // The empty list is immutable. Callers that add or clear must copy it first, as
            // BeltHandler does.
            return Collections.emptyList();
        }
        List<ItemRequirement.StackRequirement> reqs = req.getRequiredItems();
        if (reqs == null || reqs.isEmpty()) return Collections.emptyList();
        List<ItemStack> stacks = new ArrayList<>(reqs.size());
        for (ItemRequirement.StackRequirement sr : reqs) {
            if (sr == null || sr.stack == null || sr.stack.isEmpty()) continue;
            // Copied so callers changing counts don't alter the stacks held by the requirement.
            stacks.add(sr.stack.copy());
        }
        return stacks;
    }
}
