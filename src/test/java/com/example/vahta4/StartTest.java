package com.example.vahta4;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void opensOnTheCurrentMonthWithTheNotice() throws Exception {
        TestApp.reset();
        MainActivity activity = TestApp.start();

        Calendar now = Calendar.getInstance();
        assertEquals("Дн   " + DateController.getMonthName(now.get(Calendar.MONTH)) + " " + now.get(Calendar.YEAR) + "г.",
                TestApp.title(TestApp.page(activity)));
        assertEquals("Графики вахт и производственный календарь",
                ((TextView) activity.findViewById(R.id.label1)).getText().toString());
    }
}
