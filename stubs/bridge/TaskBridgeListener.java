package bridge;

import apiclient.PendingResultWrapper;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;

import convert.ResultConverter;

import preconditions.Checks;

import task.TaskSource;

/** Stand-in for Google Play services' bridge from a pending result to a task. */
public final class TaskBridgeListener implements BasePendingResult.StatusListener {
    public final PendingResultWrapper pending;
    public final TaskSource source;
    public final ResultConverter converter;

    public TaskBridgeListener(PendingResultWrapper pending, TaskSource source, ResultConverter converter) {
        this.pending = pending;
        this.source = source;
        this.converter = converter;
    }

    @Override
    public void onComplete(Status status) {
        if (status.p <= 0) {
            source.task.setResult(converter.convert(pending.getResult()));
        } else {
            // The failure is always a plain ApiException here, whereas Play services gives a
            // ResolvableApiException for a status that has a resolution.
            source.task.setException(Checks.toException(status));
        }
    }
}
