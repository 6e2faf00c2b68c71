package com.mivetix.structurizecompat.vanilla;

import com.mivetix.structurizecompat.vanilla.handler.PreserveRuntimeStateHandler;
import com.ldtteam.structurize.placement.handlers.placement.PlacementHandlers;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Registers the vanilla placement handlers with Structurize. Runs whether or not Create is
 * loaded, so nothing here touches a Create class.
 */
public final class VanillaIntegration
{
    private static final Logger LOGGER = LoggerFactory.getLogger(VanillaIntegration.class);

    private VanillaIntegration()
    {
    }

    /**
     * Adds all vanilla placement handlers to Structurize's global registry.
     *
     * @return number of handlers registered
     */
    public static int register()
    {
        PlacementHandlers.add(new PreserveRuntimeStateHandler());
        LOGGER.info("[StructurizeCompat] Registered 1 vanilla placement handler (preserve_runtime_state tag)");
        // The returned count is a literal and has to change whenever a handler is added above.
        return 1;
    }
}
