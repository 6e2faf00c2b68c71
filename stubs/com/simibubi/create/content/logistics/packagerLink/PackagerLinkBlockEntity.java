// Stand-in for Create's com.simibubi.create.content.logistics.packagerLink.PackagerLinkBlockEntity (outside mod; small own replacement, not the real class).
package com.simibubi.create.content.logistics.packagerLink;

import com.simibubi.create.content.logistics.factoryBoard.FactoryPanelSupportBehaviour;
import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.state.BlockState;

// Keeps its NBT (root "Freq" included) and feeds factory gauges through its support behaviour.
public class PackagerLinkBlockEntity extends SmartBlockEntity {
    public final FactoryPanelSupportBehaviour support = new FactoryPanelSupportBehaviour(this);

    public PackagerLinkBlockEntity(BlockPos pos, BlockState state) {
        super(pos, state);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, RegistryAccess registries) {
        super.loadAdditional(tag, registries);
        support.read(tag);
    }

    @Override
    protected void saveAdditional(CompoundTag tag, RegistryAccess registries) {
        super.saveAdditional(tag, registries);
        support.write(tag);
    }
}
