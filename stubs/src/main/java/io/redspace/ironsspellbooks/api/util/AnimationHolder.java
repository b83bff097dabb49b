// Stand-in for ISS's AnimationHolder (not the real class): names a player animation; nothing plays it.
package io.redspace.ironsspellbooks.api.util;

public record AnimationHolder(String path, boolean playOnce) {
}
