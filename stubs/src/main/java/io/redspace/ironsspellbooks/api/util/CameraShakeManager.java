// Stand-in for ISS's CameraShakeManager (not the real class): records shakes; there is no camera to move.
package io.redspace.ironsspellbooks.api.util;

import standin.HostLog;

public class CameraShakeManager {
    public static void addCameraShake(CameraShakeData data) {
        HostLog.log("shake", "camera shake at " + data.origin + " radius " + data.radius + " for " + data.duration + " ticks");
    }
}
