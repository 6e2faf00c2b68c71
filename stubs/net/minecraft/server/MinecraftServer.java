// Stand-in for Minecraft's net.minecraft.server.MinecraftServer (host; plain replacement, not the real class).
package net.minecraft.server;

import java.util.ArrayList;
import java.util.List;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public class MinecraftServer {
    private final List<TickTask> tasks = new ArrayList<>();
    private int tickCount;

    public int getTickCount() { return tickCount; }

    public void tell(TickTask task) { tasks.add(task); }

    // After the tick the server runs its queue while it has spare time. This one is idle, so it
    // runs every task, and each task that one queues, whatever tick the task names.
    public void tickServer() {
        tickCount++;
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(this));
        while (!tasks.isEmpty()) tasks.remove(0).run();
    }

    public void runTicks(int n) {
        for (int i = 0; i < n; i++) tickServer();
    }
}
