// Stand-in for Create's com.simibubi.create.AllBlocks (outside mod; small own replacement, not the real class).
package com.simibubi.create;

import com.simibubi.create.content.contraptions.bearing.MechanicalBearingBlock;
import com.simibubi.create.content.contraptions.bearing.WindmillBearingBlock;
import com.simibubi.create.content.decoration.copycat.CopycatBlock;
import com.simibubi.create.content.decoration.girder.GirderBlock;
import com.simibubi.create.content.fluids.pipes.AxisPipeBlock;
import com.simibubi.create.content.fluids.pipes.FluidPipeBlock;
import com.simibubi.create.content.fluids.tank.FluidTankBlock;
import com.simibubi.create.content.kinetics.belt.BeltBlock;
import com.simibubi.create.content.kinetics.chainConveyor.ChainConveyorBlock;
import com.simibubi.create.content.kinetics.crafter.MechanicalCrafterBlock;
import com.simibubi.create.content.kinetics.gauge.GaugeBlock;
import com.simibubi.create.content.kinetics.mechanicalArm.ArmBlock;
import com.simibubi.create.content.kinetics.simpleRelays.ShaftBlock;
import com.simibubi.create.content.kinetics.speedController.SpeedControllerBlock;
import com.simibubi.create.content.kinetics.steamEngine.PoweredShaftBlock;
import com.simibubi.create.content.kinetics.steamEngine.SteamEngineBlock;
import com.simibubi.create.content.kinetics.waterwheel.LargeWaterWheelBlock;
import com.simibubi.create.content.kinetics.waterwheel.WaterWheelBlock;
import com.simibubi.create.content.kinetics.waterwheel.WaterWheelStructuralBlock;
import com.simibubi.create.content.logistics.chute.ChuteBlock;
import com.simibubi.create.content.logistics.factoryBoard.FactoryPanelBlock;
import com.simibubi.create.content.logistics.funnel.FunnelBlock;
import com.simibubi.create.content.logistics.packagePort.frogport.FrogportBlock;
import com.simibubi.create.content.logistics.packagePort.postbox.PostboxBlock;
import com.simibubi.create.content.logistics.packagerLink.PackagerLinkBlock;
import com.simibubi.create.content.logistics.redstoneRequester.RedstoneRequesterBlock;
import com.simibubi.create.content.logistics.stockTicker.StockTickerBlock;
import com.simibubi.create.content.logistics.tunnel.BeltTunnelBlock;
import com.simibubi.create.content.logistics.vault.ItemVaultBlock;
import com.simibubi.create.content.processing.burner.BlazeBurnerBlock;
import com.simibubi.create.content.redstone.displayLink.DisplayLinkBlock;
import com.simibubi.create.content.redstone.smartObserver.SmartObserverBlock;
import com.simibubi.create.content.trains.display.FlapDisplayBlock;
import com.simibubi.create.content.trains.observer.TrackObserverBlock;
import com.simibubi.create.content.trains.signal.SignalBlock;
import com.simibubi.create.content.trains.station.StationBlock;
import com.simibubi.create.content.trains.track.TrackBlock;
import com.simibubi.create.foundation.data.BlockEntry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.Block;

