/*
 * Puts a play-game task float view on the game activity and opens the task screen when it is
 * tapped. init creates the view at the configured default position, show displays it there, and
 * clean removes it. A tap is debounced by 600 ms, logged, and then handled by playGameIt on a
 * single background thread. That method first opens the screen from a cached result for the user,
 * if one parses, and then always fetches a fresh result over the network and saves it. It opens
 * the screen from the fresh data only when the cache did not already do so. So a cached user sees
 * the previous result, while the network reply refreshes the cache for the next tap.
 */
package com.galrenex.letobox.happy.floattools.tools

import android.app.Activity
import android.text.TextUtils
import android.util.Log
import android.view.View
import com.google.gson.Gson
import com.galrenex.leto.game.base.login.LoginManager
import com.galrenex.leto.game.base.mgc.bean.BenefitSettings_playgametask
import com.galrenex.leto.game.base.statistic.GameStatisticManager
import com.galrenex.leto.game.base.statistic.StatisticEvent
import com.galrenex.leto.game.base.utils.BaseAppUtil
import com.galrenex.leto.game.base.utils.ToastUtil
import com.galrenex.letobox.happy.floattools.BaseFloatTool
import com.galrenex.letobox.happy.floattools.FloatViewManager
import com.galrenex.letobox.happy.floattools.MGCService
import com.galrenex.letobox.happy.floattools.components.PlayGameTaskActivity
import com.galrenex.letobox.happy.model.PlayGameResult
import com.galrenex.letobox.happy.util.GameCacheUtil
import com.galrenex.letobox.happy.view.PlayGameView
import java.io.IOException
import java.util.concurrent.Executors

/**
 * 玩游戏任务悬浮工具
 */
class PlayGameFloatTool : BaseFloatTool {

    private val TAG = PlayGameFloatTool::class.java.simpleName
    val palygameConfig: BenefitSettings_playgametask
    /**
     * Time of the last accepted click, or of view creation; clicks less than 600 ms after it are
     * dropped.
     */
    private var lastShakeTime: Long = 0

    /**
     * Same rule as the other float tools: always enabled in a test environment, otherwise is_open
     * must be 1 and the game must be listed.
     */
    override fun isGameEnabled(): Boolean {
        return if (testEnv) {
            true
        } else palygameConfig != null && palygameConfig.is_open == 1 && palygameConfig.game_ids != null && palygameConfig.game_ids.contains(gameId)
    }

    constructor(
        activity: Activity,
        gameId: String,
        palygameConfig: BenefitSettings_playgametask
    ) : super(activity, gameId) {
        this.palygameConfig = palygameConfig
    }

    override fun init() {
        Log.i(TAG, "init")
        // Without a live activity no view is created.
        if (wrActivity.get() == null) {
            return
        }
        val act = wrActivity.get()
        initPlayGameView(act!!)
    }

    override fun show(activity: Activity){
        val floatViewManager = FloatViewManager.getInstance()
        floatViewManager.showPlayGameView(activity, palygameConfig.default_x, palygameConfig.default_y)
    }

    override fun clean() {
        val activity = wrActivity.get()
        super.clean()
        val floatViewManager = FloatViewManager.getInstance()
        floatViewManager.removePlayGameView(activity)
    }

    private fun initPlayGameView(activity: Activity) {
        val conf = palygameConfig
        val floatViewManager = FloatViewManager.getInstance()
        val playGameView: PlayGameView = floatViewManager.createPlayGameView(activity, palygameConfig.default_x, palygameConfig.default_y)
        // Setting this at creation means clicks in the first 600 ms after the view appears are
        // ignored too.
        lastShakeTime = System.currentTimeMillis()
        playGameView.setOnClickListener(View.OnClickListener {
            // Example: a click at 1000 ms is accepted, one at 1400 ms is dropped (400 < 600), and
            // one at 1700 ms is accepted.
            if (System.currentTimeMillis() - lastShakeTime < 600) {
                return@OnClickListener
            }
            GameStatisticManager.statisticBenefitLog(activity, gameId, StatisticEvent.LETO_BENEFITS_ENTER_CLICK.ordinal, 0, 0, 0, 0, "playgametask", 0)
            lastShakeTime = System.currentTimeMillis()
            // Each accepted click gets its own executor; shutdown lets the submitted task finish,
            // and then the thread ends.
            val executor = Executors.newSingleThreadExecutor()
            executor.submit(Runnable { playGameIt(activity) })
            executor.shutdown()
        })
    }

    private fun playGameIt(activity: Activity) {
        //先查看缓存，有缓存就直接显示结果
        var hasCache = false
        // A cache that fails to parse is caught here, so the network request below still runs.
        try {
            val cache = GameCacheUtil.getPlayGameResult(LoginManager.getUserId(activity))
            if (!TextUtils.isEmpty(cache)) {
                val gson = Gson()
                val result = gson.fromJson(cache, PlayGameResult::class.java)
                if (result != null) {
                    PlayGameTaskActivity.start(activity, result, gameId)
                    hasCache = true
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        //再请求数据
        val mgcService = buildRetrofit().create(MGCService::class.java)
        // execute blocks, which is why this method runs on the executor thread rather than the UI
        // thread.
        val call = mgcService.obtainPlayGameResult(parseChannelId(BaseAppUtil.getChannelID(activity)), LoginManager.getUserId(activity), "YOUR_SDK_OPEN_TOKEN")
        try {
            val response = call.execute()
            if (response != null) {
                val result = response.body()
                val gson = Gson()
                // A null body is serialized by Gson as "null", which parses back to null on the
                // next tap, so that tap opens nothing from the cache.
                val json = gson.toJson(result)
                GameCacheUtil.savePlayGameResult(LoginManager.getUserId(activity), json)
                // Skipping this when the cache already opened the screen prevents a second task
                // screen for one tap.
                if (!hasCache && activity != null) {
                    activity!!.runOnUiThread(object : Runnable {
                        override fun run() {
                            // A missing body shows a failure toast instead of opening the screen.
                            if (result == null) {
                                ToastUtil.s(activity, "获取数据失败")
                            } else {
                                PlayGameTaskActivity.start(activity, result, gameId)
                            }
                        }

                    })
                }
            }
        } catch (e: IOException) {
            // A network error is only printed; if nothing was cached, the tap shows nothing.
            e.printStackTrace()
        }

    }
}
