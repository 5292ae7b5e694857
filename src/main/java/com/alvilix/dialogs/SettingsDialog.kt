/*
 * Shows a settings dialog where the user picks background music, volume and several exercise
 * options, and broadcasts each change on RxBus. build inflates the view, creates the
 * SettingsManager and attaches the click and slider listeners. onShow then sizes the window and
 * selects the buttons that match the stored settings. onShow reads mSettingsManager, which is
 * assigned only in build, so build must run first. Buttons work as groups: the clicked one is
 * selected and its partners are cleared. Most handlers only publish an event, while the music and
 * matrix handlers also write the new value to SettingsManager.
 */
package com.alvilix.dialogs

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.media.AudioManager
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.FragmentActivity
import com.avast.android.dialogs.core.BaseDialogFragment
import com.avast.android.dialogs.fragment.SimpleDialogFragment
import com.blankj.utilcode.util.ScreenUtils
import com.alvilix.enaps.R
import com.alvilix.events.RxBus
import com.alvilix.events.RxEvent
import com.alvilix.utils.SettingsManager
import com.alvilix.utils.VolumeControl
import com.rey.material.widget.Slider

class SettingsDialog : SimpleDialogFragment() {
    /**
     * Assigned in build and read in onShow and in the music and matrix handlers; reading it before
     * build runs throws UninitializedPropertyAccessException.
     */
    private lateinit var mSettingsManager: SettingsManager

    /**
     * Runs after the window exists, so it can resize the window and look up the inflated views
     * through the Dialog.
     */
    override fun onShow(dialog: DialogInterface?) {
        super.onShow(dialog)
        val params = WindowManager.LayoutParams()
        val lp = this.dialog?.window?.attributes
        // Starts from the window's current attributes so that only gravity, width and height
        // change.
        params.copyFrom(lp)
        params.gravity = Gravity.CENTER
        params.width = ScreenUtils.getScreenWidth()
        params.height = WindowManager.LayoutParams.WRAP_CONTENT
        // A transparent window background leaves only the layout's own drawing visible around the
        // container.
        this.dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        this.dialog?.window?.attributes = params

        // This local shadows the DialogInterface parameter, and its initializer casts that
        // parameter rather than the fragment's dialog property.
        val dialog = dialog as Dialog
        val constraintSet = ConstraintSet()
        constraintSet.clone(dialog.findViewById<ConstraintLayout>(R.id.dialog_parent))
        val container = dialog.findViewById<LinearLayout>(R.id.dialog_container)
        // With the "H" prefix, height is derived from width at width:height 1:1.4; for example, a
        // container 1000 px wide gets 1400 px of height.
        constraintSet.setDimensionRatio(container.id, "H, 1:1.4")
        // The cloned and edited constraints take effect only when applied back to the same parent
        // layout.
        constraintSet.applyTo(dialog.findViewById<ConstraintLayout>(R.id.dialog_parent))

        //if music off
        if (mSettingsManager.bgSound == 0) {
            // Stored bgSound values 0 to 3 map to off and tracks 1 to 3; any other value leaves
            // every music button unselected.
            dialog.findViewById<AppCompatImageButton>(R.id.music_off).isSelected = true
        } else if (mSettingsManager.bgSound == 1) {
            dialog.findViewById<AppCompatImageButton>(R.id.music_1).isSelected = true
        } else if (mSettingsManager.bgSound == 2) {
            dialog.findViewById<AppCompatImageButton>(R.id.music_2).isSelected = true
        } else if (mSettingsManager.bgSound == 3) {
            dialog.findViewById<AppCompatImageButton>(R.id.music_3).isSelected = true
        }
        //auto level
        if (mSettingsManager.autoLevel) {
            dialog.findViewById<AppCompatTextView>(R.id.progress_on).isSelected = true
        } else {
            dialog.findViewById<AppCompatTextView>(R.id.progress_off).isSelected = true
        }
        //matrix type
        if (mSettingsManager.matrixType == 1) {
            dialog.findViewById<AppCompatTextView>(R.id.matrix1_button).isSelected = true
        } else {
            // Any matrixType other than 1, including 0, selects the second button.
            dialog.findViewById<AppCompatTextView>(R.id.matrix2_button).isSelected = true
        }
        //carry over add
        if (mSettingsManager.carryOver) {
            dialog.findViewById<AppCompatTextView>(R.id.carry_over1_button).isSelected = true
        } else {
            dialog.findViewById<AppCompatTextView>(R.id.carry_over2_button).isSelected = true
        }
        // Only answerOption values 1 to 3 select a button; other values leave all three
        // unselected.
        if (mSettingsManager.answerOption == 1) {
            dialog.findViewById<AppCompatTextView>(R.id.answer1_button).isSelected = true
        } else if (mSettingsManager.answerOption == 2) {
            dialog.findViewById<AppCompatTextView>(R.id.answer2_button).isSelected = true
        } else if (mSettingsManager.answerOption == 3) {
            dialog.findViewById<AppCompatTextView>(R.id.answer3_button).isSelected = true
        }
        //highlight mistakes
        if (mSettingsManager.mistakes) {
            dialog.findViewById<AppCompatTextView>(R.id.mistake1_button).isSelected = true
        } else {
            dialog.findViewById<AppCompatTextView>(R.id.mistake2_button).isSelected = true
        }
        //keypad theme
        if (mSettingsManager.keypadTheme) {
            dialog.findViewById<AppCompatImageButton>(R.id.keypad_on).isSelected = true
        } else {
            dialog.findViewById<AppCompatImageButton>(R.id.keypad_off).isSelected = true
        }

    }


