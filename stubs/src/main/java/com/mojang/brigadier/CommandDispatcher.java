// Stand-in for Brigadier's CommandDispatcher (not the real class): only the members this mod calls.
package com.mojang.brigadier;

public class CommandDispatcher<T> {
}
