// Stand-in for ISS's main mod class (not the real class): register(modBus) joins ISS's registers and ticks each server player's MagicData and summons.
package io.redspace.ironsspellbooks;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;
import io.redspace.ironsspellbooks.api.registry.SchoolRegistry;
import io.redspace.ironsspellbooks.capabilities.magic.SummonManager;
import io.redspace.ironsspellbooks.registries.ItemRegistry;
import io.redspace.ironsspellbooks.registries.SoundRegistry;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityAttributeModificationEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import top.theillusivec4.curios.api.CuriosApi;

public class IronsSpellbooks {
    public static final String MODID = "irons_spellbooks";

    public static void register(IEventBus modBus) {
        AttributeRegistry.register(modBus);
        SoundRegistry.register(modBus);
        SchoolRegistry.register(modBus);
        ItemRegistry.register(modBus);
        // ISS's curios slot data: the spellbook slot, two ring slots and a necklace slot on players.
        CuriosApi.registerSlotType("spellbook", 1);
        CuriosApi.registerSlotType("ring", 2);
        CuriosApi.registerSlotType("necklace", 1);
        modBus.addListener(EventPriority.NORMAL, false, EntityAttributeModificationEvent.class, AttributeRegistry::addToEntities);
        MinecraftForge.EVENT_BUS.addListener(EventPriority.NORMAL, false, TickEvent.PlayerTickEvent.class, IronsSpellbooks::onPlayerTick);
    }

    private static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase == TickEvent.Phase.END && event.player instanceof ServerPlayer player) {
            MagicData.getPlayerMagicData(player).tick();
            SummonManager.tick(player);
        }
    }
}
