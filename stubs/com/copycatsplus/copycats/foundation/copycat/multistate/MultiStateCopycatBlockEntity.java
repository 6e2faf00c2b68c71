// Stand-in for Copycats+'s com.copycatsplus.copycats.foundation.copycat.multistate.MultiStateCopycatBlockEntity (outside mod; small own replacement, not the real class).
package com.copycatsplus.copycats.foundation.copycat.multistate;

import com.simibubi.create.api.contraption.transformable.TransformableBlockEntity;
import com.simibubi.create.content.contraptions.StructureTransform;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

// Per-side materials under "material_data", keyed by side name (e.g. "north"); a transform re-keys them.
public class MultiStateCopycatBlockEntity extends BlockEntity implements TransformableBlockEntity {
    public final Map<String, CompoundTag> materials = new LinkedHashMap<>();

    public MultiStateCopycatBlockEntity(BlockPos pos, BlockState state) {
        super(pos, state);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, RegistryAccess registries) {
        super.loadAdditional(tag, registries);
        materials.clear();
        CompoundTag data = tag.getCompound("material_data");
        for (String key : data.getAllKeys()) {
            materials.put(key, data.getCompound(key).copy());
        }
    }

    @Override
    protected void saveAdditional(CompoundTag tag, RegistryAccess registries) {
        super.saveAdditional(tag, registries);
        if (materials.isEmpty() && !tag.contains("material_data")) return;
        CompoundTag data = new CompoundTag();
        materials.forEach((key, material) -> data.put(key, material.copy()));
        tag.put("material_data", data);
    }

    @Override
    public void transform(BlockEntity be, StructureTransform transform) {
        Map<String, CompoundTag> moved = new LinkedHashMap<>();
        materials.forEach((key, material) -> {
            Direction side = null;
            for (Direction d : Direction.values()) {
                if (d.getName().equals(key)) side = d;
            }
            moved.put(side == null ? key : transform.rotateFacing(side).getName(), material);
        });
        materials.clear();
        materials.putAll(moved);
    }
}
