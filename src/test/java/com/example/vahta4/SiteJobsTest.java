/*
 * Checks what MainActivity does with the site TestApp serves on loopback: the notice and link in
 * label.txt, the yearly files listed in index0.txt, and how their corrected days and hours reach
 * the month pages. Each test reloads stubs/site and may change, add or remove a file in
 * TestApp.site before starting; asked records every file requested. Results are read back from the
 * dateFiles, dateCorekcia, dateStringCorekcia and dateStatistika preferences. Their keys start
 * with a month's page index, one more than its pager position, followed by "-day" or a suffix.
 */
package com.example.vahta4;

import static com.example.vahta4.TestApp.asked;
import static com.example.vahta4.TestApp.icon;
import static com.example.vahta4.TestApp.label;
import static com.example.vahta4.TestApp.mark;
import static com.example.vahta4.TestApp.page;
import static com.example.vahta4.TestApp.press;
import static com.example.vahta4.TestApp.settle;
import static com.example.vahta4.TestApp.shift;
import static com.example.vahta4.TestApp.show;
import static com.example.vahta4.TestApp.site;
import static com.example.vahta4.TestApp.slot;
import static com.example.vahta4.TestApp.start;
import static com.example.vahta4.TestApp.statistics;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class SiteJobsTest {

    @Before
    public void site() throws Exception {
        // Every test starts from the files in stubs/site, with nothing asked yet.
        TestApp.reset();
    }

    /** The month page after a first start has read the site, as pages made after the sync show it. */
    static View pageAfterSync(int month, int year, int br) throws InterruptedException {
        // The first start syncs with the site. The brigade is written afterwards so that the
        // second activity, whose pages read br when they are created, opens with it.
        start().getSharedPreferences("mSettings", 0).edit().putInt("br", br).commit();
        return show(start(), DateController.GetMonthNumber(month, year));
    }

    @Test
    public void notice() throws Exception {
        // Text before the semicolon is the notice, so an empty text falls back to нет данных, as a
        // missing file does; text with no semicolon is shown whole.
        assertEquals("Графики вахт и производственный календарь", label(start()));
        site.put("label.txt", ";http://localhost:8765/");
        assertEquals("нет данных", label(start()));
        site.put("label.txt", "Без ссылки");
        assertEquals("Без ссылки", label(start()));
        site.remove("label.txt");
        assertEquals("нет данных", label(start()));
    }

    @Test
    public void web() throws Exception {
        MainActivity activity = start();
        press(activity, "Сайт");
        // Сайт opens the part after the semicolon with ACTION_VIEW; with an empty link it starts
        // nothing.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://localhost:8765/", intent.getDataString());

        site.put("label.txt", "Без ссылки;");
        activity = start();
        press(activity, "Сайт");
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void sync() throws Exception {
        MainActivity activity = start();
        SharedPreferences files = activity.getSharedPreferences("dateFiles", 0);
        SharedPreferences types = activity.getSharedPreferences("dateCorekcia", 0);
        SharedPreferences texts = activity.getSharedPreferences("dateStringCorekcia", 0);
        SharedPreferences hours = activity.getSharedPreferences("dateStatistika", 0);
        // Each file listed in the index is marked 1 in dateFiles once it is read, and the first
        // start asks k2026.txt only once.
        assertEquals(1, files.getInt("k2026", 0));
        assertEquals(1, files.getInt("k2027", 0));
        assertEquals(1, Collections.frequency(asked, "k2026.txt"));

        // "d;+;2026;12;31;1;..." is kept under the key of December 2026's page, index 2026*12+11
        assertEquals(1, types.getInt("24323-31", 0));
        assertEquals("Предновогодний день", texts.getString("24323-31", ""));
        // k2027.txt removes 4 November 2026 again, and November's hours
        assertFalse(types.contains("24322-4") || texts.contains("24322-4"));
        assertFalse(hours.contains("24322D") || hours.contains("24322F0"));
        // December's keys start with 24323 and hold the hours brought by the files.
        assertEquals(175f, hours.getFloat("24323D", 0), 0);
        assertEquals(168f, hours.getFloat("24323F3", 0), 0);
        assertEquals(56f, hours.getFloat("24323N1", 0), 0);
        assertEquals(5f, hours.getFloat("24323R1", 0), 0);

        // A second start asks only the index and the notice, because files already marked in
        // dateFiles are not fetched again.
        asked.clear();
        start();
        assertEquals(new HashSet<>(Arrays.asList("index0.txt", "label.txt")), new HashSet<>(asked));
    }

    @Test
    public void failedReads() throws Exception {
        // a file that fails to arrive is asked again at the next start; a malformed record is skipped
        String k2027 = site.remove("k2027.txt");
        // File names in index0.txt are separated by '>', and so are the records inside a file.
        site.put("index0.txt", "k2026>k2027>k2028");
        site.put("k2028.txt", "d;+;2028>d;+;2028;x;1;2>d;+;2028;2;23;2;День защитника Отечества");
        MainActivity activity = start();
        assertFalse(activity.getSharedPreferences("dateFiles", 0).contains("k2027"));
        // The key uses GetMonthNumber(2, 2028), the page index of February 2028, which matches
        // record month 2, as 24323 matches month 12 of 2026. The record with month x is skipped.
        assertEquals(2, activity.getSharedPreferences("dateCorekcia", 0).getInt(DateController.GetMonthNumber(2, 2028) + "-23", 0));
        site.put("k2027.txt", k2027);
        asked.clear();
        start();
        // After the two requests every start makes, only the file missing from dateFiles is asked
        // again.
        assertEquals(Arrays.asList("k2027.txt"), asked.subList(2, asked.size()));
    }

    @Test
    public void reset() throws Exception {
        // After Сброс, the next start fetches both yearly files again, each once.
        press(start(), "Сброс");
        asked.clear();
        start();
        assertEquals(1, Collections.frequency(asked, "k2026.txt"));
        assertEquals(1, Collections.frequency(asked, "k2027.txt"));
    }

    @Test
    public void correctedDays() throws Exception {
        // January 2027 starts on a Friday: day 1 (holiday) in slot 4, 9 (working Saturday) in slot 12
        View page = pageAfterSync(0, 2027, 0);
        // The holiday shows the imr mark, no shift name and the weekend icon iv; the working
        // Saturday shows imb, П and the weekday icon idr.
        assertEquals(R.drawable.imr, mark(slot(page, 4)));
        assertEquals("", shift(slot(page, 4)));
        assertEquals(R.drawable.iv, icon(slot(page, 4)));
        assertEquals(R.drawable.imb, mark(slot(page, 12)));
        assertEquals("П", shift(slot(page, 12)));
        assertEquals(R.drawable.idr, icon(slot(page, 12)));
        // Day 11 in slot 14 has no correction and so no mark.
        assertEquals(0, mark(slot(page, 14)));

        slot(page, 4).performClick();
        settle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The message joins the correction's text and the name of its type.
        assertEquals("Новогодние каникулы\nПраздничный день", shadowOf(dialog).getMessage().toString());
        // the dialog is made again with the activity, as when the device is turned
        ((MainActivity) page.getContext()).recreate();
        settle();
        // A different dialog with the same message shows that it was built again with the new
        // activity.
        assertNotSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Новогодние каникулы\nПраздничный день",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // the page shown when corrections arrive is drawn again with them
        site.put("index0.txt", "");
        MainActivity activity = start();
        // May 2030 starts on a Wednesday, so 9 May stands in slot 10.
        show(activity, DateController.GetMonthNumber(4, 2030));
        site.put("k2030.txt", "d;+;2030;5;9;2;День Победы");
        // The file is read while May is already shown; the shown page must pick up the new mark
        // without being moved to again.
        new HttpReadString("k2030.txt", 2, activity).execute();
        settle();
        assertEquals(R.drawable.imr, mark(slot(page(activity), 10)));
    }

    @Test
    public void monthStatistics() throws Exception {
        // Дн shows only its hours, while brigade 2 shows calendar and actual hours, night and
        // holiday hours, and overtime. November 2026, whose hours k2027.txt removed, and June
        // 2025, with none stored, show nothing.
        assertEquals("Часов  -  120.0", statistics(pageAfterSync(0, 2027, 0)));
        assertEquals("Кален. / Факт.  -  120.0 / 168.0\nНоч. / Праз.  -  63.0 / 24.0\nПереработка  -  48.0",
                statistics(pageAfterSync(0, 2027, 2)));
        assertEquals("", statistics(pageAfterSync(10, 2026, 2)));
        assertEquals("", statistics(pageAfterSync(5, 2025, 0)));
    }
}
