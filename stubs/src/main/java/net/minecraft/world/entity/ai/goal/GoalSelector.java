// Stand-in for Minecraft's GoalSelector (not the real class): only the members this mod calls, and the game's goal step.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;

public class GoalSelector {
    private static final class Entry {
        final int priority;
        final Goal goal;
        boolean running;

        Entry(int priority, Goal goal) {
            this.priority = priority;
            this.goal = goal;
        }

        boolean sharesFlag(Entry other) {
            return !Collections.disjoint(goal.flags(), other.goal.flags());
        }
    }

    private final List<Entry> goals = new ArrayList<>();

    public void m_25352_(int priority, Goal goal) {
        goals.add(new Entry(priority, goal));
    }

    /** Removes the goals the filter picks; a running one stops first. */
    public void m_262460_(Predicate<Goal> filter) {
        for (Entry entry : List.copyOf(goals)) {
            if (!filter.test(entry.goal)) continue;
            if (entry.running) stop(entry);
            goals.remove(entry);
        }
    }

    /**
     * The game's goal step: a running goal that can't continue stops; then, in priority order, a goal
     * that can be used starts when no running goal of the same or a better priority holds one of its
     * flags, and the worse goals holding them stop; then the running goals tick.
     */
    public void tick() {
        List<Entry> all = new ArrayList<>(goals);
        all.sort((a, b) -> Integer.compare(a.priority, b.priority));
        for (Entry entry : all) {
            if (entry.running && !entry.goal.m_8045_()) stop(entry);
        }
        for (Entry entry : all) {
            if (entry.running || !goals.contains(entry) || blocked(entry) || !entry.goal.m_8036_()) continue;
            for (Entry other : all) {
                if (other.running && other.sharesFlag(entry)) stop(other);
            }
            entry.running = true;
            entry.goal.m_8056_();
        }
        tickRunningGoals(true);
    }

    /** The running goals tick: all of them, or only those that ask to tick every game tick. */
    public void tickRunningGoals(boolean all) {
        for (Entry entry : new ArrayList<>(goals)) {
            if (entry.running && (all || entry.goal.m_183429_())) entry.goal.m_8037_();
        }
    }

    private boolean blocked(Entry entry) {
        for (Entry other : goals) {
            if (other.running && other.priority <= entry.priority && other.sharesFlag(entry)) return true;
        }
        return false;
    }

    private static void stop(Entry entry) {
        entry.running = false;
        entry.goal.m_8041_();
    }
}
