/*
 * Inflates the home layout into a view that is not yet attached, which the fragment manager then
 * places. The fragment keeps no state, so the hosting activity looks up and drives its views.
 */
package com.dravelor.dravelor;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The home screen: capture buttons, the detection spinner and the grid of detected faces.
 */
public class HomeFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }
}
