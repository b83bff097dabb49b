// Stand-in for Forge's FMLEnvironment (not the real class): the side, read from the system property standin.dist.
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public class FMLEnvironment {
    public static final Dist dist = Dist.valueOf(System.getProperty("standin.dist", "DEDICATED_SERVER").trim().toUpperCase());
    public static final boolean production = true;
}
