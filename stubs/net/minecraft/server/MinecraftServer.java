// Stand-in for Minecraft's net.minecraft.server.MinecraftServer (host; plain replacement, not the real class).
package net.minecraft.server;

import java.util.ArrayList;
import java.util.List;

public class MinecraftServer {
    private final List<TickTask> tasks = new ArrayList<>();
    private int tickCount;

    public int getTickCount() { return tickCount; }

    public void tell(TickTask task) { tasks.add(task); }

    public void tickServer() {
        tickCount++;
        List<TickTask> due = new ArrayList<>();
        for (TickTask t : tasks) if (t.getTick() <= tickCount) due.add(t);
        tasks.removeAll(due);
        due.forEach(TickTask::run);
    }

    public void runTicks(int n) {
        for (int i = 0; i < n; i++) tickServer();
    }
}
