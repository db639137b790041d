/*
 * Pairs a home-screen view, which reports a page id, with its presenter.
 */
package com.neu.pandoctor.home;

import com.neu.pandoctor.BasePresenter;
import com.neu.pandoctor.BaseView;

public interface ActivityContract {
    interface View extends BaseView{
        int getPageId();
    }

    interface Presenter extends BasePresenter{
    }
}
