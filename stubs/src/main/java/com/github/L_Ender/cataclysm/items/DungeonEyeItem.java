// Stand-in for Cataclysm's DungeonEyeItem (not the real class): present so the mod's class-presence checks find it; no members.
package com.github.L_Ender.cataclysm.items;

public class DungeonEyeItem {
}
