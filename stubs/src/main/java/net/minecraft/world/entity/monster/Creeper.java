// Stand-in for Minecraft's Creeper (not the real class): the members this mod calls, and the game's ignition, swell and blast.
package net.minecraft.world.entity.monster;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;

public class Creeper extends Monster {
    /** Vanilla's item tag of what lights a creeper (flint and steel, as the host's vanilla data has it). */
    public static final TagKey<Item> IGNITERS = ItemTags.create(new ResourceLocation("creeper_igniters"));

    private boolean powered;
    private boolean ignited;
    private int swell;

    public Creeper(EntityType<? extends Creeper> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder m_32318_() {
        return Monster.m_33035_().m_22268_(Attributes.f_22279_, 0.25D);
    }

    public boolean m_7090_() {
        return powered;
    }

    /** The game's right-click with an igniter: the creeper is lit. */
    @Override
    protected InteractionResult m_6071_(Player player, InteractionHand hand) {
        if (!player.m_21120_(hand).m_204117_(IGNITERS)) return super.m_6071_(player, hand);
        if (!m_9236_().f_46443_) ignited = true;
        return InteractionResult.m_19078_(m_9236_().f_46443_);
    }

    /** The game's tick: a lit creeper swells for 30 ticks, then explodes with radius 3 (6 when powered) and is gone. */
    @Override
    public void m_8119_() {
        if (m_6084_() && ignited && ++swell >= 30 && !m_9236_().f_46443_) {
            m_9236_().explode(this, m_20185_(), m_20186_(), m_20189_(), powered ? 6.0F : 3.0F, true);
            m_146870_();
        }
        super.m_8119_();
    }
}
