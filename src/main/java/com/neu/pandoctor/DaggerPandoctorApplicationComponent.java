/*
 * Builds the app's object graph by hand. The Builder supplies a PandoctorApplicationModule, or a
 * new one when none is given. initialize wraps the module's Retrofit factory in a ScopedProvider
 * and hands that one provider to both members injectors, so ActivityPresenter and
 * DoctorInfoPresenter get the same Retrofit. Each inject method only forwards its presenter to the
 * matching injector, so initialize must run in the constructor before any inject call.
 */
package com.neu.pandoctor;

import com.neu.pandoctor.home.Presenter.ActivityPresenter;
import com.neu.pandoctor.home.Presenter.ActivityPresenter_MembersInjector;
import com.neu.pandoctor.home.Presenter.DoctorInfoPresenter;
import com.neu.pandoctor.home.Presenter.DoctorInfoPresenter_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.Preconditions;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class DaggerPandoctorApplicationComponent implements PandoctorApplicationComponent {
  private Provider<Retrofit> provideRetrofitProvider;

  private MembersInjector<ActivityPresenter> activityPresenterMembersInjector;

  private MembersInjector<DoctorInfoPresenter> doctorInfoPresenterMembersInjector;

  private DaggerPandoctorApplicationComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Equivalent to builder().build(), so the default module is used.
   */
  public static PandoctorApplicationComponent create() {
    return builder().build();
  }

  private void initialize(final Builder builder) {

    // ScopedProvider keeps the first Retrofit it obtains and returns it on every later get, which
    // gives the @Singleton scope.
    this.provideRetrofitProvider =
        ScopedProvider.create(
            PandoctorApplicationModule_ProvideRetrofitFactory.create(
                builder.pandoctorApplicationModule));

    // Both injectors share this provider, so they never build a second client.
    this.activityPresenterMembersInjector =
        ActivityPresenter_MembersInjector.create(provideRetrofitProvider);

    this.doctorInfoPresenterMembersInjector =
        DoctorInfoPresenter_MembersInjector.create(provideRetrofitProvider);
  }

  @Override
  public void inject(ActivityPresenter activityPresenter) {
    activityPresenterMembersInjector.injectMembers(activityPresenter);
  }

  @Override
  public void inject(DoctorInfoPresenter doctorInfoPresenter) {
    doctorInfoPresenterMembersInjector.injectMembers(doctorInfoPresenter);
  }

  public static final class Builder {
    private PandoctorApplicationModule pandoctorApplicationModule;

    private Builder() {
    }

    public PandoctorApplicationComponent build() {
      // A module set through the builder method is kept; otherwise a default one is made here.
      if (pandoctorApplicationModule == null) {
        this.pandoctorApplicationModule = new PandoctorApplicationModule();
      }
      return new DaggerPandoctorApplicationComponent(this);
    }

    public Builder pandoctorApplicationModule(
        PandoctorApplicationModule pandoctorApplicationModule) {
      // Passing null fails here with a NullPointerException rather than later in build.
      this.pandoctorApplicationModule = Preconditions.checkNotNull(pandoctorApplicationModule);
      return this;
    }
  }
}
