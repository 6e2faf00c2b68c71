/*
 * Runs a standalone demonstration of the mod in two phases. First it plays the host's start-up: it
 * builds a mod event bus, marks six mods as loaded, constructs StructurizeCompat and posts common
 * setup. Then it builds a seven-block blueprint and pastes it at 100,64,100 under the chosen
 * RotationMirror. The paste comes after setup because the handlers are registered during start-up.
 * Each resulting step is printed with its handler, required items, result, final block state and
 * saved block-entity data.
 */
package example;

import com.mivetix.structurizecompat.StructurizeCompat;
import com.ldtteam.structurize.api.RotationMirror;
import com.ldtteam.structurize.blueprints.v1.Blueprint;
import com.ldtteam.structurize.placement.structure.BlueprintPaster;
import com.ldtteam.structurize.util.BlockInfo;
import com.simibubi.create.AllBlocks;
import com.simibubi.create.content.kinetics.belt.BeltBlock;
import com.simibubi.create.content.kinetics.belt.BeltPart;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.IntArrayTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModList;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;

/**
 * The start: does the host's part (NeoForge constructs the mod and runs its common setup), then
 * pastes one small blueprint through the registered handlers, as Structurize would.
 * Argument: a {@link RotationMirror} name (default R90, a clockwise quarter turn).
 */
public final class PasteExample
{
    private PasteExample()
    {
    }

    public static void main(final String[] args)
    {
        // A name that matches no RotationMirror constant makes valueOf throw
        // IllegalArgumentException, so the run stops before any setup happens.
        final RotationMirror rm = RotationMirror.valueOf(args.length > 0 ? args[0] : "R90");

        // NeoForge's part: the mod event bus, the loaded mods, the mod's constructor, common setup.
        final IEventBus modBus = BusBuilder.builder().build();
        // The add-on mods are listed so that handlers gated on their presence are registered as
        // well as the base ones.
        ModList.setLoadedMods("structurize", "create", "farmersdelight", "copycats", "createmoregirder", "create_connected");
        new StructurizeCompat(modBus);
        final FMLCommonSetupEvent setup = new FMLCommonSetupEvent();
        // Posting runs the mod's setup listeners, and runEnqueuedWork then runs whatever those
        // listeners deferred; without it, deferred start-up work would never happen.
        modBus.post(setup);
        setup.runEnqueuedWork();

        // Structurize's part: paste a belt of three segments, an arm with two points and a gauge.
        final Blueprint blueprint = new Blueprint(List.of(
            belt(0, BeltPart.START), belt(1, BeltPart.MIDDLE), belt(2, BeltPart.END),
            new BlockInfo(new BlockPos(0, 0, 2), Blocks.STONE.defaultBlockState(), null),
            new BlockInfo(new BlockPos(2, 0, 2), Blocks.STONE.defaultBlockState(), null),
            new BlockInfo(new BlockPos(1, 0, 2), AllBlocks.MECHANICAL_ARM.getDefaultState(), arm()),
            new BlockInfo(new BlockPos(1, 1, 0), AllBlocks.GAUGE.getDefaultState(), offsetTag("TargetOffset", 0, 0, 1))));
        final Level level = new Level();
        // Each blueprint position is placed relative to this anchor, turned by rm.
        final BlueprintPaster paster = new BlueprintPaster(blueprint, level, new BlockPos(100, 64, 100), rm);
        final List<BlueprintPaster.Step> steps = paster.paste();
        // Runs forty server ticks, so work held back for later ticks has happened before the world
        // is read.
        level.getServer().runTicks(40);

        System.out.println("Pasted under " + rm + " (" + rm.rotation() + ", " + rm.mirror() + "):");
        for (final BlueprintPaster.Step step : steps)
        {
            // A step's block may have no block entity, in which case only its state is printed.
            final BlockEntity be = level.getBlockEntity(step.pos());
            System.out.println(step.pos().toShortString() + "  "
                + (step.handler() == null ? "(no handler)" : step.handler().getClass().getSimpleName())
                + "  items=" + step.items() + "  result=" + step.result()
                + "\n    " + level.getBlockState(step.pos())
                + (be == null ? "" : "\n    nbt=" + be.saveWithoutMetadata(level.registryAccess())));
        }
    }

    /**
     * Each segment records length 3 and its own index x, so START at x 0, MIDDLE at 1 and END at 2
     * carry indices 0, 1 and 2.
     */
    private static BlockInfo belt(final int x, final BeltPart part)
    {
        final BlockState state = AllBlocks.BELT.getDefaultState().setValue(BeltBlock.PART, part);
        final CompoundTag tag = new CompoundTag();
        // Stored as captured: the controller is the START segment's position when it was saved.
        tag.put("Controller", NbtUtils.writeBlockPos(new BlockPos(10, 5, 10)));
        tag.putInt("Length", 3);
        tag.putInt("Index", x);
        return new BlockInfo(new BlockPos(x, 0, 0), state, tag);
    }

    /**
     * Interaction points are offsets from the arm: TAKE at -1,0,0 and DEPOSIT at 1,0,0. With the
     * arm at local 1,0,2, these land on the two stone blocks at 0,0,2 and 2,0,2.
     */
    private static CompoundTag arm()
    {
        final ListTag points = new ListTag();
        points.add(point(-1, 0, 0, "TAKE"));
        points.add(point(1, 0, 0, "DEPOSIT"));
        final CompoundTag tag = new CompoundTag();
        tag.put("InteractionPoints", points);
        return tag;
    }

    private static CompoundTag point(final int x, final int y, final int z, final String mode)
    {
        final CompoundTag point = offsetTag("Pos", x, y, z);
        point.putString("Mode", mode);
        return point;
    }

    /**
     * Stores x, y and z as one three-int array under the given key; the gauge's TargetOffset and
     * each arm point's Pos are built this way.
     */
    private static CompoundTag offsetTag(final String key, final int x, final int y, final int z)
    {
        final CompoundTag tag = new CompoundTag();
        tag.put(key, new IntArrayTag(new int[] {x, y, z}));
        return tag;
    }
}
