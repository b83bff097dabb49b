// Stand-in for eeeabsmobs's EEEABMobLibrary (not the real class): only the members this mod calls.
package com.eeeab.eeeabsmobs.sever.entity;

public class EEEABMobLibrary {
}
