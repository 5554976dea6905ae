package app.flow;

/**
 * The screen that the interactor's callbacks reach through an ActivityHolder.
 */
public interface ActivityRef {
}
