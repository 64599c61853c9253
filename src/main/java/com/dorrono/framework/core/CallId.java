package com.dorrono.framework.core;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CallId {

    private static int cyclingCounter = 0;

    // shared formatter, created only once
    private static SimpleDateFormat timeformatter = new SimpleDateFormat("yyMMddHHmmssSSS");

    /**
     * Call to generate a call id.
     *
     * @return a unique id for the call
     */
    public static String generate() {

        // The id is the formatted timestamp followed by the five counter digits.
        StringBuffer buff = new StringBuffer();

        // SimpleDateFormat is not thread-safe, so access to the shared instance is synchronised
        synchronized (timeformatter) {
            buff.append(timeformatter.format(new Date()));
        }
        buff.append(CallId.getUniquenessDigits());

        return buff.toString();
    }

    /**
     * A five-digit counter shared by all threads: 00001 up to 99999, then 00000. For example, the
     * 42nd call yields 00042.
     */
    private static synchronized String getUniquenessDigits() {

        cyclingCounter++;

        if (cyclingCounter > 99999) {
            cyclingCounter = 0;
        }

        StringBuffer uniquenessDigits = new StringBuffer();

        uniquenessDigits.append(cyclingCounter);

        while (uniquenessDigits.length() < 5) {
            uniquenessDigits.insert(0, '0');
        }

        return uniquenessDigits.toString();
    }
}
