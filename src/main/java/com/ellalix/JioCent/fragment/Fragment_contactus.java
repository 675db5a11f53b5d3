package com.ellalix.JioCent.fragment;

import com.ellalix.JioCent.R;

/**
 * Drawer screen that shows the contact text.
 */
public class Fragment_contactus extends Fragment_aboutus {

    @Override
    protected int layout() {
        return R.layout.fragment_contactus;
    }
}