    companion object {
        var TAG = "SettingsDialog"
        /**
         * Each call creates a new instance and adds it under TAG.
         */
        fun show(activity: FragmentActivity) {
            SettingsDialog().show(activity.supportFragmentManager, TAG)
        }
    }

    /**
     * Persists and broadcasts a new music choice, then selects v1 and clears the other three
     * views; callers pass the clicked view first.
     */
    fun setSoundButtonSelected(
        index: Int?,
        v1: View?, v2: View?, v3: View?,
        v4: View?
    ) {
        // Clicking the track that is already active changes nothing and publishes no SoundEvent.
        if (mSettingsManager.bgSound == index)
            return
        // The index is written before the event is published, so a subscriber that reads
        // SettingsManager sees the new value.
        mSettingsManager.bgSound = index!!
        RxBus.publish(RxEvent.SoundEvent(index))
        v1?.isSelected = true
        v2?.isSelected = false
        v3?.isSelected = false
        v4?.isSelected = false
    }

    /**
     * Only updates selection; the answer handlers publish their own event afterwards.
     */
    fun setOperationSelected(v1: View?, v2: View?, v3: View?) {
        v1?.isSelected = true
        v2?.isSelected = false
        v3?.isSelected = false
    }

    /**
     * The dialog is built with the SettingsTheme style.
     */
    override fun getTheme(): Int {
        return R.style.SettingsTheme
    }

