/*
 * Dagger factory for the module's provides method: each get obtains a Retrofit from the provider,
 * passes it to provideAboutUsRepository and rejects a null result.
 * DaggerAboutUsRepositoryComponent wraps this factory in a ScopedProvider, so within one component
 * it runs at most once.
 */
package com.neu.pandoctor.settings.data.source;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class AboutUsRepositoryModule_ProvideAboutUsRepositoryFactory implements Factory<AboutUsRepository> {

    private final AboutUsRepositoryModule module;

    private final Provider<Retrofit> retrofitProvider;

    public AboutUsRepositoryModule_ProvideAboutUsRepositoryFactory(AboutUsRepositoryModule module, Provider<Retrofit> retrofitProvider) {
        // These null checks only run when Java assertions are enabled; otherwise a null argument
        // is stored as is.
        assert module != null;
        this.module = module;
        assert retrofitProvider != null;
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public AboutUsRepository get() {

        // checkNotNull throws a NullPointerException with this message if the module ever returns
        // null.
        return Preconditions.checkNotNull(
                module.provideAboutUsRepository(retrofitProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<AboutUsRepository> create(AboutUsRepositoryModule module, Provider<Retrofit> retrofitProvider) {
        return new AboutUsRepositoryModule_ProvideAboutUsRepositoryFactory(module, retrofitProvider);
    }
}
