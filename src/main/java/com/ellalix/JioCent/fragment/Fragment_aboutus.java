package com.ellalix.JioCent.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ellalix.JioCent.R;

/**
 * Drawer screen that shows one text. Fragment_contactus is the same screen with another layout.
 */
public class Fragment_aboutus extends Fragment {

    protected int layout() {
        return R.layout.fragment_aboutus;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(layout(), container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        Fragment_JobsAssigned.onmapscreen = "0";
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ViewGroup mContainer = (ViewGroup) getActivity().findViewById(R.id.fragment_container);
        mContainer.removeAllViews();
    }
}
