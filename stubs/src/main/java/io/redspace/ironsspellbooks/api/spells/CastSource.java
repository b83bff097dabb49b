// Stand-in for ISS's CastSource (not the real class): where a cast comes from; decides whether it costs mana and sets a cooldown.
package io.redspace.ironsspellbooks.api.spells;

public enum CastSource {
    SPELLBOOK(true, true), SCROLL(false, false), COMMAND(false, false);

    private final boolean consumesMana;
    private final boolean triggersCooldown;

    CastSource(boolean consumesMana, boolean triggersCooldown) {
        this.consumesMana = consumesMana;
        this.triggersCooldown = triggersCooldown;
    }

    public boolean consumesMana() {
        return consumesMana;
    }

    public boolean triggersCooldown() {
        return triggersCooldown;
    }
}
