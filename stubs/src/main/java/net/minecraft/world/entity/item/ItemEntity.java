// Stand-in for Minecraft's ItemEntity (not the real class): only the members this mod calls, and the game's item tick and pickup.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.EntityItemPickupEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class ItemEntity extends Entity {
    private static final EntityType<ItemEntity> TYPE = EntityType.Builder.<ItemEntity>m_20704_(ItemEntity::new, MobCategory.MISC).m_20699_(0.25F, 0.25F).m_20712_("minecraft:item");

    private ItemStack item = ItemStack.f_41583_;
    private int pickupDelay;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) {
        super(type, level);
    }

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        super(TYPE, level);
        m_6034_(x, y, z);
        this.item = stack;
    }

    public ItemStack m_32055_() {
        return item;
    }

    /** setDefaultPickUpDelay: a dropped stack can be picked up after 10 ticks. */
    public void m_32060_() {
        this.pickupDelay = 10;
    }

    /** The game's item tick: the pickup delay counts down, gravity pulls (0.04), the item moves and drag slows it. */
    @Override
    public void m_8119_() {
        super.m_8119_();
        if (pickupDelay > 0) pickupDelay--;
        m_20256_(m_20184_().m_82520_(0.0D, m_20068_() ? 0.0D : -0.04D, 0.0D));
        m_6478_(MoverType.SELF, m_20184_());
        double drag = m_20096_() ? 0.588D : 0.98D;
        m_20256_(m_20184_().m_82542_(drag, 0.98D, drag));
    }

    /** playerTouch: once the pickup delay is over, the stack goes into the player's inventory (what fits), unless Forge's pickup event refuses. */
    @Override
    public void m_6123_(Player player) {
        if (m_9236_().f_46443_ || pickupDelay > 0 || MinecraftForge.EVENT_BUS.post(new EntityItemPickupEvent(player, this))) return;
        ItemStack taken = item.m_41777_();
        if (player.m_150109_().m_36054_(item)) {
            taken.m_41774_(item.m_41613_());
            standin.HostLog.log("pickup", player.m_5446_().getString() + " picks up " + taken);
            MinecraftForge.EVENT_BUS.post(new PlayerEvent.ItemPickupEvent(player, this, taken));
            if (item.m_41619_()) m_146870_();
        }
    }
}
