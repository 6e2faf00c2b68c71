// Stand-in for Create's com.simibubi.create.content.logistics.factoryBoard.FactoryPanelPosition (outside mod; small own replacement, not the real class).
package com.simibubi.create.content.logistics.factoryBoard;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import org.jetbrains.annotations.Nullable;

// NBT: {pos: int[3], Slot: "TOP_LEFT"}; a missing Slot reads as the first slot.
public record FactoryPanelPosition(BlockPos pos, FactoryPanelBlock.PanelSlot slot) {
    @Nullable
    public static FactoryPanelPosition read(CompoundTag tag) {
        BlockPos pos = NbtUtils.readBlockPos(tag, "pos").orElse(null);
        if (pos == null) return null;
        return new FactoryPanelPosition(pos, tag.contains("Slot")
            ? FactoryPanelBlock.PanelSlot.valueOf(tag.getString("Slot")) : FactoryPanelBlock.PanelSlot.values()[0]);
    }

    public CompoundTag write() {
        CompoundTag tag = new CompoundTag();
        tag.put("pos", NbtUtils.writeBlockPos(pos));
        tag.putString("Slot", slot.name());
        return tag;
    }
}
