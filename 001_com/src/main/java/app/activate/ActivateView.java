/*
 * Operations the activation screen exposes: enabling activation, loading and retry state,
 * cancelability, error codes, progress and closing the activity.
 */
package app.activate;

public interface ActivateView {

    void setActivateEnabled(boolean enabled);

    void setLoading(boolean loading);

    void setRetryVisible(boolean visible);
    void setCancelable2(boolean cancelable);

    void showErrorCode(int err);

    void showProgress();

    void finishActivity();
}
