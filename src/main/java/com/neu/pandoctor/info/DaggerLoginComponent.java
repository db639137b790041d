/*
 * Builds what the login screen depends on and hands a login presenter to LoginActivity. The
 * presenter is made from the login view and a Retrofit instance. The Builder collects the two
 * modules, initialize turns them into providers in dependency order, and inject fills the
 * activity's presenter field through the members injector. The Retrofit provider is wrapped in
 * ScopedProvider, so this component reuses one Retrofit instance.
 */
package com.neu.pandoctor.info;

import com.neu.pandoctor.PandoctorApplicationModule;
import com.neu.pandoctor.PandoctorApplicationModule_ProvideRetrofitFactory;

import dagger.MembersInjector;
import dagger.internal.Preconditions;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class DaggerLoginComponent implements LoginComponent {
  private Provider<Retrofit> provideRetrofitProvider;

  private MembersInjector<LoginActivity> loginActivityMembersInjector;

  private Provider<LoginContract.View> provideLoginContractViewProvider;

  private Provider<LoginPresenter> loginPresenterProvider;

  private Provider<LoginContract.Presenter> provideLoginContractPresenterProvider;

  private DaggerLoginComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters because each provider is made from providers created above it. The presenter
   * factory needs the view and Retrofit providers, the presenter module provider needs the
   * presenter factory, and the injector needs the presenter module provider.
   */
  private void initialize(final Builder builder) {

    this.provideLoginContractViewProvider =
        LoginPresenterModule_ProvideLoginContractViewFactory.create(builder.loginPresenterModule);

    this.provideRetrofitProvider =
        ScopedProvider.create(
            PandoctorApplicationModule_ProvideRetrofitFactory.create(
                builder.pandoctorApplicationModule));

    this.loginPresenterProvider =
        LoginPresenter_Factory.create(provideLoginContractViewProvider, provideRetrofitProvider);

    this.provideLoginContractPresenterProvider =
        LoginPresenterModule_ProvideLoginContractPresenterFactory.create(
            builder.loginPresenterModule, loginPresenterProvider);

    this.loginActivityMembersInjector =
        LoginActivity_MembersInjector.create(provideLoginContractPresenterProvider);
  }

  @Override
  public void inject(LoginActivity activity) {
    loginActivityMembersInjector.injectMembers(activity);
  }

  public static final class Builder {
    private LoginPresenterModule loginPresenterModule;

    private PandoctorApplicationModule pandoctorApplicationModule;

    private Builder() {
    }

    /**
     * The login presenter module has no default, so building without it throws
     * IllegalStateException. A missing application module is replaced by a new
     * PandoctorApplicationModule.
     */
    public LoginComponent build() {
      if (loginPresenterModule == null) {
        throw new IllegalStateException(
            LoginPresenterModule.class.getCanonicalName() + " must be set");
      }
      if (pandoctorApplicationModule == null) {
        this.pandoctorApplicationModule = new PandoctorApplicationModule();
      }
      return new DaggerLoginComponent(this);
    }

    public Builder loginPresenterModule(LoginPresenterModule loginPresenterModule) {
      // checkNotNull rejects a null module at once, so build never receives a null through either
      // setter.
      this.loginPresenterModule = Preconditions.checkNotNull(loginPresenterModule);
      return this;
    }

    public Builder pandoctorApplicationModule(
        PandoctorApplicationModule pandoctorApplicationModule) {
      this.pandoctorApplicationModule = Preconditions.checkNotNull(pandoctorApplicationModule);
      return this;
    }
  }
}
