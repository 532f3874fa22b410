/*
 * Month pages of the shift calendar, with handlers that move by six or twelve months or back to
 * today, that choose day work (br 0) or one of four brigades (br 1 to 4), and a spinner whose
 * position is saved as sp. Each choice is written to the mSettings preferences before the pager is
 * told its data changed, so pages rebuilt afterwards read the new value. On start it fetches a
 * label file and a file list in the background. Each listed file not yet marked in dateFiles is
 * fetched too, and its day corrections and month statistics are stored in preferences before the
 * pages are refreshed.
 */
package com.example.vahta4;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.example.vahta4.ui.main.SectionsPagerAdapter;

import java.util.Calendar;

public class MainActivity extends AppCompatActivity  implements OnTaskCompleted {

    /**
     * Holds the selected brigade under "br" and the spinner position under "sp".
     */
    SharedPreferences mSettings;
    /**
     * Day corrections keyed by "monthNumber-day": cor codes here, label strings in
     * dateStringCorekcia.
     */
    SharedPreferences dateCorekcia;
    SharedPreferences dateStringCorekcia;
    /**
     * Month statistics keyed by month number plus D, or plus F, N, P or R followed by 0 to 3.
     */
    SharedPreferences dateStatistika;

    SharedPreferences dateFiles;  // файлы заполнения сайта с корректировками и статистикой

    private SharedPreferences.Editor ed;
    private SharedPreferences.Editor dateCorekciaEdit;
    private SharedPreferences.Editor dateStringCorekciaEdit;
    private SharedPreferences.Editor dateStatistikaEdit;
    private SharedPreferences.Editor dateFilesEdit;

    private SharedPreferences getDateCorekcia;

    private SharedPreferences getDateStatistika;
    private SharedPreferences getDateFiles;
    private SharedPreferences getDateStringCorekcia;
    private SharedPreferences getmSettings;

    private Button bd1, bd2, bd3;
    private Button b1, b2, b3, b4, b5;
    private Spinner sp1 ;

    /**
     * Link from the label file; it stays empty until one arrives, and web does nothing while it is
     * empty.
     */
    private String weburl = "";
    private ViewPager viewPager;

    private TextView label1;
    /**
     * Selected brigade button 0 to 4, kept equal to the stored "br" value.
     */
    private int br;
    Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mSettings = getSharedPreferences("mSettings", Context.MODE_PRIVATE);
        ed = mSettings.edit();
        dateCorekcia = getSharedPreferences("dateCorekcia",Context.MODE_PRIVATE);
        dateCorekciaEdit = dateCorekcia.edit();
        dateStringCorekcia = getSharedPreferences("dateStringCorekcia",Context.MODE_PRIVATE);
        dateStringCorekciaEdit = dateStringCorekcia.edit();
        dateFiles  = getSharedPreferences("dateFiles",Context.MODE_PRIVATE);
        dateFilesEdit = dateFiles.edit();
        dateStatistika = getSharedPreferences("dateStatistika",Context.MODE_PRIVATE);
        dateStatistikaEdit = dateStatistika.edit();

        setContentView(R.layout.activity_main);
        SectionsPagerAdapter sectionsPagerAdapter = new SectionsPagerAdapter(this, getSupportFragmentManager());
        viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(sectionsPagerAdapter);

        // Opens on the current month: Calendar months count from 0, so January 2024 gives page
        // 24287.
        viewPager.setCurrentItem(DateController.GetMonthNumber(Calendar.getInstance().get(Calendar.MONTH),Calendar.getInstance().get(Calendar.YEAR)));

        b1 = findViewById(R.id.B1);
        b2 = findViewById(R.id.B2);
        b3 = findViewById(R.id.B3);
        b4 = findViewById(R.id.B4);
        b5 = findViewById(R.id.B5);
        label1 = findViewById(R.id.label1);
        sp1 = findViewById(R.id. sp1);
        br = mSettings.getInt("br",0);
        // No earlier choice exists, so b1 is passed as the button to reset before the stored
        // brigade is highlighted.
        colorBr(0, br);
        sp1.setSelection(mSettings.getInt("sp",0));
        sp1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View itemSelected, int selectedItemPosition, long selectedId) {

                // apply updates the in-memory preferences at once, so pages rebuilt by the next
                // call already see the new sp.
                ed.putInt("sp",selectedItemPosition);
                ed.apply();
                viewPager.getAdapter().notifyDataSetChanged();

            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

//---- чтение с сайта списка файлов и метки в фоновых задачах ------------------

        new HttpReadString("index0.txt",1,this).execute();
        // The two reads run at the same time; their order of arrival does not matter, since the
        // label and the file list touch different state.
        new HttpReadString("label.txt",0,this).execute();
    }

