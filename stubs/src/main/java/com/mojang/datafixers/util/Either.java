// Stand-in for DataFixerUpper's Either (not the real class): only the members this mod calls.
package com.mojang.datafixers.util;

public class Either<T, U> {
}
