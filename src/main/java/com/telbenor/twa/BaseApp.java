/*
 * Starts app-wide services when the process's Application is created. A once-per-process flag
 * guards installing a DefaultInitializer into a shared registry slot. Koin is then started with
 * AppKoinConfig under a lock on GlobalContext.INSTANCE. Finally the app registers itself with the
 * process lifecycle to track whether it is in the foreground. onTerminate closes and stops the
 * same Koin context that getKoin reads, so getKoin expects onCreate to have started it first.
 */
package com.telbenor.twa;

import org.koin.core.error.KoinAppAlreadyStartedException;

import android.app.Application;

import org.koin.core.Koin;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;
import org.koin.core.context.GlobalContext;

import org.koin.core.KoinApplication;

import org.koin.core.component.KoinComponent;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import modules.AppKoinConfig;

import registry.InitializerRegistry;

import startup.DefaultInitializer;
import startup.StartupState;

public abstract class BaseApp extends Application implements KoinComponent, LifecycleEventObserver {
    /**
     * Written only by onStateChanged, and false until the process lifecycle first reports ON_START
     * or ON_RESUME.
     */
    public boolean isForeground;

    @Override
    public void onCreate() {
        try {
            super.onCreate();
            //install the default initializer once per process
            AtomicBoolean started = StartupState.initialized;
            // Stays 1 unless the registry slot turns out to be taken already; 0 makes the check
            // below throw.
            int installed = 1;
            // getAndSet lets only the first onCreate in the process enter this block; any later
            // call skips the install and goes straight to Koin startup.
            if (!started.getAndSet(true)) {
                DefaultInitializer initializer = new DefaultInitializer();
                if (InitializerRegistry.initialized.get()) {
                    throw new IllegalStateException("Already initialized");
                }
                AtomicReference current = InitializerRegistry.initializer;
                // compareAndSet succeeds only while the slot is null; if it fails and a value is
                // present, the loop stops with installed set to 0 instead of spinning.
                while (!current.compareAndSet(null, initializer)) {
                    if (current.get() != null) {
                        installed = 0;
                        break;
                    }
                }
                if (installed == 0) {
                    throw new IllegalStateException("Initializer was already set, possibly with a default during initialization");
                }
            }
            //initialise the Koin DI framework
            AppKoinConfig config = new AppKoinConfig(0, this);
            // The null check and the assignment share one lock, so two concurrent starts cannot
            // both see an empty slot. The second start throws KoinAppAlreadyStartedException.
            synchronized (GlobalContext.INSTANCE) {
                KoinApplication builder = KoinApplication.Companion.init();
                if (GlobalContext.INSTANCE.getOrNull() != null) {
                    throw new KoinAppAlreadyStartedException("A Koin Application has already been started");
                }
                GlobalContext.INSTANCE.startKoin(builder);
                // Koin is registered in GlobalContext before config.invoke fills the builder, and
                // eager instances are created last, after the modules are in.
                config.invoke(builder);
                builder.createEagerInstances();
            }
            //observe the lifecycle of the whole process
            ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        } catch (Throwable undeclared) {
            // sneakyThrow lets a checked exception leave onCreate, which declares none, without
            // being wrapped; the throw here is never reached because sneakyThrow always throws.
            throw sneakyThrow(undeclared);
        }
    }

    @Override
    public final void onTerminate() {
        super.onTerminate();
        // Takes the same lock as onCreate so stopping cannot interleave with a start; close runs
        // only if an instance exists, while stopKoin runs in every case.
        synchronized (GlobalContext.INSTANCE) {
            Koin koin = GlobalContext.INSTANCE.getOrNull();
            if (koin != null) {
                koin.close();
            }
            GlobalContext.INSTANCE.stopKoin();
        }
    }

    @Override
    public final Koin getKoin() {
        // Uses get rather than getOrNull, so callers rely on onCreate having started Koin.
        return GlobalContext.INSTANCE.get();
    }

    @Override
    public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        // Events other than start, resume, pause and stop, such as ON_CREATE or ON_DESTROY, leave
        // isForeground unchanged.
        switch (event) {
            case ON_START:
            case ON_RESUME:
                isForeground = true;
                break;
            case ON_PAUSE:
            case ON_STOP:
                isForeground = false;
                break;
            default:
                break;
        }
    }

    //rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable is thrown as it is; the
        // RuntimeException return type lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }
}