//-------------------------------------- end onCreate --------------------------------------------

    public void MinusYear(View view) {
        // Moves back only when a full year fits, so pages 0 to 11 stay put instead of going to
        // page 0.
        int a =viewPager.getCurrentItem();
        if (a >= 12)
            viewPager.setCurrentItem(a-12);
    }

    public void PlusYear(View view) {
        int a =viewPager.getCurrentItem();
        // Moves on only while the target page stays at or below MaxMonth.
        if (a <= DateController.MaxMonth - 12)
            viewPager.setCurrentItem(a+12);
    }

    public void Minus6Month(View view) {
        int a =viewPager.getCurrentItem();
        // Same rule with six months: from page 5 nothing moves.
        if (a >= 6)
            viewPager.setCurrentItem(a-6);
    }

    public void Plus6Month(View view) {
        int a =viewPager.getCurrentItem();
        if (a <= DateController.MaxMonth - 6)
            viewPager.setCurrentItem(a+6);
    }

    public void SetToday(View view) {
        // Lands on the same page onCreate chose, as long as the month has not changed since.
        viewPager.setCurrentItem(DateController.GetMonthNumber(Calendar.getInstance()));
    }

    /**
     * Resets button a to the pn background and w text colour, then marks button b with y and b. A
     * value outside 0 to 4 changes nothing in its switch, and because the reset runs first, a
     * equal to b leaves the button marked.
     */
    public void colorBr(int a,int b)
    {
        switch (a)
        {
            case 0 :
                {
                    b1.setBackground(getDrawable(R.drawable.pn));
                    b1.setTextColor(getResources().getColor(R.color.w));
                    break;
                }
            case 1 :
                {
                    b2.setBackground(getDrawable(R.drawable.pn));
                    b2.setTextColor(getResources().getColor(R.color.w));
                    break;
                }
            case 2 :
                {
                    b3.setBackground(getDrawable(R.drawable.pn));
                    b3.setTextColor(getResources().getColor(R.color.w));
                    break;
                }
            case 3 :
                {
                    b4.setBackground(getDrawable(R.drawable.pn));
                    b4.setTextColor(getResources().getColor(R.color.w));
                    break;
                }
            case 4 :
                {
                    b5.setBackground(getDrawable(R.drawable.pn));
                    b5.setTextColor(getResources().getColor(R.color.w));
                    break;
                }
        }
        switch (b)
        {
            case 0 :
            {
                b1.setBackground(getDrawable(R.drawable.y));
                b1.setTextColor(getResources().getColor(R.color.b));
                break;
            }
            case 1 : {
                    b2.setBackground(getDrawable(R.drawable.y));
                    b2.setTextColor(getResources().getColor(R.color.b));
                    break;
                }
            case 2 :
                {
                    b3.setBackground(getDrawable(R.drawable.y));
                    b3.setTextColor(getResources().getColor(R.color.b));
                    break;
                }
            case 3 :
                {
                    b4.setBackground(getDrawable(R.drawable.y));
                    b4.setTextColor(getResources().getColor(R.color.b));
                    break;
                }
            case 4 :
                {
                    b5.setBackground(getDrawable(R.drawable.y));
                    b5.setTextColor(getResources().getColor(R.color.b));
                    break;
                }
        }
    }

    public void Dn(View view) {
        // Pressing the selected button again does nothing; otherwise the old button is reset
        // before br is overwritten, since colorBr needs the old index.
        if (br != 0) {
            ed.putInt("br",0);
            ed.apply();
            colorBr(br, 0);
            br = 0;
            viewPager.getAdapter().notifyDataSetChanged();
        }
    }

    public void Br1(View view) {
        // Same steps as Dn with index 1; Br2 to Br4 use 2 to 4.
        if (br != 1) {
            ed.putInt("br",1);
            ed.apply();
            colorBr(br, 1);
            br = 1;
            viewPager.getAdapter().notifyDataSetChanged();
        }
    }

    public void Br2(View view) {
        if (br != 2) {
            ed.putInt("br",2);
            ed.apply();
            colorBr(br, 2);
            br = 2;
            viewPager.getAdapter().notifyDataSetChanged();
        }
    }

    public void Br3(View view) {
        if (br != 3) {
            ed.putInt("br",3);
            ed.apply();
            colorBr(br, 3);
            br = 3;
            viewPager.getAdapter().notifyDataSetChanged();
        }
    }

    public void Br4(View view) {
        if (br != 4) {
            ed.putInt("br",4);
            ed.apply();
            colorBr(br, 4);
            br = 4;
            viewPager.getAdapter().notifyDataSetChanged();
        }
    }

