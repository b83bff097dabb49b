// Stand-in for ISS's InscriptionTableScreen (not the real class): only the members this mod calls.
package io.redspace.ironsspellbooks.gui.inscription_table;

public class InscriptionTableScreen {
}
