// Stand-in for Forge's AddPackFindersEvent (not the real class): mods add pack sources (each offers its Packs to a consumer) for one pack type.
package net.minecraftforge.event;

import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.repository.Pack;
import net.minecraftforge.eventbus.api.Event;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class AddPackFindersEvent extends Event {
    private final PackType packType;
    private final List<Consumer<Consumer<Pack>>> sources = new ArrayList<>();

    public AddPackFindersEvent(PackType packType) {
        this.packType = packType;
    }

    public void addRepositorySource(Consumer<Consumer<Pack>> source) {
        sources.add(source);
    }

    public PackType getPackType() {
        return packType;
    }

    public List<Consumer<Consumer<Pack>>> getSources() {
        return List.copyOf(sources);
    }
}
