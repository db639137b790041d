/*
 * Provides the app's single Retrofit client, set up with one base URL, plain-string and JSON body
 * conversion, and RxJava Observable results.
 */
package com.neu.pandoctor;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

@Module
public class PandoctorApplicationModule {

    /**
     * Scalars comes first so that Observable<String> gets the plain body; Gson reads the rest.
     */
    @Provides
    @Singleton
    Retrofit provideRetrofit() {
        // Retrofit tries converters in the order they were added, and Gson accepts any type, so a
        // converter added after it would never be reached. The base URL must end in a slash or
        // Retrofit rejects it.
        return new Retrofit.Builder()
                .baseUrl("http://app-server.example/")
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }
}
