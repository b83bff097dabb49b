// Stand-in for Curios's CuriosApi (not the real class): only the members this mod calls.
package top.theillusivec4.curios.api;

public class CuriosApi {
}
