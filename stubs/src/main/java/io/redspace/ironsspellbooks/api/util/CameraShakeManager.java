// Stand-in for ISS's CameraShakeManager (not the real class): only the members this mod calls.
package io.redspace.ironsspellbooks.api.util;

public class CameraShakeManager {
}
