// Stand-in for ISS's SpellBookCurioRenderer (not the real class): a curio renderer that draws nothing.
package io.redspace.ironsspellbooks.render;

import top.theillusivec4.curios.api.client.ICurioRenderer;

public class SpellBookCurioRenderer implements ICurioRenderer {
}
