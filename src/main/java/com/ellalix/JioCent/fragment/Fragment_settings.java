/*
 * Lets the user pick the interval between API hits on a seek bar and applies it to
 * MainActivity.ApiHitInterval. On each resume, initilize loads the stored "SMinTime" position into
 * the bar and the label. Dragging the bar writes each new position to "SMinTime" and relabels it.
 * Releasing it reads "SMinTime" back and converts it to milliseconds. Position 0 means 20 seconds,
 * 1 means 30 seconds and any n of 2 or more means n-1 minutes.
 */
package com.ellalix.JioCent.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ellalix.JioCent.R;
import com.ellalix.JioCent.activity.MainActivity;
import com.ellalix.JioCent.apicall.CommonFunctions;

public class Fragment_settings extends Fragment implements View.OnClickListener {
    private View rootView;
    private SeekBar timeSeekBar;
    private Typeface typeface;
    /**
     * progress mirrors the stored position; it stays 0, shown as 20 sec, when the stored value
     * does not parse.
     */
    private int progress=0;
    private CommonFunctions commonFunctions;
    protected TextView txtSettings,txtStopWatch,txtRefreshRate,TV_timeinterval,txtMaxRefresh,txtCopyright;



    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView=inflater.inflate(R.layout.fragment_setting,container,false);

        return rootView;
    }

    private void initilize() {
        commonFunctions=new CommonFunctions(getActivity());
        typeface=Typeface.createFromAsset(getActivity().getAssets(),"fonts/trenchFont.ttf");
        txtSettings=(TextView)rootView.findViewById(R.id.txtSettings);
        txtStopWatch = (TextView) rootView.findViewById(R.id.txtStopWatch);
        TV_timeinterval = (TextView) rootView.findViewById(R.id.TV_timeinterval);
        txtRefreshRate = (TextView) rootView.findViewById(R.id.txtRefreshRate);
        txtMaxRefresh = (TextView) rootView.findViewById(R.id.txtMaxRefresh);
        txtCopyright=(TextView)rootView.findViewById(R.id.txtCopyright);
        timeSeekBar=(SeekBar)rootView.findViewById(R.id.timeSeekBar);
        txtSettings.setTypeface(typeface);
        txtStopWatch.setTypeface(typeface);
        TV_timeinterval.setTypeface(typeface);
        txtRefreshRate.setTypeface(typeface);
        txtMaxRefresh.setTypeface(typeface);
        txtCopyright.setTypeface(typeface);

        // A missing or non-numeric stored value throws NumberFormatException here, leaving the bar
        // and progress at their defaults.
        try {
            timeSeekBar.setProgress(Integer.parseInt(CommonFunctions.myPreference.getString(getActivity(),"SMinTime")));
            progress=Integer.parseInt(CommonFunctions.myPreference.getString(getActivity(),"SMinTime"));
        }catch (NumberFormatException e){}
        if (progress==0){
            TV_timeinterval.setText("20\nsec");
        }else if (progress==1){
            TV_timeinterval.setText("30\nsec");
        }else {
            // Reached only when progress is 2 or more, so the value already parsed above. Example:
            // a stored "5" shows 4 followed by the time_minute string.
            int time = Integer.parseInt(CommonFunctions.myPreference.getString(getActivity(), "SMinTime"));
            TV_timeinterval.setText((time-1) + "\n" + getString(R.string.time_minute));
        }

        timeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                if (i==0){
                    TV_timeinterval.setText("20\nsec");
                    CommonFunctions.myPreference.setString(getActivity(),"SMinTime", String.valueOf(i));
                }else if (i==1){
                    TV_timeinterval.setText("30\nsec");
                    CommonFunctions.myPreference.setString(getActivity(),"SMinTime", String.valueOf(i));
                }else {
                    TV_timeinterval.setText((i - 1) + "\nmin");
                    CommonFunctions.myPreference.setString(getActivity(),"SMinTime", String.valueOf(i));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Each touch first moves the bar to 1; if it was elsewhere, this triggers
                // onProgressChanged, which stores "1" and shows 30 sec before the drag goes on.
                seekBar.setProgress(1);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The value read is the position just stored by onProgressChanged, which runs
                // during the drag.
                long apitime= Long.valueOf(CommonFunctions.myPreference.getString(getActivity(),"SMinTime"));
                if (apitime==0){  //20
                    MainActivity.ApiHitInterval = 20000;
                }else if (apitime==1){ //30
                    MainActivity.ApiHitInterval = 30000;
                }else {
                    // Position n shows n-1 minutes, so 4 gives 3*60*1000 = 180000 ms.
                    // apitime is a long, so the product is computed without int overflow.
                    MainActivity.ApiHitInterval = (apitime-1)*60*1000;
                }
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        initilize();
        Fragment_JobsAssigned.onmapscreen="0";
    }
    /**
     * Same teardown as the PIN screen: every child of the activity's fragment_container is removed
     * when this view is destroyed.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ViewGroup mContainer = (ViewGroup) getActivity().findViewById(R.id.fragment_container);
        mContainer.removeAllViews();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

        }
    }
}
