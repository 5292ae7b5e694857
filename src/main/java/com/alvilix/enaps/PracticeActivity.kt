package com.alvilix.enaps

import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.dynamicanimation.animation.DynamicAnimation

import com.alvilix.dialogs.SettingsDialog
import com.alvilix.events.RxBus
import com.alvilix.events.RxEvent
import com.alvilix.models.CalRule
import com.alvilix.models.MatrixTypes
import com.alvilix.utils.AdMobHelper
import com.alvilix.utils.AdTimer
import com.alvilix.utils.BGMediaPlayerManager
import com.alvilix.utils.SoundTables
import com.alvilix.utils.LocaleManager
import com.alvilix.utils.MediaPlayerManager
import com.alvilix.utils.MyUtils
import com.alvilix.utils.PowerMenuUtils
import com.alvilix.utils.SettingsManager
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.reward.RewardedVideoAd
import com.skydoves.powermenu.OnMenuItemClickListener
import com.skydoves.powermenu.PowerMenu
import com.skydoves.powermenu.PowerMenuItem

import io.reactivex.disposables.CompositeDisposable

class PracticeActivity : BaseActivity(), View.OnClickListener {

    lateinit var mSettingsManager: SettingsManager

    lateinit var adTimer: AdTimer

    // Boxes of the current sum, left to right, and the digit keys, indexed by their digit.
    var answerBoxArray = ArrayList<AppCompatImageButton>()
    var carryBoxArray = ArrayList<AppCompatImageButton>()
    lateinit var keyboard: Array<AppCompatTextView>

    private lateinit var disposables: CompositeDisposable

    private lateinit var operationMenu: PowerMenu
    private lateinit var levelMenu: PowerMenu
    private lateinit var rowsMenu: PowerMenu

    private lateinit var adView: AdView
    private lateinit var interstitialAd: InterstitialAd
    private lateinit var rewardedVideoAd: RewardedVideoAd

    private val handler = Handler(Looper.getMainLooper())
    private var adRunnable: Runnable? = null
    private var videoAdRunnable: Runnable? = null

    private var rows = IntArray(0)
    private var result = 0

    // Set once every answer box is filled, so keys do nothing until the next sum.
    private var locked = false

    // The carry box the next key fills instead of an answer box.
    private var selectedCarry: AppCompatImageButton? = null

