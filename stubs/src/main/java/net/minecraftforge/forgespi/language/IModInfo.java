// Stand-in for Forge's IModInfo (not the real class): a mod's id and version.
package net.minecraftforge.forgespi.language;

public class IModInfo {
    private final String modId;
    private final String version;

    public IModInfo(String modId, String version) {
        this.modId = modId;
        this.version = version;
    }

    public String getModId() {
        return modId;
    }

    public String getVersion() {
        return version;
    }
}
