// Stand-in for ISS's DefaultConfig (not the real class): only the members this mod calls.
package io.redspace.ironsspellbooks.api.config;

public class DefaultConfig {
}
