// Stand-in for Create's com.simibubi.create.content.logistics.factoryBoard.FactoryPanelBlockEntity (outside mod; small own replacement, not the real class).
package com.simibubi.create.content.logistics.factoryBoard;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import java.util.EnumMap;
import java.util.Locale;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.state.BlockState;

// One behaviour per populated slot; slot NBT key = lower-case slot name.
public class FactoryPanelBlockEntity extends SmartBlockEntity {
    public final Map<FactoryPanelBlock.PanelSlot, FactoryPanelBehaviour> panels = new EnumMap<>(FactoryPanelBlock.PanelSlot.class);

    public FactoryPanelBlockEntity(BlockPos pos, BlockState state) {
        super(pos, state);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, RegistryAccess registries) {
        super.loadAdditional(tag, registries);
        panels.clear();
        for (FactoryPanelBlock.PanelSlot slot : FactoryPanelBlock.PanelSlot.values()) {
            // Only slots whose key holds a compound get an entry; Create's block entity keeps a
            // behaviour for all four slots and marks unused ones inactive.
            if (tag.get(slot.name().toLowerCase(Locale.ROOT)) instanceof CompoundTag data) {
                panels.put(slot, new FactoryPanelBehaviour(this, slot, data));
            }
        }
    }

    @Override
    protected void saveAdditional(CompoundTag tag, RegistryAccess registries) {
        super.saveAdditional(tag, registries);
        panels.forEach((slot, panel) -> tag.put(slot.name().toLowerCase(Locale.ROOT), panel.write()));
    }
}
