// Stand-in for Minecraft's GoalSelector (not the real class): only the members this mod calls.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public class GoalSelector {
    public record Entry(int priority, Goal goal) {
    }

    private final List<Entry> goals = new ArrayList<>();

    public void m_25352_(int priority, Goal goal) {
        goals.add(new Entry(priority, goal));
    }

    public void m_262460_(Predicate<Goal> filter) {
        goals.removeIf(entry -> filter.test(entry.goal()));
    }

    public List<Entry> entries() {
        return goals;
    }
}