public class AllBlocks {
    public static final BlockEntry<ShaftBlock> SHAFT = reg("shaft", new ShaftBlock());
    public static final BlockEntry<PoweredShaftBlock> POWERED_SHAFT = reg("powered_shaft", new PoweredShaftBlock());
    public static final BlockEntry<BeltBlock> BELT = reg("belt", new BeltBlock());
    public static final BlockEntry<MechanicalBearingBlock> MECHANICAL_BEARING = reg("mechanical_bearing", new MechanicalBearingBlock());
    public static final BlockEntry<WindmillBearingBlock> WINDMILL_BEARING = reg("windmill_bearing", new WindmillBearingBlock());
    public static final BlockEntry<WaterWheelBlock> WATER_WHEEL = reg("water_wheel", new WaterWheelBlock());
    public static final BlockEntry<LargeWaterWheelBlock> LARGE_WATER_WHEEL = reg("large_water_wheel", new LargeWaterWheelBlock());
    public static final BlockEntry<WaterWheelStructuralBlock> WATER_WHEEL_STRUCTURAL = reg("water_wheel_structural", new WaterWheelStructuralBlock());
    public static final BlockEntry<ChainConveyorBlock> CHAIN_CONVEYOR = reg("chain_conveyor", new ChainConveyorBlock());
    public static final BlockEntry<MechanicalCrafterBlock> MECHANICAL_CRAFTER = reg("mechanical_crafter", new MechanicalCrafterBlock());
    public static final BlockEntry<GaugeBlock> GAUGE = reg("gauge", new GaugeBlock());
    public static final BlockEntry<ArmBlock> MECHANICAL_ARM = reg("mechanical_arm", new ArmBlock());
    public static final BlockEntry<SpeedControllerBlock> SPEED_CONTROLLER = reg("speed_controller", new SpeedControllerBlock());
    public static final BlockEntry<SteamEngineBlock> STEAM_ENGINE = reg("steam_engine", new SteamEngineBlock());
    public static final BlockEntry<FluidTankBlock> FLUID_TANK = reg("fluid_tank", new FluidTankBlock());
    public static final BlockEntry<FluidPipeBlock> FLUID_PIPE = reg("fluid_pipe", new FluidPipeBlock());
    public static final BlockEntry<AxisPipeBlock> AXIS_PIPE = reg("axis_pipe", new AxisPipeBlock());
    public static final BlockEntry<BlazeBurnerBlock> BLAZE_BURNER = reg("blaze_burner", new BlazeBurnerBlock());
    public static final BlockEntry<CopycatBlock> COPYCAT = reg("copycat", new CopycatBlock());
    public static final BlockEntry<GirderBlock> GIRDER = reg("girder", new GirderBlock());
    public static final BlockEntry<FrogportBlock> FROGPORT = reg("frogport", new FrogportBlock());
    public static final BlockEntry<PostboxBlock> POSTBOX = reg("postbox", new PostboxBlock());
    public static final BlockEntry<PackagerLinkBlock> PACKAGER_LINK = reg("packager_link", new PackagerLinkBlock());
    public static final BlockEntry<RedstoneRequesterBlock> REDSTONE_REQUESTER = reg("redstone_requester", new RedstoneRequesterBlock());
    public static final BlockEntry<StockTickerBlock> STOCK_TICKER = reg("stock_ticker", new StockTickerBlock());
    public static final BlockEntry<BeltTunnelBlock> BELT_TUNNEL = reg("belt_tunnel", new BeltTunnelBlock());
    public static final BlockEntry<FunnelBlock> FUNNEL = reg("funnel", new FunnelBlock());
    public static final BlockEntry<ChuteBlock> CHUTE = reg("chute", new ChuteBlock());
    public static final BlockEntry<DisplayLinkBlock> DISPLAY_LINK = reg("display_link", new DisplayLinkBlock());
    public static final BlockEntry<SmartObserverBlock> SMART_OBSERVER = reg("smart_observer", new SmartObserverBlock());
    public static final BlockEntry<FactoryPanelBlock> FACTORY_PANEL = reg("factory_panel", new FactoryPanelBlock());
    public static final BlockEntry<FlapDisplayBlock> FLAP_DISPLAY = reg("flap_display", new FlapDisplayBlock());
    public static final BlockEntry<StationBlock> STATION = reg("station", new StationBlock());
    public static final BlockEntry<SignalBlock> SIGNAL = reg("signal", new SignalBlock());
    public static final BlockEntry<TrackObserverBlock> TRACK_OBSERVER = reg("track_observer", new TrackObserverBlock());
    public static final BlockEntry<TrackBlock> TRACK = reg("track", new TrackBlock());
    public static final BlockEntry<ItemVaultBlock> ITEM_VAULT = reg("item_vault", new ItemVaultBlock());

    private static <T extends Block> BlockEntry<T> reg(String name, T block) {
        return new BlockEntry<>(BuiltInRegistries.BLOCK.register("create:" + name, block));
    }
}
