// Stand-in for Create's com.simibubi.create.foundation.blockEntity.MultiBlockEntity (outside mod; small own replacement, not the real class).
package com.simibubi.create.foundation.blockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

// Shared base for multiblock members: `Controller` (absolute pos) in NBT; null means not formed.
public class MultiBlockEntity extends SmartBlockEntity implements IMultiBlockEntityContainer {
    protected BlockPos controller;

    public MultiBlockEntity(BlockPos pos, BlockState state) {
        super(pos, state);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, RegistryAccess registries) {
        super.loadAdditional(tag, registries);
        controller = NbtUtils.readBlockPos(tag, "Controller").orElse(null);
    }

    @Override
    protected void saveAdditional(CompoundTag tag, RegistryAccess registries) {
        super.saveAdditional(tag, registries);
        tag.remove("Controller");
        if (controller != null) {
            tag.put("Controller", NbtUtils.writeBlockPos(controller));
        }
    }

    @Override
    public BlockPos getController() {
        return controller;
    }

    @Override
    public void setController(BlockPos controller) {
        this.controller = controller;
        notifyUpdate();
    }

    /**
     * A null controller gives false here, while Create's vault and tank block entities treat an
     * unformed block as its own controller.
     */
    @Override
    public boolean isController() {
        return getBlockPos().equals(controller);
    }

    @Override
    public void removeController(boolean keepContents) {
        setController(null);
    }

    @Override
    public MultiBlockEntity getControllerBE() {
        // So an unformed block gets null here, where Create's vault returns itself.
        if (controller == null || getLevel() == null) {
            return null;
        }
        if (isController()) {
            return this;
        }
        BlockEntity be = getLevel().getBlockEntity(controller);
        return be instanceof MultiBlockEntity m && m.getClass() == getClass() && m.isController() ? m : null;
    }
}
