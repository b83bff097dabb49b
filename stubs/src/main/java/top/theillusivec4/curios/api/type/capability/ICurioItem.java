// Stand-in for Curios's ICurioItem (not the real class): only the members this mod calls.
package top.theillusivec4.curios.api.type.capability;

public interface ICurioItem {
}
