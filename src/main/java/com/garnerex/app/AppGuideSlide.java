/*
 * A guide page fragment that inflates whichever layout id newInstance stored in its arguments.
 * Keeping the id in the arguments Bundle means it survives when the system recreates the fragment.
 */
package com.garnerex.app;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * One page of the guide: shows the layout it was made with.
 */
public class AppGuideSlide extends Fragment {

    private static final String ARG_LAYOUT_RES_ID = "layoutResId";

    public static AppGuideSlide newInstance(int layoutResId) {
        AppGuideSlide slide = new AppGuideSlide();
        Bundle args = new Bundle();
        args.putInt(ARG_LAYOUT_RES_ID, layoutResId);
        slide.setArguments(args);
        return slide;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Slides are meant to be made through newInstance, since this reads the id that
        // newInstance put into the arguments.
        return inflater.inflate(getArguments().getInt(ARG_LAYOUT_RES_ID), container, false);
    }
}
