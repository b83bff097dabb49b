// Stand-in for Curios's ICurioRenderer (not the real class): only the members this mod calls.
package top.theillusivec4.curios.api.client;

public interface ICurioRenderer {
}
