// Stand-in for Create's com.simibubi.create.content.logistics.factoryBoard.FactoryPanelBehaviour (outside mod; small own replacement, not the real class).
package com.simibubi.create.content.logistics.factoryBoard;

import com.simibubi.create.content.logistics.packagerLink.PackagerLinkBlockEntity;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.level.Level;
import org.jetbrains.annotations.Nullable;

// One gauge slot: its wires live here and are written back over the slot's NBT on save.
public class FactoryPanelBehaviour {
    public final FactoryPanelBlockEntity blockEntity;
    public final FactoryPanelBlock.PanelSlot slot;
    public final Set<FactoryPanelPosition> targeting = new LinkedHashSet<>();
    public final Map<FactoryPanelPosition, FactoryPanelConnection> targetedBy = new LinkedHashMap<>();
    public final Map<FactoryPanelPosition, FactoryPanelConnection> targetedByLinks = new LinkedHashMap<>();
    private final CompoundTag data;

    public FactoryPanelBehaviour(FactoryPanelBlockEntity blockEntity, FactoryPanelBlock.PanelSlot slot, CompoundTag data) {
        this.blockEntity = blockEntity;
        this.slot = slot;
        // Unlike Create, which reads gauge data in a separate read call, this stub takes it in the
        // constructor and keeps a copy so write can return keys it does not model.
        this.data = data.copy();
        ListTag list = data.getList("Targeting", Tag.TAG_COMPOUND);
        for (int i = 0; i < list.size(); i++) {
            FactoryPanelPosition p = FactoryPanelPosition.read(list.getCompound(i));
            if (p != null) targeting.add(p);
        }
        readConnections(data.getList("TargetedBy", Tag.TAG_COMPOUND), targetedBy);
        readConnections(data.getList("TargetedByLinks", Tag.TAG_COMPOUND), targetedByLinks);
    }

    private static void readConnections(ListTag list, Map<FactoryPanelPosition, FactoryPanelConnection> out) {
        for (int i = 0; i < list.size(); i++) {
            FactoryPanelConnection c = FactoryPanelConnection.read(list.getCompound(i));
            if (c != null) out.put(c.from, c);
        }
    }

    @Nullable
    public static FactoryPanelBehaviour at(Level level, FactoryPanelPosition pos) {
        return level.getBlockEntity(pos.pos()) instanceof FactoryPanelBlockEntity be ? be.panels.get(pos.slot()) : null;
    }

    @Nullable
    public static FactoryPanelSupportBehaviour linkAt(Level level, FactoryPanelConnection connection) {
        return level.getBlockEntity(connection.from.pos()) instanceof PackagerLinkBlockEntity be ? be.support : null;
    }

    public FactoryPanelPosition getPanelPosition() {
        return new FactoryPanelPosition(blockEntity.getBlockPos(), slot);
    }

    // Records that the panel at 'from' feeds this one.
    public void addConnection(FactoryPanelPosition from) {
        if (targetedBy.containsKey(from)) return;
        // Only this panel's targetedBy changes here; Create's addConnection also adds this panel
        // to the source panel's targeting set.
        targetedBy.put(from, new FactoryPanelConnection(from));
        blockEntity.notifyUpdate();
    }

    public CompoundTag write() {
        CompoundTag tag = data.copy();
        ListTag list = new ListTag();
        targeting.forEach(p -> list.add(p.write()));
        putList(tag, "Targeting", list);
        putList(tag, "TargetedBy", writeConnections(targetedBy));
        putList(tag, "TargetedByLinks", writeConnections(targetedByLinks));
        return tag;
    }

    private static ListTag writeConnections(Map<FactoryPanelPosition, FactoryPanelConnection> map) {
        ListTag list = new ListTag();
        map.values().forEach(c -> list.add(c.write()));
        return list;
    }

    // An empty list is only written where the loaded data had that list.
    private void putList(CompoundTag tag, String key, ListTag list) {
        if (!list.isEmpty() || data.contains(key)) tag.put(key, list);
    }
}
