// Stand-in for ISS's CameraShakeData (not the real class): only the members this mod calls.
package io.redspace.ironsspellbooks.api.util;

public class CameraShakeData {
}
