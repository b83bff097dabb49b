// Stand-in for Brigadier's CommandSyntaxException (not the real class): only the members this mod calls.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException {
}
