package com.mivetix.structurizecompat;

import com.ldtteam.structurize.api.RotationMirror;
import com.ldtteam.structurize.blueprints.v1.Blueprint;
import com.ldtteam.structurize.placement.handlers.placement.PlacementHandlers;
import com.ldtteam.structurize.placement.structure.BlueprintPaster;
import com.ldtteam.structurize.util.BlockInfo;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModList;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;

/**
 * Test fixture: does the host's part (NeoForge starts the mod and runs its common setup) and
 * Structurize's part (a paste through the registered handlers).
 */
public final class ModHost
{
    public static final String[] ALL_MODS =
        {"structurize", "create", "farmersdelight", "copycats", "createmoregirder", "create_connected"};

    private ModHost()
    {
    }

    /** Starts the mod as NeoForge does, with only the given mods loaded. */
    public static void start(final String... loadedMods)
    {
        PlacementHandlers.handlers.clear();
        ModList.setLoadedMods(loadedMods);
        final IEventBus modBus = BusBuilder.builder().build();
        new StructurizeCompat(modBus);
        final FMLCommonSetupEvent setup = new FMLCommonSetupEvent();
        modBus.post(setup);
        setup.runEnqueuedWork();
    }

    public static BlockInfo block(final int x, final int y, final int z, final BlockState state, final CompoundTag tag)
    {
        return new BlockInfo(new BlockPos(x, y, z), state, tag);
    }

    /** Pastes the blocks with their local positions at {@code anchor}, turned by {@code rotationMirror}. */
    public static List<BlueprintPaster.Step> paste(
        final Level level, final BlockPos anchor, final RotationMirror rotationMirror, final BlockInfo... blocks)
    {
        return new BlueprintPaster(new Blueprint(List.of(blocks)), level, anchor, rotationMirror).paste();
    }
}
