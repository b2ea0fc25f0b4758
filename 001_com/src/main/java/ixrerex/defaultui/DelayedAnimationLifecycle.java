/*
 * Animation lifecycle that plays while the shared scan state holds a HoldStillState, or always
 * when playWhenIdle is set. It advances that holder once the animation ends. Its remaining
 * callbacks use the interface defaults.
 */
package ixrerex.defaultui;

import com.ixrerex.defaultui.view.scan.animationhandler.base.AnimationLifecycle;

public final class DelayedAnimationLifecycle implements AnimationLifecycle {
    /**
     * Reported through getCancelCurrent instead of the interface default.
     */
    public final boolean cancelCurrent;
    public final ScanStateHolder scanState;
    public final boolean playWhenIdle;

    public DelayedAnimationLifecycle(boolean cancelCurrent, ScanStateHolder scanStateHolder, boolean cPlayWhenIdle) {
        this.cancelCurrent = cancelCurrent;
        this.scanState = scanStateHolder;
        this.playWhenIdle = cPlayWhenIdle;
    }

    @Override
    public final boolean shouldPlay() {
        // With playWhenIdle false, playback depends only on threadSafe being a HoldStillState.
        return (this.scanState.threadSafe instanceof HoldStillState) || playWhenIdle;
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
        // Runs after the default end handling, so the holder advances only once this animation
        // completes.
        this.scanState.advance();
    }

    @Override
    public final long getStartDelay() {
        return AnimationLifecycle.DefaultImpls.getStartDelay(this);
    }

    @Override
    public final boolean getCancelCurrent() {
        return this.cancelCurrent;
    }

    @Override
    public final void onPrepare() {
        AnimationLifecycle.DefaultImpls.onPrepare(this);
    }

}
