/*
 * Adds Create placement handlers to Structurize's handler list: thirty core handlers
 * unconditionally, then one handler each for the copycats, createmoregirder and create_connected
 * addons when ModList reports them loaded. The running count starts at the hard-coded number of
 * core handlers and grows by one per addon branch taken. It is logged and returned to the caller,
 * which adds it to its own total. With copycats and create_connected loaded but not
 * createmoregirder, the result is 32.
 */
package com.mivetix.structurizecompat.create;

import com.mivetix.structurizecompat.create.handler.BearingHandler;
import com.mivetix.structurizecompat.create.handler.BeltHandler;
import com.mivetix.structurizecompat.create.handler.BeltTunnelHandler;
import com.mivetix.structurizecompat.create.handler.BlazeBurnerHandler;
import com.mivetix.structurizecompat.create.handler.ChainConveyorHandler;
import com.mivetix.structurizecompat.create.handler.ConnectedContainerHandler;
import com.mivetix.structurizecompat.create.handler.CopycatBlockHandler;
import com.mivetix.structurizecompat.create.handler.CrafterHandler;
import com.mivetix.structurizecompat.create.handler.CreateCopycatHandler;
import com.mivetix.structurizecompat.create.handler.FactoryGaugeHandler;
import com.mivetix.structurizecompat.create.handler.FlapDisplayBlockHandler;
import com.mivetix.structurizecompat.create.handler.FluidPipeBracketHandler;
import com.mivetix.structurizecompat.create.handler.FluidTankBlockHandler;
import com.mivetix.structurizecompat.create.handler.FrogportHandler;
import com.mivetix.structurizecompat.create.handler.FunnelHandler;
import com.mivetix.structurizecompat.create.handler.GaugeHandler;
import com.mivetix.structurizecompat.create.handler.GirderStrutHandler;
import com.mivetix.structurizecompat.create.handler.KineticBlockHandler;
import com.mivetix.structurizecompat.create.handler.LargeWaterWheelHandler;
import com.mivetix.structurizecompat.create.handler.MechanicalArmHandler;
import com.mivetix.structurizecompat.create.handler.PackagerLinkBlockHandler;
import com.mivetix.structurizecompat.create.handler.PostboxBlockHandler;
import com.mivetix.structurizecompat.create.handler.PoweredShaftHandler;
import com.mivetix.structurizecompat.create.handler.RedstoneRequesterHandler;
import com.mivetix.structurizecompat.create.handler.SmartObserverHandler;
import com.mivetix.structurizecompat.create.handler.SpecialBlockItemRequirementHandler;
import com.mivetix.structurizecompat.create.handler.StationBlockHandler;
import com.mivetix.structurizecompat.create.handler.SteamEngineHandler;
import com.mivetix.structurizecompat.create.handler.StockTickerBlockHandler;
import com.mivetix.structurizecompat.create.handler.TrackBlockHandler;
import com.mivetix.structurizecompat.create.handler.TrackTargetingHandler;
import com.mivetix.structurizecompat.create.handler.VaultHandler;
import com.mivetix.structurizecompat.create.handler.WaterWheelStructuralBlockHandler;
import com.ldtteam.structurize.placement.handlers.placement.PlacementHandlers;

import net.neoforged.fml.ModList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Central registration point that wires every Create (+ related addon) placement handler into
 * Structurize.
 */
public final class CreateIntegration {

    /**
     * Used only for the per-addon detection messages and the final count.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(CreateIntegration.class);

    /**
     * Private so the class is used only through its static register method.
     */
    private CreateIntegration() {}

    /**
     * Registers all Create / addon handlers. Called from {@code FMLCommonSetupEvent.enqueueWork}.
     *
     * @return the total number of handlers installed (core + addons)
     */
    public static int register() {
        // Each add gets a fresh instance, and nothing here checks for an earlier registration, so
        // running register again would pass duplicates to PlacementHandlers.add.
        PlacementHandlers.add(new KineticBlockHandler());
        PlacementHandlers.add(new ChainConveyorHandler());
        PlacementHandlers.add(new FluidPipeBracketHandler());
        PlacementHandlers.add(new SteamEngineHandler());
        PlacementHandlers.add(new PoweredShaftHandler());
        PlacementHandlers.add(new SpecialBlockItemRequirementHandler());
        PlacementHandlers.add(new FactoryGaugeHandler());

        // This second group is registered the same way; with the seven above it makes up the
        // thirty counted below.
        PlacementHandlers.add(new CreateCopycatHandler());
        PlacementHandlers.add(new VaultHandler());
        PlacementHandlers.add(new BearingHandler());
        PlacementHandlers.add(new GaugeHandler());
        PlacementHandlers.add(new FunnelHandler());
        PlacementHandlers.add(new BlazeBurnerHandler());
        PlacementHandlers.add(new MechanicalArmHandler());
        PlacementHandlers.add(new CrafterHandler());
        PlacementHandlers.add(new BeltHandler());
        PlacementHandlers.add(new BeltTunnelHandler());
        PlacementHandlers.add(new FlapDisplayBlockHandler());
        PlacementHandlers.add(new FluidTankBlockHandler());
        PlacementHandlers.add(new StationBlockHandler());
        PlacementHandlers.add(new TrackTargetingHandler());
        PlacementHandlers.add(new PostboxBlockHandler());
        PlacementHandlers.add(new FrogportHandler());
        PlacementHandlers.add(new StockTickerBlockHandler());
        PlacementHandlers.add(new PackagerLinkBlockHandler());
        PlacementHandlers.add(new RedstoneRequesterHandler());
        PlacementHandlers.add(new SmartObserverHandler());
        PlacementHandlers.add(new TrackBlockHandler());
        PlacementHandlers.add(new LargeWaterWheelHandler());
        PlacementHandlers.add(new WaterWheelStructuralBlockHandler());

        // This value must equal the number of unconditional add calls above (7 + 23 = 30). It is
        // not derived from the list, so adding or removing a core handler means changing this
        // value too.
        int count = 30;

        // addon-gated handlers — registered only when the target mod is actually loaded so we
        // avoid referencing classes that might not be present.
        if (ModList.get().isLoaded("copycats")) {
            // The handler is constructed only inside the branch, so its addon classes are
            // referenced only when copycats is loaded.
            PlacementHandlers.add(new CopycatBlockHandler());
            count++;
            LOGGER.info("[StructurizeCompat] copycats detected — registered CopycatBlockHandler");
        }
        // Same pattern: one handler and one count increment, only when createmoregirder is loaded.
        if (ModList.get().isLoaded("createmoregirder")) {
            PlacementHandlers.add(new GirderStrutHandler());
            count++;
            LOGGER.info("[StructurizeCompat] createmoregirder detected — registered GirderStrutHandler");
        }
        // Same pattern for create_connected. The three checks are independent, so any mix of
        // addons adds 0 to 3 handlers.
        if (ModList.get().isLoaded("create_connected")) {
            PlacementHandlers.add(new ConnectedContainerHandler());
            count++;
            LOGGER.info("[StructurizeCompat] create_connected detected — registered ConnectedContainerHandler");
        }

        // The logged count covers core plus addon handlers, for example 31 with only copycats
        // present.
        LOGGER.info("[StructurizeCompat] Registered {} Create placement handlers", count);
        // The caller adds this count to its running total, so it should stay in step with the add
        // calls above.
        return count;

    }
}
