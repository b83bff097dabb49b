// Part of the Curios stand-in (not a real Curios class): the capability providers CuriosApi.createCurioProvider made, and their curios.
package top.theillusivec4.curios.common;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.capabilities.ICapabilityProvider;

import top.theillusivec4.curios.api.type.capability.ICurio;

public final class CurioProvider {
    private static final Map<ICapabilityProvider, ICurio> CURIOS = new WeakHashMap<>();

    private CurioProvider() {
    }

    public static ICapabilityProvider create(ICurio curio) {
        ICapabilityProvider provider = new ICapabilityProvider() {
        };
        CURIOS.put(provider, curio);
        return provider;
    }

    /** The stack's curio: from its item's own capabilities, else from those the attach event gave it. */
    public static ICurio curioOf(ItemStack stack) {
        if (stack.m_41619_()) return null;
        ICurio curio = CURIOS.get(stack.m_41720_().initCapabilities(stack, null));
        return curio != null ? curio : stack.attachedCapabilities().stream().map(CURIOS::get).filter(c -> c != null).findFirst().orElse(null);
    }
}
