/*
 * Builds one month page of a shift calendar, chosen by the section index passed through
 * newInstance. onCreate reads the stored settings (the "br" and "sp" values) and the index, and
 * onCreateView uses them with DateController to lay out a six-row grid of day cells. Each day cell
 * shows its number, a label and an image derived from DateController.Vahta, plus a mark for any
 * correction stored under an "index-day" key. A click on a marked day opens an InfoFragmentDialog,
 * and the slot after the last day-slot shows the month's stored hour totals.
 */
package com.example.vahta4.ui.main;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.example.vahta4.DateController;
import com.example.vahta4.InfoFragmentDialog;
import com.example.vahta4.R;

import java.util.Calendar;

public class PlaceholderFragment extends Fragment{

    private static final String ARG_SECTION_NUMBER = "section_number";

    /**
     * Indexed by the value DateController.detVahtaImageIndex returns, so that value must stay
     * within 0..12 for these 13 entries.
     */
    private int[] imageVahta = {R.drawable.iy,R.drawable.iy,R.drawable.iv,R.drawable.iv,
            R.drawable.i1n,R.drawable.i2n,R.drawable.io,R.drawable.iv,R.drawable.idr,R.drawable.idp,R.drawable.iv,R.drawable.iv,R.drawable.idr};

    /**
     * Indexed directly by the stored correction code, so codes must stay within 0..4.
     */
    private int[] imageMetka = {R.drawable.imb,R.drawable.imy,R.drawable.imr,R.drawable.img,R.drawable.imb};

    private SharedPreferences mSettings;
    private SharedPreferences dateCorekcia;
    private SharedPreferences dateStringCorekcia;
    private SharedPreferences dateStatistika;
    private String key;
    /**
     * Both come from mSettings; nBr of 0 switches the header to "Дн" and limits the statistics
     * cell to calendar hours only.
     */
    private int nBr,sp1;
    private int index;
    private float colChDn,colChFact,colChNoch,colChPr,colChPer;
    String stringDateCorekcia;

    int intDateCorekcia;