    /**
     * Called while the dialog is being created, before onShow, so the manager and all listeners
     * exist by the time selections are restored.
     */
    override fun build(builder: BaseDialogFragment.Builder): BaseDialogFragment.Builder {
        mSettingsManager = SettingsManager(context!!)
        val customView =
            LayoutInflater.from(activity).inflate(R.layout.dialog_settings, null)

        // The four music buttons pass their own index and the other three buttons, so exactly one
        // button ends up selected after a change.
        customView.findViewById<View>(R.id.music_off).setOnClickListener { v ->
            setSoundButtonSelected(
                0, v,
                customView.findViewById<View>(R.id.music_1),
                customView.findViewById<View>(R.id.music_2),
                customView.findViewById<View>(R.id.music_3)
            )
        }
        customView.findViewById<View>(R.id.music_1)
            .setOnClickListener { v ->
                setSoundButtonSelected(
                    1,
                    v,
                    customView.findViewById<View>(R.id.music_off),
                    customView.findViewById<View>(R.id.music_2),
                    customView.findViewById<View>(R.id.music_3)
                )
            }
        customView.findViewById<View>(R.id.music_2)
            .setOnClickListener { v ->
                setSoundButtonSelected(
                    2, v,
                    customView.findViewById<View>(R.id.music_off),
                    customView.findViewById<View>(R.id.music_1),
                    customView.findViewById<View>(R.id.music_3)
                )
            }
        customView.findViewById<View>(R.id.music_3)
            .setOnClickListener { v ->
                setSoundButtonSelected(
                    3, v,
                    customView.findViewById<View>(R.id.music_off),
                    customView.findViewById<View>(R.id.music_1),
                    customView.findViewById<View>(R.id.music_2)
                )
            }

        // Unlike the toggle pairs below, the answer buttons have no already-selected check, so
        // every click publishes NegativeOpType again.
        customView.findViewById<View>(R.id.answer1_button).setOnClickListener { v ->
            setOperationSelected(
                v, customView.findViewById<View>(R.id.answer2_button),
                customView.findViewById<View>(R.id.answer3_button)
            )
            RxBus.publish(RxEvent.NegativeOpType(1))
        }
        customView.findViewById<View>(R.id.answer2_button).setOnClickListener { v ->
            setOperationSelected(
                v, customView.findViewById<View>(R.id.answer1_button),
                customView.findViewById<View>(R.id.answer3_button)
            )
            RxBus.publish(RxEvent.NegativeOpType(2))
        }
        customView.findViewById<View>(R.id.answer3_button).setOnClickListener { v ->
            setOperationSelected(
                v, customView.findViewById<View>(R.id.answer1_button),
                customView.findViewById<View>(R.id.answer2_button)
            )
            RxBus.publish(RxEvent.NegativeOpType(3))
        }

        // The two-button toggles below ignore clicks on the button that is already selected, so
        // each event is published only on an actual change.
        customView.findViewById<View>(R.id.progress_on).setOnClickListener { v ->
            if (!v.isSelected) {
                v.isSelected = true
                // Here dialog resolves to the fragment's current dialog at click time, which
                // exists once the dialog is shown.
                val dialog = dialog as Dialog
                dialog.findViewById<AppCompatTextView>(R.id.progress_off).isSelected = false
                RxBus.publish(RxEvent.AutoLevelEvent(true))
            }
        }

        customView.findViewById<View>(R.id.progress_off).setOnClickListener { v ->
            if (!v.isSelected) {
                v.isSelected = true
                val dialog = dialog as Dialog
                dialog.findViewById<AppCompatTextView>(R.id.progress_on).isSelected = false
                RxBus.publish(RxEvent.AutoLevelEvent(false))
            }
        }

        customView.findViewById<View>(R.id.matrix1_button).setOnClickListener { v ->
            if (!v.isSelected) {
                v.isSelected = true
                val dialog = dialog as Dialog
                dialog.findViewById<AppCompatTextView>(R.id.matrix2_button).isSelected = false
                // The matrix type is stored before the event, so it is restored the next time the
                // dialog opens.
                mSettingsManager.matrixType = 1
                RxBus.publish(RxEvent.MatrixTypeEvent(1))
            }
        }
        customView.findViewById<View>(R.id.matrix2_button).setOnClickListener { v ->
            if (!v.isSelected) {
                v.isSelected = true
                val dialog = dialog as Dialog
                dialog.findViewById<AppCompatTextView>(R.id.matrix1_button).isSelected = false
                mSettingsManager.matrixType = 2
                RxBus.publish(RxEvent.MatrixTypeEvent(2))
            }
        }
        customView.findViewById<View>(R.id.carry_over1_button).setOnClickListener { v ->
            if (!v.isSelected) {
                v.isSelected = true
                val dialog = dialog as Dialog
                dialog.findViewById<AppCompatTextView>(R.id.carry_over2_button).isSelected = false
                RxBus.publish(RxEvent.CarryOverEvent(true))
            }
        }
        customView.findViewById<View>(R.id.carry_over2_button).setOnClickListener { v ->
            if (!v.isSelected) {
                v.isSelected = true
                val dialog = dialog as Dialog
                dialog.findViewById<AppCompatTextView>(R.id.carry_over1_button).isSelected = false
                RxBus.publish(RxEvent.CarryOverEvent(false))
            }
        }

        customView.findViewById<View>(R.id.keypad_off).setOnClickListener { v ->
            if (!v.isSelected) {
                v.isSelected = true
                val dialog = dialog as Dialog
                dialog.findViewById<AppCompatImageButton>(R.id.keypad_on).isSelected = false
                RxBus.publish(RxEvent.KeyPadTheme(false))
            }
        }
        customView.findViewById<View>(R.id.keypad_on).setOnClickListener { v ->
            if (!v.isSelected) {
                v.isSelected = true
                val dialog = dialog as Dialog
                dialog.findViewById<AppCompatImageButton>(R.id.keypad_off).isSelected = false
                RxBus.publish(RxEvent.KeyPadTheme(true))
            }
        }

        customView.findViewById<View>(R.id.mistake1_button).setOnClickListener { v ->
            if (!v.isSelected) {
                v.isSelected = true
                val dialog = dialog as Dialog
                dialog.findViewById<AppCompatTextView>(R.id.mistake2_button).isSelected = false
                RxBus.publish(RxEvent.MistakesHighlight(true))
            }
        }
        customView.findViewById<View>(R.id.mistake2_button).setOnClickListener { v ->
            if (!v.isSelected) {
                v.isSelected = true
                val dialog = dialog as Dialog
                dialog.findViewById<AppCompatTextView>(R.id.mistake1_button).isSelected = false
                RxBus.publish(RxEvent.MistakesHighlight(false))
            }
        }
        // The volume slider lets the user set the music level.
        val slider = customView.findViewById<Slider>(R.id.volume_slider)
        // The upper bound is half the music stream's maximum, using integer division; a maximum of
        // 15 gives a range of 0 to 7.
        slider.setValueRange(
            0,
            VolumeControl.getInstance(context)
                .getMaxLevel(AudioManager.STREAM_MUSIC) / 2, false
        )
        // The slider starts at the stored soundLevel.
        slider.setValue(mSettingsManager.soundLevel.toFloat(), false)
        // Every position change publishes the new value; no shown code here writes soundLevel
        // back.
        slider.setOnPositionChangeListener(
            Slider.OnPositionChangeListener { view, hasFocusFrom, oldPos, newPos, oldValue, newValue ->
                RxBus.publish(RxEvent.VolumeEvent(newValue))
            })
        // The builder uses the inflated view as the dialog content, which is why onShow can find
        // these ids through the Dialog.
        builder.setView(customView)
        return builder
    }

}
