// Stand-in for NeoForge's net.neoforged.neoforge.event.tick.ServerTickEvent (loader; plain replacement, not the real class).
package net.neoforged.neoforge.event.tick;

import net.minecraft.server.MinecraftServer;
import net.neoforged.bus.api.Event;

public abstract class ServerTickEvent extends Event {
    private final MinecraftServer server;

    protected ServerTickEvent(MinecraftServer server) { this.server = server; }

    public MinecraftServer getServer() { return server; }

    // Posted on NeoForge.EVENT_BUS at the end of each server tick.
    public static class Post extends ServerTickEvent {
        public Post(MinecraftServer server) { super(server); }
    }
}
