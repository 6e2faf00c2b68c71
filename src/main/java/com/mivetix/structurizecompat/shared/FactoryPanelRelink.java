package com.mivetix.structurizecompat.shared;

import com.simibubi.create.content.logistics.factoryBoard.FactoryPanelBehaviour;
import com.simibubi.create.content.logistics.factoryBoard.FactoryPanelBlock;
import com.simibubi.create.content.logistics.factoryBoard.FactoryPanelConnection;
import com.simibubi.create.content.logistics.factoryBoard.FactoryPanelPosition;
import com.simibubi.create.content.logistics.factoryBoard.FactoryPanelSupportBehaviour;

import java.util.ArrayList;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

/**
 * Heals half-connected factory-panel links: for every panel at a position, each
 * peer referenced by one of its three connection lists is checked for the
 * matching reverse entry, and any one-sided link is completed. Idempotent.
 */
public final class FactoryPanelRelink
{
    private FactoryPanelRelink()
    {
    }

    /**
     * Walks the three wire-direction lists on every panel slot at {@code pos}
     * and repairs any asymmetric link with the touching peer. No-op on the
     * client and for slots without a panel.
     */
    public static void healPartners(final Level world, final BlockPos pos)
    {
        // Only the server's panels are repaired, and the client copy gets the result through
        // notifyUpdate.
        if (world.isClientSide())
        {
            return;
        }

        for (final FactoryPanelBlock.PanelSlot slot : FactoryPanelBlock.PanelSlot.values())
        {
            // Each of the three slot positions may or may not hold a panel, so a null result just
            // skips it.
            final FactoryPanelBehaviour panel = FactoryPanelBehaviour.at(world, new FactoryPanelPosition(pos, slot));
            if (panel == null)
            {
                continue;
            }

            final FactoryPanelPosition self = panel.getPanelPosition();
            // Loops run over snapshots because updating a peer, which may be this same panel, can
            // change these collections mid-iteration.
            for (final FactoryPanelPosition source : new ArrayList<>(panel.targetedBy.keySet()))
            {
                final FactoryPanelBehaviour sourcePanel = FactoryPanelBehaviour.at(world, source);
                // Set.add returns false when the entry already exists, so notifyUpdate fires only
                // on a real change. This keeps repeated calls free of side effects.
                if (sourcePanel != null && sourcePanel.targeting.add(self))
                {
                    sourcePanel.blockEntity.notifyUpdate();
                }
            }

            for (final FactoryPanelPosition target : new ArrayList<>(panel.targeting))
            {
                final FactoryPanelBehaviour targetPanel = FactoryPanelBehaviour.at(world, target);
                // The containsKey check keeps an existing reverse entry from being added a second
                // time.
                if (targetPanel != null && !targetPanel.targetedBy.containsKey(self))
                {
                    targetPanel.addConnection(self);
                }
            }

            for (final FactoryPanelConnection link : new ArrayList<>(panel.targetedByLinks.values()))
            {
                final FactoryPanelSupportBehaviour support = FactoryPanelBehaviour.linkAt(world, link);
                // The link is connected only when the support block does not already list this
                // panel.
                if (support != null && !support.getLinkedPanels().contains(self))
                {
                    support.connect(panel);
                }
            }
        }
    }
}
