// Stand-in for Create Connected's block registry (outside mod; small own replacement, not the real class).
package com.createconnected;

import com.createconnected.content.ConnectedContainerBlock;
import net.minecraft.core.registries.BuiltInRegistries;

public final class ConnectedBlocks {
    public static final ConnectedContainerBlock ITEM_SILO = register("item_silo");
    public static final ConnectedContainerBlock FLUID_VESSEL = register("fluid_vessel");
    public static final ConnectedContainerBlock CREATIVE_FLUID_VESSEL = register("creative_fluid_vessel");

    private ConnectedBlocks() {
    }

    private static ConnectedContainerBlock register(String path) {
        return BuiltInRegistries.BLOCK.register("create_connected:" + path, new ConnectedContainerBlock());
    }
}
