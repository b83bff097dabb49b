// Stand-in for Curios's CuriosRendererRegistry (not the real class): only the members this mod calls.
package top.theillusivec4.curios.api.client;

public class CuriosRendererRegistry {
}
