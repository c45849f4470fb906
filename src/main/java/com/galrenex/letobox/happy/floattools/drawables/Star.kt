/*
 * A Model that moves in a straight line at a fixed speed and angle and draws itself as a small
 * filled circle. Each instance gets its own id, which alone decides equality.
 */
package com.galrenex.letobox.happy.floattools.drawables

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PointF
import kotlin.math.cos
import kotlin.math.sin

class Star(
    position: PointF,
    val speed: Int,
    val direction: Int,
    val paint: Paint
) :
    Model(position) {
    companion object {
        private var starIdCounter = 0

        fun getStarId(): Int {
            return starIdCounter++
        }
    }

    private val starId = getStarId()
    override fun move(delta: Int) {
        // Speed is per second, so delta in milliseconds is divided by 1000: speed 40 over 16 ms
        // moves 0.64 along the angle, which cos and sin read as radians.
        position.x += speed * delta / 1000f * cos(direction.toFloat())
        position.y += speed * delta / 1000f * sin(direction.toFloat())
    }

    override fun draw(canvas: Canvas) {
        canvas.drawCircle(
            position.x,
            position.y,
            2f,
            paint
        )
    }

    /**
     * Two stars at the same position stay distinct in a HashSet because only the id is compared.
     */
    override fun equals(other: Any?) = other is Star && other.starId == starId

    override fun hashCode() = starId
}
