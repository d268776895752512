// A server call of the meetup screens: run() on a worker thread, then ok(response) on the UI
// thread when the status is 0, else the server's message (or failText) as a toast.
package com.zenrelix;

import android.content.Context;
import android.os.AsyncTask;

import com.zenrelix.client.entity.Response;
import com.zenrelix.util.ResponseHelper;

public abstract class ApiTask extends AsyncTask<Void, Void, Response> {
    protected final Context context;
    private final String failText;

    /**
     * failText is shown only when the server sends no message of its own.
     */
    protected ApiTask(Context context, String failText) {
        this.context = context;
        this.failText = failText;
    }

    protected abstract Response run();

    protected abstract void ok(Response response);

    /**
     * Subclasses may override this to react to a failure in another way.
     */
    protected void failed(Response response) {
        ResponseHelper.showResponseToast(context, failText, response);
    }

    /**
     * Final, so subclasses put their work in run and ok instead.
     */
    @Override
    protected final Response doInBackground(Void... params) {
        return run();
    }

    @Override
    protected final void onPostExecute(Response response) {
        // The response must not be null. Only status 0 leads to ok; every other status goes to
        // failed.
        if (response.getStatus() == 0) {
            ok(response);
        } else {
            failed(response);
        }
    }
}
