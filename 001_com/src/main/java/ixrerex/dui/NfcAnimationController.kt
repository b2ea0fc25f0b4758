/*
 * Plays a staged animation on a phone, an id card and a checkmark image view. The phone fades and
 * shrinks in, the card fades in, slides over the phone and bobs, the checkmark fades in, a
 * one-second hold follows, and then all three fade out. setOverlayVisible must run first, because
 * it binds the views, loads themed drawables and sets prepared, and start does nothing until then.
 * start sets alive and has startAnimation build the whole sequence. Several steps hand this
 * controller to listener classes.
 */
package ixrerex.dui

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.TimeInterpolator
import android.content.Context
import android.content.res.Resources
import android.os.SystemClock
import android.util.TypedValue
import android.view.View
import android.view.animation.AnticipateOvershootInterpolator
import android.view.animation.PathInterpolator
import android.widget.RelativeLayout
import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.res.ResourcesCompat
import com.ixrerex.commons.utils.dpToPx
import com.ixrerex.defaultui.R
import java.util.Collections

class NfcAnimationController(val context: Context) : ScanController {
    /**
     * Easing shared by the phone, card and slide steps; it stays null until setOverlayVisible sets
     * it.
     */
    var interpolator: TimeInterpolator? = null
    /**
     * Set true by start and cleared only when startAnimation throws; isDestroyed reports its
     * inverse.
     */
    var alive = false
    var phoneView: AppCompatImageView? = null
    var checkmarkView: AppCompatImageView? = null
    var idCardView: AppCompatImageView? = null
    /**
     * 167 dp in pixels; the card's vertical positions are 0.1, 0.3 and 0.5 of this.
     */
    val cardTravel = dpToPx(167, context)
    /**
     * The sequence now playing; startAnimation replaces it, and stop, reset and cancelAnimation
     * act on whichever set is current.
     */
    var animatorSet: AnimatorSet = AnimatorSet()
    /**
     * Becomes true once setOverlayVisible has bound the views; start and cancelAnimation do
     * nothing before that.
     */
    var prepared = false
    /**
     * Card translationX that places it over the phone, used both by the slide step and by reset.
     */
    var cardOffsetX = 0F

    override fun isDestroyed() = !alive

    /**
     * Acts only when prepared and not yet alive; alive is set before building, so a second call
     * cannot launch a second sequence.
     */
    @Synchronized
    override fun start() {
        if (prepared && !alive) {
            alive = true
            startAnimation()
        }
    }

    // Restarts the sequence from the beginning if it is currently paused
    @Synchronized
    override fun stop() {
        // Only a set that reset has paused is handled; a running or finished set is left alone.
        if (!animatorSet.isPaused) {
            return
        }
        animatorSet.cancel()
        idCardView?.let { AnimationViewUtils.resetView(it) }
        phoneView?.let { AnimationViewUtils.resetView(it) }
        checkmarkView?.let { AnimationViewUtils.resetView(it) }
        start()
    }

    // Pauses the sequence and moves the card to its resting place on the phone
    @Synchronized
    override fun reset() {
        // Only a running set is paused. The views are then forced into the card-on-phone pose:
        // checkmark hidden, phone opaque, and the card animated to cardOffsetX and 30% of
        // cardTravel, the same pose the slide step reaches first.
        if (animatorSet.isRunning) {
            animatorSet.pause()
            checkmarkView?.alpha = 0F
            phoneView?.alpha = 1F
            idCardView?.animate()?.alpha(1F)?.translationX(cardOffsetX)?.translationY(cardTravel * 0.3F)
        }
    }

