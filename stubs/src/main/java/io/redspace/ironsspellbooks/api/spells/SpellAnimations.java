// Stand-in for ISS's SpellAnimations (not the real class): only the members this mod calls.
package io.redspace.ironsspellbooks.api.spells;

import io.redspace.ironsspellbooks.api.util.AnimationHolder;

public class SpellAnimations {
    public static final AnimationHolder ANIMATION_INSTANT_CAST = new AnimationHolder("instant_projectile", true);
    public static final AnimationHolder ANIMATION_LONG_CAST = new AnimationHolder("long_cast", false);
    public static final AnimationHolder ANIMATION_LONG_CAST_FINISH = new AnimationHolder("long_cast_finish", true);
    public static final AnimationHolder ANIMATION_CONTINUOUS_OVERHEAD = new AnimationHolder("continuous_overhead", false);
    public static final AnimationHolder CAST_KNEELING_PRAYER = new AnimationHolder("cast_kneeling_prayer", false);
    public static final AnimationHolder CHARGE_RAISED_HAND = new AnimationHolder("charge_raised_hand", false);
    public static final AnimationHolder THROW_SINGLE_ITEM = new AnimationHolder("throw_single_item", true);
    public static final AnimationHolder SPIT_FINISH_ANIMATION = new AnimationHolder("spit_finish", true);
    public static final AnimationHolder ONE_HANDED_HORIZONTAL_SWING_ANIMATION = new AnimationHolder("horizontal_slash_one_handed", true);
    public static final AnimationHolder ONE_HANDED_VERTICAL_UPSWING_ANIMATION = new AnimationHolder("vertical_slash_one_handed", true);
    public static final AnimationHolder STOMP = new AnimationHolder("stomp", true);
}
