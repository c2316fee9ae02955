package com.ellelor.lnkfun;

import java.lang.reflect.Method;

import org.robolectric.TestLifecycleApplication;

/**
 * The app as Robolectric starts it (Robolectric takes Test + the application's name in its package).
 * Retrofit picks its Android platform, which hands each reply to the main thread, only where the VM
 * is named "Dalvik", as on a device; here the VM has the host's name, so the replies of ApiEngine's
 * calls would reach the app's screens on OkHttp's threads. The name is lent to Retrofit alone.
 * After each test it waits until the app's background work is done ({@link Backend#settle}).
 */
public class TestMyApplication extends MyApplication implements TestLifecycleApplication {

    static {
        // Saved so that finally puts it back; only Retrofit's Platform, initialized in between,
        // sees "Dalvik".
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            // initialize=true runs Platform's static setup now, while the name is lent. A first
            // use later would see the host's name.
            Class.forName("retrofit2.Platform", true, TestMyApplication.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }

    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
        // Runs after every test, whatever its outcome.
        Backend.settle();
    }
}
