// Stand-in for Forge's IModFile (not the real class): resolves paths inside a mod's resources
// (root from the system property standin.modRoot, else the folder or jar holding META-INF/mods.toml).
package net.minecraftforge.forgespi.locating;

import java.net.URI;
import java.net.URL;
import java.nio.file.FileSystem;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;

public class IModFile {
    private final String modId;

    public IModFile(String modId) {
        this.modId = modId;
    }

    public Path findResource(String... path) {
        Path root = root();
        for (String part : path) {
            root = root.resolve(part);
        }
        return root;
    }

    private Path root() {
        String property = System.getProperty("standin.modRoot");
        if (property != null) {
            return Paths.get(property);
        }
        try {
            URL url = Thread.currentThread().getContextClassLoader().getResource("META-INF/mods.toml");
            // Without mods.toml on the classpath, the root falls back to src/main/resources,
            // resolved against the working directory.
            if (url == null) {
                return Paths.get("src/main/resources");
            }
            URI uri = url.toURI();
            if ("jar".equals(uri.getScheme())) {
                FileSystem fs;
                try {
                    fs = FileSystems.newFileSystem(uri, Map.of());
                } catch (FileSystemAlreadyExistsException e) {
                    fs = FileSystems.getFileSystem(uri);
                }
                return fs.getPath("/");
            }
            return Paths.get(uri).getParent().getParent();
        } catch (Exception e) {
            throw new IllegalStateException("Cannot find the resources of mod " + modId, e);
        }
    }
}
