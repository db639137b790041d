/*
 * Dagger component that injects AboutUsActivity under FragmentScoped. It builds the presenter from
 * AboutUsPresenterModule and the repository that AboutUsRepositoryComponent exposes.
 */
package com.neu.pandoctor.settings;

import com.neu.pandoctor.settings.data.source.AboutUsRepositoryComponent;
import com.neu.pandoctor.util.FragmentScoped;

import dagger.Component;

@FragmentScoped
@Component(dependencies = AboutUsRepositoryComponent.class, modules = AboutUsPresenterModule.class)
public interface AboutUsComponent {

    void inject(AboutUsActivity aboutUsActivity);
}
