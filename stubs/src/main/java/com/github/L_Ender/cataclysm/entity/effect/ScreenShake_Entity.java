// Stand-in for Cataclysm's ScreenShake_Entity (not the real class): only the members this mod calls.
package com.github.L_Ender.cataclysm.entity.effect;

public class ScreenShake_Entity {
}
