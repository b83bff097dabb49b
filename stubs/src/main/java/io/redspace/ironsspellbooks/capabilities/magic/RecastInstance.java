// Stand-in for ISS's RecastInstance (not the real class): only the members this mod calls.
package io.redspace.ironsspellbooks.capabilities.magic;

public class RecastInstance {
}
