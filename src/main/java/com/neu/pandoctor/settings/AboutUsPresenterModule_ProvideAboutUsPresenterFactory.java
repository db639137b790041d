/*
 * Dagger factory for AboutUsContract.Presenter. get asks the provider for an AboutUsPresenter,
 * passes it through the module's provide method, and throws if that yields null. The non-null
 * checks in the constructor are asserts, so they run only when assertions are enabled.
 */
package com.neu.pandoctor.settings;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AboutUsPresenterModule_ProvideAboutUsPresenterFactory implements Factory<AboutUsContract.Presenter> {
  private final AboutUsPresenterModule module;
  private final Provider<AboutUsPresenter> presenterProvider;

  public AboutUsPresenterModule_ProvideAboutUsPresenterFactory(AboutUsPresenterModule module, Provider<AboutUsPresenter> presenterProvider) {  
    assert module != null;
    this.module = module;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public AboutUsContract.Presenter get() {  
    return Preconditions.checkNotNull(
        module.provideAboutUsPresenter(presenterProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AboutUsContract.Presenter> create(AboutUsPresenterModule module, Provider<AboutUsPresenter> presenterProvider) {  
    return new AboutUsPresenterModule_ProvideAboutUsPresenterFactory(module, presenterProvider);
  }
}