//-------------------------------------------- OnTaskCompleted ---------------------------------------------------

    @Override
    public void onTaskCompleted(String str,int type)
    {
        String[] sstr;
        int i;

        // type 0 is the label file, 1 the file list and 2 one data file, as chosen when each
        // HttpReadString was made.
        switch (type)
        {
            case 0 : // label

                // The label file holds "text;url"; a string with no ";" has no url.
                if (str!= null) {
                    // Limit -1 keeps empty trailing parts: "text;" gives ["text", ""] so the url
                    // is empty, and ";" shows "нет данных".
                    sstr = str.split(";", -1);

                    if (sstr[0].length() > 0)
                        label1.setText(sstr[0]);
                    else
                        label1.setText("нет данных");


                    if (sstr.length > 1 && sstr[1].length() > 0)
                        weburl = sstr[1];
                    else
                        weburl = "";
                }
                else
                {
                    weburl = "";
                    label1.setText("нет данных");
                }
                break;
            case 1: // список файлов на сайте

                if (str != null) {

                    // Names are separated by ">", trimmed, and empty ones are skipped; "a> b >"
                    // yields a and b, fetched as a.txt and b.txt.
                    sstr = str.split(">");

                    for(i=0;i<sstr.length;i++) {
                        str = sstr[i].trim();
                        if (str.length() > 0)
                            if (dateFiles.getInt(str,0) == 0) { // file not read before
                                // A final copy is needed because str is reassigned by the loop
                                // while the lambda keeps the name.
                                final String name = str;
                                // the file is marked read once its contents have arrived
                                new HttpReadString(str + ".txt", 2, (s, t) -> {
                                    // A failed download stays unmarked, so it is tried again the
                                    // next time the list is read.
                                    if (s != null) {
                                        dateFilesEdit.putInt(name, 1);
                                        dateFilesEdit.apply();
                                    }
                                    // Forwarding with type 2 puts the downloaded records through
                                    // the same handler.
                                    onTaskCompleted(s, t);
                                }).execute();
                            }
                    }
                 }
               break;
            case 2: // обработка файлов корректировок и статистики

                /**    ==== структура файла  =====
                 * d +|- Год Месяц День [Корект [Строка]]
                 * i +|- Год Месяц ... D[5] ... F[7..10] N[12..15] P[17..20] R[22..25]
                 **/
                if (str == null)
                    break;

                int k;

                // Records are separated by ">" and fields by ";"; String.split drops trailing
                // empty fields, so optional fields at the end may be left off.
                sstr = str.split(">");

                // Each record has its own try, and in both branches all parsing comes before the
                // first put or remove, so a failing record changes nothing and later records still
                // run.
                for(i=0;i<sstr.length;i++) try {
                    str = sstr[i].trim();
                    String[] s2str;
                    s2str = str.split(";");

                    float[] fe = new float[4];
                    float[] ne = new float[4];
                    float[] pe = new float[4];
                    float[] re = new float[4];

                    str = s2str[0];

                    // Records whose first field is neither "d" nor "i" are ignored.
                    if (str.equals("d")) { // d +|- Год Месяц День [Корект [Строка]]
                        boolean n = s2str[1].equals("+");
                        int y = Integer.parseInt(s2str[2]);
                        int m = Integer.parseInt(s2str[3]);
                        int day = Integer.parseInt(s2str[4]);

                        int cor;
                        // An empty cor field followed by a string, as in "d;+;2024;1;5;;text",
                        // makes parseInt fail and the record is skipped.
                        if (s2str.length > 5)
                            cor = Integer.parseInt(s2str[5]);
                        else
                            cor = 0;

                        String sss;
                        if (s2str.length > 6)
                            sss = s2str[6];
                        else
                            sss = "";


                        // Key is "month number-day", for example "24288-5" for 5 January 2024.
                        String key = DateController.GetMonthNumber(m,y) + "-" + day;

                        // With "+" a zero cor or an empty string leaves any stored value as it is,
                        // so "d;+;2024;1;5;3" sets only the cor; with "-" both keys are removed
                        // whatever the other fields hold.
                        if (n) {
                            if (cor != 0)
                                dateCorekciaEdit.putInt(key,cor);
                            if (sss.length() > 0)
                                dateStringCorekciaEdit.putString(key,sss);
                        } else {
                            dateCorekciaEdit.remove(key);
                            dateStringCorekciaEdit.remove(key);
                        }

                        dateStringCorekciaEdit.apply();
                        dateCorekciaEdit.apply();
                    }
                    else
                        if (str.equals("i"))   // i +|- Год Месяц ... статистика месяца
                            if (s2str.length > 25) {
                                // At least 26 fields are needed, and shorter "i" records are
                                // ignored without an exception; fields 4, 6, 11, 16 and 21 are not
                                // read.
                                boolean n = s2str[1].equals("+");
                                int y = Integer.parseInt(s2str[2]);
                                int m = Integer.parseInt(s2str[3]);
                                // A "-" record still needs numeric fields, since parsing comes
                                // first and a bad number skips the removal.
                                float d = Float.parseFloat(s2str[5]);

                                for (k = 0; k < 4; k++) {
                                    fe[k] = Float.parseFloat(s2str[7 + k]);
                                    ne[k] = Float.parseFloat(s2str[12 + k]);
                                    pe[k] = Float.parseFloat(s2str[17 + k]);
                                    re[k] = Float.parseFloat(s2str[22 + k]);
                                }

                                // Keys are the month number plus a letter and 0 to 3; for month
                                // 24288 they run from "24288D" and "24288F0" up to "24288R3".
                                String sss = Integer.toString(DateController.GetMonthNumber(m,y));
                                if (n) {
                                    dateStatistikaEdit.putFloat(sss+"D", d);
                                    for (k = 0; k < 4; k++) {
                                        String ikstr = Integer.toString(k);
                                        dateStatistikaEdit.putFloat(sss+"F"+ikstr,fe[k]);
                                        dateStatistikaEdit.putFloat(sss+"N"+ikstr,ne[k]);
                                        dateStatistikaEdit.putFloat(sss+"P"+ikstr,pe[k]);
                                        dateStatistikaEdit.putFloat(sss+"R"+ikstr,re[k]);
                                    }
                                }
                                else {
                                    dateStatistikaEdit.remove(sss+"D");
                                    for (k = 0; k < 4; k++) {
                                        String ikstr = Integer.toString(k);
                                        dateStatistikaEdit.remove(sss+"F"+ikstr);
                                        dateStatistikaEdit.remove(sss+"N"+ikstr);
                                        dateStatistikaEdit.remove(sss+"P"+ikstr);
                                        dateStatistikaEdit.remove(sss+"R"+ikstr);
                                    }
                                }


                                dateStatistikaEdit.apply();

                            }

                } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
                    // A short record or a non-numeric field skips that record.
                }
                // The pages shown are made again with the stored data.
                viewPager.getAdapter().notifyDataSetChanged();
                break;
        }
    }

//----------------------------------------- end onTaskCompleted ------------------------------------------

    public void reset1(View view) { // для сброса флагов полученных с сайта файлов
        // Clearing every mark makes all listed files be fetched again the next time the list is
        // read, which happens in onCreate.
        dateFilesEdit.clear();
        dateFilesEdit.apply();
    }

    public void web(View view) {
        // weburl is set only from the label file, so this does nothing until that file arrives
        // with a link.
        if (weburl.length() > 0) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(weburl));
            startActivity(intent);
        }
    }

}
