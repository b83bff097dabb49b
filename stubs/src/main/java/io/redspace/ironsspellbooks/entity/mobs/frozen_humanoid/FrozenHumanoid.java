// Stand-in for ISS's FrozenHumanoid (not the real class): only the members this mod calls.
package io.redspace.ironsspellbooks.entity.mobs.frozen_humanoid;

public class FrozenHumanoid {
}
