// Stand-in for DataFixerUpper's RecordCodecBuilder (not the real class): only the members this mod calls.
package com.mojang.serialization.codecs;

public class RecordCodecBuilder {
}
