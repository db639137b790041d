/*
 * Dagger module that supplies the view passed to its constructor and binds LoginContract.Presenter
 * to LoginPresenter, also pulling in PandoctorApplicationModule's bindings.
 */
package com.neu.pandoctor.info;

import com.neu.pandoctor.PandoctorApplicationModule;

import dagger.Module;
import dagger.Provides;

@Module(includes = PandoctorApplicationModule.class)
public class LoginPresenterModule {
    private final LoginContract.View view;

    public LoginPresenterModule(LoginContract.View view){
        this.view = view;
    }

    @Provides
    public LoginContract.View provideLoginContractView(){
        return view;
    }

    @Provides
    public LoginContract.Presenter provideLoginContractPresenter(LoginPresenter presenter) {
        return presenter;
    }
}
