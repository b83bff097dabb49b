// Stand-in for Minecraft's Resource (not the real class): only the members this mod calls.
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.InputStream;

public class Resource {
    private final String sourceName;
    private final IoSupplier<InputStream> streamSupplier;

    public Resource(String sourceName, IoSupplier<InputStream> streamSupplier) {
        this.sourceName = sourceName;
        this.streamSupplier = streamSupplier;
    }

    public InputStream m_215507_() throws IOException {
        return streamSupplier.get();
    }

    @Override
    public String toString() {
        return "Resource[" + sourceName + "]";
    }
}
