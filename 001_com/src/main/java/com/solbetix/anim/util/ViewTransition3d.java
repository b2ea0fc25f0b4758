package com.solbetix.anim.util;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;

/**
 * Container for two elements that flips from flat (0 degrees) to an edge (90 degrees),
 * swaps the faces, and then rotates back to the flat plane.
 *
 */
public class ViewTransition3d {

    /**
     * The showing callbacks fire as a change starts. The shown callbacks fire only when an
     * animated flip ends.
     */
    public interface CardEventListener {
        public void onFrontFaceShowing();
        public void onFrontFaceShown();
        public void onBackFaceShowing();
        public void onBackFaceShown();
    }
    
    /**
     * This is milliseconds per half of the flip, so a full flip takes twice as long: 300 gives 600
     * ms.
     */
    public static int DEFAULT_DURATION = 300;
    
    private CardEventListener mListener;
    private ViewGroup mContainer;
    private View mFrontView;
    private View mBackView;
    private boolean mShowFront = true;
    private boolean mAnimating = false;
    private int mDuration = DEFAULT_DURATION;
    
    public ViewTransition3d(ViewGroup outer, View front, View back) {
        super();
        mContainer = outer;
        mFrontView = front;
        mBackView = back;
        // perf: persist the drawing cache for partial rotations
        mContainer.setPersistentDrawingCache(ViewGroup.PERSISTENT_ANIMATION_CACHE);
    }
    
    /**
     * The duration is stored even while a flip runs, so the second half of that flip picks it up.
     * The face change itself is dropped while animating.
     */
    public void swapFaces(int duration) {
        mDuration = duration;
        if(!mAnimating) {
            showFace(!mShowFront);
        }
    }
    
    /** Debounced show face front. */
    public void showFace(boolean front) {
        
        if(mShowFront == front) {
            // face is already known, ignore
            return;
        } 
        
        mShowFront = front;
        // A duration of 0 or less swaps visibility at once, and then only the showing callback
        // fires.
        if(mDuration > 0) {
            // To the back the card turns 0 to -90 and then 90 to 0; to the front it turns 0 to 90
            // and then -90 to 0. Either way the turn keeps one direction.
            if(!mShowFront) {
                applyRotation(0, -90);
            } else {
                applyRotation(0, 90);
            }
        } else {
            if(front) {
                mFrontView.setVisibility(View.VISIBLE);
                mBackView.setVisibility(View.INVISIBLE);
            } else {
                mFrontView.setVisibility(View.INVISIBLE);
                mBackView.setVisibility(View.VISIBLE);
            }
        }

        // The listener is called without a null check, so it must be set before the first face
        // change.
        if(mShowFront) {
            mListener.onFrontFaceShowing();
        } else {
            mListener.onBackFaceShowing();
        }
            
    }

    public boolean getFrontShowing() {
        return mShowFront;
    }
    
    public void setListener(CardEventListener listener) {
        this.mListener = listener;
    }
    
    /**
     * Setup a new 3D rotation on the container view.
     *
     * @param start the start angle at which the rotation must begin
     * @param end the end angle of the rotation
     */
    private void applyRotation(float start, float end) {
        // Find the center of the container
        final float centerX = mContainer.getWidth() / 2.0f;
        final float centerY = mContainer.getHeight() / 2.0f;

        // Create a new 3D rotation with the supplied parameter
        // The animation listener is used to trigger the next animation
        final Rotate3dAnimation rotation =
                new Rotate3dAnimation(start, end, centerX, centerY, 310.0f, true);
        rotation.setDuration(mDuration);
        // This holds the card edge-on until SwapViews starts the second half, so the old face does
        // not snap back flat.
        rotation.setFillAfter(true);
        rotation.setInterpolator(new AccelerateDecelerateInterpolator());
        rotation.setAnimationListener(new DisplayNextView());
        mContainer.startAnimation(rotation);
    }

    /**
     * This class listens for the end of the first half of the animation.
     * It then posts a new action that effectively swaps the views when the container
     * is rotated 90 degrees and thus invisible.
     */
    private final class DisplayNextView implements Animation.AnimationListener {
        @Override
        public void onAnimationStart(Animation animation) {
            mAnimating = true;
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // The swap is posted so it runs after the end callback returns rather than inside it.
            mContainer.post(new SwapViews());
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }

    /**
     * This class is responsible for swapping the views and start the second
     * half of the animation.
     */
    private final class SwapViews implements Runnable {
        @Override
        public void run() {
            final float centerX = mContainer.getWidth() / 2.0f;
            final float centerY = mContainer.getHeight() / 2.0f;
            Rotate3dAnimation rotation;
    
            // mShowFront already holds the target face, so the face being turned to is made
            // visible.
            if (!mShowFront) {
                mFrontView.setVisibility(View.INVISIBLE);
                mBackView.setVisibility(View.VISIBLE);
                rotation = new Rotate3dAnimation(90, 0, centerX, centerY, mContainer.getWidth(), false);
            } else {
                mBackView.setVisibility(View.INVISIBLE);
                mFrontView.setVisibility(View.VISIBLE);
                rotation = new Rotate3dAnimation(-90, 0, centerX, centerY, mContainer.getWidth(), false);   
            }
    
            rotation.setDuration(mDuration);
            rotation.setFillAfter(true);
            rotation.setInterpolator(new AccelerateDecelerateInterpolator());
            rotation.setAnimationListener(new FinalPhaseListener());
            mContainer.startAnimation(rotation);
        }
    }
    
    /**
     * Listen for the end of the second half of the animation
     */
    private final class FinalPhaseListener implements Animation.AnimationListener {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // This is the only place the flag is cleared, so swapFaces stays blocked through both
            // halves.
            mAnimating = false;
            if(mShowFront)
                mListener.onFrontFaceShown();
            else
                mListener.onBackFaceShown();
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }
}
