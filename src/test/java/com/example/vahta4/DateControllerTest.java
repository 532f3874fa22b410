package com.example.vahta4;

import static com.example.vahta4.DateController.GetMonthNumber;
import static com.example.vahta4.DateController.GetMonthYear;
import static com.example.vahta4.DateController.Vahta;
import static com.example.vahta4.DateController.detVahtaImageIndex;
import static com.example.vahta4.DateController.getVahtaName;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Calendar;

/** The rules of the calendar: the 8-day cycle, month numbers, weekdays, shift names and icons. */
public class DateControllerTest {
    static final int JANUARY_2027 = GetMonthNumber(0, 2027) + 1;   // the page index of January 2027

    @Test
    public void vahtaRunsAnEightDayCycleShiftedForEachBrigade() {
        int d = 1;
        while (Vahta(d, JANUARY_2027, 2) != 3)   // brigade 2 is 3 days ahead: d is day 0 of the cycle
            d++;
        int[] shift = {6, 1, 3, 7, 5};            // shifts -2, 1, 3, -1, 5 brought into 0..7
        for (int br = 0; br < 5; br++)
            for (int i = 0; i < 16; i++)
                assertEquals((shift[br] + i) % 8, Vahta(d + i, JANUARY_2027, br));
        // the cycle runs on across the end of a month
        assertEquals((Vahta(31, JANUARY_2027 - 1, 1) + 1) % 8, Vahta(1, JANUARY_2027, 1));
    }

    @Test
    public void monthNumbersAndWeekdays() {
        Calendar june2025 = GetMonthYear(GetMonthNumber(5, 2025) + 1);
        assertEquals(2025, june2025.get(Calendar.YEAR));
        assertEquals(5, june2025.get(Calendar.MONTH));
        assertEquals(GetMonthNumber(5, 2025), GetMonthNumber(june2025));
        assertEquals(11, GetMonthYear(GetMonthNumber(11, 2024) + 1).get(Calendar.MONTH));
        assertEquals(6, DateController.NDN(june2025));                       // starts on a Sunday
        assertEquals(0, DateController.NDN(GetMonthYear(GetMonthNumber(8, 2025) + 1)));  // on a Monday
    }

    @Test
    public void namesAndIconsInBothModes() {
        // a brigade: the name of the cycle day in the chosen mode; corrections change nothing
        assertEquals("Н", getVahtaName(4, 1, 0, 0, 0));
        assertEquals("О", getVahtaName(6, 3, 2, 5, 2));
        assertEquals("7+5", getVahtaName(5, 4, 3, 0, 0));
        assertEquals(6, detVahtaImageIndex(6, 3, 5, 2));
        // Дн: weekdays and weekends, then correction types 1 shortened, 2 holiday, 3 day off, 4 working day
        String[] names = {"П", "В", "С", "В", "В", "П"};
        String[] hours = {"8", "0", "7", "0", "0", "8"};
        int[] icons = {8, 10, 9, 10, 11, 12};
        int[][] days = {{0, 0}, {5, 0}, {2, 1}, {2, 2}, {3, 3}, {6, 4}};  // {column, type}
        for (int i = 0; i < days.length; i++) {
            assertEquals(names[i], getVahtaName(0, 0, 2, days[i][0], days[i][1]));
            assertEquals(hours[i], getVahtaName(0, 0, 3, days[i][0], days[i][1]));
            assertEquals(icons[i], detVahtaImageIndex(0, 0, days[i][0], days[i][1]));
        }
    }
}
