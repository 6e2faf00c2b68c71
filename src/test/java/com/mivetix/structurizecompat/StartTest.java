/*
 * Checks which placement handlers the mod registers for a given set of loaded mods. Each start
 * goes through ModHost, which clears Structurize's handler list first, so every list seen here
 * holds only that start's handlers. The tests cover the full set of 35 with their log lines, the
 * two handlers left without Create, and how each Create add-on adds exactly one handler to
 * Create's base of 31.
 */
package com.mivetix.structurizecompat;

import static com.ldtteam.structurize.placement.handlers.placement.PlacementHandlers.handlers;
import static org.junit.jupiter.api.Assertions.*;

import com.ldtteam.structurize.placement.handlers.placement.PlacementHandlers;
import com.mivetix.structurizecompat.create.handler.BeltHandler;
import com.simibubi.create.AllBlocks;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import org.junit.jupiter.api.Test;

class StartTest {
    static List<String> names(String... mods) {
        ModHost.start(mods);
        return handlers.stream().map(handler -> handler.getClass().getSimpleName()).toList();
    }

    @Test
    void allModsRegister35AndBeltHandlerTakesBelts() {
        // Standard error is captured while starting, because the registration log lines are read
        // from it. It is restored in finally, even if start throws.
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setErr(new PrintStream(log, true));
        try {
            ModHost.start(ModHost.ALL_MODS);
        } finally {
            System.setErr(err);
        }
        assertEquals(35, handlers.size());
        assertTrue(log.toString().contains("Registered 35 placement handlers"), log::toString);
        // Every registered handler's full class name must appear right after a closing bracket, so
        // each handler is logged on its own.
        handlers.forEach(handler -> assertTrue(log.toString().contains("] " + handler.getClass().getName())));
        // Looking up a belt's default state must resolve to BeltHandler rather than any other
        // registered handler.
        assertInstanceOf(BeltHandler.class,
            PlacementHandlers.getHandler(new Level(), BlockPos.ZERO, AllBlocks.BELT.getDefaultState()));
    }

    @Test
    void withoutCreateOnlyVanillaAndFarmersDelight() {
        // Without Create, exactly two handlers remain, in this order.
        assertEquals(List.of("RichSoilFarmlandHandler", "PreserveRuntimeStateHandler"),
            names("structurize", "farmersdelight", "copycats", "createmoregirder", "create_connected"));
    }

    @Test
    void eachAddonHandlerOnlyWithItsAddon() {
        Map<String, String> addons = Map.of("copycats", "CopycatBlockHandler",
            "createmoregirder", "GirderStrutHandler", "create_connected", "ConnectedContainerHandler");
        // Create alone gives 31 handlers. Adding any one add-on gives 32, and the extra one is
        // that add-on's handler, absent from the base list.
        List<String> base = names("create");
        assertEquals(31, base.size());
        assertTrue(base.contains("PreserveRuntimeStateHandler") && !base.contains("RichSoilFarmlandHandler"));
        addons.forEach((mod, handler) -> {
            assertFalse(base.contains(handler));
            List<String> with = names("create", mod);
            assertEquals(32, with.size());
            assertTrue(with.contains(handler));
        });
    }
}
