/*
 * Declares the singleton-scoped component that uses LoginPresenterModule to inject LoginActivity.
 */
package com.neu.pandoctor.info;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = LoginPresenterModule.class)
public interface LoginComponent {

    void inject(LoginActivity loginActivity);

}
