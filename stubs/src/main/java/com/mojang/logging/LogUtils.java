// Stand-in for Minecraft's LogUtils (not the real class): only the members this mod calls.
package com.mojang.logging;

public class LogUtils {
}
