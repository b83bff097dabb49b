/*
 * Opens ExperienceSelectionScreen while ExperienceModeStore reports that onboarding is needed, by
 * either of two routes. One replaces a TitleScreen that is about to open. The other acts at the
 * end of a client tick once m_91265_ returns null. The private openingOnboarding flag is set by
 * whichever route fires first and is never cleared here, so onboarding opens at most once per
 * client run and the other route then returns early.
 */
package com.example.chaotic_world_content.client.onboarding;

import com.example.chaotic_world_content.config.ExperienceModeStore;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "chaotic_spells", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class OnboardingClientEvents {
    private static boolean openingOnboarding;

    private OnboardingClientEvents() {
    }

    @SubscribeEvent
    public static void onScreenOpening(ScreenEvent.Opening event) {
        if (openingOnboarding || !(event.getNewScreen() instanceof TitleScreen titleScreen)) {
            return;
        }

        if (ExperienceModeStore.needsOnboarding()) {
            openingOnboarding = true;
            event.setNewScreen(new ExperienceSelectionScreen(titleScreen));
        }
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END || openingOnboarding || !ExperienceModeStore.needsOnboarding()) {
            return;
        }

        Minecraft minecraft = Minecraft.m_91087_();
        // Wait until no loading overlay is shown
        if (minecraft.m_91265_() != null) {
            return;
        }

        openingOnboarding = true;
        // The tick route returns to whatever f_91080_ holds at that moment, which need not be a
        // TitleScreen.
        minecraft.m_91152_(new ExperienceSelectionScreen(minecraft.f_91080_));
    }
}
