/*
 * Drives the grid view that GalrefenGridViewManager creates, inside a real Activity so its
 * RecyclerViews are measured and laid out. gridData maps give a period and channel sections whose
 * items carry times in seconds, and the manager fills a channel column plus one row of programme
 * views per section. Scroll commands go through receiveCommand, and presses come back as
 * receiveEvent calls that HostReactContext records in jsCalls. Other tests check that a colour the
 * platform can't parse still leaves the channels shown, and that widening the period enables the
 * day arrows.
 */
package com.telrorix.vespergrid

import android.app.Activity
import android.graphics.Rect
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drabelix.hidive.Screens
import com.facebook.react.bridge.JavaOnlyArray
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.uimanager.ReactStylesDiffMap
import com.facebook.react.uimanager.ThemedReactContext
import com.telrorix.host.HostReactContext
import com.telrorix.host.ShadowArguments
import com.telrorix.vespergrid.epgview.program.EpgProgramView
import com.telrorix.vespergrid.epgview.program.EpgRowView
import com.telrorix.vespergrid.epgview.timeline.CurrentTimeIndicator
import com.telrorix.vespergrid.epgview.utils.setToMidnight
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowArguments::class], instrumentedPackages = ["com.facebook.react.bridge"])
class GalrefenGridViewPackageTest {

    private val hour = 3_600_000L

    /**
     * Times are passed as seconds in doubles, as JS sends them; dividing by 1000.0 keeps any
     * fraction of a second, and sectionId ties the item to its section's id.
     */
    private fun program(id: Int, channel: Int, title: String, start: Long, end: Long) = JavaOnlyMap.of(
        "id", id, "sectionId", channel, "title", title, "start", start / 1000.0, "end", end / 1000.0,
    )

    @Test
    fun gridDataIsDrawnScrolledAndPressesGoBackToJs() {
        // setup runs the Activity to resumed, so a content view set on it is attached and laid out
        // when the looper idles.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val rc = HostReactContext(activity.application)
        val manager = GalrefenGridViewPackage().createViewManagers(rc).single() as GalrefenGridViewManager
        val day = 24 * hour
        val halfHour = hour / 2
        // Integer division floors now to a half-hour mark before going back 12 hours: at 10:47 the
        // period runs from 22:30 the day before to 22:30 today.
        val start = System.currentTimeMillis() / halfHour * halfHour - 12 * hour // a half-hour aligned day around now
        val gridData = JavaOnlyMap.of(
            "periodStart", start / 1000.0, "periodEnd", (start + day) / 1000.0,
            "sections", JavaOnlyArray.of(
                JavaOnlyMap.of(
                    "id", 1, "name", "One", "eventId", 11, "isFavourite", false, "isLocked", false,
                    "items", JavaOnlyArray.of(
                        program(101, 1, "First half", start, start + 12 * hour),
                        program(102, 1, "Second half", start + 12 * hour, start + day),
                    ),
                ),
                JavaOnlyMap.of(
                    "id", 2, "name", "Two", "eventId", 22, "isFavourite", true, "isLocked", false,
                    "items", JavaOnlyArray.of(program(201, 2, "All day", start, start + day)),
                ),
            ),
        )
        // View tag 9 comes back as the first argument of every event this view sends.
        val view = manager.createView(9, ThemedReactContext(rc, activity), ReactStylesDiffMap(JavaOnlyMap.of("gridData", gridData)), null, null)
        activity.setContentView(view)
        shadowOf(Looper.getMainLooper()).idle()

        // channels in the column, programmes in the rows
        val channels = view.findViewById<RecyclerView>(R.id.epg_channel_view)
        // A RecyclerView's childCount counts only the rows laid out, so two means both sections
        // are on screen.
        assertEquals(2, channels.childCount)
        assertEquals("One", channels.getChildAt(0).findViewById<TextView>(R.id.channel_name_view).text.toString())
        val rows = view.findViewById<RecyclerView>(R.id.epg_vertical_view)
        val firstRow = rows.getChildAt(0) as EpgRowView

        // scrollToDate(periodStart): the first programme at the rows' start edge, and JS is asked for history
        manager.receiveCommand(view, "scrollToDate", JavaOnlyArray.of(start / 1000.0))
        shadowOf(Looper.getMainLooper()).idle()
        val first = firstRow.getChildAt(0) as EpgProgramView
        assertEquals(0, first.left)
        assertEquals("First half", first.findViewById<TextView>(R.id.program_title).text.toString())

        // scrollToNow: now a quarter of the rows' width in from their start edge
        manager.receiveCommand(view, "scrollToNow", JavaOnlyArray.of())
        shadowOf(Looper.getMainLooper()).idle()
        val indicator = view.findViewById<CurrentTimeIndicator>(R.id.epg_current_time_indicator)
        // A tolerance of 2 px covers rounding when milliseconds turn into pixels.
        assertEquals(rows.width / 4f, indicator.translationX, 2f)

        // presses (touches on the screen) come back as direct events of this view
        val pressed = firstRow.getChildAt(0) as EpgProgramView
        // Screens.tap suits the channel cell, which is fully shown, while the programme can reach
        // past the screen.
        tapShownPart(pressed)
        Screens.tap(channels.getChildAt(1))
        // (onDayChanged comes too when the day around now crosses midnight: not what this test is about)
        val events = rc.jsCalls.filter { it.method == "receiveEvent" && it.args[1] != "onDayChanged" }
        // onHistoryPeriodAppear comes from the scroll to the period's start, before the two
        // presses, so the events keep the order they happened in.
        assertEquals(listOf("onHistoryPeriodAppear", "onItemPressed", "onChannelPressed"), events.map { it.args[1] })
        assertEquals(9, events[1].args[0])
        // rawData carries the pressed item's fields as given in gridData, so its title and
        // sectionId 1 come back unchanged.
        val pressedProgram = (events[1].args[2] as ReadableMap).getMap("rawData")!!
        assertEquals(pressed.findViewById<TextView>(R.id.program_title).text.toString(), pressedProgram.getString("title"))
        assertEquals(1, pressedProgram.getInt("sectionId"))
        assertEquals("Two", (events[2].args[2] as ReadableMap).getMap("rawData")!!.getString("name"))
    }

