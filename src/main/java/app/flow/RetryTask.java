/*
 * A timer task that, when it fires, launches HideLoadingCoroutine on the main scope unless the
 * interactor is paused at that moment.
 */
package app.flow;

import java.util.TimerTask;

public final class RetryTask extends TimerTask {
    public final MainInteractor interactor;

    public RetryTask(MainInteractor mainInteractor) {
        super();
        this.interactor = mainInteractor;
    }

    @Override
    public final void run() {
        MainInteractor mainInteractor = this.interactor;
        // isPaused is read when the timer fires, five seconds after scheduling, so a pause set in
        // between cancels the hide.
        if (!mainInteractor.isPaused) {
            mainInteractor.launchMain(new HideLoadingCoroutine(mainInteractor, null));
        }
    }
}
