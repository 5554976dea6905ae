package apiclient;

import com.google.android.gms.common.api.internal.BasePendingResult;

/** Stand-in for Google Play services' pending result that is set at once by its creator. */
public final class ImmediateResult extends BasePendingResult {
    public ImmediateResult(ApiClientHandle apiClient, int kind) {
    }
}
