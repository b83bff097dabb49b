/*
 * Plays boss music on the client while a Spamton Neo in resistance state 0 is within 180 blocks of
 * the local player, and stops it otherwise. onClientTick picks the nearest qualifying entity at
 * the end of each tick and keeps at most one BossMusic in the static active field. It replaces
 * that sound when the nearest boss changes or when m_120403_ no longer accepts it. BossMusic's own
 * tick re-checks the same conditions and stops itself.
 */
package com.example.chaotic_world_content.client.spamton;

import com.example.chaotic_world_content.config.ExperienceModeStore;
import com.example.chaotic_world_content.spamton.SpamtonNeoEntity;
import com.example.chaotic_world_content.spamton.SpamtonNeoRegistry;

import java.util.Comparator;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundSource;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public final class SpamtonNeoMusicClient {
    private static BossMusic active;

    private SpamtonNeoMusicClient() {}

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // The content check runs before the phase check, so disabling content stops the music on
        // either phase.
        if (!ExperienceModeStore.contentEnabled()) {
            stopActive();
            return;
        }
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91074_ == null || minecraft.f_91073_ == null) {
            stopActive();
            return;
        }
        // This filter must match the stop test in BossMusic.m_7788_. If they differ, music can
        // start and immediately stop, or keep playing after the boss no longer qualifies.
        SpamtonNeoEntity nearest = minecraft.f_91073_.m_6443_(SpamtonNeoEntity.class, minecraft.f_91074_.m_20191_().m_82400_(180.0), spamton -> !spamton.m_213877_() && spamton.m_6084_() && spamton.getResistanceState() == 0 && minecraft.f_91074_.m_20280_(spamton) <= 32400.0).stream().min(Comparator.comparingDouble(minecraft.f_91074_::m_20280_)).orElse(null);
        if (nearest == null) {
            stopActive();
            return;
        }
        if (active == null || active.boss != nearest || !minecraft.m_91106_().m_120403_(active)) {
            // The previous track is stopped before a new instance is created and played, so only
            // one instance is held.
            stopActive();
            active = new BossMusic(nearest);
            minecraft.m_91106_().m_120367_(active);
        }
    }

    private static void stopActive() {
        if (active != null) {
            active.stopNow();
        }
        // active is cleared even when it was already null, so the next qualifying tick creates a
        // fresh instance.
        active = null;
    }

    private static final class BossMusic extends AbstractTickableSoundInstance {
        private final SpamtonNeoEntity boss;

        private BossMusic(SpamtonNeoEntity boss) {
            // The sound uses SoundSource.RECORDS and is bound to one boss for its whole life.
            super(SpamtonNeoRegistry.MUSIC.get(), SoundSource.RECORDS, SoundInstance.m_235150_());
            this.boss = boss;
            this.f_119578_ = true;
            this.f_119579_ = 0;
            this.f_119573_ = 0.92F;
            this.f_119574_ = 1.0F;
            this.f_119582_ = true;
            this.f_119575_ = 0.0;
            this.f_119576_ = 0.0;
            this.f_119577_ = 0.0;
        }

        public void m_7788_() {
            Minecraft minecraft = Minecraft.m_91087_();
            // 32400 is the squared 180-block search radius
            if (minecraft.f_91074_ == null || boss.m_213877_() || !boss.m_6084_() || boss.getResistanceState() != 0 || minecraft.f_91074_.m_20280_(boss) > 32400.0) {
                stopNow();
            }
        }

        private void stopNow() {
            this.m_119609_();
        }
    }
}
