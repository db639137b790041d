/*
 * Dagger module that builds AboutUsRepository from the Retrofit supplied by the included
 * application module; @Singleton makes each component reuse the first instance.
 */
package com.neu.pandoctor.settings.data.source;

import com.neu.pandoctor.PandoctorApplicationModule;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

import retrofit2.Retrofit;

@Module(includes = PandoctorApplicationModule.class)
public class AboutUsRepositoryModule {

    @Provides
    @Singleton
    AboutUsRepository provideAboutUsRepository(Retrofit retrofit) {

        return new AboutUsRepository(retrofit);
    }
}
