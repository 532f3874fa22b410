/*
 * Drives MainActivity under Robolectric to check the month pages, the buttons that move the pager,
 * and the brigade and display-mode choices. Each test reloads the site from stubs/site and starts
 * a new activity. It then moves the pager with TestApp.show or presses buttons by their text, and
 * waits for background work before reading the page the pager shows. Choices are checked both on
 * screen and in the mSettings preferences, under br and sp. A day d stands in slot d - 1 + NDN of
 * its month.
 */
package com.example.vahta4;

import static com.example.vahta4.TestApp.date;
import static com.example.vahta4.TestApp.icon;
import static com.example.vahta4.TestApp.page;
import static com.example.vahta4.TestApp.press;
import static com.example.vahta4.TestApp.settle;
import static com.example.vahta4.TestApp.shift;
import static com.example.vahta4.TestApp.show;
import static com.example.vahta4.TestApp.slot;
import static com.example.vahta4.TestApp.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;

import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class CalendarJobsTest {
    // June 2025 starts on a Sunday and has 30 days: day 1 stands in slot 6, day 30 in slot 35
    static final int JUNE_2025 = DateController.GetMonthNumber(5, 2025);

    MainActivity activity;
    ViewPager pager;
    SharedPreferences settings;

    @Before
    public void start() throws Exception {
        TestApp.reset();
        activity = TestApp.start();
        pager = activity.findViewById(R.id.view_pager);
        // mSettings is where the saved brigade (br) and display mode (sp) are read back.
        settings = activity.getSharedPreferences("mSettings", 0);
    }

    /**
     * Resolves a color resource so it can be compared with getCurrentTextColor.
     */
    int color(int id) {
        return activity.getResources().getColor(id);
    }

    @Test
    public void monthPage() throws Exception {
        View page = show(activity, JUNE_2025);
        assertEquals("Дн   Июнь 2025г.", title(page));
        // Slot 5 is the Saturday before 1 June and slot 36 follows day 30 in slot 35, so both stay
        // blank.
        assertEquals("", date(slot(page, 5)).getText().toString());
        for (int day = 1; day <= 30; day++)
            assertEquals(Integer.toString(day), date(slot(page, day + 5)).getText().toString());
        assertEquals("", date(slot(page, 36)).getText().toString());
        assertEquals("П", shift(slot(page, 7)));      // Monday 2 June
        assertEquals("", shift(slot(page, 13)));      // Sunday 8 June
        // Monday's idr and Sunday's iv are the Дн weekday and weekend icons.
        assertEquals(R.drawable.idr, icon(slot(page, 7)));
        assertEquals(R.drawable.iv, icon(slot(page, 13)));
        // June 2025 shows the right arrow in nap; the loop below expects b on the current month
        // and left twelve months later.
        assertEquals(R.drawable.right, TestApp.drawn(page.findViewById(R.id.nap)));

        // today's cell is dark on yellow on the current month's page only
        Calendar now = Calendar.getInstance();
        // For example, the 15th of a month that starts on a Wednesday (NDN 2) stands in slot 15 -
        // 1 + 2 = 16.
        int today = now.get(Calendar.DAY_OF_MONTH) - 1 + DateController.NDN(now);
        int current = DateController.GetMonthNumber(now);
        for (int position : new int[] {current, current + 12}) {
            page = show(activity, position);
            // Pager position p shows page p + 1, so this position's month comes from
            // GetMonthYear(position + 1).
            Calendar month = DateController.GetMonthYear(position + 1);
            int first = DateController.NDN(month);
            for (int s = first; s < first + DateController.KolDney(month); s++)
                assertEquals(position == current && s == today ? color(R.color.b) : color(R.color.w),
                        date(slot(page, s)).getCurrentTextColor());
            assertEquals(position == current ? R.drawable.b : R.drawable.left,
                    TestApp.drawn(page.findViewById(R.id.nap)));
        }
    }

    @Test
    public void navigation() throws Exception {
        int current = pager.getCurrentItem();
        // From the current month, -1г moves 12 back, +6м 6 forward, +1г 12 forward and two -6м 12
        // back, so the net position is current - 6 before Сегодня.
        press(activity, "-1г");
        assertEquals(current - 12, pager.getCurrentItem());
        press(activity, "+6м");
        assertEquals(current - 6, pager.getCurrentItem());
        press(activity, "+1г");
        assertEquals(current + 6, pager.getCurrentItem());
        press(activity, "-6м");
        press(activity, "-6м");
        assertEquals(current - 6, pager.getCurrentItem());
        press(activity, "Сегодня");
        assertEquals(current, pager.getCurrentItem());

        // A jump that would leave 0..MaxMonth is not made: from 5, -6м would give -1 and -1г would
        // give -7, so the pager stays at 5.
        show(activity, 5);
        press(activity, "-6м");
        press(activity, "-1г");
        assertEquals(5, pager.getCurrentItem());
        // A jump that lands exactly on MaxMonth is made.
        show(activity, DateController.MaxMonth - 12);
        press(activity, "+1г");
        assertEquals(DateController.MaxMonth, pager.getCurrentItem());
        // From MaxMonth - 5, +6м would reach MaxMonth + 1, one past the last page, so neither jump
        // moves.
        show(activity, DateController.MaxMonth - 5);
        press(activity, "+6м");
        press(activity, "+1г");
        assertEquals(DateController.MaxMonth - 5, pager.getCurrentItem());
    }

    @Test
    public void brigadeChoice() throws Exception {
        show(activity, JUNE_2025);
        // B1 is Дн and B3 is brigade 2; with no saved choice br reads 0, so Дн starts with the
        // dark text.
        Button dn = activity.findViewById(R.id.B1);
        Button two = activity.findViewById(R.id.B3);
        assertEquals(color(R.color.b), dn.getCurrentTextColor());

        // Choosing brigade 2 saves br = 2 and moves the dark text and the y background from B1 to
        // B3.
        two.performClick();
        settle();
        assertEquals(2, settings.getInt("br", 0));
        assertEquals(color(R.color.w), dn.getCurrentTextColor());
        assertEquals(R.drawable.pn, shadowOf(dn.getBackground()).getCreatedFromResId());
        assertEquals(color(R.color.b), two.getCurrentTextColor());
        assertEquals(R.drawable.y, shadowOf(two.getBackground()).getCreatedFromResId());
        View page = page(activity);
        assertEquals("Бр №2   Июнь 2025г.", title(page));
        for (int day = 1; day <= 30; day++) {
            // Vahta takes the page index, one more than the pager position JUNE_2025, and
            // getVahtaName names that cycle day for brigade 2 in mode 0.
            int vahta = DateController.Vahta(day, JUNE_2025 + 1, 2);
            assertEquals(DateController.getVahtaName(vahta, 2, 0, 0, 0), shift(slot(page, day + 5)));
        }

        dn.performClick();
        settle();
        // Reading br with a default of 2 shows that 0 was written, not left missing.
        assertEquals(0, settings.getInt("br", 2));
        assertTrue(title(page(activity)).startsWith("Дн   "));
    }

    @Test
    public void displayMode() throws Exception {
        show(activity, JUNE_2025);
        ((Spinner) activity.findViewById(R.id.sp1)).setSelection(3);
        settle();
        assertEquals(3, settings.getInt("sp", 0));
        View page = page(activity);
        assertEquals("8", shift(slot(page, 7)));      // Monday: 8 hours
        assertEquals("0", shift(slot(page, 13)));     // Sunday: none
    }
}
