/*
 * Holds one shared third-person camera distance, starting at DEFAULT_THIRD_PERSON_CAMERA_DISTANCE;
 * any value set below 0.1 is raised to 0.1.
 */
package org.brinevia.staticparticle;

public final class CameraDistanceState {
    public static final float DEFAULT_THIRD_PERSON_CAMERA_DISTANCE = 5.25F;

    private static float thirdPersonCameraDistance = DEFAULT_THIRD_PERSON_CAMERA_DISTANCE;

    private CameraDistanceState() {
    }

    public static float getThirdPersonCameraDistance() {
        return thirdPersonCameraDistance;
    }

    public static void setThirdPersonCameraDistance(float distance) {
        // For example, 0 or -3 both become 0.1.
        thirdPersonCameraDistance = Math.max(0.1F, distance);
    }
}