    /**
     * Cancels any live sequence, then binds the three views from rootView and gives them themed
     * drawables.
     */
    @Synchronized
    override fun setOverlayVisible(rootView: View, visible: Boolean) {
        if (alive) {
            cancelAnimation()
        }
        // Cubic Bezier easing with control points (0.25, 0) and (0.5, 1).
        interpolator = PathInterpolator(0.25F, 0F, 0.5F, 1F)
        (rootView.findViewById<View>(R.id.animation_container) as RelativeLayout).alpha = 1F
        idCardView = rootView.findViewById(R.id.iv_id_card)
        phoneView = rootView.findViewById(R.id.iv_phone)
        checkmarkView = rootView.findViewById(R.id.iv_checkmark)
        val resources = rootView.context.resources
        val theme: Resources.Theme = context.theme
        val value: TypedValue = TypedValue()
        // Uses the style that the theme names in ixrerex_nfc_customization when that attribute
        // resolves, and otherwise the library's default customization style.
        val attributeResolved = theme.resolveAttribute(R.attr.ixrerex_nfc_customization, value, true)
        val customizationStyle = if (attributeResolved) {
            value.data
        } else {
            R.style.Ixrerex_Nfc_Customization
        }
        // This local shadows the context property for the rest of the method, so the drawables
        // below are resolved with the customization style.
        val context = ContextThemeWrapper(context, customizationStyle)
        val phoneDrawable = ResourcesCompat.getDrawable(resources, R.drawable.ixrerex_nfc_device, context.theme)
        phoneView?.setImageDrawable(phoneDrawable)
        val checkImageDrawable = ResourcesCompat.getDrawable(resources, R.drawable.ixrerex_nfc_check_white, context.theme)
        checkmarkView?.setImageDrawable(checkImageDrawable)
        val idCardImageDrawable = ResourcesCompat.getDrawable(resources, R.drawable.ixrerex_nfc_id_card, context.theme)
        idCardView?.setImageDrawable(idCardImageDrawable)
        // Horizontal offset that centers the card over the phone
        cardOffsetX = ((phoneView as View).width - (idCardView as View).width) / 2F - 2F
        // Example: a 300 px phone and a 200 px card give (300 - 200) / 2 - 2 = 48. Views not yet
        // laid out report width 0, which gives -2. The layout listener attached here receives this
        // controller.
        idCardView?.viewTreeObserver?.addOnGlobalLayoutListener(IconCenterLayoutListener(this))
        idCardView?.let { AnimationViewUtils.resetView(it) }
        phoneView?.let { AnimationViewUtils.resetView(it) }
        checkmarkView?.let { AnimationViewUtils.resetView(it) }
        // Set last, so start cannot begin before the views and drawables are in place.
        prepared = true
    }

    /**
     * Fades the checkmark in after an 800 ms delay over 300 ms with an overshooting curve;
     * CheckmarkFadeListener gets this controller for the set's callbacks.
     */
    fun createCheckmarkAnimation(): AnimatorSet {
        val animatorSet = AnimatorSet()
        animatorSet.addListener(CheckmarkFadeListener(this))
        val alphaAnimator = checkmarkView?.let {
            ObjectAnimator.ofFloat(
                it,
                "alpha",
                0F,
                1F
            ).apply {
                startDelay = 800L
                duration = 300L
                interpolator = AnticipateOvershootInterpolator()
            }
        }
        animatorSet.play(alphaAnimator)
        return animatorSet
    }

    /**
     * Cancels first, while the views are still referenced, and then drops all three view
     * references.
     */
    override fun destroy() {
        cancelAnimation()
        idCardView = null
        phoneView = null
        checkmarkView = null
    }

    /**
     * The card is preset when this set is built, in startAnimation, before any step has played. It
     * starts half its width to the left (width 200 gives -100), 10% of cardTravel down and 10%
     * larger, then fades in while shrinking to normal size.
     */
    fun createIdCardAnimation(): AnimatorSet {
        val animatorSet = AnimatorSet()
        idCardView?.apply {
            translationX = (-width / 2).toFloat()
            translationY = cardTravel * 0.1F
            scaleX = 1.1F; scaleY = 1.1F
        }
        animatorSet.startDelay = 800L
        // A duration set on an AnimatorSet applies to all of its children, so the children below
        // run 300 ms after the set's 800 ms delay.
        animatorSet.duration = 300L

        idCardView?.let {
            val alphaAnimator = ObjectAnimator.ofFloat(
                it,
                "alpha",
                0F,
                1F
            ).apply {
                duration = 300L
                interpolator = this@NfcAnimationController.interpolator
            }
            val scaleXAnimator = ObjectAnimator.ofFloat(
                idCardView,
                "scaleX",
                1.1F,
                1F
            ).apply {
                duration = 300L
                interpolator = this@NfcAnimationController.interpolator
            }
            val scaleYAnimator = ObjectAnimator.ofFloat(
                idCardView,
                "scaleY",
                1.1F,
                1F
            ).apply {
                duration = 300L
                interpolator = this@NfcAnimationController.interpolator
            }
            animatorSet.playTogether(alphaAnimator, scaleXAnimator, scaleYAnimator)
        }
        return animatorSet
    }

