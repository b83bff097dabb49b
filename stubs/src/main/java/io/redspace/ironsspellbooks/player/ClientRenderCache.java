// Stand-in for ISS's ClientRenderCache (not the real class): only the members this mod calls.
package io.redspace.ironsspellbooks.player;

public class ClientRenderCache {
}
