/*
 * Periodically creates coin bubbles over a game activity and turns a tap on one into a reward
 * dialog. init starts a Timer; each tick picks a position and coin amount on the timer thread,
 * then on the UI thread asks FloatViewManager to show a bubble only while the on-screen count and
 * the cached per-game creation count are below their config limits. A tap logs a statistic,
 * removes that bubble and opens either a red-pack workflow or a coin dialog. clean removes all
 * bubbles and stops the timer, so a later init starts a new schedule.
 */
package com.galrenex.letobox.happy.floattools.tools

import android.app.Activity
import android.util.Log
import android.view.View
import com.galrenex.leto.game.base.api.mgc.RedPackRequest
import com.galrenex.leto.game.base.mgc.bean.BenefitSettings_bubble
import com.galrenex.leto.game.base.mgc.bean.CoinDialogScene
import com.galrenex.leto.game.base.mgc.util.MGCDialogUtil
import com.galrenex.leto.game.base.statistic.GameStatisticManager
import com.galrenex.leto.game.base.statistic.StatisticEvent
import com.galrenex.letobox.happy.floattools.BaseFloatTool
import com.galrenex.letobox.happy.floattools.FloatViewManager
import com.galrenex.letobox.happy.util.GameCacheUtil
import com.galrenex.letobox.happy.view.FloatBubbleView
import java.util.Timer
import java.util.TimerTask

class BubbleFloatTool : BaseFloatTool {

    private val TAG = BubbleFloatTool::class.java.simpleName
    /**
     * Supplies the enable flag, game id list, creation interval, limits, coin range, corner values
     * and dialog settings used below.
     */
    val bubbleConfig: BenefitSettings_bubble
    private var bubbleTimer: Timer? = null

    /**
     * In a test environment every game is enabled; otherwise is_open must be 1 and gameId must be
     * listed in game_ids.
     */
    override fun isGameEnabled(): Boolean {
        return if (testEnv) {
            true
        } else bubbleConfig != null && bubbleConfig.is_open == 1 && bubbleConfig.game_ids != null && bubbleConfig.game_ids.contains(gameId)
    }


    constructor(activity: Activity, gameId: String, bubbleConfig: BenefitSettings_bubble) : super(activity, gameId) {
        this.bubbleConfig = bubbleConfig
    }

    override fun init() {
        Log.i(TAG, "init")
        // A zero or negative interval means no bubbles are ever scheduled.
        if (bubbleConfig == null || bubbleConfig.create_interval <= 0 || wrActivity.get() == null) {
            return
        }
        val activity = wrActivity.get()!!
        val bubbleClickListener = obtainBubbleClickListener(activity, bubbleConfig)
        // Cancelling any earlier timer keeps repeated init calls from running two schedules at
        // once.
        bubbleTimer?.cancel()
        bubbleTimer?.purge()
        bubbleTimer = Timer()
        // The first bubble comes one interval after init, then one per interval; create_interval
        // is in seconds, so 30 gives 30000 ms.
        bubbleTimer?.schedule(object : TimerTask() {
            override fun run() {
                // A finishing activity skips the tick, but the timer keeps running until clean.
                if (activity!!.isFinishing) {
                    return
                }
                val point = randomPointIn(activity, bubbleConfig.left_upper, bubbleConfig.left_lower, bubbleConfig.right_upper, bubbleConfig.right_lower)
                val coin = randomIn(bubbleConfig.min_coins, bubbleConfig.max_coins)
                activity.runOnUiThread {
                    // Example: screen_max_times 3 with 2 visible, and 9 of create_max_times 10
                    // created, shows one bubble and raises the count to 10, after which no further
                    // bubble is made for this game.
                    if (FloatViewManager.getInstance().bubbleCount < bubbleConfig.screen_max_times
                            && GameCacheUtil.getBubbleCreateTimes(gameId) < bubbleConfig.create_max_times) {
                        FloatViewManager.getInstance().showBubble(activity, coin, point.x, point.y, bubbleClickListener)
                        GameCacheUtil.addBubbleCreateTimes(gameId)
                    }
                }
            }

        }, bubbleConfig.create_interval.toLong() * 1000, bubbleConfig.create_interval.toLong() * 1000)
    }

    override fun clean() {
        val activity = wrActivity.get()
        super.clean()
        FloatViewManager.getInstance().removeBubbles(activity)
        // Cancelling and nulling the timer after removing bubbles stops new bubbles from appearing
        // once cleaned.
        bubbleTimer?.cancel()
        bubbleTimer?.purge()
        bubbleTimer = null
    }

    private fun obtainBubbleClickListener(activity: Activity, config: BenefitSettings_bubble): View.OnClickListener {
        return View.OnClickListener { v ->
            if (v is FloatBubbleView) {
                GameStatisticManager.statisticBenefitLog(activity, gameId, StatisticEvent.LETO_BENEFITS_ENTER_CLICK.ordinal,
                        0, 0, 0, 0, "bubble", 0)
                val floatViewManager = FloatViewManager.getInstance()
                // Removing the bubble first keeps it from being tapped twice while the dialog is
                // open.
                floatViewManager.removeBubble(activity, v.bubbleId)
                // With open_ad_type 1 the coin amount and coins_multiple go through the red-pack
                // workflow; any other value shows the coin dialog directly with the same values.
                if (bubbleConfig.open_ad_type == 1) {
                    val params = RedPackRequest()
                    params.mode = RedPackRequest.Mode.BUBBLE
                    params.redPackId = Integer.MAX_VALUE
                    params.workflow = 1
                    params.scene = CoinDialogScene.BUBBLE
                    params.coin = v.coinCount
                    params.videoRatio = config.coins_multiple
                    MGCDialogUtil.showRedPackDialogForWorkflow1(activity, params)
                } else {
                    MGCDialogUtil.showMGCCoinDialog(activity, "", v.coinCount, config.coins_multiple, CoinDialogScene.BUBBLE, null)
                }
            }
        }
    }

}