    private val levelNames = intArrayOf(R.string.level1, R.string.level2, R.string.level3, R.string.level4,
            R.string.level5, R.string.level6, R.string.level7)
    private val rowNames = intArrayOf(R.string.levelr2, R.string.levelr3, R.string.levelr4, R.string.levelr5)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_practice)
        mSettingsManager = SettingsManager(this@PracticeActivity)
        disposables = CompositeDisposable()
        level = mSettingsManager.level

        keyboard = arrayOf(R.id.key0, R.id.key1, R.id.key2, R.id.key3, R.id.key4,
                R.id.key5, R.id.key6, R.id.key7, R.id.key8, R.id.key9)
                .map { findViewById<AppCompatTextView>(it) }.toTypedArray()
        colorKeys(mSettingsManager.keypadTheme)

        registerClickListener()
        initializeMenus()
        startMusic()
        initializeAds()
        listenEvents()
        newSum()
    }

    override fun onResume() {
        super.onResume()
        BGMediaPlayerManager.getInstance().resume()
    }

    override fun onPause() {
        BGMediaPlayerManager.getInstance().pause()
        super.onPause()
    }

    override fun onDestroy() {
        disposables.dispose()
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.operation_button -> toggleMenu(operationMenu, v)
            R.id.level_button -> toggleMenu(levelMenu, v)
            R.id.rows_button -> toggleMenu(rowsMenu, v)
            R.id.settings_button -> SettingsDialog.show(this@PracticeActivity)
        }
    }

    private fun registerClickListener() {
        findViewById<AppCompatTextView>(R.id.operation_button).setOnClickListener(this)
        findViewById<AppCompatTextView>(R.id.level_button).setOnClickListener(this)
        findViewById<AppCompatTextView>(R.id.rows_button).setOnClickListener(this)
        findViewById<AppCompatImageButton>(R.id.settings_button).setOnClickListener(this)
        keyboard.forEachIndexed { digit, key -> key.setOnClickListener { sendTile(digit, key) } }
    }

    private fun toggleMenu(menu: PowerMenu, anchor: View) {
        if (menu.isShowing) menu.dismiss() else menu.showAsDropDown(anchor)
    }

    /**
     * Each pick is stored at once and starts a new sum.
     */
    private fun initializeMenus() {
        operationMenu = PowerMenuUtils.getOperationMenu(this@PracticeActivity, this, OnMenuItemClickListener<PowerMenuItem> { position, _ ->
            operationMenu.dismiss()
            mSettingsManager.calType = if (position == 0) CalRule.ADDITION else CalRule.SUBTRACTION
            newSum()
        })
        levelMenu = PowerMenuUtils.getLevelMenu(this@PracticeActivity, this, OnMenuItemClickListener<PowerMenuItem> { position, _ ->
            levelMenu.dismiss()
            saveLevel(position + 1)
            newSum()
        })
        rowsMenu = PowerMenuUtils.getRowsMenu(this@PracticeActivity, this, OnMenuItemClickListener<PowerMenuItem> { position, _ ->
            rowsMenu.dismiss()
            mSettingsManager.rowCount = position + 2
            newSum()
        })
    }

    private fun saveLevel(newLevel: Int) {
        level = newLevel
        mSettingsManager.level = newLevel
    }

    private fun colorKeys(theme: Boolean) {
        for (key in keyboard) {
            key.setBackgroundResource(if (theme) R.drawable.practice_key_on else R.drawable.practice_key_off)
            key.setTextColor(ContextCompat.getColor(this, if (theme) R.color.practice_key_on_text else R.color.practice_key_off_text))
        }
    }

    /**
     * The title screen builds SoundTables off the main thread; if it has not finished (or never
     * ran), the tables are built here first. bgSounds is the last table SoundTables loads.
     */
    private fun startMusic() {
        try {
            SoundTables.getBGSound(0)
        } catch (e: UninitializedPropertyAccessException) {
            SoundTables(this@PracticeActivity, LocaleManager.getLanguage(this@PracticeActivity))
        }
        MyUtils.setBackgroundSound(this@PracticeActivity, mSettingsManager)
    }

    fun listenEvents() {
        disposables.add(RxBus.listen(RxEvent.SoundEvent::class.java).subscribe {
            MyUtils.setBackgroundSound(this@PracticeActivity, mSettingsManager)
        })
        disposables.add(RxBus.listen(RxEvent.VolumeEvent::class.java).subscribe { e ->
            mSettingsManager.soundLevel = e.volume
            BGMediaPlayerManager.getInstance().setVolume((e.volume * 0.01).toFloat())
        })
        disposables.add(RxBus.listen(RxEvent.AutoLevelEvent::class.java).subscribe { e -> mSettingsManager.autoLevel = e.on })
        disposables.add(RxBus.listen(RxEvent.CarryOverEvent::class.java).subscribe { e -> mSettingsManager.carryOver = e.on })
        disposables.add(RxBus.listen(RxEvent.MatrixTypeEvent::class.java).subscribe { e -> mSettingsManager.matrixType = e.type })
        disposables.add(RxBus.listen(RxEvent.MistakesHighlight::class.java).subscribe { e -> mSettingsManager.mistakes = e.on })
        disposables.add(RxBus.listen(RxEvent.NegativeOpType::class.java).subscribe { e -> mSettingsManager.answerOption = e.type })
        disposables.add(RxBus.listen(RxEvent.KeyPadTheme::class.java).subscribe { e ->
            mSettingsManager.keypadTheme = e.theme
            colorKeys(e.theme)
        })
    }

    /**
     * Ads stay off until initialTime has passed; the listeners take over from there.
     */
    private fun initializeAds() {
        adTimer = AdTimer(this@PracticeActivity)
        shouldShowAds = false
        scheduleAdTimer(adTimer.initialTime, allowAdsRunnable())

        adView = AdView(this@PracticeActivity)
        adView.adUnitId = getString(R.string.banner_ad_unit)
        findViewById<ConstraintLayout>(R.id.bannerAd).addView(adView,
                ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT))
        retryBannerAdLoad()
        retryAdLoad()
        reloadRewardedVideoAd()
    }

    fun retryBannerAdLoad() {
        AdMobHelper.loadBanner(adView, BannerAdListener(this))
    }

    fun retryAdLoad() {
        interstitialAd = AdMobHelper.loadInterstitial(this@PracticeActivity, InterstitialAdListener(this))
    }

    fun reloadRewardedVideoAd() {
        rewardedVideoAd = AdMobHelper.loadVideo(this@PracticeActivity, RewardedVideoListener(this))
    }

    /**
     * Runs the runnable on the main thread after the given seconds, replacing a pending one.
     */
    fun scheduleAdTimer(seconds: Int, runnable: Runnable) {
        adRunnable?.let { handler.removeCallbacks(it) }
        adRunnable = runnable
        handler.postDelayed(runnable, seconds * 1000L)
    }

    fun scheduleVideoAdTimer(seconds: Int, runnable: Runnable) {
        videoAdRunnable?.let { handler.removeCallbacks(it) }
        videoAdRunnable = runnable
        handler.postDelayed(runnable, seconds * 1000L)
    }

    /**
     * The interstitial goes first; the rewarded video only stands in when no interstitial is
     * loaded. The ad listeners resume the music on close.
     */
    private fun showAd() {
        if (!shouldShowAds) return
        if (interstitialAd.isLoaded) {
            BGMediaPlayerManager.getInstance().pause()
            interstitialAd.show()
        } else if (rewardedVideoAd.isLoaded) {
            BGMediaPlayerManager.getInstance().pause()
            rewardedVideoAd.show()
        }
    }

    /**
     * Makes a sum from the stored settings and lays it out in the scene.
     */
    private fun newSum() {
        val calType = mSettingsManager.calType
        rows = makeRows(calType, level, mSettingsManager.rowCount, mSettingsManager.matrixType, mSettingsManager.carryOver)
        result = sumResult(calType, rows)
        locked = false
        selectedCarry = null
        findViewById<FrameLayout>(R.id.tiles).removeAllViews()
        buildScene(if (calType == CalRule.SUBTRACTION) "\u2212" else "+")

        findViewById<AppCompatTextView>(R.id.operation_button)
                .setText(if (calType == CalRule.SUBTRACTION) R.string.subtraction else R.string.addition)
        findViewById<AppCompatTextView>(R.id.level_button).setText(levelNames[level - 1])
        findViewById<AppCompatTextView>(R.id.rows_button).setText(rowNames[rows.size - 2])
    }

    /**
     * One column per digit of the widest number, with a sign column on the left. Carry boxes sit
     * over every column but the rightmost; the answer boxes take the result's digits.
     */
    private fun buildScene(sign: String) {
        val scene = findViewById<LinearLayout>(R.id.scene)
        scene.removeAllViews()
        val answerLength = result.toString().length
        val columns = maxOf(answerLength, rows.maxOf { it.toString().length })
        val cell = minOf(dp(48), resources.displayMetrics.widthPixels / (columns + 2))

        carryBoxArray = ArrayList()
        answerBoxArray = ArrayList()
        addRow(scene, cell, cell * 3 / 4, "", List(columns) { if (it < columns - 1) carryBox() else null })
        rows.forEachIndexed { r, number ->
            val digits = number.toString().padStart(columns)
            addRow(scene, cell, cell, if (r == 0) "" else sign, digits.map { digitView(it.toString(), cell) })
        }
        val line = View(this)
        line.setBackgroundColor(ContextCompat.getColor(this, R.color.practice_line))
        scene.addView(line, LinearLayout.LayoutParams(cell * (columns + 1), dp(3)))
        addRow(scene, cell, cell, "", List(columns) { if (it >= columns - answerLength) answerBox() else null })
    }

    private fun addRow(scene: LinearLayout, width: Int, height: Int, sign: String, cells: List<View?>) {
        val row = LinearLayout(this)
        val margin = width / 16
        for (view in listOf(digitView(sign, width)) + cells) {
            val params = LinearLayout.LayoutParams(width - 2 * margin, height - 2 * margin)
            params.setMargins(margin, margin, margin, margin)
            row.addView(view ?: View(this), params)
        }
        scene.addView(row)
    }

    private fun digitView(text: String, cell: Int): AppCompatTextView {
        val view = AppCompatTextView(this)
        view.text = text
        view.gravity = Gravity.CENTER
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, cell * 0.6f)
        view.setTextColor(ContextCompat.getColor(this, R.color.practice_digit))
        return view
    }

    private fun answerBox(): AppCompatImageButton {
        val box = AppCompatImageButton(this)
        box.setBackgroundResource(R.drawable.practice_box)
        answerBoxArray.add(box)
        return box
    }

    private fun carryBox(): AppCompatImageButton {
        val box = AppCompatImageButton(this)
        box.setBackgroundResource(R.drawable.practice_box)
        box.setOnClickListener {
            selectedCarry?.isSelected = false
            selectedCarry = box
            box.isSelected = true
        }
        carryBoxArray.add(box)
        return box
    }

    private fun dp(value: Int) = (value * resources.displayMetrics.density).toInt()

    /**
     * Sends a tile from the key to the picked carry box, else to the next empty answer box from
     * the right. A carry box can be filled again; its old tile goes.
     */
    private fun sendTile(digit: Int, key: View) {
        if (locked) return
        val carry = selectedCarry
        val box = carry ?: answerBoxArray.lastOrNull { it.tag == null } ?: return
        val tiles = findViewById<FrameLayout>(R.id.tiles)
        if (carry != null) {
            carry.isSelected = false
            selectedCarry = null
            (carry.tag as TagAnswer?)?.let { tiles.removeView(it.tile) }
        }

        val tile = AppCompatTextView(this)
        tile.text = digit.toString()
        tile.gravity = Gravity.CENTER
        tile.setTextSize(TypedValue.COMPLEX_UNIT_PX, box.height * 0.7f)
        tile.setTextColor(ContextCompat.getColor(this, R.color.practice_tile_text))
        val tag = TagAnswer(digit, tile)
        tile.tag = tag
        box.tag = tag
        tiles.addView(tile, FrameLayout.LayoutParams(box.width, box.height))

        val from = positionIn(tiles, key)
        val to = positionIn(tiles, box)
        tile.x = from[0] + (key.width - box.width) / 2f
        tile.y = from[1] + (key.height - box.height) / 2f
        MyUtils.createSpringAnim(tile, DynamicAnimation.X)
                .addEndListener(CorrectPositionFixListener(tile, box))
                .animateToFinalPosition(to[0].toFloat())
        MyUtils.createSpringAnim(tile, DynamicAnimation.Y)
                .addEndListener(CorrectPositionEndListener())
                .animateToFinalPosition(to[1].toFloat())
    }

    private fun positionIn(parent: View, view: View): IntArray {
        val p = IntArray(2)
        val v = IntArray(2)
        parent.getLocationInWindow(p)
        view.getLocationInWindow(v)
        return intArrayOf(v[0] - p[0], v[1] - p[1])
    }

    private fun checkAnswer() {
        locked = true
        val answer = result.toString()
        val wrong = answerBoxArray.filterIndexed { i, box -> (box.tag as TagAnswer).digit != answer[i] - '0' }
        if (wrong.isEmpty()) {
            if (mSettingsManager.autoLevel && level < 7) saveLevel(level + 1)
            playSound(0, MediaPlayer.OnCompletionListener { disappearSceneAnim() })
        } else {
            if (mSettingsManager.mistakes) wrong.forEach { it.isActivated = true }
            playSound(1, CheckAnswerListener(this))
        }
    }

    private fun playSound(index: Int, listener: MediaPlayer.OnCompletionListener) {
        MediaPlayerManager.instance.play(this@PracticeActivity, SoundTables.getOthersSound(index), listener)
    }

    /**
     * Plays after a wrong answer above level 1; with auto level on it also moves one level down.
     */
    fun playDemotedSound(then: () -> Unit) {
        if (mSettingsManager.autoLevel) saveLevel(level - 1)
        playSound(2, MediaPlayer.OnCompletionListener { then() })
    }

    /**
     * Ends a finished sum: an ad when one is due, then the scene fades out, gets the next sum and
     * fades back in.
     */
    fun disappearSceneAnim() {
        showAd()
        val scene = findViewById<LinearLayout>(R.id.scene)
        val tiles = findViewById<FrameLayout>(R.id.tiles)
        tiles.animate().alpha(0f).setDuration(300)
        scene.animate().alpha(0f).setDuration(300).withEndAction {
            newSum()
            tiles.alpha = 1f
            scene.animate().alpha(1f).setDuration(300)
        }
    }

    /**
     * Rides on an answer tile. The tile's box holds the same tag from the moment the tile is
     * sent, so a box with a tag is taken even while its tile is still flying.
     */
    inner class TagAnswer(val digit: Int, val tile: AppCompatTextView) {
        var isFixed = false

        fun setFixedBox(box: AppCompatImageButton) {
            if (box in answerBoxArray && answerBoxArray.all { (it.tag as TagAnswer?)?.isFixed == true }) {
                checkAnswer()
            }
        }
    }

    companion object {
        var level = 1
        var shouldShowAds = false
        var shouldShowInApp = false

        /**
         * rowCount numbers of up to level digits, top row first. EQUAL gives every row level
         * digits, RANDOM a random length; a subtraction's top row is the longest and never smaller
         * than the rows taken from it. Without carry over no column goes past 9 or below 0.
         */
        fun makeRows(calType: Int, level: Int, rowCount: Int, matrixType: Int, carryOver: Boolean): IntArray {
            val lengths = IntArray(rowCount) { if (matrixType == MatrixTypes.EQUAL) level else MyUtils.getRandom(1, level + 1) }
            if (calType == CalRule.SUBTRACTION) lengths[0] = lengths.max()
            return when {
                !carryOver -> noCarryRows(calType, lengths)
                calType == CalRule.SUBTRACTION -> subtractionRows(lengths)
                else -> IntArray(rowCount) { MyUtils.getRandom(lowest(lengths[it]), pow10(lengths[it])) }
            }
        }

        fun sumResult(calType: Int, rows: IntArray): Int =
                if (calType == CalRule.SUBTRACTION) rows[0] - rows.drop(1).sum() else rows.sum()

        private fun pow10(n: Int): Int {
            var p = 1
            repeat(n) { p *= 10 }
            return p
        }

        // The smallest number of that length: a one-digit row is at least 1.
        private fun lowest(length: Int) = if (length == 1) 1 else pow10(length - 1)

        /**
         * The top row is picked first, at least the sum of the smallest rows under it; each lower
         * row then leaves enough for the rows still to come.
         */
        private fun subtractionRows(lengths: IntArray): IntArray {
            val lows = lengths.map { lowest(it) }
            val rows = IntArray(lengths.size)
            rows[0] = MyUtils.getRandom(maxOf(lows[0], lows.drop(1).sum()), pow10(lengths[0]))
            var left = rows[0]
            for (r in 1 until rows.size) {
                val later = lows.drop(r + 1).sum()
                rows[r] = MyUtils.getRandom(lows[r], minOf(pow10(lengths[r]) - 1, left - later) + 1)
                left -= rows[r]
            }
            return rows
        }

        /**
         * Column by column from the right. Added digits (for a subtraction the digits under the
         * top row) share a room of 9; a subtraction's top digit is then at least their sum.
         */
        private fun noCarryRows(calType: Int, lengths: IntArray): IntArray {
            val rows = IntArray(lengths.size)
            val first = if (calType == CalRule.SUBTRACTION) 1 else 0
            var place = 1
            for (column in 0 until lengths.max()) {
                // The lowest digit of each row here: 1 for a leading digit, -1 past a row's end.
                val lows = lengths.map { if (column < it - 1) 0 else if (column == it - 1) 1 else -1 }
                var room = 9
                for (r in first until rows.size) {
                    if (lows[r] < 0) continue
                    val later = (r + 1 until rows.size).sumOf { maxOf(lows[it], 0) }
                    val digit = MyUtils.getRandom(lows[r], room - later + 1)
                    room -= digit
                    rows[r] += digit * place
                }
                if (first == 1) rows[0] += MyUtils.getRandom(maxOf(lows[0], 9 - room), 10) * place
                place *= 10
            }
            return rows
        }
    }
}
