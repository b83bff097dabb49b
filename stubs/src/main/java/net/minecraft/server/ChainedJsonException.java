// Stand-in for Minecraft's ChainedJsonException (not the real class): only the members this mod calls.
package net.minecraft.server;

import java.io.IOException;

public class ChainedJsonException extends IOException {
    public ChainedJsonException(String message, Throwable cause) {
        super(message, cause);
    }

    public static ChainedJsonException m_135906_(Exception cause) {
        return new ChainedJsonException(cause.getMessage(), cause);
    }
}
