package app.config;

/**
 * The app's settings, as Koin gives them; AppConfigImpl holds the values.
 */
public interface AppConfig {
}
