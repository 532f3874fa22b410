/*
 * Checks that a start with brigade 3 and mode 2 saved in mSettings opens on the current month with
 * those choices shown, asks the site's index and shows the notice.
 */
package com.example.vahta4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void opensOnTheCurrentMonthWithTheSavedChoicesAndTheNotice() throws Exception {
        TestApp.reset();
        // The choices are written through the application before the activity is built, so it
        // finds them as saved state.
        RuntimeEnvironment.getApplication().getSharedPreferences("mSettings", 0).edit().putInt("br", 3).putInt("sp", 2).commit();
        MainActivity activity = TestApp.start();

        Calendar now = Calendar.getInstance();
        assertEquals("Бр №3   " + DateController.getMonthName(now.get(Calendar.MONTH)) + " " + now.get(Calendar.YEAR) + "г.",
                TestApp.title(TestApp.page(activity)));
        int dark = activity.getResources().getColor(R.color.b);
        assertEquals(dark, ((Button) activity.findViewById(R.id.B4)).getCurrentTextColor());
        // Only the chosen brigade's button, B4, has the dark text; Дн's B1 does not.
        assertTrue(dark != ((Button) activity.findViewById(R.id.B1)).getCurrentTextColor());
        assertEquals(2, ((Spinner) activity.findViewById(R.id.sp1)).getSelectedItemPosition());
        assertTrue(TestApp.asked.contains("index0.txt"));
        assertEquals("Графики вахт и производственный календарь", TestApp.label(activity));
    }
}
