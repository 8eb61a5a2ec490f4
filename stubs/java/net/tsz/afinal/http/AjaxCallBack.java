// Stand-in for afinal's net.tsz.afinal.http.AjaxCallBack, which no registry serves: what a
// request reports, on the main thread.
package net.tsz.afinal.http;

public abstract class AjaxCallBack<T> {

    /** count is the full length in bytes, current the bytes received so far. */
    public void onLoading(long count, long current) {
    }

    public void onSuccess(T t) {
    }

    /** errorNo is the HTTP status, or 0 when no answer came. */
    public void onFailure(Throwable t, int errorNo, String strMsg) {
    }
}
