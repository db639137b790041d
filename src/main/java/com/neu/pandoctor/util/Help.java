/*
 * Null check that returns its argument, so it can wrap an assignment; a null reference throws a
 * NullPointerException carrying the given message.
 */
package com.neu.pandoctor.util;

public class Help {

    public static <T> T checkNotNull(T reference, String errorMessage) {
        if (reference == null) {
            throw new NullPointerException(errorMessage);
        }
        return reference;
    }
}
