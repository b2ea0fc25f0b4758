/*
 * A scan state holding a tilt state, which it adds under "scanStateTilt" to the bundle the base
 * class saves.
 */
package ixrerex.dui

import android.os.Bundle
import com.ixrerex.sdk.data.IxrerexTiltState

data class AnimationPlayingState(val tiltState: IxrerexTiltState) : ScanFragmentBase() {

    override fun saveState(): Bundle {
        val bundle = super.saveState()
        bundle.putSerializable("scanStateTilt", tiltState)
        return bundle
    }

    override fun toString(): String = "TiltCard(tiltState=$tiltState)"

}
