/*
 * Contract between the about screen and its presenter: the view reports the installed version and
 * shows update dialogs and progress, while the presenter exposes only the update check.
 */
package com.neu.pandoctor.settings;

import com.neu.pandoctor.BasePresenter;
import com.neu.pandoctor.BaseView;

public interface AboutUsContract {
    interface View extends BaseView {

        String getVersionName();
        void createDialog(int contentLength);
        void nonUpdate();
        void showProgress(AboutUsPresenter.ProgressBean progressBean);
    }

    interface Presenter extends BasePresenter {

        void getUpdateInfo();
    }
}
