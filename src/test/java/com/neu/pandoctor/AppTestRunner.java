package com.neu.pandoctor;

import org.junit.runner.notification.RunNotifier;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import server.BackendStub;

/**
 * Runs the app under Robolectric against the backend stand-in, which is started once per JVM and
 * kept out of Robolectric's sandboxes so that every test sees the same server. Each test starts
 * with the server working, whatever the test before it set.
 */
public class AppTestRunner extends RobolectricTestRunner {
    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        BackendStub.start();
    }

    @Override
    protected void runChild(FrameworkMethod method, RunNotifier notifier) {
        BackendStub.broken = false;
        super.runChild(method, notifier);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("server.").build();
    }
}
