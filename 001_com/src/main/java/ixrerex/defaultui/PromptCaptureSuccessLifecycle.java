/*
 * Animation lifecycle that shows the capture-success prompt through the scan state holder while
 * preparing. shouldPlay and all other callbacks use the interface defaults.
 */
package ixrerex.defaultui;

import com.ixrerex.defaultui.R;
import com.ixrerex.defaultui.view.scan.animationhandler.base.AnimationLifecycle;

public final class PromptCaptureSuccessLifecycle implements AnimationLifecycle {
    public final ScanStateHolder scanState;

    public PromptCaptureSuccessLifecycle(ScanStateHolder scanStateHolder) {
        this.scanState = scanStateHolder;
    }

    @Override
    public final boolean shouldPlay() {
        return AnimationLifecycle.DefaultImpls.shouldPlay(this);
    }

    @Override
    public final void onStart() {
        AnimationLifecycle.DefaultImpls.onStart(this);
    }

    @Override
    public final void onIntermediate(int i) {
        AnimationLifecycle.DefaultImpls.onIntermediate(this, i);
    }

    @Override
    public final void onEnd() {
        AnimationLifecycle.DefaultImpls.onEnd(this);
    }

    @Override
    public final boolean getCancelCurrent() {
        return AnimationLifecycle.DefaultImpls.getCancelCurrent(this);
    }

    @Override
    public final long getStartDelay() {
        return AnimationLifecycle.DefaultImpls.getStartDelay(this);
    }

    @Override
    public final void onPrepare() {
        AnimationLifecycle.DefaultImpls.onPrepare(this);
        // Runs after the default prepare logic. It passes the message as a string resource id from
        // the defaultui R class.
        scanState.showMessage(R.string.ixrerex_id_scan_prompt_capture_success);
    }
}
