// Stand-in for ISS's Messages (not the real class): only the members this mod calls.
package io.redspace.ironsspellbooks.setup;

public class Messages {
}
