package com.dravelor.dravelor;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

/**
 * The log screen: every Logger line, kept current by LogAdapter.
 */
public class LogFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.fragment_log, container, false);

        ListView listView = (ListView) rootView.findViewById(R.id.log_list);
        listView.setAdapter(new LogAdapter(this));

        return rootView;
    }
}
