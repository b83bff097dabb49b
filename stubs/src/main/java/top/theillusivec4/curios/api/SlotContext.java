// Stand-in for Curios's SlotContext (not the real class): only the members this mod calls.
package top.theillusivec4.curios.api;

public class SlotContext {
}
