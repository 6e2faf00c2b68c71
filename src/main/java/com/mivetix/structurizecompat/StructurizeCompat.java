/*
 * Sets up the mod's Structurize integrations. The constructor only hooks common setup. The setup
 * work registers vanilla handlers first, then Create and Farmer's Delight handlers only when those
 * mods are loaded, and sums the counts each register call returns. It then logs every entry in
 * Structurize's shared handler list by index and class name.
 */
package com.mivetix.structurizecompat;

import com.mivetix.structurizecompat.create.CreateIntegration;
import com.mivetix.structurizecompat.farmersdelight.FarmersDelightIntegration;
import com.mivetix.structurizecompat.vanilla.VanillaIntegration;
import com.ldtteam.structurize.placement.handlers.placement.IPlacementHandler;
import com.ldtteam.structurize.placement.handlers.placement.PlacementHandlers;

import java.util.List;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Registers Structurize placement handlers for vanilla blocks and, when the mods are loaded,
 * for Create and Farmer's Delight. After registration the full handler list is logged.
 */
@Mod(StructurizeCompat.MOD_ID)
public final class StructurizeCompat {

    public static final String MOD_ID = "structurizecompat";
    static final Logger LOGGER = LoggerFactory.getLogger(StructurizeCompat.class);

    public StructurizeCompat(IEventBus modBus) {
        // Only subscribes here; all registration waits until common setup fires.
        modBus.addListener(this::commonSetup);
        LOGGER.info("[StructurizeCompat] Mod loaded");
    }

    private void commonSetup(FMLCommonSetupEvent event) {
        // enqueueWork defers the lambda to run on the main thread after parallel setup, so
        // registration does not run on the parallel setup workers.
        event.enqueueWork(() -> {
            int total = VanillaIntegration.register();

            // The loaded check guards the first reference to CreateIntegration, so its
            // Create-dependent handler classes are loaded only when Create is present.
            if (ModList.get().isLoaded("create")) {
                total += CreateIntegration.register();
            } else {
                LOGGER.info("[StructurizeCompat] Create not detected — skipping Create integration");
            }

            if (ModList.get().isLoaded("farmersdelight")) {
                total += FarmersDelightIntegration.register();
            } else {
                LOGGER.info("[StructurizeCompat] Farmer's Delight not detected — skipping FD integration");
            }

            // total is the sum of the counts the register calls return, not a reading of the list.
            LOGGER.info("[StructurizeCompat] Registered {} placement handlers", total);

            try {
                List<IPlacementHandler> handlers = PlacementHandlers.handlers;
                // Logs the whole list's size, which covers every handler in the list, not just the
                // ones counted in total.
                LOGGER.info("[StructurizeCompat] PlacementHandlers list size = {}", handlers.size());
                for (int i = 0; i < handlers.size(); i++) {
                    LOGGER.info("[StructurizeCompat]   [{}] {}", i, handlers.get(i).getClass().getName());
                }
            } catch (Throwable t) {
                LOGGER.error("[StructurizeCompat] Failed to dump PlacementHandlers list", t);
            }
        });
    }
}
