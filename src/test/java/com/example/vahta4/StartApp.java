package com.example.vahta4;

import android.view.View;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start (README): MainActivity, the manifest's launcher, under Robolectric, its host here,
 * with the site setting at stubs/site served on loopback; prints what its screen shows.
 * Not one of the tests: run it with mvn -B test -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        TestApp.reset();
        MainActivity activity = TestApp.start();
        View page = TestApp.page(activity);
        Spinner mode = activity.findViewById(R.id.sp1);
        StringBuilder screen = new StringBuilder("сайт: " + System.getProperty("vahta4.site") + "\n");
        screen.append("бригада: ").append(activity.getSharedPreferences("mSettings", 0).getInt("br", 0))
                .append(", режим: ").append(mode.getSelectedItem()).append("\n");
        screen.append(TestApp.label(activity)).append("\n");
        screen.append(TestApp.title(page)).append("\n");
        for (int slot = 0; slot < 37; slot++) {
            View cell = TestApp.slot(page, slot);
            String day = TestApp.date(cell).getText().toString();
            screen.append(String.format("%4s%-4s", day + (TestApp.mark(cell) != 0 ? "*" : ""), " " + TestApp.shift(cell)));
            if (slot % 7 == 6)
                screen.append("\n");
        }
        System.out.println(screen.append("   ").append(TestApp.statistics(page)));
    }
}
