package com.example.vahta4;

import static com.example.vahta4.TestApp.asked;
import static com.example.vahta4.TestApp.icon;
import static com.example.vahta4.TestApp.label;
import static com.example.vahta4.TestApp.mark;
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
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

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
        TestApp.reset();
    }

    /** The month page after a first start has read the site, as pages made after the sync show it. */
    static View pageAfterSync(int month, int year, int br) throws InterruptedException {
        start().getSharedPreferences("mSettings", 0).edit().putInt("br", br).commit();
        return show(start(), DateController.GetMonthNumber(month, year));
    }

    @Test
    public void notice() throws Exception {
        assertEquals("Графики вахт и производственный календарь", label(start()));
        site.put("label.txt", ";http://localhost:8765/");
        assertEquals("нет данных", label(start()));
        site.remove("label.txt");
        assertEquals("нет данных", label(start()));
    }

    @Test
    public void web() throws Exception {
        MainActivity activity = start();
        press(activity, "Сайт");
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
        assertEquals(1, files.getInt("k2026", 0));
        assertEquals(1, files.getInt("k2027", 0));
        assertEquals(1, Collections.frequency(asked, "k2026.txt"));

        // "d;+;2026;12;31;1;..." is kept under the key of December 2026's page, index 2026*12+11
        assertEquals(1, types.getInt("24323-31", 0));
        assertEquals("Предновогодний день", texts.getString("24323-31", ""));
        // k2027.txt removes 4 November 2026 again, and November's brigade hours, not its calendar hours
        assertFalse(types.contains("24322-4") || texts.contains("24322-4"));
        assertEquals(159f, hours.getFloat("24322D", 0), 0);
        assertFalse(hours.contains("24322F0"));
        assertEquals(175f, hours.getFloat("24323D", 0), 0);
        assertEquals(168f, hours.getFloat("24323F3", 0), 0);
        assertEquals(56f, hours.getFloat("24323N1", 0), 0);
        assertEquals(5f, hours.getFloat("24323R1", 0), 0);

        asked.clear();
        start();
        assertEquals(new HashSet<>(Arrays.asList("index0.txt", "label.txt")), new HashSet<>(asked));
    }

    @Test
    public void reset() throws Exception {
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
        assertEquals(R.drawable.imr, mark(slot(page, 4)));
        assertEquals("", shift(slot(page, 4)));
        assertEquals(R.drawable.iv, icon(slot(page, 4)));
        assertEquals(R.drawable.imb, mark(slot(page, 12)));
        assertEquals("П", shift(slot(page, 12)));
        assertEquals(R.drawable.idr, icon(slot(page, 12)));
        assertEquals(0, mark(slot(page, 14)));

        slot(page, 4).performClick();
        settle();
        assertEquals("Новогодние каникулы\nПраздничный день",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void monthStatistics() throws Exception {
        assertEquals("Часов  -  120.0", statistics(pageAfterSync(0, 2027, 0)));
        assertEquals("Кален. / Факт.  -  120.0 / 168.0\nНоч. / Праз.  -  63.0 / 24.0\nПереработка  -  48.0",
                statistics(pageAfterSync(0, 2027, 2)));
        assertEquals("", statistics(pageAfterSync(10, 2026, 2)));
        assertEquals("", statistics(pageAfterSync(5, 2025, 0)));
    }
}
