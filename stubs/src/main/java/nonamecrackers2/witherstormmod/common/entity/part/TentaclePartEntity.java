// Stand-in for Wither Storm mod's TentaclePartEntity (not the real class): only the members this mod calls.
package nonamecrackers2.witherstormmod.common.entity.part;

public class TentaclePartEntity {
}
