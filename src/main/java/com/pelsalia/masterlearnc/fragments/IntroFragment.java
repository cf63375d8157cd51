package com.pelsalia.masterlearnc.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Switch;

import com.pelsalia.masterlearnc.R;

import java.util.ArrayList;

/**
 * One intro slide, inflated from the layout given to newInstance. The settings slide's spinner and
 * switch are kept in static fields, which IntroActivity.onDonePressed reads.
 */
public class IntroFragment extends Fragment {

    private static final String LAYOUT_RES_ID = "layoutResId";

    public static Spinner textSizeSpinner;
    public static Switch fullscreenSwitch;

    public static IntroFragment newInstance(int layoutResId) {
        IntroFragment introFragment = new IntroFragment();
        Bundle args = new Bundle();
        args.putInt(LAYOUT_RES_ID, layoutResId);
        introFragment.setArguments(args);
        return introFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getArguments().getInt(LAYOUT_RES_ID), container, false);
        Spinner spinner = (Spinner) view.findViewById(R.id.text_size_spinner);
        if (spinner != null) {
            // One item per R.array.textSize value, so the spinner position indexes that array.
            ArrayList<String> sizes = new ArrayList<>();
            for (int size : getResources().getIntArray(R.array.textSize)) {
                sizes.add(size + " %");
            }
            spinner.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, sizes));
            // Item 3 is the default text size, as in Util.retrieveIntTextSizeFromSharedPrefrence.
            spinner.setSelection(3);
            textSizeSpinner = spinner;
            fullscreenSwitch = (Switch) view.findViewById(R.id.fullscreen_switch);
        }
        return view;
    }
}
