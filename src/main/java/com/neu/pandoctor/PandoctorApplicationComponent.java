/*
 * Dagger component from which DaggerPandoctorApplicationComponent is generated. Its two inject
 * methods fill the presenters' fields, and @Singleton scopes the module's Retrofit to one instance
 * per component.
 */
package com.neu.pandoctor;

import com.neu.pandoctor.home.Presenter.ActivityPresenter;
import com.neu.pandoctor.home.Presenter.DoctorInfoPresenter;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = PandoctorApplicationModule.class)
public interface PandoctorApplicationComponent {

    void inject(ActivityPresenter activityPresenter);

    void inject(DoctorInfoPresenter doctorInfoPresenter);
}
