package com.telbenor.twa;

/**
 * The app's Application, named in the manifest.
 */
public final class App extends BaseApp {
}
