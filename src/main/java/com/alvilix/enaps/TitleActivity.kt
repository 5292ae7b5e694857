/*
 * Runs the title screen. On creation it sizes the caption, builds the sound tables in the
 * background and fetches ad timings over HTTP when a network is present. It also sets up the
 * rate-app prompt, routes three buttons through one click handler, builds the language menu and
 * subscribes to two event buses. The intro animation waits for the first layout pass: views are
 * pushed off their laid-out spots, then animated back by a table animation that, on ending, starts
 * the chair and desk items. A language change stores the new locale and recreates the activity,
 * which runs onCreate again.
 */
package com.alvilix.enaps

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewTreeObserver
import android.widget.Toast

import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout

import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.StringUtils
import com.ilmasoft.aspectratioimageview.AspectRatioImageView
import com.galvivia.captchadialog.CaptchaDialog
import com.alvilix.models.AdsTimeModel
import com.alvilix.models.LangMenuItem
import com.alvilix.moreapps.MoreApps
import com.alvilix.moreapps.events.RxBus
import com.alvilix.moreapps.events.RxEvent
import com.alvilix.moreapps.utils.MyHttpClient
import com.alvilix.utils.AdTimer
import com.alvilix.utils.SoundTables
import com.alvilix.utils.LocaleManager
import com.alvilix.utils.MyUtils
import com.alvilix.utils.Network
import com.alvilix.utils.PowerMenuUtils
import com.alvilix.utils.SettingsManager
import com.loopj.android.http.AsyncHttpResponseHandler
import com.loopj.android.http.RequestParams
import com.skydoves.powermenu.CustomPowerMenu
import com.skydoves.powermenu.OnMenuItemClickListener
import com.vorlonsoft.android.rate.AppRate
import com.vorlonsoft.android.rate.OnClickButtonListener

import cz.msebera.android.httpclient.Header

import io.reactivex.disposables.CompositeDisposable

import kotlin.text.Charsets

import org.jetbrains.anko.doAsync

/**
 * Acts as its own click listener, so onClick receives clicks from every button registered in
 * registerClickListener.
 */
class TitleActivity : BaseActivity(), View.OnClickListener {

    lateinit var soundTables: SoundTables

    /**
     * Time in milliseconds of the last back press the menu did not consume. It starts at 0, so the
     * first press always shows the exit toast.
     */
    private var back_pressed: Long = 0

    /**
     * Set in initializeLanguageMenu during onCreate. onClick and onBackPressed dereference it with
     * !!, so it must exist before any click or back press arrives.
     */
    var langMenu: CustomPowerMenu<*, *>? = null


    lateinit var mSettingsManager: SettingsManager

    /**
     * Created in onCreate before listenEvents adds to it, and disposed in onDestroy.
     */
    private lateinit var disposables: CompositeDisposable

