/*
 * Builds a new AboutUsPresenter on every get() call by pulling a view and a repository from the
 * two providers given to the constructor or to create(). The component uses the static create() to
 * obtain it, and the asserts reject null providers only when Java assertions are enabled.
 */
package com.neu.pandoctor.settings;

import com.neu.pandoctor.settings.data.source.AboutUsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AboutUsPresenter_Factory implements Factory<AboutUsPresenter> {
  private final Provider<AboutUsContract.View> aboutUsViewProvider;

  private final Provider<AboutUsRepository> aboutUsRepositoryProvider;

  public AboutUsPresenter_Factory(
      Provider<AboutUsContract.View> aboutUsViewProvider,
      Provider<AboutUsRepository> aboutUsRepositoryProvider) {
    assert aboutUsViewProvider != null;
    this.aboutUsViewProvider = aboutUsViewProvider;
    assert aboutUsRepositoryProvider != null;
    this.aboutUsRepositoryProvider = aboutUsRepositoryProvider;
  }

  @Override
  public AboutUsPresenter get() {
    // Both providers are queried at get() time, not at construction, so each presenter receives
    // whatever view and repository they supply at that moment.
    return new AboutUsPresenter(aboutUsViewProvider.get(), aboutUsRepositoryProvider.get());
  }

  public static Factory<AboutUsPresenter> create(
      Provider<AboutUsContract.View> aboutUsViewProvider,
      Provider<AboutUsRepository> aboutUsRepositoryProvider) {
    return new AboutUsPresenter_Factory(aboutUsViewProvider, aboutUsRepositoryProvider);
  }
}
