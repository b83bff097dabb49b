// Stand-in for Minecraft's Coordinates (not the real class): three parsed numbers, each absolute or relative (~).
package net.minecraft.commands.arguments.coordinates;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

public final class Coordinates {
    private final double[] values = new double[3];
    private final boolean[] relative = new boolean[3];

    static Coordinates parse(StringReader reader) throws CommandSyntaxException {
        Coordinates c = new Coordinates();
        for (int i = 0; i < 3; i++) {
            if (i > 0) {
                if (!reader.canRead() || reader.peek() != ' ') throw new CommandSyntaxException("Incomplete position");
                reader.skip();
            }
            if (reader.canRead() && reader.peek() == '~') {
                c.relative[i] = true;
                reader.skip();
                if (!reader.canRead() || reader.peek() == ' ') continue;
            }
            // Reads a double, so "1.5" is accepted and later floored to 1, whereas Minecraft's
            // block position argument rejects non-integer absolute values.
            c.values[i] = reader.readDouble();
        }
        return c;
    }

    BlockPos blockPos(CommandSourceStack source) {
        Vec3 origin = source.m_81371_();
        double x = values[0] + (relative[0] ? origin.f_82479_ : 0);
        double y = values[1] + (relative[1] ? origin.f_82480_ : 0);
        double z = values[2] + (relative[2] ? origin.f_82481_ : 0);
        return new BlockPos(Mth.m_14107_(x), Mth.m_14107_(y), Mth.m_14107_(z));
    }
}
