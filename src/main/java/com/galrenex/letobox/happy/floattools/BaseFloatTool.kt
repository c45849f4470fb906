/*
 * Abstract base for a floating tool tied to one game id, keeping its activity only through a weak
 * reference so the tool does not hold the screen alive. The test-environment meta flag is read
 * once, at construction, and fixes which host buildRetrofit uses. Subclasses supply isGameEnabled
 * and init, may override show, and should call clean, which drops the activity reference. The
 * random helpers place points inside margins given as fractions of the device size.
 */
package com.galrenex.letobox.happy.floattools

import a.l
import android.app.Activity
import android.graphics.Point
import android.util.Log
import com.galrenex.leto.game.base.utils.BaseAppUtil
import java.lang.ref.WeakReference

abstract class BaseFloatTool(activity: Activity, val gameId:String) {
    val wrActivity = WeakReference(activity)
    val testEnv = BaseAppUtil.getMetaBooleanValue(activity, "MGC_TEST_ENV")
    private val tag = BaseFloatTool::class.java.simpleName

    abstract fun isGameEnabled(): Boolean

    abstract fun init()

    open fun show(activity: Activity) {
    }

    open fun clean() {
        wrActivity.clear()
    }

    // The test environment flag selects the development host
    fun buildRetrofit(): l {
        Log.i(tag, "buildRetrofit $testEnv")
        return l.a_2().a(if (testEnv) "http://dev-api.example" else "http://api.example")
            .a(a.a.a.a_2.a())
            .a()
    }

    /**
     * Any input that fails to parse, including null or "12a", yields 0 instead of throwing.
     */
    fun toInt(str: String?) = try {
        Integer.valueOf(str)
    } catch (e: Exception) {
        0
    }

    /**
     * The result lies in [min, max) after truncation, e.g. min 10, max 20 and random 0.999 give
     * 19; equal bounds always return min.
     */
    fun randomIn(min: Int, max: Int) =
        (Math.random() * (max - min) + min).toInt()

    /**
     * Margins are fractions of the screen, so width 1000 with left 0.1 and right 0.2 gives x in
     * [100, 800).
     */
    fun randomPointIn(activity: Activity, left: Float, top: Float, right: Float, bottom: Float): Point {
        val deviceWidth = BaseAppUtil.getDeviceWidth(activity)
        val deviceHeight = BaseAppUtil.getDeviceHeight(activity)
        return Point(
            randomIn(
                (deviceWidth * left).toInt(),
                deviceWidth - (deviceWidth * right).toInt()
            ),
            randomIn(
                (deviceHeight * top).toInt(),
                deviceHeight - (deviceHeight * bottom).toInt()
            )
        )
    }
}
