/*
 * Animation lifecycle whose only custom rule is shouldPlay: the animation plays while the holder's
 * currentState is a PlayableState. Every other callback delegates to the interface defaults.
 */
package ixrerex.defaultui;

import com.ixrerex.defaultui.view.scan.animationhandler.base.AnimationLifecycle;

public final class PlayIfStateLifecycle implements AnimationLifecycle {
    public final ScanStateHolder scanState;

    public PlayIfStateLifecycle(ScanStateHolder scanStateHolder) {
        this.scanState = scanStateHolder;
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
    public final void onEnd() {
        AnimationLifecycle.DefaultImpls.onEnd(this);
    }

    @Override
    public final void onIntermediate(int i) {
        AnimationLifecycle.DefaultImpls.onIntermediate(this, i);
    }

    @Override
    public final void onPrepare() {
        AnimationLifecycle.DefaultImpls.onPrepare(this);
    }

    @Override
    public final void onStart() {
        AnimationLifecycle.DefaultImpls.onStart(this);
    }

    @Override
    public final boolean shouldPlay() {
        // Reads currentState on each call rather than caching it. DelayedAnimationLifecycle checks
        // threadSafe instead, so the two can disagree.
        return this.scanState.currentState instanceof PlayableState;
    }
}
