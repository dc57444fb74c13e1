/*
 * Shows each Logger entry as an item_log row whose text is the whole entry, and redraws when
 * Logger reports a change.
 */
package com.dravelor.dravelor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Lists Logger entries through Logger's live list, so new lines appear on notify without copying.
 * Logger keeps a reference to this adapter until LogFragment's view is destroyed.
 */
class LogAdapter extends BaseAdapter implements LogChangeListener {

    final LogFragment fragment;
    List<String> logLines;

    LogAdapter(LogFragment logFragment) {
        super();
        this.fragment = logFragment;
        // getCount and getView read this same list, so appends and clears show up after
        // onLogChanged without reloading.
        this.logLines = Logger.getLogEntries();
        Logger.addListener(this);
    }

    @Override
    public void onLogChanged() {
        // Logger calls this synchronously from log and clearLog, on whichever thread logged.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return logLines.size();
    }

    @Override
    public Object getItem(int position) {
        return logLines.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        if (convertView == null) {
            // Inflates through the application context, so row creation does not depend on the
            // fragment being attached.
            LayoutInflater inflater = (LayoutInflater) DravelorApp.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            vi = inflater.inflate(R.layout.item_log, parent, false);
        }
        vi.setId(position);

        TextView logText = vi.findViewById(R.id.log);
        logText.setText(logLines.get(position));

        return vi;
    }

    @Override
    public boolean isEnabled(int position) {
        // Returning false for every position makes rows unclickable and unselectable.
        return false;
    }

}
