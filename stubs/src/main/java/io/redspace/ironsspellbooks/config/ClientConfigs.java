// Stand-in for ISS's ClientConfigs (not the real class): only the members this mod calls.
package io.redspace.ironsspellbooks.config;

public class ClientConfigs {
}
