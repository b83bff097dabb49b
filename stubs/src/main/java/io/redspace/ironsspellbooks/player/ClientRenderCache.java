// Stand-in for ISS's ClientRenderCache (not the real class): spell slot rows of the inscription table.
package io.redspace.ironsspellbooks.player;

public class ClientRenderCache {
    public static int[] getRowCounts(int spellCount) {
        int rows = Math.max(1, (spellCount + 5) / 6);
        int[] counts = new int[rows];
        for (int i = 0; i < rows; i++) {
            counts[i] = Math.min(6, spellCount - i * 6);
        }
        return counts;
    }
}