    /**
     * Fades the phone in from 0 and shrinks it from 110% to full size after a 300 ms delay;
     * PhoneFadeListener gets this controller for the set's callbacks.
     */
    fun createPhoneAnimation(): AnimatorSet {
        val animatorSet = AnimatorSet()
        animatorSet.addListener(PhoneFadeListener(this))
        animatorSet.startDelay = 300L
        animatorSet.duration = 300L
        phoneView?.let {
            val alphaAnimator = ObjectAnimator.ofFloat(
                it,
                "alpha",
                0F,
                1F
            ).apply {
                duration = 300L
                interpolator = this@NfcAnimationController.interpolator
            }
            val scaleXAnimator = ObjectAnimator.ofFloat(
                phoneView,
                "scaleX",
                1.1F,
                1F
            ).apply {
                duration = 300L
                interpolator = this@NfcAnimationController.interpolator
            }
            val scaleYAnimator = ObjectAnimator.ofFloat(
                phoneView,
                "scaleY",
                1.1F,
                1F
            ).apply {
                duration = 300L
                interpolator = this@NfcAnimationController.interpolator
            }
            animatorSet.playTogether(alphaAnimator, scaleXAnimator, scaleYAnimator)
        }
        return animatorSet
    }

    /**
     * Fades the phone, checkmark and card from opaque to clear, all together in 200 ms.
     */
    fun createFadeOutAnimation(): AnimatorSet {
        val animatorSet = AnimatorSet()
        val fadeAnimators: MutableList<ObjectAnimator> = mutableListOf()
        for (view in listOf(phoneView, checkmarkView, idCardView)) {
            val fadeAnimator = ObjectAnimator.ofFloat(view, "alpha", 1F, 0F)
            fadeAnimator.duration = 200L
            fadeAnimators.add(fadeAnimator)
        }
        animatorSet.playTogether(Collections.unmodifiableList(fadeAnimators))
        return animatorSet
    }

    /**
     * Moves the card in four steps, played one after another, each waiting 800 ms and then taking
     * 300 ms. It goes first to cardOffsetX, then down to 0.3, 0.5 and back to 0.3 of cardTravel.
     * At 3x density cardTravel is 501 px, so the y stops are about 150, 251 and 150 px.
     */
    fun createTranslationAnimation(): AnimatorSet {
        val animatorSet = AnimatorSet()

        idCardView?.let {
            // Each animator is given only a target value, so it starts from whatever value the
            // card has when that step begins.
            val translateX1Animator = ObjectAnimator.ofFloat(
                it,
                "translationX",
                cardOffsetX
            ).apply {
                startDelay = 800L
                duration = 300L
                interpolator = this@NfcAnimationController.interpolator
            }

            val translateY1Animator = ObjectAnimator.ofFloat(
                idCardView,
                "translationY",
                cardTravel * 0.3F
            ).apply {
                startDelay = 800L
                duration = 300L
                interpolator = this@NfcAnimationController.interpolator
            }

            val translateY2Animator = ObjectAnimator.ofFloat(
                idCardView,
                "translationY",
                cardTravel * 0.5F
            ).apply {
                startDelay = 800L
                duration = 300L
                interpolator = this@NfcAnimationController.interpolator
            }

            val translateY3Animator = ObjectAnimator.ofFloat(
                idCardView,
                "translationY",
                cardTravel * 0.3F
            ).apply {
                startDelay = 800L
                duration = 300L
                interpolator = this@NfcAnimationController.interpolator
            }
            animatorSet.playSequentially(
                translateX1Animator,
                translateY1Animator,
                translateY2Animator,
                translateY3Animator
            )
        }
        return animatorSet
    }

    /**
     * Builds a fresh set on each run, so the step factories re-read the current views and
     * cardOffsetX. Any exception while building or starting the set clears alive, which lets a
     * later start call try again.
     */
    @Synchronized
    fun startAnimation() {
        try {
            if (!alive) {
                return
            }

            animatorSet = AnimatorSet()
            SystemClock.uptimeMillis()
            animatorSet.playSequentially(
                createPhoneAnimation(),
                createIdCardAnimation(),
                createTranslationAnimation(),
                createCheckmarkAnimation(),
                AnimatorSet().apply {
                    // Animating rotationX from 0 to 0 changes nothing visible; it keeps the
                    // checkmark on screen for one second before the fade-out.
                    val checkmarkRotation = checkmarkView?.let {
                        ObjectAnimator.ofFloat(
                            it,
                            "rotationX",
                            0F,
                            0F
                        ).apply {
                            duration = 1000L
                            interpolator = AnticipateOvershootInterpolator()
                        }
                    }
                    play(checkmarkRotation)
                },
                createFadeOutAnimation()
            )
            // SequenceEndListener receives this controller and hears when the whole sequence ends
            // or is cancelled.
            animatorSet.addListener(SequenceEndListener(this))
            animatorSet.start()
        } catch (ignored: Exception) {
            alive = false
        }
    }

    @Synchronized
    fun cancelAnimation() {
        // Before setOverlayVisible runs, animatorSet is still the empty initial set, so there is
        // nothing to cancel.
        if (!prepared) {
            return
        }
        animatorSet.cancel()
    }
}
