/*
 * Bundles three no-argument callbacks in one class and chooses between them by the mode fixed at
 * construction. Mode 0 clears the error flag, sets isPaused and reveals the content view. Mode 1
 * clears isPaused and restarts MainActivity without transition animations, passing
 * try_silent_login as false. Any other mode clears the error flag and schedules a RetryTask five
 * seconds later. All three read or change the flags shared on MainInteractor, which builds this
 * class with modes 2, 0 and 1.
 */
package app.flow;

import android.content.Intent;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.base.MainView;
import binding.MainBinding;

import com.telbenor.twa.feature.main.MainActivity;

import java.util.Timer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Various callback implementations provided by the interactor.
 */
public final class MainCallback extends Lambda implements Function0 {
    /**
     * MainInteractor passes 0, 1 or 2. Any value other than 0 or 1 takes the default branch in
     * perform().
     */
    public final int mode;
    public final MainInteractor interactor;

    public MainCallback(MainInteractor mainInteractor, int mode) {
        super(0);
        this.mode = mode;
        this.interactor = mainInteractor;
    }

    @Override
    public final Object invoke() {
        // Every branch does the same thing: perform() picks the behaviour by mode, and the result
        // is always Unit.
        switch (this.mode) {
            case 0:
                perform();
                return Unit.INSTANCE;
            case 1:
                perform();
                return Unit.INSTANCE;
            default:
                perform();
                return Unit.INSTANCE;
        }
    }

    public final void perform() {
        int mode = this.mode;
        MainInteractor mainInteractor = this.interactor;
        switch (mode) {
            case 0:
                // Setting isPaused makes a pending RetryTask skip its hide, and makes
                // submitRequest drop requests that are not forceReload.
                mainInteractor.hasError = false;
                mainInteractor.isPaused = true;
                ActivityHolder activityHolder = mainInteractor.viewRef;
                ActivityRef activityRef = activityHolder.activity;
                if (activityRef != null) {
                    MainView mainView = (MainActivity) activityRef;
                    ((ConstraintLayout) ((MainBinding) mainView.getBinding()).loading.root).setVisibility(View.GONE);
                    ((MainBinding) mainView.getBinding()).content.setVisibility(View.VISIBLE);
                    return;
                }
                return;
            case 1:
                // Clearing isPaused here lets later requests and retry tasks act again.
                mainInteractor.isPaused = false;
                ActivityHolder activityHolder2 = mainInteractor.viewRef;
                ActivityRef activityRef2 = activityHolder2.activity;
                if (activityRef2 != null) {
                    MainActivity mainActivity = (MainActivity) activityRef2;
                    // Uses the null action and data constructor, so the intent targets
                    // MainActivity explicitly by class.
                    Intent intent = new Intent(null, null, mainActivity, MainActivity.class);
                    intent.putExtra("try_silent_login", false);
                    // The current activity finishes before the replacement starts.
                    // overridePendingTransition(0, 0) around both calls suppresses the exit and
                    // enter animations.
                    mainActivity.finish();
                    mainActivity.overridePendingTransition(0, 0);
                    mainActivity.startActivity(intent);
                    mainActivity.overridePendingTransition(0, 0);
                    return;
                }
                return;
            default:
                mainInteractor.hasError = false;
                // Each call creates its own Timer, and its thread runs the task after 5000 ms.
                Timer timer = new Timer();
                // getConfig() forces the lazy AppConfig to resolve. The getClass() result is
                // discarded.
                mainInteractor.getConfig().getClass();
                timer.schedule(new RetryTask(mainInteractor), 5000L);
                return;
        }
    }
}
