// Stand-in for NeoForge's net.neoforged.neoforge.common.NeoForge (loader; plain replacement, not the real class).
package net.neoforged.neoforge.common;

import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;

public class NeoForge {
    // The game's event bus: the real one from net.neoforged:bus.
    public static final IEventBus EVENT_BUS = BusBuilder.builder().build();
}
