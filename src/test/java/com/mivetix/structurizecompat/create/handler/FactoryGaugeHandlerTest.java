package com.mivetix.structurizecompat.create.handler;

import static com.ldtteam.structurize.api.RotationMirror.R90;
import static com.simibubi.create.AllBlocks.FACTORY_PANEL;
import static net.minecraft.nbt.NbtUtils.createUUID;
import static org.junit.jupiter.api.Assertions.*;

import com.ldtteam.structurize.placement.structure.BlueprintPaster.Step;
import java.util.List;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import org.junit.jupiter.api.Test;

class FactoryGaugeHandlerTest extends HandlerJobsTest {
    @Test
    void linksRemappedFreqAdoptedPartnerHealedAndItemsCounted() {
        Object captured = createUUID(new UUID(0, 2)), live = createUUID(new UUID(0, 1));
        BlockPos b = at(0, 0, 2);
        lv.setBlock(b, FACTORY_PANEL.getDefaultState(), 3);
        lv.getBlockEntity(b).loadWithComponents(t("top_left", t("Freq", live), "top_right", t()), lv.registryAccess());
        List<Step> s = paste(R90,
            b(2, 0, 0, FACTORY_PANEL.getDefaultState(), t("top_left", t("Freq", captured,
                "TargetedBy", l(t("position", t("pos", p(10, 64, 10), "Slot", "TOP_LEFT")))))),
            b(0, 0, 0, FACTORY_PANEL.getDefaultState(), t("bottom_right", t(), "top_left", t("Freq", captured,
                "Targeting", l(t("pos", p(12, 64, 10), "Slot", "TOP_LEFT"))))));
        assertNull(s.get(0).result());
        assertEquals("[2 create:factory_panel]", items(s.get(0)));
        assertEquals("[2 create:factory_panel]", items(s.get(1)));
        CompoundTag a = nbt(A).getCompound("top_left");
        assertEquals("[{Slot:\"TOP_LEFT\",pos:[I;100,64,102]}]", a.get("Targeting").toString());
        assertEquals(live, a.get("Freq"));
        assertEquals("[{position:{Slot:\"TOP_LEFT\",pos:[I;100,64,100]}}]", nbt(b).getCompound("top_left").get("TargetedBy").toString());
    }
}
