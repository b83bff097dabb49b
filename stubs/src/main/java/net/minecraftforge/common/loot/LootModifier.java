// Stand-in for Forge's LootModifier (not the real class): a global loot modifier guarded by loot conditions.
package net.minecraftforge.common.loot;

import com.google.gson.JsonElement;
import com.mojang.datafixers.Products;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

import java.util.function.Predicate;

public abstract class LootModifier implements IGlobalLootModifier {
    /** Reads the "conditions" list; the stand-in knows no loot condition types, so only an empty list is accepted. */
    public static final Codec<LootItemCondition[]> LOOT_CONDITIONS_CODEC = (JsonElement json) ->
            json.isJsonArray() && json.getAsJsonArray().isEmpty()
                    ? DataResult.success(new LootItemCondition[0])
                    : DataResult.error("Loot conditions are not supported by the stand-in: " + json);

    protected final LootItemCondition[] conditions;

    protected LootModifier(LootItemCondition[] conditions) {
        this.conditions = conditions;
    }

    protected static <T extends LootModifier> Products.P1<RecordCodecBuilder.Mu<T>, LootItemCondition[]> codecStart(
            RecordCodecBuilder.Instance<T> instance) {
        return instance.group(LOOT_CONDITIONS_CODEC.fieldOf("conditions").forGetter(lm -> lm.conditions));
    }

    @Override
    @SuppressWarnings("unchecked")
    public final ObjectArrayList<ItemStack> apply(ObjectArrayList<ItemStack> generatedLoot, LootContext context) {
        for (LootItemCondition condition : conditions) {
            if (condition instanceof Predicate<?> predicate && !((Predicate<LootContext>) predicate).test(context)) {
                return generatedLoot;
            }
        }
        return doApply(generatedLoot, context);
    }

    protected abstract ObjectArrayList<ItemStack> doApply(ObjectArrayList<ItemStack> generatedLoot, LootContext context);
}
