// Stand-in for Minecraft's ExperienceOrb (not the real class): only the members this mod calls, and the game's orb: award, drift to a player, pickup, despawn.
package net.minecraft.world.entity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class ExperienceOrb extends Entity {
    private static final EntityType<ExperienceOrb> TYPE = EntityType.Builder.<ExperienceOrb>m_20704_(ExperienceOrb::new, MobCategory.MISC).m_20699_(0.5F, 0.5F).m_20712_("minecraft:experience_orb");
    /** The game's orb sizes, largest first. */
    private static final int[] VALUES = {2477, 1237, 617, 307, 149, 73, 37, 17, 7, 3, 1};

    private int value;
    private int age;
    private Player followingPlayer;

    public ExperienceOrb(EntityType<? extends ExperienceOrb> type, Level level) {
        super(type, level);
    }

    /** A new orb of that value, thrown up and aside a little at random, as the game's. */
    public ExperienceOrb(Level level, double x, double y, double z, int value) {
        super(TYPE, level);
        m_6034_(x, y, z);
        m_146922_((float) (f_19796_.m_188500_() * 360.0D));
        m_20334_((f_19796_.m_188500_() * 0.2D - 0.1D) * 2.0D, f_19796_.m_188500_() * 0.2D * 2.0D, (f_19796_.m_188500_() * 0.2D - 0.1D) * 2.0D);
        this.value = value;
    }

    /** award: the amount spawns as orbs, each the largest of the game's sizes not above what is left. */
    public static void m_147082_(ServerLevel level, Vec3 pos, int amount) {
        if (amount > 0) standin.HostLog.log("xp", amount + " experience dropped at " + pos);
        while (amount > 0) {
            int size = 1;
            for (int each : VALUES) {
                if (each <= amount) {
                    size = each;
                    break;
                }
            }
            amount -= size;
            level.m_7967_(new ExperienceOrb(level, pos.f_82479_, pos.f_82480_, pos.f_82481_, size));
        }
    }

    /**
     * The game's orb tick: gravity (0.03); each second it looks for the nearest player within 8 blocks and drifts toward
     * the middle of that player, the faster the nearer; it moves, drag slows it; after 6000 ticks it goes.
     */
    @Override
    public void m_8119_() {
        super.m_8119_();
        if (!m_20068_()) m_20256_(m_20184_().m_82520_(0.0D, -0.03D, 0.0D));
        if (f_19797_ % 20 == 1 && (followingPlayer == null || followingPlayer.m_20280_(this) > 64.0D)) {
            followingPlayer = m_9236_().m_45930_(this, 8.0D);
        }
        if (followingPlayer != null && (followingPlayer.m_5833_() || followingPlayer.m_21224_())) followingPlayer = null;
        if (followingPlayer != null) {
            Vec3 to = new Vec3(followingPlayer.m_20185_() - m_20185_(), followingPlayer.m_20186_() + followingPlayer.m_20192_() / 2.0D - m_20186_(),
                    followingPlayer.m_20189_() - m_20189_());
            double distance = to.m_82556_();
            if (distance < 64.0D) {
                double pull = 1.0D - Math.sqrt(distance) / 8.0D;
                m_20256_(m_20184_().m_82549_(to.m_82541_().m_82490_(pull * pull * 0.1D)));
            }
        }
        m_6478_(MoverType.SELF, m_20184_());
        double drag = m_20096_() ? 0.588D : 0.98D;
        m_20256_(m_20184_().m_82542_(drag, 0.98D, drag));
        if (++age >= 6000) m_146870_();
    }

    /** playerTouch: on the server, a player not just given an orb takes its experience, and the orb goes. */
    @Override
    public void m_6123_(Player player) {
        if (m_9236_().f_46443_ || player.f_36101_ != 0) return;
        player.f_36101_ = 2;
        if (value > 0) player.m_6756_(value);
        standin.HostLog.log("xp", player.m_5446_().getString() + " picks up " + value + " experience: now level " + player.f_36078_
                + ", " + player.f_36079_ + " experience in all");
        m_146870_();
    }
}
