// Stand-in for Create's com.simibubi.create.content.kinetics.mechanicalArm.ArmBlockEntity (outside mod; small own replacement, not the real class).
package com.simibubi.create.content.kinetics.mechanicalArm;

import com.simibubi.create.content.kinetics.base.KineticBlockEntity;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.nbt.Tag;
import net.minecraft.world.level.block.state.BlockState;

// InteractionPoints entries: {Pos: offset from the arm, Mode: "TAKE" | "DEPOSIT"}. Loading sets the
// update flag; the next setChanged() with the flag set resolves the points whose target is not air.
public class ArmBlockEntity extends KineticBlockEntity {
    private boolean updateInteractionPoints;
    private final List<CompoundTag> inputs = new ArrayList<>();
    private final List<CompoundTag> outputs = new ArrayList<>();
    private ListTag interactionPointTag = new ListTag();

    public ArmBlockEntity(BlockPos pos, BlockState state) {
        super(pos, state);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, RegistryAccess registries) {
        super.loadAdditional(tag, registries);
        interactionPointTag = tag.getList("InteractionPoints", Tag.TAG_COMPOUND).copy();
        updateInteractionPoints = true;
    }

    @Override
    public void setChanged() {
        super.setChanged();
        if (updateInteractionPoints && getLevel() != null) {
            resolveInteractionPoints();
        }
    }

    private void resolveInteractionPoints() {
        updateInteractionPoints = false;
        inputs.clear();
        outputs.clear();
        for (int i = 0; i < interactionPointTag.size(); i++) {
            CompoundTag point = interactionPointTag.getCompound(i);
            Optional<BlockPos> offset = NbtUtils.readBlockPos(point, "Pos");
            if (offset.isPresent() && !getLevel().getBlockState(getBlockPos().offset(offset.get())).isAir()) {
                ("DEPOSIT".equals(point.getString("Mode")) ? outputs : inputs).add(point);
            }
        }
    }
}
