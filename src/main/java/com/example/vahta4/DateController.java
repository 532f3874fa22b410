/*
 * Static calendar helpers for a shift schedule: a month is numbered year*12 + month - 1, and a day
 * is placed at a step 0 to 7 of an eight-day cycle shifted per brigade. That step, or for br 0 the
 * sp row and correction code, picks a short label from vn or dn and an image index.
 */
package com.example.vahta4;

import java.util.Calendar;
import java.util.TimeZone;

public class DateController {

    public static final int MinMonth = 0;
    /**
     * Highest month number, 49999; MainActivity's navigation keeps the page index at or below it.
     */
    public static final int MaxMonth = 100 * 500 - 1;
    public static float colChPr;
    public static float colChNoch;
    public static  float colChDn;
    public static  float colChFact;

    private static String[][] vn = { {"У","У","","","Н","Н","",""},
                                     {"1У","2У","","","1Н","2Н","",""},
                                     {"1У","2У","В","В","1Н","2Н","О","В"},
                                     {"12","12","В","В","5","7+5","7","В"} };
    private static String[][] dn = { {"П","С","",""},
                                     {"8","7","",""},
                                     {"П","С","В","В"},
                                     {"8","7","0","0"} } ;
    private static String[] mn = {"Январь", "Февраль", "Март", "Апрель", "Май", "Июнь",
                                  "Июль", "Август", "Сентябрь", "Октябрь", "Ноябрь", "Декабрь"};
    /**
     * Shift added to the cycle step in Vahta, indexed by brigade a from 0 to 4.
     */
    private static int[] smehenie = {-2,1,3,-1,5};


    private static final float[] colOtrChDn = {8,7,0,0,8};    // дневные часы по дням
    private static final float[] colOtrChVh = {12.12f,12.12f,0,0,5,12.12f,7.12f,0};   // часы по дням вахтового цикла
    private static final float[] colOtrChNoch = {0,0,0,0,0,7.12f,7.12f,0};

    public static int GetMonthNumber(Calendar calendar)
    {
        return GetMonthNumber(calendar.get(Calendar.MONTH),calendar.get(Calendar.YEAR));
    }

    public static Calendar GetMonthYear(int a)
    {
        Calendar calendar;
        int y,m;
        // Undoes GetMonthNumber when its month counts from 1: 24288 gives year 2024, Calendar
        // month 0, day 1.
        y = a/12;
        m = a % 12;
        calendar = Calendar.getInstance();
        calendar.set(y,m,1,0,0,0);
        return calendar;
    }
    public static int GetMonthNumber(int m, int y)
    {
        return y*12 + m - 1;
    }

    public static int KolDney(Calendar c)
    {
       return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    public static int NDN(Calendar c)
    {
        c = (Calendar)c.clone();
        c.set(Calendar.DAY_OF_MONTH,1);
        // DAY_OF_WEEK is 1 on Sunday and 2 on Monday, so Monday gives 0 and Saturday 5, and
        // Sunday's -1 becomes 6.
        int r = c.get(Calendar.DAY_OF_WEEK) - 2;
        if (r < 0)
            r = r + 7 ;
        return r;
    }

    public static String getMonthName(int a)
    {
        return mn[a];
    }

    /**
     * When br > 0 the vn table is indexed by vahta, so vahta must be 0..7 and sp 0..3; otherwise dn
     * is used with row sp and the correction cor 0..4 (0 picks by weekday column d).
     */
    public static String getVahtaName(int vahta, int br, int sp, int d, int cor)
    {
        // In the dn branch cor 4 falls back to column 0 and cor 1 to 3 index the row directly, so
        // a cor above 4 is out of range.
        if (br > 0)
        {
            return vn[sp][vahta];
        }
        else
            if (cor == 0)
                if ( d<5)
                   return dn[sp][0];
                else
                   return dn[sp][2];
            else
                if (cor == 4)
                    return dn[sp][0];
                else
                    return dn[sp][cor];
    }


    public static  int Vahta(int i,int t,int a)
    {
        long l;
        int s;
        // Both calendars use GMT, so their difference is whole days with no daylight-saving hour.
        Calendar c0 = Calendar.getInstance(TimeZone.getTimeZone("GMT+00:00"));
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT+00:00"));
        c0.set(0,1,1,0,0,0);
        c.set(GetMonthYear(t).get(Calendar.YEAR),GetMonthYear(t).get(Calendar.MONTH),i,0,0,0);
        l = c.getTimeInMillis();
        l = l - c0.getTimeInMillis();
        l = l/86400000L % 8;  // days since the base date, within the 8-day cycle
        l = smehenie[a] + l % 8; // + smehenie brigade
        s = (int) l % 8;
        // A negative shift can leave s below 0: cycle day 0 with brigade 0 gives -2, which becomes
        // 6.
        if (s< 0) s = s + 8;
        return s;
    }

    /**
     * With br > 0 vahta is returned as is; otherwise cor 0 gives 8 or 10 depending on
     * whether d < 5, and other cor give cor + 8.
     */
    public static int detVahtaImageIndex(int vahta,int br,int d,int cor)
    {
        int res;

        // Brigades give 0 to 7 and the other branch gives 8 to 12 for cor 0 to 4.
        if (br > 0)
        {
            res = vahta;
        }
        else
        {
            if (cor == 0)
                res = (d<5)? 8:10;
            else
                res = cor + 8;
        }
        return res;
    }
}
