/*
 * Builds four block entities in a row along x, three factory panels and a packager link, where
 * only the first panel holds links to the others. It then checks that
 * FactoryPanelRelink.healPartners writes the matching back-link into each partner. A second call
 * must send no block updates and leave every saved tag equal, so healing happens only once. Panel
 * tags come from the statically imported FactoryPanelRemapTest helpers.
 */
package com.mivetix.structurizecompat.shared;

import static com.mivetix.structurizecompat.shared.FactoryPanelRemapTest.*;
import static org.junit.jupiter.api.Assertions.*;

import com.simibubi.create.AllBlocks;
import com.simibubi.create.content.logistics.factoryBoard.FactoryPanelBehaviour;
import com.simibubi.create.content.logistics.factoryBoard.FactoryPanelBlock.PanelSlot;
import com.simibubi.create.content.logistics.factoryBoard.FactoryPanelPosition;
import com.simibubi.create.content.logistics.packagerLink.PackagerLinkBlockEntity;
import java.util.List;
import java.util.stream.Stream;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import org.junit.jupiter.api.Test;

class FactoryPanelRelinkTest {
    @Test
    void healsOneSidedLinksOnceAndOnlyOnce() {
        // A one-element array lets the anonymous Level subclass increase the count, because
        // captured locals must be effectively final.
        int[] updates = {0};
        Level level = new Level() {
            @Override
            public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
                updates[0]++;
            }
        };
        List<BlockPos> positions = Stream.of(0, 1, 2, 3).map(offset -> new BlockPos(offset, 0, 0)).toList();
        // Panel 0 targets x=1, is targeted by the panel at x=2 and by the link at x=3; the other
        // two panels are empty, and the link gets an empty tag.
        CompoundTag[] data = {panel("Targeting", entries(pos(1, 0, 0)), "TargetedBy", entries(nested(2, 0, 0)),
            "TargetedByLinks", entries(nested(3, 0, 0))), panel(), panel(), new CompoundTag()};
        for (int i = 0; i < 4; i++) {
            level.setBlock(positions.get(i), (i < 3 ? AllBlocks.FACTORY_PANEL : AllBlocks.PACKAGER_LINK).getDefaultState(), Block.UPDATE_ALL);
            level.getBlockEntity(positions.get(i)).loadWithComponents(data[i], level.registryAccess());
        }
        // The helpers put every entry in the top_left slot, so the source is panel 0's TOP_LEFT.
        FactoryPanelPosition source = new FactoryPanelPosition(positions.get(0), PanelSlot.TOP_LEFT);

        FactoryPanelRelink.healPartners(level, positions.get(0));
        // Each partner now points back: x=1 through targetedBy, x=2 through targeting, and the
        // link through its linked panels.
        assertTrue(FactoryPanelBehaviour.at(level, new FactoryPanelPosition(positions.get(1), PanelSlot.TOP_LEFT)).targetedBy.containsKey(source));
        assertTrue(FactoryPanelBehaviour.at(level, new FactoryPanelPosition(positions.get(2), PanelSlot.TOP_LEFT)).targeting.contains(source));
        assertEquals(List.of(source), ((PackagerLinkBlockEntity) level.getBlockEntity(positions.get(3))).support.getLinkedPanels());

        // Saved tags and the update count are recorded before the second call so it can be
        // compared against them.
        List<CompoundTag> saved = positions.stream().map(pos -> level.getBlockEntity(pos).saveWithoutMetadata(level.registryAccess())).toList();
        int notified = updates[0];
        FactoryPanelRelink.healPartners(level, positions.get(0));
        assertEquals(notified, updates[0]);
        assertEquals(saved, positions.stream().map(pos -> level.getBlockEntity(pos).saveWithoutMetadata(level.registryAccess())).toList());
    }
}
