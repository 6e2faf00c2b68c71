package com.mivetix.structurizecompat.shared;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.TickTask;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * Holds {@link TickTask}s until the server's tick count reaches their tick, then hands them to
 * the server's queue. {@link MinecraftServer#tell} alone is no delay: the server runs a queued
 * tick task as soon as it has spare time, whatever tick the task names.
 */
public final class DelayedTickTasks {

    private record Pending(MinecraftServer server, TickTask task) {}

    /** Used on the server thread only: by handlers during placement and by the tick listener. */
    private static final List<Pending> PENDING = new ArrayList<>();

    static {
        NeoForge.EVENT_BUS.addListener(DelayedTickTasks::onServerTick);
    }

    private DelayedTickTasks() {
    }

    /** Queues {@code task} on {@code server} at the end of the server tick that reaches its tick. */
    public static void tellAt(final MinecraftServer server, final TickTask task) {
        PENDING.add(new Pending(server, task));
    }

    private static void onServerTick(final ServerTickEvent.Post event) {
        final MinecraftServer server = event.getServer();
        PENDING.removeIf(pending -> {
            // One server ticks at a time, so a task of another server belongs to one that has
            // stopped, and is dropped with it.
            if (pending.server() != server) return true;
            if (pending.task().getTick() > server.getTickCount()) return false;
            server.tell(pending.task());
            return true;
        });
    }
}
