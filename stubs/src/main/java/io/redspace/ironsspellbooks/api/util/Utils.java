// Stand-in for ISS's Utils (not the real class): only the members this mod calls.
package io.redspace.ironsspellbooks.api.util;

public class Utils {
}
