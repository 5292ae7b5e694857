/*
 * Gathers stateless helpers reached through the companion object, needing no instance. The sound
 * helpers hand settings values to VolumeControl and BGMediaPlayerManager. The other helpers work
 * only through Android and androidx APIs: name-based resource lookup, drawing, random ranges,
 * store links, a purchase prompt with captcha, and view fades and springs. Several of them turn a
 * nullable argument into a hard precondition with !!.
 */
package com.alvilix.utils

import android.animation.ObjectAnimator
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.view.View

import androidx.core.content.ContextCompat
import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.SpringAnimation
import androidx.dynamicanimation.animation.SpringForce

import com.galvivia.captchadialog.CaptchaDialog
import com.alvilix.enaps.InApp
import com.alvilix.enaps.R

import org.jetbrains.anko.alert
import org.jetbrains.anko.appcompat.v7.Appcompat

class MyUtils {
    companion object {

        /**
         * getIdentifier searches the app's own package and returns 0 when no raw resource has that
         * name.
         */
        fun getRawID(rawName : String, context : Context): Int {
            return context.resources.getIdentifier(rawName, "raw", context.packageName)
        }

        /**
         * Same lookup, with the resource type name given by the caller; 0 still means not found.
         */
        fun getResID(rawName : String, type : String, context : Context): Int {
            return context.resources.getIdentifier(rawName, type, context.packageName)
        }

        fun setVolume(context: Context?, vol : Int?)
        {
            val vcontrol = VolumeControl.getInstance(context)
            // vol must be non-null; the level is applied to the alarm stream, not the music
            // stream.
            vcontrol.setVolumeLevel(AudioManager.STREAM_ALARM, vol!!)
        }

        fun setBackgroundSound(context: Context?, sm : SettingsManager)
        {
            // A bgSound of 0 means off. Other values are shifted down by one, so 3 picks
            // SoundTables.getBGSound(2). The context must be non-null whenever bgSound is not 0.
            if (sm.bgSound != 0) {
                BGMediaPlayerManager.getInstance().play(context!!, SoundTables.getBGSound(sm.bgSound - 1))
                // soundLevel is scaled by 0.01, so a setting of 50 becomes a volume of 0.5.
                BGMediaPlayerManager.getInstance().setVolume((sm.soundLevel * 0.01).toFloat())
            } else {
                BGMediaPlayerManager.getInstance().stop()
            }

        }

        /**
         * Builds a filled rectangle with all four corners rounded by 8 pixels and a 2-pixel white
         * border.
         */
        fun getTLBBackground(context: Context, color: Int): Drawable {
            val gd = GradientDrawable()
            gd.shape = GradientDrawable.RECTANGLE
            gd.cornerRadii = floatArrayOf(8f, 8f, 8f, 8f, 8f, 8f, 8f, 8f)
            gd.setColor(color)
            gd.setStroke(2, ContextCompat.getColor(context, android.R.color.white))
            return gd
        }

        /**
         * generate random number between start and end
         */
        fun getRandom(start : Int, end:Int): Int {
            // Math.random lies in [0, 1), so getRandom(2, 5) gives a value in [2, 5) that
            // truncates to 2, 3 or 4; 5 is not returned.
            return (Math.random() * (end - start) + start).toInt()
        }

        /**
         * generate random number between start and end
         */
        fun getRandomDouble(start : Double, end:Double): Double {
            // For start below end the result lies in [start, end); for example (1.0, 3.0) with a
            // draw of 0.25 gives 1.5.
            return (Math.random() * (end - start) + start)
        }

        /**
         * generate random number between start and end
         */
        fun getRandomFloat(start : Float, end:Float): Float {
            // Computed in Double, then narrowed to Float.
            return (Math.random() * (end - start) + start).toFloat()
        }

        fun openMarket(context : Context, appID:String?)
        {
            // The store app's market URI is tried first; a null appID throws here, before any
            // intent is sent, and that exception is not caught below.
            try {
                val marketUri = Uri.parse("market://details?id=${appID!!}")
                context.startActivity(Intent(Intent.ACTION_VIEW, marketUri))
            } catch (anfe: ActivityNotFoundException) {
                val marketUri =
                    Uri.parse("https://play.google.com/store/apps/details?id=${appID!!}")

                context.startActivity(Intent(Intent.ACTION_VIEW, marketUri))
            }
        }

        // show the in-app purchase alert; buying opens the purchase screen after a captcha
        fun inAppAlert(context: Context)
        {
            context.alert (
                Appcompat, context.getString(R.string.inapp_message), context.getString(
                    R.string.inapp_title
                )) {
                ctx.setTheme(R.style.AlertDialogTheme)
                positiveButton(context.getString(R.string.buy)) {
                    // The purchase screen opens only when the captcha reports a match; a mismatch
                    // starts nothing.
                    CaptchaDialog(context, object : CaptchaDialog.CapchaDialogInterface {
                        override fun captchaMatched(matched: Boolean) {
                            if (matched) {
                                context.startActivity(Intent(context, InApp::class.java))
                            }
                        }
                    }).show()
                }
                // The empty handler means cancel only closes the alert.
                negativeButton(context.getString(R.string.cancel)) {}
            }.show()

        }

        fun showBanner(v1: View)
        {
            // The view becomes visible at alpha 0 and brightens over 500 ms.
            ObjectAnimator.ofFloat(v1, "Alpha", 0.0f, 1.0f).setDuration(500).start()
            v1.visibility = View.VISIBLE
        }

        fun hideBanner(v1: View)
        {
            ObjectAnimator.ofFloat(v1, "Alpha", 1.0f, 0.0f).setDuration(500).start()
            // INVISIBLE keeps the view's space in the layout, unlike GONE.
            v1.visibility = View.INVISIBLE
        }

        /**
         * Returns an unstarted spring on the given property, with very low stiffness and
         * low-bouncy damping; no final position is set, so the caller must supply one, for example
         * with animateToFinalPosition, before it runs.
         */
        fun createBackSpringAnim(view: View?, property: DynamicAnimation.ViewProperty): SpringAnimation {
            val anim: SpringAnimation = SpringAnimation(view, property)
            val spring = SpringForce()
            spring.stiffness = SpringForce.STIFFNESS_VERY_LOW
            spring.dampingRatio = SpringForce.DAMPING_RATIO_LOW_BOUNCY
            anim.spring = spring
            return anim
        }


        /**
         * Configured exactly like createBackSpringAnim, giving the same slow, bouncy motion.
         */
        fun createSpringAnim(view: View?, property: DynamicAnimation.ViewProperty): SpringAnimation {
            val anim: SpringAnimation = SpringAnimation(view, property)
            val spring = SpringForce()
            spring.stiffness = SpringForce.STIFFNESS_VERY_LOW
            spring.dampingRatio = SpringForce.DAMPING_RATIO_LOW_BOUNCY
            anim.spring = spring
            return anim
        }


        /**
         * Same spring settings again; the property passed in, not this method, decides what is
         * animated.
         */
        fun createScaleAnim(view: View?, property: DynamicAnimation.ViewProperty): SpringAnimation {
            val anim: SpringAnimation = SpringAnimation(view, property)
            val spring = SpringForce()
            spring.stiffness = SpringForce.STIFFNESS_VERY_LOW
            spring.dampingRatio = SpringForce.DAMPING_RATIO_LOW_BOUNCY
            anim.spring = spring
            return anim
        }

    }
}
