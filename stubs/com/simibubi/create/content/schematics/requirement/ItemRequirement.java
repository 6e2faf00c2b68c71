// Stand-in for Create's com.simibubi.create.content.schematics.requirement.ItemRequirement (outside mod; small own replacement, not the real class).
package com.simibubi.create.content.schematics.requirement;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.item.ItemStack;

public class ItemRequirement {
    public static final ItemRequirement NONE = new ItemRequirement(List.of());
    public static final ItemRequirement INVALID = new ItemRequirement(List.of());
    private final List<StackRequirement> requiredItems;

    public ItemRequirement(List<StackRequirement> requiredItems) {
        this.requiredItems = requiredItems;
    }

    public ItemRequirement(ItemStack... stacks) {
        this(new ArrayList<>());
        for (ItemStack stack : stacks) {
            requiredItems.add(new StackRequirement(stack));
        }
    }

    public List<StackRequirement> getRequiredItems() {
        return requiredItems;
    }

    /**
     * Holds only the stack; Create's StackRequirement also records whether the item is consumed or
     * only damaged.
     */
    public static class StackRequirement {
        public final ItemStack stack;

        public StackRequirement(ItemStack stack) {
            this.stack = stack;
        }
    }
}
