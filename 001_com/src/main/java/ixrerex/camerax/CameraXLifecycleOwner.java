/*
 * An AndroidX LifecycleOwner under a CameraX-specific name, adding no members.
 */
package ixrerex.camerax;

import androidx.lifecycle.LifecycleOwner;

public interface CameraXLifecycleOwner extends LifecycleOwner {
}
