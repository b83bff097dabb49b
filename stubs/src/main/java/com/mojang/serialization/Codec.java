// Stand-in for DataFixerUpper's Codec (not the real class): only the members this mod calls.
package com.mojang.serialization;

public class Codec<T> {
}
