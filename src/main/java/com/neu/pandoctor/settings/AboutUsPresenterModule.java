/*
 * Dagger module that supplies the activity passed to its constructor as the view and binds the
 * Presenter interface to AboutUsPresenter, which Dagger builds through its @Inject constructor.
 */
package com.neu.pandoctor.settings;

import dagger.Module;
import dagger.Provides;

@Module
public class AboutUsPresenterModule {

    private final AboutUsContract.View mView;

    public AboutUsPresenterModule(AboutUsContract.View view) {
        mView = view;
    }

    @Provides
    AboutUsContract.View provideAboutUsContractView() {
        return mView;
    }

    @Provides
    AboutUsContract.Presenter provideAboutUsPresenter(AboutUsPresenter presenter) {
        return presenter;
    }

}
