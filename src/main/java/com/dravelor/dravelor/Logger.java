/*
 * Keeps an in-memory, process-wide log of timestamped lines and tells registered listeners after
 * each append or clear. All state is static, and listeners are called in registration order on the
 * thread that logged.
 */
package com.dravelor.dravelor;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class Logger {

    private static List<String> logEntries;
    static ArrayList<LogChangeListener> listeners;
    private static List<String> reservedList1 = new ArrayList<>();
    private static List<String> reservedList2 = new ArrayList<>();
    private static List<String> reservedList3 = new ArrayList<>();
    private static List<String> reservedList4 = new ArrayList<>();
    private static List<String> reservedList5 = new ArrayList<>();

    static {
        logEntries = new ArrayList<>();
        listeners = new ArrayList<>();
    }

    /**
     * Returns the live list rather than a copy, so holders see later appends and clears.
     */
    public static List<String> getLogEntries() {
        return logEntries;
    }

    public static void addListener(LogChangeListener listener) {
        listeners.add(listener);
    }

    /**
     * Removes the first registered occurrence; a listener added twice needs two removals.
     */
    public static void removeListener(LogChangeListener listener) {
        listeners.remove(listener);
    }

    public static void log(String message) {
        // Log message
        logEntries.add(timestamp()+message);

        // Notify listeners
        for (LogChangeListener listener: listeners) {
            listener.onLogChanged();
        }
    }

    /**
     * Listeners are notified of clearing, as of each new entry.
     */
    public static void clearLog() {
        logEntries.clear();

        // Notify listeners
        for (LogChangeListener listener: listeners) {
            listener.onLogChanged();
        }
    }

    private static String timestamp() {
        Calendar now = Calendar.getInstance();
        // Yields a prefix like "[09:05:00] " in 24-hour time; Locale.US keeps the digits ASCII.
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss", Locale.US);
        return "["+dateFormat.format(now.getTime())+"] ";
    }

}
