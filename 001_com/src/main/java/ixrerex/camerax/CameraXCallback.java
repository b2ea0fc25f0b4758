/*
 * Empty interface in the CameraX package; it declares no methods.
 */
package ixrerex.camerax;

public interface CameraXCallback {

}