    /**
     * Window in milliseconds within which a second back press exits.
     */
    private val TIME_DELAY = 1000

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_title)
        mSettingsManager = SettingsManager(this@TitleActivity)
        disposables = CompositeDisposable()
        //Initializations
        prepareView()
        initializeAssets()
        getAdsTime() //Fetch ad timings and configure AdTimer
        showRateUsDialog()
        registerClickListener()
        initializeLanguageMenu()
        listenEvents()

        // x and y only hold real positions after layout. The listener removes itself first because
        // global layout fires again on later passes, and animateScene must run only once.
        val vto = findViewById<ConstraintLayout>(R.id.title_container).viewTreeObserver
        vto.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                findViewById<ConstraintLayout>(R.id.title_container).viewTreeObserver
                        .removeOnGlobalLayoutListener(this)
                animateScene()
            }
        })
    }

    private fun initializeAssets() {
        // SoundTables is built off the main thread. Reading soundTables before that finishes
        // throws UninitializedPropertyAccessException.
        doAsync {
            soundTables = SoundTables(this@TitleActivity, LocaleManager.getLanguage(this@TitleActivity))
        }
    }

    override fun onClick(v: View?) {
        // A null view gives a null id, which matches no branch.
        when (v?.id) {
            R.id.start -> {
                startActivity(Intent(this@TitleActivity, PracticeActivity::class.java))
            }
            R.id.more_apps -> {
                // More Apps opens only through the captcha dialog. The intent is limited to this
                // app's package and carries the current language code.
                CaptchaDialog(this@TitleActivity, object : CaptchaDialog.CapchaDialogInterface {
                    override fun captchaMatched(b: Boolean) {
                        val intent = Intent(this@TitleActivity, MoreApps::class.java)
                        intent.setPackage(this@TitleActivity.packageName)
                        intent.putExtra("langCode", LocaleManager.getLanguage(this@TitleActivity))
                        startActivity(intent)
                    }

                }).show()
            }
            R.id.language -> {
                when {
                    // The language button toggles the menu: a second tap closes it.
                    langMenu!!.isShowing -> {
                        langMenu?.dismiss()
                    }
                    else -> {
                        langMenu?.showAtCenter(v)
                    }
                }
            }
        }
    }

    private fun initializeLanguageMenu() {
        // Menu positions map to codes here, so reordering the menu items means changing this
        // table. Positions outside 0 to 4 are ignored.
        langMenu = PowerMenuUtils.getLanguageMenu(this@TitleActivity, this, object : OnMenuItemClickListener<LangMenuItem> {
            override fun onItemClick(position: Int, item: LangMenuItem) {
                langMenu?.dismiss();
                when (position) {
                    0 -> changeLanguage("en")
                    1 -> changeLanguage("de")
                    2 -> changeLanguage("fr")
                    3 -> changeLanguage("es")
                    4 -> changeLanguage("it")
                }
            }
        })
        langMenu?.setSelection(0);
    }

    /**
     * Nothing happens when the chosen code equals the stored one, which avoids a needless
     * recreate. Otherwise recreate reruns onCreate, which rebuilds the sound tables for the new
     * language.
     */
    private fun changeLanguage(lang: String) {
        if (!StringUtils.equals(LocaleManager.getLanguage(this@TitleActivity), lang)) {
            LocaleManager.setNewLocale(this@TitleActivity, lang)
            recreate()
        }
    }

    /**
     * An open menu consumes the press without updating back_pressed. Otherwise a press within
     * TIME_DELAY of the previous one exits. For example, presses at t and t+600 give t+1000 >
     * t+600, so the activity finishes; at t+1200 the toast shows again.
     */
    override fun onBackPressed() {
        when {
            langMenu!!.isShowing -> {
                langMenu?.dismiss();
                return
            }
            back_pressed + TIME_DELAY > System.currentTimeMillis() -> {
                super.onBackPressed()
            }
            else -> {
                Toast.makeText(this@TitleActivity, getString(R.string.exit_message), Toast.LENGTH_SHORT).show()
            }
        }
        // Recorded after each press that reaches the time check, so the next press measures
        // against it.
        back_pressed = System.currentTimeMillis()
    }

    /**
     * Rate us dialog
     */
    fun showRateUsDialog() {
        // Thresholds are 3 days, 10 launches and a 3-day remind interval. monitor() counts this
        // launch, and the dialog shows only when those conditions are met.
        AppRate.with(this)
                .setThemeResId(R.style.AlertDialogTheme)
                .setInstallDays(3)
                .setLaunchTimes(10)
                .setRemindInterval(3)
                .setShowLaterButton(true)
                .setDebug(false)
                .setOnClickButtonListener(object : OnClickButtonListener {
                    override fun onClickButton(which: Byte) {
                        // Only the positive button opens the store listing.
                        if (which == DialogInterface.BUTTON_POSITIVE.toByte()) {
                            MyUtils.openMarket(this@TitleActivity, packageName)
                        }
                    }
                })
                .monitor()
        AppRate.showRateDialogIfMeetsConditions(this@TitleActivity)
    }

    /**
     * Offsets must be applied before deskAnim, because its animators run from the current
     * translation back to zero.
     */
    private fun animateScene() {
        setInitialPositions()
        deskAnim()
    }

    private fun setInitialPositions() {
        // Offset is 3% of screen height. On a 2000 px screen ydelta is 60: the table moves 60
        // right and down, the chair 20 up and left, and each desk item 120 up.
        val ydelta = (ScreenUtils.getScreenHeight().toDouble() * 0.03).toFloat()


        // Setting x or y on a View changes its translation, which the animators later return to 0.
        findViewById<AppCompatImageView>(R.id.title_table).y = (findViewById<AppCompatImageView>(R.id.title_table).y + ydelta)
        findViewById<AppCompatImageView>(R.id.title_table).x = (findViewById<AppCompatImageView>(R.id.title_table).x + ydelta)

        //Chair
        findViewById<AppCompatImageView>(R.id.title_chair).y = (findViewById<AppCompatImageView>(R.id.title_chair).y - ydelta / 3)
        findViewById<AppCompatImageView>(R.id.title_chair).x = (findViewById<AppCompatImageView>(R.id.title_chair).x - ydelta / 3)

        //Items
        findViewById<AppCompatImageView>(R.id.title_globe).y = (findViewById<AppCompatImageView>(R.id.title_globe).y - ydelta * 2)
        findViewById<AppCompatImageView>(R.id.title_books).y = (findViewById<AppCompatImageView>(R.id.title_books).y - ydelta * 2)
        findViewById<AppCompatImageView>(R.id.title_red_book).y = (findViewById<AppCompatImageView>(R.id.title_red_book).y - ydelta * 2)
        findViewById<AppCompatImageView>(R.id.title_apple).y = (findViewById<AppCompatImageView>(R.id.title_apple).y - ydelta * 2)
        findViewById<AppCompatImageView>(R.id.title_pen_holder).y = (findViewById<AppCompatImageView>(R.id.title_pen_holder).y - ydelta * 2)

    }

    private fun deskAnim() {
        // A single-value holder animates from the view's current translation to 0, so the offsets
        // from setInitialPositions are the starting point.
        val pvhY = PropertyValuesHolder.ofFloat("translationY", 0f)
        val pvhX = PropertyValuesHolder.ofFloat("translationX", 0f)
        val animatorTable = ObjectAnimator.ofPropertyValuesHolder(findViewById<AppCompatImageView>(R.id.title_table), pvhX, pvhY)
        animatorTable.duration = 800
        // The table waits 500 ms and moves for 800 ms, so the chair and items start about 1300 ms
        // after the scene begins.
        animatorTable.startDelay = 500
        animatorTable.start()

        // With a 500 ms start delay the animation cannot end before this listener is attached,
        // even though it is added after start().
        animatorTable.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {
            }

            override fun onAnimationEnd(animation: Animator?) {
                chairAnim()
                // Staggered delays of 0 to 350 ms make the items land one after another rather
                // than together.
                deskItemsAnim(findViewById<AppCompatImageView>(R.id.title_globe), 800, 0)
                deskItemsAnim(findViewById<AppCompatImageView>(R.id.title_books), 800, 100)
                deskItemsAnim(findViewById<AppCompatImageView>(R.id.title_red_book), 800, 100)
                deskItemsAnim(findViewById<AppCompatImageView>(R.id.title_apple), 800, 350)
                deskItemsAnim(findViewById<AppCompatImageView>(R.id.title_pen_holder), 800, 300)
            }

            override fun onAnimationCancel(animation: Animator?) {

            }

            override fun onAnimationStart(animation: Animator?) {

            }

        })

    }

    private fun chairAnim() {
        val pvhY = PropertyValuesHolder.ofFloat("translationY", 0f)
        val pvhX = PropertyValuesHolder.ofFloat("translationX", 0f)
        // Chair moves from its offset back to 0 over 880 ms with no delay.
        val animatorTable = ObjectAnimator.ofPropertyValuesHolder(findViewById<AppCompatImageView>(R.id.title_chair), pvhX, pvhY)
        animatorTable.duration = 880
        animatorTable.start()

        animatorTable.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {
            }

            override fun onAnimationEnd(animation: Animator?) {

            }

            override fun onAnimationCancel(animation: Animator?) {

            }

            override fun onAnimationStart(animation: Animator?) {

            }

        })

    }

    private fun deskItemsAnim(item: View, duration: Int, delay: Int) {
        val pvhY = PropertyValuesHolder.ofFloat("translationY", 0f)
        // Alpha stays at 1 for the whole run; only translationY changes.
        val pvhA = PropertyValuesHolder.ofFloat("alpha", 1f, 1f)
        val animator = ObjectAnimator.ofPropertyValuesHolder(item, pvhY, pvhA)
        animator.duration = duration.toLong()
        animator.startDelay = delay.toLong()
        animator.start()
    }

    fun registerClickListener() {
        findViewById<AppCompatImageButton>(R.id.language).setOnClickListener(this)
        findViewById<AppCompatImageButton>(R.id.start).setOnClickListener(this)
        findViewById<AppCompatImageButton>(R.id.more_apps).setOnClickListener(this)


    }

    /**
     * Left and right margins are 5% of screen height, not width. On a 2000 px screen each is 100
     * px.
     */
    fun prepareView() {
        //Calculate layout size
        val margin_lr = 5
        val params = findViewById<AspectRatioImageView>(R.id.title_catpion).layoutParams as ConstraintLayout.LayoutParams
        params.setMargins(
                getPercentValue(ScreenUtils.getScreenHeight(), margin_lr),
                0,
                getPercentValue(ScreenUtils.getScreenHeight(), margin_lr),
                0)
        findViewById<AspectRatioImageView>(R.id.title_catpion).layoutParams = params
    }

    fun getPercentValue(value: Int, percent: Int): Int {
        // Integer division truncates: getPercentValue(1999, 5) is 9995 / 100 = 99.
        return (value * percent) / 100
    }

    fun getAdsTime() {
        // Without a network no request is sent and no retry follows.
        if (Network.isAvailable(this@TitleActivity)) {
            val params = RequestParams()
            MyHttpClient[this@TitleActivity, getString(R.string.ads_timer_url), params, object : AsyncHttpResponseHandler() {
                override fun onSuccess(statusCode: Int, headers: Array<out Header>?, bytes: ByteArray?) {
                    try {
                        // Response bytes are decoded as UTF-8 and only the first entry is used.
                        // Null bytes, a null result, a parse error or a null field in doAction all
                        // throw into the catch, so ad timings are left untouched. An empty list
                        // does nothing.
                        val result = AdsTimeModel.parseJson(String(bytes!!, Charsets.UTF_8))
                        if (result!!.size > 0)
                            doAction(result[0])
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                override fun onFailure(statusCode: Int, headers: Array<out Header>?, bytes: ByteArray?, throwable: Throwable?) {
                    Log.e("Response", "$bytes $throwable")
                }

            }]
        }
    }

    /**
     * Copies three delays from the model into an AdTimer. Any null field throws at !!, which the
     * caller in onSuccess catches.
     */
    fun doAction(ads: AdsTimeModel?) {
        val adTimer = AdTimer(this@TitleActivity)
        adTimer.failTime = ads?.interstitialFailedDelay!!
        adTimer.initialTime = ads?.interstitialFirstAdDelay!!
        adTimer.secondaryTime = ads?.interstitialAdDelay!!
    }

    private fun purchaseEvent(s: String) {
        val bundle = Bundle()
        // Puts the purchase details under "purchase_details".
        bundle.putString("purchase_details", s)
    }


    fun listenEvents() {
        // Click events come from the more-apps RxBus and go to analyticsEvent.
        disposables.add(RxBus.listen(RxEvent.AppClickEvent::class.java).subscribe { s -> analyticsEvent(s.name) })

        // Purchase events come from a separate RxBus class and go to purchaseEvent. Both
        // subscriptions sit in disposables, so recreate ends them through onDestroy before
        // onCreate subscribes again.
        disposables.add(com.alvilix.events.RxBus.listen(com.alvilix.events.RxEvent.AppPurchaseEvent::class.java).subscribe { s -> purchaseEvent(s.name) })
    }

    override fun onDestroy() {
        // Disposing here stops bus events reaching a destroyed activity.
        disposables.dispose()
        super.onDestroy()
    }

    fun analyticsEvent(s: String) {
        val bundle = Bundle()
        // Puts the app name under "app_name".
        bundle.putString("app_name", s)
    }
}
