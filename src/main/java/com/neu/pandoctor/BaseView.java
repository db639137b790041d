/*
 * An empty marker type for views that declares no methods.
 */
package com.neu.pandoctor;

public interface BaseView {
}
