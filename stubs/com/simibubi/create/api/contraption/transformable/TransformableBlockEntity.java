// Stand-in for Create's com.simibubi.create.api.contraption.transformable.TransformableBlockEntity (outside mod; small own replacement, not the real class).
package com.simibubi.create.api.contraption.transformable;

import com.simibubi.create.content.contraptions.StructureTransform;
import net.minecraft.world.level.block.entity.BlockEntity;

public interface TransformableBlockEntity {
    void transform(BlockEntity be, StructureTransform transform);
}
