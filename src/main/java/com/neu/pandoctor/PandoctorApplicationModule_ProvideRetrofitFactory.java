/*
 * Dagger factory that calls the module's provideRetrofit on every get and keeps nothing itself.
 * The component wraps it in a ScopedProvider to get a single instance.
 */
package com.neu.pandoctor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.Retrofit;

public final class PandoctorApplicationModule_ProvideRetrofitFactory implements Factory<Retrofit> {
  private final PandoctorApplicationModule module;

  public PandoctorApplicationModule_ProvideRetrofitFactory(PandoctorApplicationModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Retrofit get() {
    // A null from the module becomes a NullPointerException with this message instead of reaching
    // an injected field.
    return Preconditions.checkNotNull(
        module.provideRetrofit(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Retrofit> create(PandoctorApplicationModule module) {
    return new PandoctorApplicationModule_ProvideRetrofitFactory(module);
  }
}
