package com.mivetix.structurizecompat.farmersdelight;

import com.mivetix.structurizecompat.farmersdelight.handler.RichSoilFarmlandHandler;
import com.ldtteam.structurize.placement.handlers.placement.PlacementHandlers;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Registers Farmer's Delight placement handlers with Structurize.
 */
public final class FarmersDelightIntegration
{
    private static final Logger LOGGER = LoggerFactory.getLogger(FarmersDelightIntegration.class);

    private FarmersDelightIntegration()
    {
    }

    /**
     * Adds all Farmer's Delight placement handlers to Structurize's global registry.
     *
     * @return number of handlers registered
     */
    public static int register()
    {
        PlacementHandlers.add(new RichSoilFarmlandHandler());
        LOGGER.info("[StructurizeCompat] Registered 1 Farmer's Delight placement handler (rich soil farmland)");
        // The returned count is a literal and has to change whenever a handler is added above.
        return 1;
    }
}
