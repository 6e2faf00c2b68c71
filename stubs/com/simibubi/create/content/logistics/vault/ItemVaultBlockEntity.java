// Stand-in for Create's com.simibubi.create.content.logistics.vault.ItemVaultBlockEntity (outside mod; small own replacement, not the real class).
package com.simibubi.create.content.logistics.vault;

import com.simibubi.create.foundation.blockEntity.MultiBlockEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class ItemVaultBlockEntity extends MultiBlockEntity {
    public ItemVaultBlockEntity(BlockPos pos, BlockState state) {
        super(pos, state);
    }
}
