/*
 * Pairs the login screen's callbacks, which report SMS-code results and whether a profile exists,
 * with the presenter operations that send the code and check the phone's stored profile.
 */
package com.neu.pandoctor.info;

import com.neu.pandoctor.BasePresenter;

import java.io.IOException;

import org.json.JSONException;

public interface LoginContract {

    interface View{

        void sendMessageSuccess(String vCode);

        void sendMessageFail();

        void haveInfo(String user_id, String nickname, String sex, String major, String college, String studentId, String name);

        void haveNoInfo();

    }

    interface Presenter extends BasePresenter{

        void Login();

        void verify(String phone);

        void verifyInfo(String phone) throws IOException, JSONException;
    }
}