    /**
     * The index goes into the arguments bundle so it is restored when the system recreates the
     * fragment; onCreate reads it back.
     */
    public static PlaceholderFragment newInstance(int index) {
        PlaceholderFragment fragment = new PlaceholderFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_SECTION_NUMBER, index);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Preferences are opened before super.onCreate, which works because the fragment is
        // already attached to its activity when onCreate runs.
        mSettings = getActivity().getSharedPreferences("mSettings", Context.MODE_PRIVATE);
        dateCorekcia= getActivity().getSharedPreferences("dateCorekcia", Context.MODE_PRIVATE);
        dateStringCorekcia= getActivity().getSharedPreferences("dateStringCorekcia", Context.MODE_PRIVATE);
        dateStatistika= getActivity().getSharedPreferences("dateStatistika", Context.MODE_PRIVATE);
        nBr=mSettings.getInt("br",0);
        sp1=mSettings.getInt("sp",0);
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
                index = getArguments().getInt(ARG_SECTION_NUMBER);
                } else {
                // Without arguments the page falls back to index 1.
                index=1;
                }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_main, container,false);
        Calendar cal = DateController.GetMonthYear(index);

        TextView sectionLabel = root.findViewById(R.id.section_label);
        ImageView nap =root.findViewById(R.id.nap);

        // The header is built from cal before the grid loop runs, so the month and year shown are
        // the page's own.
        sectionLabel.setText((nBr==0?"Дн":"Бр №"+Integer.toString(nBr))
                +"   "+DateController.getMonthName(cal.get(Calendar.MONTH))+" "+String.valueOf(cal.get(Calendar.YEAR)) +"г.");

        LinearLayout baseLayout = root.findViewById(R.id.base_layout);

        TextView txtDate,txtValMo;
        ImageView imageValMo,imageMetkaView;
        LinearLayout lldate1;
        int j;
        int firstWeekday=DateController.NDN(cal);
        int kolDney=DateController.KolDney(cal);
        // Compared with index below, so the +1 puts today's month into the same numbering the page
        // index uses.
        int intCurrentDateToday=DateController.GetMonthNumber(Calendar.getInstance())+1;

        int intCurrentDateTodayDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        int currentVisibe=0;

        // Stays 1 only on the current month's page; combined bitwise with the per-cell flag, it
        // keeps the today highlight off every other month.
        if (intCurrentDateToday==index){currentVisibe=1;}

        colChDn =0;colChFact=0;colChNoch=0;colChPr=0;

        // Day of the month shown in the current cell; stays at the last value outside the month
        int day=0;

        // Six rows of seven give slots j = 0..41: slots 0..36 are day cells, slot 37 is the
        // statistics text, and the views built for 38..41 are never added.
        for (int i = 0; i < 6; i++) {

            LinearLayout ll1x7Row = new LinearLayout(getContext());
            ll1x7Row.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT,1.0f));
            ll1x7Row.setOrientation(LinearLayout.HORIZONTAL);
            baseLayout.addView(ll1x7Row);

            for (int k = 0; k < 7; k++) {
                j =i*7+k;
                int isDay=0;
                // Days fill from offset firstWeekday until kolDney days are placed. Only slots
                // below 37 are drawn, so firstWeekday + kolDney must not exceed 37; an offset of 6
                // with 31 days puts the last day at slot 36.
                if (j>=firstWeekday && day<kolDney) {
                    day++;
                    isDay=1;
                }

                // day keeps its last value past the month's end, so a trailing blank slot can
                // match today; the isDay check below keeps such slots unhighlighted.
                int currentVisibleToday =0;
                if (intCurrentDateTodayDay==day){currentVisibleToday=1;}

                cal.set(Calendar.DAY_OF_MONTH,day);

                LinearLayout cell = new LinearLayout(getContext());
                cell.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT,6.0f));
                cell.setOrientation(LinearLayout.VERTICAL);

                lldate1 = new LinearLayout(getContext());
                lldate1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT,18.0f));
                lldate1.setOrientation(LinearLayout.HORIZONTAL);

                txtDate = new TextView(getContext());
                txtDate.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT,20.0f));
                txtDate.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);

                imageMetkaView = new ImageView(getContext());
                imageMetkaView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageMetkaView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT,43.0f));

                txtValMo = new TextView(getContext());
                txtValMo.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT,15.0f));
                txtValMo.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
                txtValMo.setTypeface(null, Typeface.BOLD);
                txtValMo.setGravity(Gravity.CENTER);

                imageValMo = new ImageView(getContext());
                imageValMo.setScaleType(ImageView.ScaleType.FIT_XY);
                imageValMo.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT,27.0f));

                String txt ="";

                if (isDay != 0) {

                    if ((currentVisibe&currentVisibleToday) != 0) {
                        cell.setBackgroundResource(R.drawable.y);
                        txtDate.setTextColor(getResources().getColor(R.color.b));
                        txtValMo.setTextColor(getResources().getColor(R.color.b));
                    } else {
                        cell.setBackgroundResource(R.drawable.bg);
                        txtDate.setTextColor(getResources().getColor(R.color.w));
                        txtValMo.setTextColor(getResources().getColor(R.color.w));
                    }

                    txtDate.setText(Integer.toString(day));
                    // The plain day number is the default tag; a marked day replaces it with its
                    // preference key, which the click handler needs.
                    cell.setTag(Integer.toString(day));
                    int vahta=DateController.Vahta(day,index,nBr);

                    // Example: index 3, day 15 gives key "3-15"; the same key reads both the
                    // correction text and the correction code.
                    key = Integer.toString(index)+"-"+Integer.toString(day);
                    stringDateCorekcia=dateStringCorekcia.getString(key,"");
                    intDateCorekcia=dateCorekcia.getInt(key,0);

                    // The column k is passed as well, so the label can depend on the weekday
                    // column along with the correction code.
                    txtValMo.setText(DateController.getVahtaName(vahta,nBr,sp1,k,intDateCorekcia));

                    imageValMo.setImageResource(imageVahta[DateController.detVahtaImageIndex(vahta,nBr,k,intDateCorekcia)]);

                    // Days with a stored correction get a mark and open an info dialog on click
                    if (!stringDateCorekcia.isEmpty()) {

                        imageMetkaView.setImageResource(imageMetka[intDateCorekcia]);

                        cell.setTag(key);

                        // Only cells whose correction text is non-empty get a listener; all other
                        // day cells are not clickable.
                        cell.setOnClickListener(new View.OnClickListener() {


                            @Override
                            public void onClick(View v) {
                                String titleDialog="";
                                // Values are re-read from preferences by the clicked cell's tag at
                                // click time, so the dialog reflects what is stored then, not what
                                // was loaded when the grid was built.
                                stringDateCorekcia=dateStringCorekcia.getString(v.getTag().toString(),"");
                                intDateCorekcia=dateCorekcia.getInt(v.getTag().toString(),0);
                                // Codes 1..4 each map to a title; any other code, including 0,
                                // leaves the title empty.
                                if (intDateCorekcia==1){titleDialog="Сокращенный день";}
                                else if (intDateCorekcia==2){titleDialog="Праздничный день";}
                                else if (intDateCorekcia==3){titleDialog="Дополнительный день отдыха";}
                                else if (intDateCorekcia==4){titleDialog="Рабочий день";}

                                InfoFragmentDialog dw= new InfoFragmentDialog(titleDialog,stringDateCorekcia,intDateCorekcia);
                                dw.show(getFragmentManager(),"infoDialog");
                            }
                });}
                }
                else {
                    // Slots before the first day or after the last are drawn blank with no text.
                    cell.setBackgroundResource(R.drawable.b);
                    txtDate.setText("");
                    txtValMo.setText("");
                    txtValMo.setTextColor(getResources().getColor(R.color.w));
                    imageValMo.setImageResource(R.drawable.b);
                }

                // Views built for slots 38..41 are discarded here, so those row positions stay
                // empty.
                if (j<37) {

                    lldate1.addView(txtDate);
                    lldate1.addView(imageMetkaView);

                    cell.addView(lldate1);
                    cell.addView(txtValMo);
                    cell.addView(imageValMo);

                    ll1x7Row.addView(cell);

                    } else {

                    // The cell after the last day slot shows the month's hour statistics
                    if (j==37){
                        String indexD = Integer.toString(index);
                        // Calendar hours are stored per month under the index followed by "D",
                        // e.g. "3D" for index 3.
                        colChDn = dateStatistika.getFloat(indexD+"D", 0);
                        if (nBr==0){
                            if (colChDn!=0){txt="Часов  -  "+Float.toString(colChDn);} else {txt="";}
                        } else {
                        // Per-brigade totals use nBr - 1 as the suffix: index 3 with nBr 2 reads
                        // "3F1", "3N1", "3P1" and "3R1".
                        String t = Integer.toString(nBr - 1);
                        colChFact = dateStatistika.getFloat(indexD+"F"+t, 0);
                        colChNoch = dateStatistika.getFloat(indexD+"N"+t, 0);
                        colChPr = dateStatistika.getFloat(indexD+"P"+t, 0);
                        colChPer = dateStatistika.getFloat(indexD+"R"+t, 0);

                        // The three-line summary appears only when both calendar and actual hours
                        // are non-zero; otherwise the cell stays empty.
                        if (colChDn != 0 & colChFact != 0){
                            txt="Кален. / Факт.  -  "+Float.toString(colChDn)+" / "+Float.toString(colChFact);
                            txt=txt+"\n"+"Ноч. / Праз.  -  "+Float.toString(colChNoch)+" / "+Float.toString(colChPr);
                            txt=txt+"\n"+"Переработка  -  "+Float.toString(colChPer);
                        } else {txt="";}}

                        // A fresh right-aligned view with weight 2 is added straight to the last
                        // row, so it takes the space the cell at slot 37 would have used.
                        txtValMo = new TextView(getContext());
                        txtValMo.setLayoutParams( new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 2.0f));
                        txtValMo.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
                        txtValMo.setTextColor(getResources().getColor(R.color.w));
                        txtValMo.setGravity(Gravity.RIGHT);

                        txtValMo.setText(txt);
                        ll1x7Row.addView(txtValMo);
                    }
                }
            }
            // The image is chosen by comparing this page's index with today's month: left for
            // later pages, right for earlier ones, blank on the current month.
            if (index>intCurrentDateToday){nap.setImageResource(R.drawable.left);} else {
                if (index<intCurrentDateToday){nap.setImageResource(R.drawable.right);} else {
                    nap.setImageResource(R.drawable.b);
                }
            }
        }
        return root;
    }
}
