// Stand-in for Curios's CurioAttributeModifierEvent (not the real class): only the members this mod calls.
package top.theillusivec4.curios.api.event;

public class CurioAttributeModifierEvent {
}
