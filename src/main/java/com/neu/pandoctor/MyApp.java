package com.neu.pandoctor;

/**
 * Holds the position of the activity that was tapped last, read when its page is opened.
 */
public class MyApp {
    public static int position;
}
