/*
 * Wires AboutUsActivity to its presenter. The view comes from AboutUsPresenterModule and the
 * repository from a separate AboutUsRepositoryComponent. AboutUsPresenter_Factory combines them,
 * and the module's presenter provider passes the result to the activity's members injector. The
 * Builder must receive both dependencies before build(). initialize() then creates the provider
 * chain once, and inject() is the entry point that fills an activity.
 */
package com.neu.pandoctor.settings;

import com.neu.pandoctor.settings.data.source.AboutUsRepository;
import com.neu.pandoctor.settings.data.source.AboutUsRepositoryComponent;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerAboutUsComponent implements AboutUsComponent {
  private Provider<AboutUsContract.View> provideAboutUsContractViewProvider;

  private Provider<AboutUsRepository> getAboutUsRepositoryProvider;

  private Provider<AboutUsPresenter> aboutUsPresenterProvider;

  private Provider<AboutUsContract.Presenter> provideAboutUsPresenterProvider;

  private MembersInjector<AboutUsActivity> aboutUsActivityMembersInjector;

  private DaggerAboutUsComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Each assignment consumes providers assigned above it, so the order matters: moving a line up
   * would pass a still-null field into create().
   */
  private void initialize(final Builder builder) {

    this.provideAboutUsContractViewProvider =
        AboutUsPresenterModule_ProvideAboutUsContractViewFactory.create(
            builder.aboutUsPresenterModule);

    this.getAboutUsRepositoryProvider =
        new Factory<AboutUsRepository>() {
          // The repository component is captured once here, and every get() delegates to it.
          private final AboutUsRepositoryComponent aboutUsRepositoryComponent =
              builder.aboutUsRepositoryComponent;

          @Override
          public AboutUsRepository get() {
            // A null repository from the component fails immediately with a NullPointerException
            // carrying this message, instead of reaching the presenter.
            return Preconditions.checkNotNull(
                aboutUsRepositoryComponent.getAboutUsRepository(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    // As AboutUsPresenter_Factory shows, each get() on this provider constructs a fresh presenter.
    this.aboutUsPresenterProvider =
        AboutUsPresenter_Factory.create(
            provideAboutUsContractViewProvider, getAboutUsRepositoryProvider);

    this.provideAboutUsPresenterProvider =
        AboutUsPresenterModule_ProvideAboutUsPresenterFactory.create(
            builder.aboutUsPresenterModule, aboutUsPresenterProvider);

    this.aboutUsActivityMembersInjector =
        AboutUsActivity_MembersInjector.create(provideAboutUsPresenterProvider);
  }

  @Override
  public void inject(AboutUsActivity aboutUsActivity) {
    aboutUsActivityMembersInjector.injectMembers(aboutUsActivity);
  }

  public static final class Builder {
    private AboutUsPresenterModule aboutUsPresenterModule;

    private AboutUsRepositoryComponent aboutUsRepositoryComponent;

    private Builder() {}

    public AboutUsComponent build() {
      // The presenter module is checked first, so when both are missing, its name is the one
      // reported.
      if (aboutUsPresenterModule == null) {
        throw new IllegalStateException(
            AboutUsPresenterModule.class.getCanonicalName() + " must be set");
      }
      if (aboutUsRepositoryComponent == null) {
        throw new IllegalStateException(
            AboutUsRepositoryComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerAboutUsComponent(this);
    }

    public Builder aboutUsPresenterModule(AboutUsPresenterModule aboutUsPresenterModule) {
      // Passing null fails here with a NullPointerException rather than later at build().
      this.aboutUsPresenterModule = Preconditions.checkNotNull(aboutUsPresenterModule);
      return this;
    }

    public Builder aboutUsRepositoryComponent(
        AboutUsRepositoryComponent aboutUsRepositoryComponent) {
      this.aboutUsRepositoryComponent = Preconditions.checkNotNull(aboutUsRepositoryComponent);
      return this;
    }
  }
}
