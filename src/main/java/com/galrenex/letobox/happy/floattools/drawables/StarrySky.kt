/*
 * A Drawable that paints a background colour and then a set of Model objects, animating them while
 * started. start creates a Timer that fires every 16 ms and posts each tick to the main thread.
 * There, update moves every model by the elapsed milliseconds, reports those that left the bounds
 * to the listener and invalidates the drawable. The model set is guarded by a lock, and draw,
 * update and onTouch walk copies, so models may be added or removed during iteration, even from
 * the listener.
 */
package com.galrenex.letobox.happy.floattools.drawables

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.PointF
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import java.util.Timer
import java.util.TimerTask

class StarrySky(val width: Int, val height: Int) : Drawable(), Animatable {
    companion object {
        /**
         * Returns a float in [start, end); the Int overload also returns a float.
         */
        fun random(start: Float, end: Float) =
            (Math.random() * (end - start) + start).toFloat()

        fun random(start: Int, end: Int) =
            (Math.random() * (end - start) + start).toFloat()
    }


    var backgroundColor = 0
    private var onModelOutListener: ((model: Model) -> Unit)? = null
    val models = HashSet<Model>() //模型列表
    private val lock = Object() //锁
    private var running = false
    private var timer = Timer()
    /**
     * Time of the last update, used to compute the delta of the next tick.
     */
    private var lastTime = 0L
    val handler = Handler(Looper.getMainLooper())

    //添加一个模型
    fun addModel(model: Model) {
        synchronized(lock) {
            models.add(model)
        }
    }

    //移除一个模型
    fun removeModel(model: Model) {
        synchronized(lock) {
            models.remove(model)
        }
    }

    //获取模型列表(安全访问)
    fun copyModel() = synchronized(lock) {
        HashSet<Model>(models)
    }

    //添加一个随机星星
    fun addRandomStar(){
        val position = PointF(random(0, width), random(0, height))
        // Truncation gives speeds 0 to 39 and angles 0 to 359.
        val speed = random(0, 40).toInt()
        val direction = random(0, 360).toInt()
        val paint = Paint()
        paint.color = Color.parseColor("#ADFFC107")
        addModel(Star(position, speed, direction, paint))
    }

    //设置Model离开屏幕回调
    fun setOnModelOutListener(listener: (model: Model) -> Unit) {
        onModelOutListener = listener
    }

    override fun draw(canvas: Canvas) {
        canvas.drawColor(backgroundColor)
        for (o in copyModel()) o.draw(canvas)
    }

    override fun getIntrinsicWidth() = width

    override fun getIntrinsicHeight() = height

    override fun isRunning() = running

    //更新
    fun update(delta: Int) {
        // Models are collected first and reported after the loop, and one that the listener leaves
        // in place is reported again on every tick while it stays outside.
        val outList = ArrayList<Model>()
        for (model in copyModel()) {
            model.move(delta)
            if (isOutSite(model))
                outList.add(model)
        }
        for (model in outList)
            onModelOutListener?.invoke(model)
        invalidateSelf()
    }

    fun onTouch(x: Float, y: Float){
        // The copy is walked in reverse iteration order, and only the first model whose bounds
        // contain the point gets the touch.
        val models = copyModel().reversed()
        for (model in models){
            if (model.bounds.contains(x, y)) {
                model.onTouch(x, y)
                break
            }
        }
    }

    //判断模型是否越界
    private fun isOutSite(model: Model) =
        model.position.x < 0 || model.position.x > width.toFloat() ||
                model.position.y < 0 || model.position.y > height.toFloat()

    override fun setAlpha(alpha: Int) {

    }

    override fun setColorFilter(colorFilter: ColorFilter?) {

    }

    override fun getOpacity() = PixelFormat.TRANSLUCENT

    override fun start() {
        running = true
        // Resetting the time keeps the first tick's delta from including the time spent stopped.
        lastTime = System.currentTimeMillis()
        update(0)
        // The old timer is cancelled so repeated start calls never leave two timers running, and a
        // new one is made because a cancelled Timer cannot schedule again.
        timer.cancel()
        timer = Timer()
        timer.schedule(object : TimerTask() {
            override fun run() {
                // Posting to the main looper runs update and invalidateSelf on the main thread,
                // where lastTime is read and written.
                handler.post(object : Runnable{
                    override fun run() {
                        val now = System.currentTimeMillis()
                        update((now - lastTime).toInt())
                        lastTime = now
                    }
                })
            }
        }, 16, 16)


    }

    override fun stop() {
        // A tick already posted to the handler can still run one more update after this.
        timer.cancel()
        running = false
    }
}
