/*
 * Marks a presenter: every implementer must offer unsubscribe, which takes no arguments and
 * returns nothing.
 */
package com.neu.pandoctor;

public interface BasePresenter {

    void unsubscribe();
}
