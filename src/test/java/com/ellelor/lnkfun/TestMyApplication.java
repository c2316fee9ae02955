package com.ellelor.lnkfun;

/**
 * The app as Robolectric starts it (Robolectric takes Test + the application's name in its package).
 * Retrofit picks its Android platform, which hands each reply to the main thread, only where the VM
 * is named "Dalvik", as on a device; here the VM has the host's name, so the replies of ApiEngine's
 * calls would reach the app's screens on OkHttp's threads. The name is lent to Retrofit alone.
 */
public class TestMyApplication extends MyApplication {

    static {
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform", true, TestMyApplication.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }
}
