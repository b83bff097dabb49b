// Stand-in for Forge's IModFileInfo (not the real class): gives the file a mod was loaded from.
package net.minecraftforge.forgespi.language;

import net.minecraftforge.forgespi.locating.IModFile;

public class IModFileInfo {
    private final IModFile file;

    public IModFileInfo(String modId) {
        this.file = new IModFile(modId);
    }

    public IModFile getFile() {
        return file;
    }
}
