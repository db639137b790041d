/*
 * Dagger's implementation of AboutUsRepositoryComponent. The Builder fills in any module that was
 * not supplied, and the constructor then calls initialize. initialize wires the Retrofit factory
 * from the application module into the repository factory, and wraps each in a ScopedProvider.
 * Because of that wrapping, repeated getAboutUsRepository calls on one component return the same
 * repository, built on the first call. A component from another builder() or create() call builds
 * its own Retrofit and repository.
 */
package com.neu.pandoctor.settings.data.source;

import com.neu.pandoctor.PandoctorApplicationModule;
import com.neu.pandoctor.PandoctorApplicationModule_ProvideRetrofitFactory;

import dagger.internal.Preconditions;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class DaggerAboutUsRepositoryComponent implements AboutUsRepositoryComponent {

    private Provider<Retrofit> provideRetrofitProvider;

    private Provider<AboutUsRepository> provideAboutUsRepositoryProvider;

    private DaggerAboutUsRepositoryComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    public static AboutUsRepositoryComponent create() {
        return builder().build();
    }

    private void initialize(final Builder builder) {

        // Retrofit is wired first because the repository factory below takes this provider as its
        // input. Swapping the two statements would hand that factory a null provider.
        this.provideRetrofitProvider = ScopedProvider.create(
                PandoctorApplicationModule_ProvideRetrofitFactory.create(
                        builder.pandoctorApplicationModule));

        // ScopedProvider caches the first object the factory returns and gives it back on every
        // later get.
        this.provideAboutUsRepositoryProvider = ScopedProvider.create(
                AboutUsRepositoryModule_ProvideAboutUsRepositoryFactory.create(
                        builder.aboutUsRepositoryModule, provideRetrofitProvider));
    }

    @Override
    public AboutUsRepository getAboutUsRepository() {
        return provideAboutUsRepositoryProvider.get();
    }

    public static final class Builder {
        private AboutUsRepositoryModule aboutUsRepositoryModule;
        private PandoctorApplicationModule pandoctorApplicationModule;

        private Builder() {}

        /**
         * Any module left unset is made with its no-argument constructor, so create() is the same
         * as builder().build() with both defaults.
         */
        public AboutUsRepositoryComponent build() {

            if (pandoctorApplicationModule == null) {
                this.pandoctorApplicationModule = new PandoctorApplicationModule();
            }

            if (aboutUsRepositoryModule == null) {
                this.aboutUsRepositoryModule = new AboutUsRepositoryModule();
            }
            return new DaggerAboutUsRepositoryComponent(this);
        }

        /**
         * A null module throws right away through checkNotNull instead of falling back to the
         * default in build.
         */
        public Builder aboutUsRepositoryModule(AboutUsRepositoryModule aboutUsRepositoryModule) {
            this.aboutUsRepositoryModule = Preconditions.checkNotNull(aboutUsRepositoryModule);
            return this;
        }

        public Builder pandoctorApplicationModule(PandoctorApplicationModule pandoctorApplicationModule) {
            this.pandoctorApplicationModule = Preconditions.checkNotNull(pandoctorApplicationModule);
            return this;
        }
    }
}
