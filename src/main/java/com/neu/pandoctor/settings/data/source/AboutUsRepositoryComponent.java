/*
 * Dagger component that builds a single AboutUsRepository from the two listed modules, with
 * singleton scope held per component instance.
 */
package com.neu.pandoctor.settings.data.source;

import com.neu.pandoctor.PandoctorApplicationModule;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = { AboutUsRepositoryModule.class, PandoctorApplicationModule.class})
public interface AboutUsRepositoryComponent {

    AboutUsRepository getAboutUsRepository();
}
