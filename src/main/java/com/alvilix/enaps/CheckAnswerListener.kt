/*
 * When playback completes, starts the activity's disappear-scene animation, first playing the
 * demoted sound if the shared level exceeds 1.
 */
package com.alvilix.enaps

import android.media.MediaPlayer

class CheckAnswerListener(private val activity: PracticeActivity) : MediaPlayer.OnCompletionListener {

    override fun onCompletion(mp: MediaPlayer?) {
        if (PracticeActivity.level > 1) { activity.playDemotedSound { activity.disappearSceneAnim() } }
        else { activity.disappearSceneAnim() }
    }

}
