// Stand-in for Create's com.simibubi.create.content.logistics.factoryBoard.FactoryPanelSupportBehaviour (outside mod; small own replacement, not the real class).
package com.simibubi.create.content.logistics.factoryBoard;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;

// Sits on a link block entity; knows the gauges it feeds. NBT: "LinkedPanels" list of panel positions.
public class FactoryPanelSupportBehaviour {
    public final SmartBlockEntity blockEntity;
    private final List<FactoryPanelPosition> linkedPanels = new ArrayList<>();

    public FactoryPanelSupportBehaviour(SmartBlockEntity blockEntity) {
        this.blockEntity = blockEntity;
    }

    public List<FactoryPanelPosition> getLinkedPanels() {
        return linkedPanels;
    }

    // Links this support to the panel on both ends: the panel lists it in targetedByLinks.
    public void connect(FactoryPanelBehaviour panel) {
        FactoryPanelPosition target = panel.getPanelPosition();
        if (!linkedPanels.contains(target)) linkedPanels.add(target);
        if (panel.targetedByLinks.keySet().stream().noneMatch(p -> p.pos().equals(blockEntity.getBlockPos()))) {
            FactoryPanelPosition self = new FactoryPanelPosition(blockEntity.getBlockPos(), FactoryPanelBlock.PanelSlot.values()[0]);
            panel.targetedByLinks.put(self, new FactoryPanelConnection(self));
            panel.blockEntity.notifyUpdate();
        }
        blockEntity.notifyUpdate();
    }

    public void read(CompoundTag tag) {
        linkedPanels.clear();
        ListTag list = tag.getList("LinkedPanels", Tag.TAG_COMPOUND);
        for (int i = 0; i < list.size(); i++) {
            FactoryPanelPosition p = FactoryPanelPosition.read(list.getCompound(i));
            if (p != null) linkedPanels.add(p);
        }
    }

    public void write(CompoundTag tag) {
        ListTag list = new ListTag();
        linkedPanels.forEach(p -> list.add(p.write()));
        if (!list.isEmpty() || tag.contains("LinkedPanels")) tag.put("LinkedPanels", list);
    }
}
