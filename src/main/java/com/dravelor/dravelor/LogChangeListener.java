package com.dravelor.dravelor;

// Interface for Log changes
public interface LogChangeListener {

    /**
     * Called after each Logger.log entry is appended, on the logging thread.
     */
    public void onLogChanged();

}
