// Stand-in for eeeabsmobs's ModEntityUtils (not the real class): only the members this mod calls.
package com.eeeab.eeeabsmobs.sever.entity.util;

public class ModEntityUtils {
}
