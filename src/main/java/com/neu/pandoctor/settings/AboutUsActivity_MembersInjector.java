/*
 * Dagger members injector that fills AboutUsActivity's presenter field from a provider, asking the
 * provider for a value on every call. injectMembers throws NullPointerException for a null
 * activity, while the static injectPresenter sets the field without that check.
 */
package com.neu.pandoctor.settings;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AboutUsActivity_MembersInjector implements MembersInjector<AboutUsActivity> {
  private final Provider<AboutUsContract.Presenter> presenterProvider;

  public AboutUsActivity_MembersInjector(Provider<AboutUsContract.Presenter> presenterProvider) {  
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<AboutUsActivity> create(Provider<AboutUsContract.Presenter> presenterProvider) {  
    return new AboutUsActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(AboutUsActivity instance) {  
    if (instance == null) {    
      throw new NullPointerException("Cannot inject members into a null reference");
    }    instance.presenter = presenterProvider.get();
  }

  public static void injectPresenter(AboutUsActivity instance, Provider<AboutUsContract.Presenter> presenterProvider) {  
    instance.presenter = presenterProvider.get();
  }
}
