package com.example.vahta4.ui.main;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.example.vahta4.DateController;

/**
 * Pages of the months: pager position p is the page PlaceholderFragment.newInstance(p + 1).
 */
public class SectionsPagerAdapter extends FragmentStatePagerAdapter {

    public SectionsPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return PlaceholderFragment.newInstance(position + 1);
    }

    @Override
    public int getCount() {
        return DateController.MaxMonth + 1;
    }

    // Страница читает бригаду и режим в onCreate, поэтому после notifyDataSetChanged она создается заново
    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
