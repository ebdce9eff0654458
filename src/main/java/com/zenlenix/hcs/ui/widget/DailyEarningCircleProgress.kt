/*
 * Draws a monthly progress ring and lets the user drag a thumb around it to pick a day. The arc
 * from the earning-day position clockwise back to the top is painted in the remaining-days colour,
 * and a drag can reach no further than that position. Touch angles from angleFromPoint are
 * measured clockwise from north. snapToDayAngle rounds them to whole days and shifts them by -90
 * into the east-based Canvas angles that pointOnCircle, the drawing code and dayFromAngle use.
 * resetAngles derives the degrees per day, the earning-day angle and its point on the ring from
 * the two day counts, and both count setters rerun it and redraw. The drag thumb is placed at the
 * earning-day point on first layout and then moved by touch, while the centre view's day text and
 * colours follow each move.
 */
package com.zenlenix.hcs.ui.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import com.zenlenix.hcs.StyleableAttrs
import com.zenlenix.hcs.ViewIds
import com.zenlenix.hcs.release.R

import com.mixpanel.android.mpmetrics.MixpanelAPI
import app.tracking.AnalyticsHelper

import java.util.Calendar

import kotlin.math.acos
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.roundToInt
import kotlin.math.sin
import kotlin.math.sqrt

class DailyEarningCircleProgress @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Layout ids for the drag thumb and the centre view. readAttributes sets them before initViews
     * inflates them, and the drag-thumb layout's root must be a TextView because of the cast
     * there.
     */
    private var dragThumbLayoutRes = 0
    private var centerCircleLayoutRes = 0
    /**
     * Degrees that one day occupies, rounded to three decimals; for example, 31 days gives 11.613.
     */
    private var totalItemAngle: Float = 0F
    /**
     * Holds the earning-day count set through earningDaysOfMonth; only the first onLayout reads
     * it.
     */
    private var pendingDragDay: Int = 0
    /**
     * Cleared after the first onLayout so that later layouts don't move the drag thumb back.
     */
    private var needsDragThumbLayout: Boolean = true
    /**
     * Compared with currentMonth, which comes from Calendar.MONTH and is zero-based, so values
     * stored here must use the same scale.
     */
    private var selectedMonth = 0
    private var selectedYear = 0

    private var circlePaint = Paint()
    private var remainArcPaint = Paint()
    private var curveArcPaint = Paint()
    /**
     * Stroke width in pixels. The ring, the arc rectangle and pointOnCircle all inset by half of
     * it so the stroke stays inside the ring's bounds.
     */
    private var strokeWidth = 0F
    private val diameter = resources.getDimension(R.dimen.daily_progress_width)
    private val radius = diameter / 2
    private val spacing = resources.getDimension(R.dimen.daily_progress_spacing_for_oval)
    private val arcRadius = radius - spacing
    private lateinit var daysRemainRectF: RectF
    private lateinit var daysCurveRemainRectF: RectF
    private val startAngle = 270F
    private var dragAngle: Float = 0F
    /**
     * Canvas angle of the last earning day; for example, 72.582 for 14 of 31 days.
     */
    private var endAngle: Float = 0F
    private var selectedAngle: Float = 0F

    /**
     * Start and sweep of the small filled cap drawn in daysCurveRemainRectF, from just left of the
     * top clockwise through the right side.
     */
    private var curveStartAngle = 260F
    private var curveSweepAngle = 190F

    private var totalDaysOfMonthValue: Int = 31
    private var earningDaysValue: Int = 14
    private var unusedDays: Int = 12
    /**
     * Compared in onTouchEvent with the dragged day's number. setDragDayThumb sets it to the day
     * after the earning days, and until then the blank value matches no day.
     */
    var currentDay: String? = " "
    private val calendar = Calendar.getInstance()
    private var currentMonth = calendar.get(Calendar.MONTH)
    private val currentYear = calendar.get(Calendar.YEAR)


    private var currentDayTextSize: Float = 0f

    private lateinit var currentDayThumb: TextView
    private lateinit var dragDayThumb: TextView

    /**
     * Pixel point on the stroke's centre line at endAngle; resetAngles must run before any thumb
     * is positioned, since this is lateinit.
     */
    private lateinit var stopThumbPoint: Pair<Float, Float>

    private lateinit var analytics: MixpanelAPI

    interface OnDateSelectedListener

    /**
     * Setting this stores the count for the first onLayout, writes it into the tvDay text found
     * among this view's descendants, and recomputes angles. After the first layout the drag thumb
     * moves only when setDragDayThumb is called.
     */
    var earningDaysOfMonth: Int
        get() = earningDaysValue
        set(value) {
            earningDaysValue = value
            pendingDragDay = value
            findViewById<TextView>(ViewIds.tvDay).text = earningDaysValue.toString()
            Log.e("earning day", "-->" + earningDaysValue)
            refresh()
        }

    /**
     * Changing the month length rescales every day angle through refresh.
     */
    var totalDaysOfMonth: Int
        get() = totalDaysOfMonthValue
        set(value) {
            totalDaysOfMonthValue = value
            refresh()
        }

    /**
     * Worked example with 31 days and 14 earning days: 360/31 rounds to 11.613, so endAngle is 14
     * × 11.613 − 90 = 72.582.
     */
    private fun resetAngles() {
        // Based on scale [0, 359]
        totalItemAngle = (Math.round(360F / totalDaysOfMonthValue * days) / days).toFloat()
        endAngle = (Math.round((earningDaysValue * totalItemAngle - 90) * days) / days).toFloat() // Start at the top of the circle instead of EAST
        selectedAngle = endAngle // Start [selectedAngle] at [endAngle]
        stopThumbPoint = pointOnCircle(endAngle) // Calculate [x, y] on the oval to place the thumb view
    }

    /**
     * Compares a north-based touch angle with endAngle + 90, which is the same limit in
     * north-based terms. With endAngle at 72.582, a drag can reach 162.582 degrees but no further
     * clockwise.
     */
    private fun isWithinDragLimit(angle: Float): Boolean {
        return !(angle > (endAngle + 90))
    }

    // Assigned through setDateSelectedListener
    private lateinit var dateSelectedListener: OnDateSelectedListener

    fun setDateSelectedListener(dateSelectedListener: OnDateSelectedListener) {
        this.dateSelectedListener = dateSelectedListener
    }

    var centerCircle: View? = null

    /**
     * The position is set only once: the pre-draw listener removes itself, so the thumb keeps the
     * stopThumbPoint in place at its first draw even if the counts change later. Returning true
     * lets that first frame draw.
     */
    private fun createCurrentDayThumb() {
        currentDayThumb = TextView(context).apply {
            setTextColor(Color.WHITE)
            layoutParams = ViewGroup.LayoutParams(WRAP, WRAP)
            gravity = Gravity.CENTER
            text = context.getString(R.string.current_day_thumb_title)
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9f)
            background = ContextCompat.getDrawable(context, R.drawable.current_day_thumb_bg)
            typeface = ResourcesCompat.getFont(context, R.font.common_font_regular)
        }
        currentDayThumb.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                currentDayThumb.viewTreeObserver.removeOnPreDrawListener(this)
                currentDayThumb.apply {
                    x = stopThumbPoint.first - (measuredWidth / 2)
                    y = stopThumbPoint.second - (measuredWidth / 2)
                }
                return true
            }

        })
    }

    /**
     * give two spaces beside arc to avoid it from drawing outside of the oval bounds
     */
    private fun initRects() {
        // Builds a square centred at (radius, radius) with half-side arcRadius − strokeWidth/2,
        // the same radius that drawCircle and pointOnCircle use. For example, spacing 10,
        // arcRadius 90 and stroke 8 give bounds from 14 to 186.
        val left = spacing + strokeWidth / 2
        val right = spacing + (2 * arcRadius) - (strokeWidth / 2)
        daysRemainRectF = RectF(left, left, right, right)
        // A strokeWidth-sized square at the top of the ring, spanning the stroke from its outer
        // edge inward, for the cap.
        val left2 = spacing + arcRadius - (strokeWidth / 2)
        daysCurveRemainRectF = RectF(left2, spacing, left2 + strokeWidth, spacing + strokeWidth)
    }

    /**
     * Requires this view to be a child of a ViewGroup that itself sits inside a LinearLayout;
     * otherwise the casts throw.
     */
    private val linearParent: ViewGroup
        get() = (parent as ViewGroup).parent as LinearLayout

    /**
     * Stops ancestors from intercepting touches, so a scrolling container above doesn't take over
     * the drag; the request is passed on up the parent chain.
     */
    private fun disallowParentIntercept() {
        (linearParent.parent).requestDisallowInterceptTouchEvent(true)
    }

    /**
     * Get the angle from center point to the given x, y cell
     * EAST: 0 - 90
     * SOUTH: 90 - 180
     * WEST: 180 - 270
     * NORTH: 270 - 359
     */
    private fun angleFromPoint(x: Float, y: Float): Float {
        var angle = 0.0

        // a is the horizontal distance from the centre and b is the distance to the point, so
        // acos(a/b) gives the angle from the horizontal, from 0 to 90.
        val a = if (x < radius) radius - x else x - radius
        val b = sqrt((x - radius).toDouble().pow(2.0) + (y - radius).toDouble().pow(2.0))

        angle = acos(a / b)
        angle = Math.toDegrees(angle)

        // Maps the quadrant result onto a clockwise angle from north: top gives 0, right 90,
        // bottom 180 and left 270. For example, a point up and to the right at 30 degrees above
        // the horizontal gives 60.
        if (x >= radius) {
            angle = if (y < radius) 90f - angle else angle + 90f
        } else {
            angle = if (y > radius) 270f - angle else angle + 270f
        }

        return angle.toFloat()
    }

    /**
     * Get x, y position on given angle
     */
    private fun pointOnCircle(angle: Float): Pair<Float, Float> {
        // Radius of the stroke's centre line. Angles are Canvas degrees from east, clockwise
        // because y grows downward, so −90 is the top.
        val r = (arcRadius - strokeWidth / 2)
        val rad = angle * Math.PI / 180
        val x = (radius + r * cos(rad)).toFloat()
        val y = (radius + r * sin(rad)).toFloat()
        return Pair(x, y)
    }

    private fun initPaints() {
        circlePaint.apply {
            color = elapsedDaysColor
            strokeWidth = this@DailyEarningCircleProgress.strokeWidth
            style = Paint.Style.STROKE
            flags = Paint.ANTI_ALIAS_FLAG
        }
        remainArcPaint.apply {
            color = remainDaysColor
            strokeWidth = this@DailyEarningCircleProgress.strokeWidth
            style = Paint.Style.STROKE
            flags = Paint.ANTI_ALIAS_FLAG
        }

        curveArcPaint.apply {
            color = remainDaysColor
            style = Paint.Style.FILL
            flags = Paint.ANTI_ALIAS_FLAG
        }
    }

    //region XML attributes
    private var elapsedDaysColor: Int = 0
    private var remainDaysColor: Int = 0
    //endregion

    init {
        initViews(attrs)
    }

    private fun initViews(attrs: AttributeSet?) {
        analytics = AnalyticsHelper.getMixpanel(context)
        // Order matters: the paints and angles need strokeWidth and the colours from the
        // attributes, and stopThumbPoint must exist before the current-day thumb's pre-draw
        // listener runs.
        readAttributes(attrs)
        initPaints()
        resetAngles()
        initRects()

        // Inflated with attachToRoot false and then added below, so layout parameters from the XML
        // root apply. Children added later are drawn on top, so centerCircle covers both thumbs.
        centerCircle = LayoutInflater.from(context).inflate(centerCircleLayoutRes, this, false)
        dragDayThumb = LayoutInflater.from(context).inflate(dragThumbLayoutRes, this, false) as TextView

        createCurrentDayThumb()
        addView(currentDayThumb)
        addView(dragDayThumb)
        addView(centerCircle)
    }

    private fun readAttributes(attrs: AttributeSet?) {
        // With no attributes, strokeWidth and both layout ids fall back to their defaults.
        strokeWidth = resources.getDimension(R.dimen.daily_progress_stroke_width)
        dragThumbLayoutRes = R.layout.drag_earning_daily_thumb
        centerCircleLayoutRes = R.layout.layout_earning_info_circle
        // When no attributes are given, the two colours and the text size keep their initial 0
        // values.
        attrs ?: return
        context.theme.obtainStyledAttributes(attrs, StyleableAttrs.DailyEarningCircleProgress, 0, 0).apply {
            strokeWidth = getDimension(
                S.strokeWidth,
                resources.getDimension(R.dimen.daily_progress_stroke_width)
            )
            elapsedDaysColor = getColor(
                S.elapsedDaysColor,
                ContextCompat.getColor(context, R.color.progress_month_elapsed_days)
            )
            remainDaysColor = getColor(
                S.remainDaysColor,
                ContextCompat.getColor(context, R.color.progress_month_remain_days)
            )
            // The pixel dimension is divided by density, so the value is stored in dp.
            currentDayTextSize = getDimension(
                S.currentDayTextSize,
                resources.getDimension(R.dimen.current_day_text_size)
            ) / resources.displayMetrics.density
            dragThumbLayoutRes = getResourceId(S.dragThumbLayout, R.layout.drag_earning_daily_thumb)//default layout
            centerCircleLayoutRes = getResourceId(S.centerCircleLayout, R.layout.layout_earning_info_circle)//default layout
        }
    }

    /**
     * Advanced angle snapping with groove tracing
     */
    private fun snapToDayAngle(angle: Float): Float {
        // Rounds a north-based angle to the nearest whole day, rounding halves up, then subtracts
        // 90 for Canvas use. For example, 20 at 11.613 per day has remainder 8.387 ≥ 5.8065,
        // giving 23.226 − 90 = −66.774. The negative branches run only for negative input.
        val min = totalItemAngle
        val reminder = angle % min

        return if (angle >= 0) {
            // North -> East (Left to right)
            val halfGroove = totalItemAngle / 2
            var l = if (reminder >= halfGroove) {
                angle - reminder + min
            } else {
                angle - reminder
            }
            l - 90
        } else {
            // East -> South (Left to right)
            if (angle >= -90) {
                angle - 90
            } else {
                // South -> West (Left to right)
                360 + 90 - angle
            }
        }
    }

    /**
     * Drawing here works even though a ViewGroup skips onDraw by default, and drawing before super
     * puts the children on top.
     */
    override fun dispatchDraw(canvas: Canvas) {
        canvas.drawCircle(radius, radius, arcRadius - strokeWidth / 2, circlePaint)
        // The sweep is negative, so the arc runs counterclockwise from the top back to endAngle,
        // covering the days after the earning days. For example, 72.582 − 270 = −197.418 covers 17
        // of 31 days.
        canvas.drawArc(daysRemainRectF, startAngle, endAngle - 270, false, remainArcPaint)
        canvas.drawArc(
            daysCurveRemainRectF,
            curveStartAngle,
            curveSweepAngle,
            false,
            curveArcPaint
        )

        super.dispatchDraw(canvas)
    }

    /**
     * Turns a Canvas angle back into a 1-based day by adding 90, dividing by the degrees per day,
     * adding 1 and rounding. For example, −66.774 gives 23.226 / 11.613 + 1 = 3. A result past the
     * month's length, such as a snap to 360 degrees, returns 1.
     */
    fun dayFromAngle(angle: Float): Int {
        val middleAngle = (if (angle > 0) {
            angle + 90
        } else {
            if (angle >= -90) {
                angle + 90
            } else {
                360 + 90 + angle
            }
        }) / totalItemAngle + 1 // The first day is at (west - 360)
        val day = middleAngle.roundToInt()
        return if (day <= totalDaysOfMonthValue) day else 1
    }

    fun refresh() {
        resetAngles()
        invalidate()
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        // Positions the drag thumb only on the first layout, when its width and height are known.
        // pendingDragDay holds the earning days last set.
        if (needsDragThumbLayout) {
            setDragDayThumb(pendingDragDay)
            needsDragThumbLayout = false
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Called for every event, not only ACTION_DOWN, so the request holds for the whole
        // gesture.
        disallowParentIntercept()
        when (event?.action) {
            // Falls through to return true, which is what lets this view receive the following
            // MOVE and UP events.
            MotionEvent.ACTION_DOWN -> disallowParentIntercept()
            MotionEvent.ACTION_MOVE -> {
                val angle = angleFromPoint(event!!.x, event.y)
                if (isWithinDragLimit(angle)) {
                    val sna = snapToDayAngle(angle)
                    val newStopThumbPoint = pointOnCircle(sna)
                    dragDayThumb.apply {
                        x = newStopThumbPoint.first - (width / 2)
                        y = newStopThumbPoint.second - (width / 2)
                    }
                    // The dragged day counts as today only when it equals currentDay and the
                    // selected month and year are the current ones. In that case the thumb shows
                    // the current-day title and the centre text turns dark; otherwise the thumb is
                    // blank and the centre text is orange.
                    if (currentDay.equals(dayFromAngle(sna).toString(), false) && currentMonth == selectedMonth && currentYear == selectedYear) {
                        dragAngle = sna
                        dragDayThumb.apply {
                            text = context.getString(R.string.current_day_thumb_title)
                            centerCircle?.findViewById<TextView>(ViewIds.tvDay)?.setTextColor(dragDayThumb.resources.getColor(R.color.common_dark_text))
                            centerCircle?.findViewById<TextView>(ViewIds.tvDayLabel)?.setTextColor(dragDayThumb.resources.getColor(R.color.common_dark_text))
                        }
                    } else {
                        dragDayThumb.apply {
                            text = " "
                            centerCircle?.findViewById<TextView>(ViewIds.tvDay)?.setTextColor(dragDayThumb.resources.getColor(R.color.text_orange))
                            centerCircle?.findViewById<TextView>(ViewIds.tvDayLabel)?.setTextColor(dragDayThumb.resources.getColor(R.color.text_orange))
                        }
                    }
                    val findViewById = centerCircle?.findViewById<TextView>(ViewIds.tvDay)
                    findViewById?.text = "${dayFromAngle(sna)}"
                    // Read again on ACTION_UP; moves beyond the drag limit leave the last in-limit
                    // value in place.
                    selectedAngle = sna

                }
                return true
            }
            MotionEvent.ACTION_UP -> {
                // The listener is read only once it has been set
                if (::dateSelectedListener.isInitialized) dateSelectedListener
                // Records the date change and flushes straight away, so the queued event is sent
                // now rather than in a later batch.
                AnalyticsHelper.trackEvent(analytics, "history_change_date")
                analytics.flush()
                if (::dateSelectedListener.isInitialized) dateSelectedListener
                dayFromAngle(selectedAngle)
            }
            else -> return false
        }
        return true
    }

    /**
     * Resets the centre to the given day with dark text and centres the drag thumb on
     * stopThumbPoint using its width and height. These are 0 before layout, which is why onLayout
     * makes the call.
     */
    fun setDragDayThumb(day: Int) {
        centerCircle?.findViewById<TextView>(ViewIds.tvDay)?.setTextColor(resources.getColor(R.color.common_dark_text))
        centerCircle?.findViewById<TextView>(ViewIds.tvDayLabel)?.setTextColor(resources.getColor(R.color.common_dark_text))
        centerCircle?.findViewById<TextView>(ViewIds.tvDay)?.text = "$day"
        dragDayThumb.apply {
            x = stopThumbPoint.first - (width / 2)
            y = stopThumbPoint.second - (height / 2)
        }
        // Marks the day after the earning days as today for the touch handler.
        currentDay = (earningDaysValue + 1).toString()
        if (currentMonth != selectedMonth) dragDayThumb.text = ""
        // When every day of the month is earned there is no later day to mark, so the thumb is
        // blanked and the centre turns orange.
        if (totalDaysOfMonthValue == earningDaysValue) {
            dragDayThumb.text = " "
            centerCircle?.findViewById<TextView>(ViewIds.tvDay)?.setTextColor(dragDayThumb.resources.getColor(R.color.text_orange))
            centerCircle?.findViewById<TextView>(ViewIds.tvDayLabel)?.setTextColor(dragDayThumb.resources.getColor(R.color.text_orange))
        }
    }

    /**
     * Indices into StyleableAttrs.DailyEarningCircleProgress; each must match that array's
     * attribute order.
     */
    private object S {
        const val strokeWidth = 5
        const val elapsedDaysColor = 3
        const val remainDaysColor = 4
        const val currentDayTextSize = 0
        const val dragThumbLayout = 1
        const val centerCircleLayout = 2
    }

    companion object {
        private const val WRAP = ViewGroup.LayoutParams.WRAP_CONTENT
        /**
         * Multiplier used to round angles to three decimals in resetAngles.
         */
        private const val days = 1000.0
    }
}
