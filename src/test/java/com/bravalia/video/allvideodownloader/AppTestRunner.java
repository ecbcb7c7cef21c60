package com.bravalia.video.allvideodownloader;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.DefaultTestLifecycle;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.TestLifecycle;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Comparator;
import java.util.stream.Stream;

import servers.StubServers;

/**
 * Robolectric, with the stand-in servers of stubs/servers started once per JVM before any sandbox
 * (and so before Conscrypt) and left to the JVM's own class loader.
 */
public class AppTestRunner extends RobolectricTestRunner {

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        StubServers.start();
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("servers").build();
    }

    @Override
    protected Class<? extends TestLifecycle> getTestLifecycleClass() {
        return Storage.class;
    }

    /**
     * On Android the storage stays in one place (Constants and FileProvider keep it): every test
     * gets the same folder, emptied after it. Retrofit calls back on the main thread whichever
     * test loads it first.
     */
    public static class Storage extends DefaultTestLifecycle {
        private static final Path ROOT = Paths.get("target", "storage").toAbsolutePath();

        @Override
        public void beforeTest(Method method) {
            super.beforeTest(method);
            try {
                Host.retrofitOnMainThread();
            } catch (ClassNotFoundException e) {
                throw new RuntimeException(e);
            }
            ROOT.toFile().mkdirs();
            ShadowEnvironment.setExternalStorageDirectory(ROOT);
            ShadowEnvironment.setExternalStoragePublicDirectory(ROOT);
        }

        @Override
        public void afterTest(Method method) {
            super.afterTest(method);
            try (Stream<Path> files = Files.walk(ROOT)) {
                files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }
}
