// Stand-in for Vampirism's BasicVampireEntity (not the real class): only the members this mod calls.
package de.teamlapen.vampirism.entity.vampire;

public class BasicVampireEntity {
}
