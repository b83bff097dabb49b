/*
 * Sets up the one Forge SimpleChannel that every spell packet in this package travels over, and
 * binds each packet record to a numeric wire id. Each record supplies static encode, decode and
 * handle methods. register passes these as method references so the channel can write an instance,
 * rebuild it on the receiving side and dispatch it to its handler. register must run before any of
 * these packets is sent, because a type that was never registered cannot be encoded or decoded on
 * this channel.
 */
package com.example.chaotic_world_content.spells.network;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public class NetworkHandler {

    /**
     * The same string is the version this side advertises and the only version it accepts from the
     * other side. Changing it means peers still reporting "1" fail the version test and cannot
     * connect.
     */
    private static final String PROTOCOL_VERSION = "1";
    /**
     * The two equals predicates are the client-side and server-side acceptance tests on the remote
     * version. Because both require exact equality with "1", a peer that lacks this channel or
     * reports any other version is not accepted.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
        new ResourceLocation("chaotic_spells", "spells_channel"),
        () -> PROTOCOL_VERSION,
        PROTOCOL_VERSION::equals,
        PROTOCOL_VERSION::equals
    );

    /**
     * Ids come from a local counter, so each message's id is its position in this sequence. For
     * example, PacketSyncArena gets 0, PacketArenaInput gets 1, and PacketKaizoArmorParryRequest,
     * the twenty-first entry, gets 20. Both sides resolve packets by id, so client and server must
     * run the same registration order. Inserting or moving an entry shifts every later id, which
     * is why new messages go at the end.
     */
    public static void register() {

        // Post-increment hands the current value to registerMessage and then advances it, so ids
        // start at 0 and have no gaps.
        int id = 0;

        CHANNEL.registerMessage(
            id++,
            PacketSyncArena.class,
            PacketSyncArena::encode,
            PacketSyncArena::decode,
            PacketSyncArena::handle
        );

        CHANNEL.registerMessage(
            id++,
            PacketArenaInput.class,
            PacketArenaInput::encode,
            PacketArenaInput::decode,
            PacketArenaInput::handle
        );

        CHANNEL.registerMessage(
            id++,
            PacketDeathSorrowsOverlay.class,
            PacketDeathSorrowsOverlay::encode,
            PacketDeathSorrowsOverlay::decode,
            PacketDeathSorrowsOverlay::handle
        );

        CHANNEL.registerMessage(
            id++,
            PacketGuardParticles.class,
            PacketGuardParticles::encode,
            PacketGuardParticles::decode,
            PacketGuardParticles::handle
        );

        CHANNEL.registerMessage(
            id++,
            PacketMissingIntro.class,
            PacketMissingIntro::encode,
            PacketMissingIntro::decode,
            PacketMissingIntro::handle
        );

        CHANNEL.registerMessage(
            id++,
            PacketLaserLock.class,
            PacketLaserLock::encode,
            PacketLaserLock::decode,
            PacketLaserLock::handle
        );

        CHANNEL.registerMessage(
            id++,
            PacketSnowgraveLock.class,
            PacketSnowgraveLock::encode,
            PacketSnowgraveLock::decode,
            PacketSnowgraveLock::handle
        );

        CHANNEL.registerMessage(
            id++,
            PacketSnowgraveStorm.class,
            PacketSnowgraveStorm::encode,
            PacketSnowgraveStorm::decode,
            PacketSnowgraveStorm::handle
        );

        CHANNEL.registerMessage(
            id++,
            PacketShockState.class,
            PacketShockState::encode,
            PacketShockState::decode,
            PacketShockState::handle
        );

        CHANNEL.registerMessage(
            id++,
            PacketShockStruggle.class,
            PacketShockStruggle::encode,
            PacketShockStruggle::decode,
            PacketShockStruggle::handle
        );

        CHANNEL.registerMessage(
            id++,
            PacketCloakSnow.class,
            PacketCloakSnow::encode,
            PacketCloakSnow::decode,
            PacketCloakSnow::handle
        );

        CHANNEL.registerMessage(
            id++,
            PacketThornTorment.class,
            PacketThornTorment::encode,
            PacketThornTorment::decode,
            PacketThornTorment::handle
        );

        CHANNEL.registerMessage(
            id++,
            PacketSilentThornDamage.class,
            PacketSilentThornDamage::encode,
            PacketSilentThornDamage::decode,
            PacketSilentThornDamage::handle
        );

        CHANNEL.registerMessage(
            id++,
            PacketTaskontrolSelection.class,
            PacketTaskontrolSelection::encode,
            PacketTaskontrolSelection::decode,
            PacketTaskontrolSelection::handle
        );

        CHANNEL.registerMessage(
            id++,
            PacketRealmforgedImpact.class,
            PacketRealmforgedImpact::encode,
            PacketRealmforgedImpact::decode,
            PacketRealmforgedImpact::handle
        );

        // No direction is passed to any of these registrations, so the channel does not restrict
        // which side sends what. Each handler enforces direction instead: the request types rely
        // on getSender, while the visual and screen types run client code.
        CHANNEL.registerMessage(
            id++,
            PacketRealmforgedLeapRequest.class,
            PacketRealmforgedLeapRequest::encode,
            PacketRealmforgedLeapRequest::decode,
            PacketRealmforgedLeapRequest::handle
        );

        CHANNEL.registerMessage(
            id++,
            PacketOpenCosmicalLightConfig.class,
            PacketOpenCosmicalLightConfig::encode,
            PacketOpenCosmicalLightConfig::decode,
            PacketOpenCosmicalLightConfig::handle
        );

        CHANNEL.registerMessage(
            id++,
            PacketUpdateCosmicalLightConfig.class,
            PacketUpdateCosmicalLightConfig::encode,
            PacketUpdateCosmicalLightConfig::decode,
            PacketUpdateCosmicalLightConfig::handle
        );

        CHANNEL.registerMessage(
            id++,
            PacketKaizoVisual.class,
            PacketKaizoVisual::encode,
            PacketKaizoVisual::decode,
            PacketKaizoVisual::handle
        );

        CHANNEL.registerMessage(
            id++,
            PacketPirouetteAnimation.class,
            PacketPirouetteAnimation::encode,
            PacketPirouetteAnimation::decode,
            PacketPirouetteAnimation::handle
        );

        CHANNEL.registerMessage(
            id++,
            PacketKaizoArmorParryRequest.class,
            PacketKaizoArmorParryRequest::encode,
            PacketKaizoArmorParryRequest::decode,
            PacketKaizoArmorParryRequest::handle
        );
    }
}
