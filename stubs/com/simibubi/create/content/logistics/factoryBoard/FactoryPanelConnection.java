// Stand-in for Create's com.simibubi.create.content.logistics.factoryBoard.FactoryPanelConnection (outside mod; small own replacement, not the real class).
package com.simibubi.create.content.logistics.factoryBoard;

import net.minecraft.nbt.CompoundTag;

// One incoming wire: the source panel (or link) position, nested under "position"; other keys kept.
public class FactoryPanelConnection {
    public final FactoryPanelPosition from;
    private final CompoundTag data;

    public FactoryPanelConnection(FactoryPanelPosition from) {
        this(from, new CompoundTag());
    }

    private FactoryPanelConnection(FactoryPanelPosition from, CompoundTag data) {
        this.from = from;
        this.data = data;
    }

    static FactoryPanelConnection read(CompoundTag tag) {
        FactoryPanelPosition from = FactoryPanelPosition.read(tag.getCompound("position"));
        return from == null ? null : new FactoryPanelConnection(from, tag.copy());
    }

    CompoundTag write() {
        CompoundTag tag = data.copy();
        tag.put("position", from.write());
        return tag;
    }
}