    @Test
    fun aThemeColourThePlatformCannotParseLeavesTheChannelsShown() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val rc = HostReactContext(activity.application)
        val manager = GalrefenGridViewPackage().createViewManagers(rc).single() as GalrefenGridViewManager
        val start = System.currentTimeMillis() - 12 * hour
        // "#fff" is in the three-digit form, which Color.parseColor rejects because it accepts
        // only #RRGGBB, #AARRGGBB and colour names.
        val theme = JavaOnlyMap.of(
            "timeBarHeight", 30.0, "datePickerHeight", 40.0, "categoryHeight", 30.0, "sideBarWidth", 80.0,
            "sideBarLeftPadding", 8.0, "itemHeight", 60.0, "colors", JavaOnlyMap.of("primary", "#fff"),
        )
        val config = JavaOnlyMap.of(
            "theme", theme, "stickyTimeBar", true, "isCellDimmingEnabled", false, "stickyItemContent", true,
            "showBackToNow", false, "showContentRating", false, "showPlayIcon", false, "enableEPGPlayback", false,
        )
        val gridData = JavaOnlyMap.of(
            "config", config, "periodStart", start / 1000.0, "periodEnd", (start + 24 * hour) / 1000.0,
            "sections", JavaOnlyArray.of(
                JavaOnlyMap.of(
                    "id", 1, "name", "One", "eventId", 11, "isFavourite", false, "isLocked", false,
                    "items", JavaOnlyArray.of(program(101, 1, "All day", start, start + 24 * hour)),
                ),
            ),
        )
        val view = manager.createView(9, ThemedReactContext(rc, activity), ReactStylesDiffMap(JavaOnlyMap.of("gridData", gridData)), null, null)
        activity.setContentView(view)
        shadowOf(Looper.getMainLooper()).idle()

        // One channel cell laid out shows that the colour didn't stop the grid from showing its
        // section.
        assertEquals(1, view.findViewById<RecyclerView>(R.id.epg_channel_view).childCount)
    }

    @Test
    fun widerGridDataEnablesTheDayArrows() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val rc = HostReactContext(activity.application)
        val manager = GalrefenGridViewPackage().createViewManagers(rc).single() as GalrefenGridViewManager
        // days builds gridData for any range, with one programme spanning all of it and no gap.
        val today = Calendar.getInstance().apply { setToMidnight(this) }.timeInMillis
        fun days(from: Long, to: Long) = JavaOnlyMap.of(
            "periodStart", from / 1000.0, "periodEnd", to / 1000.0,
            "sections", JavaOnlyArray.of(
                JavaOnlyMap.of(
                    "id", 1, "name", "One", "eventId", 11, "isFavourite", false, "isLocked", false,
                    "items", JavaOnlyArray.of(program(101, 1, "All days", from, to)),
                ),
            ),
        )
        // today only: no day to go to
        val view = manager.createView(9, ThemedReactContext(rc, activity), ReactStylesDiffMap(JavaOnlyMap.of("gridData", days(today, today + 24 * hour))), null, null)
        activity.setContentView(view)
        shadowOf(Looper.getMainLooper()).idle()
        // A period of exactly one day from today leaves no earlier day, so the left arrow is off.
        assertFalse(view.findViewById<View>(R.id.arrow_left).isEnabled)

        // JS widens the range to yesterday and tomorrow
        manager.setGridData(view, days(today - 24 * hour, today + 48 * hour))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(view.findViewById<View>(R.id.arrow_left).isEnabled)
        assertTrue(view.findViewById<View>(R.id.arrow_right).isEnabled)
    }

    /**
     * A finger's tap on the part of [view] that the screen shows: a programme of hours is wider than the screen, so
     * its centre (where Screens.tap touches) can lie off it.
     */
    private fun tapShownPart(view: View) {
        // getGlobalVisibleRect fills shown with the visible part in the root view's coordinates
        // and returns false when none of it shows; those are the coordinates dispatchTouchEvent on
        // the root needs.
        val shown = Rect()
        assertTrue("not shown: $view", view.isShown && view.getGlobalVisibleRect(shown))
        // Both events share the down time, and up follows 50 ms later, well within the long-press
        // timeout, so the view sees a click.
        val now = SystemClock.uptimeMillis()
        view.rootView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, shown.exactCenterX(), shown.exactCenterY(), 0))
        view.rootView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, shown.exactCenterX(), shown.exactCenterY(), 0))
        // A view posts its click on ACTION_UP, so the looper must run before the press is seen.
        shadowOf(Looper.getMainLooper()).idle()
    }
}
