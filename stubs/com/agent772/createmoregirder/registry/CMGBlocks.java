// Stand-in for Create More Girder's block registry (outside mod; small own replacement, not the real class).
package com.agent772.createmoregirder.registry;

import com.agent772.createmoregirder.content.strut.GirderStrutBlock;
import net.minecraft.core.registries.BuiltInRegistries;

public final class CMGBlocks {
    public static final GirderStrutBlock GIRDER_STRUT =
        BuiltInRegistries.BLOCK.register("createmoregirder:girder_strut", new GirderStrutBlock());

    private CMGBlocks() {
    }
}
