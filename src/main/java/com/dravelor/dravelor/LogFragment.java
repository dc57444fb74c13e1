/*
 * Shows Logger's lines in a list. onCreateView inflates the log layout and gives its ListView a
 * new LogAdapter, and onDestroyView removes that adapter from Logger's listeners so a destroyed
 * view stops being told of new lines.
 */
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

    /**
     * Replaced on every onCreateView; onDestroyView removes the current one from Logger.
     */
    LogAdapter logAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.fragment_log, container, false);

        ListView listView = rootView.findViewById(R.id.log_list);
        logAdapter = new LogAdapter(this);
        listView.setAdapter(logAdapter);

        return rootView;
    }

    /**
     * The adapter leaves Logger with the view it fills.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.removeListener(logAdapter);
    }
}
