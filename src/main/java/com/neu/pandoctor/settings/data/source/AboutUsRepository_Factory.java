/*
 * Dagger factory for the @Inject constructor of AboutUsRepository: each get builds a new
 * repository from a fresh provider call, with no caching of its own.
 * DaggerAboutUsRepositoryComponent builds the repository through the module's factory rather than
 * through this one.
 */
package com.neu.pandoctor.settings.data.source;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class AboutUsRepository_Factory implements Factory<AboutUsRepository> {

    private final Provider<Retrofit> retrofitProvider;

    public AboutUsRepository_Factory(Provider<Retrofit> retrofitProvider) {
        assert retrofitProvider != null;
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public AboutUsRepository get() {
        return new AboutUsRepository(retrofitProvider.get());
    }

    public static Factory<AboutUsRepository> create(Provider<Retrofit> retrofitProvider){
        return new AboutUsRepository_Factory(retrofitProvider);
    }
}
