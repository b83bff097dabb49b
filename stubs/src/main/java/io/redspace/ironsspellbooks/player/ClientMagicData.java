// Stand-in for ISS's ClientMagicData (not the real class): the mana the client was last told about.
package io.redspace.ironsspellbooks.player;

public class ClientMagicData {
    private static int playerMana;

    public static int getPlayerMana() {
        return playerMana;
    }

    public static void setMana(int mana) {
        playerMana = mana;
    }
}
