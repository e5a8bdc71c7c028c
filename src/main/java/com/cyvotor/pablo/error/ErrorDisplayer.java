/*
 * Turns an error into a dialog with one OK button over the given Activity. display hands the work
 * to BackgroundExecutor along with the application context. handleError rethrows the error to pick
 * a message by its type, and showErrorDialog builds and shows a PixelDialog unless the activity is
 * finishing.
 */
package com.cyvotor.pablo.error;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.cyvotor.pablo.R;
import com.cyvotor.pablo.api.HolicApiException;
import com.cyvotor.pablo.common.PixelDialog;
import com.cyvotor.pablo.util.BackgroundExecutor;

import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.HttpException;

public class ErrorDisplayer {

    private void showErrorDialog(String message, Context context,
                                 Activity activity) {
        // No dialog is built for an activity that is already finishing, so a closing screen gets
        // no alert.
        if (activity.isFinishing()) {
            return;
        }

        PixelDialog.PixelDialogBuilder pixelDialogBuilder = new PixelDialog.PixelDialogBuilder(activity, false);
        pixelDialogBuilder.setMessage(message)
                .setCancelable(false)
                .setCanceledOnTouchOutside(true)
                .setPositiveButton(context.getResources().getString(R.string.ok), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
        PixelDialog pixelDialog = pixelDialogBuilder.build();

        pixelDialog.show();
    }

    public void display(final Throwable error, final Activity activity) {
        // A null error or a null activity makes display a silent no-op.
        if (error != null && activity != null) {
            final Context appContext = activity.getApplicationContext();

            BackgroundExecutor.execute(() -> handleError(error, appContext, activity));
        }
    }

    private void handleError(Throwable error, Context context, Activity activity) {
        try {
            // Rethrowing lets the catch clauses dispatch on the runtime type, and Throwable has to
            // stay last. For example, a SocketTimeoutException gets the connection-fail text.
            throw error;
        } catch (HttpException | UnknownHostException | NoRouteToHostException | SocketTimeoutException | ConnectException e) {
            showErrorDialog(context.getResources().getString(R.string.error_connection_fail), context, activity);
        } catch (HolicApiException e) {
            // An API exception with a null or empty message shows no dialog at all.
            if (!TextUtils.isEmpty(e.getMessage())) {
                showErrorDialog(error.getMessage(), activity, activity);
            }
        } catch (Throwable e) {
            showErrorDialog(context.getResources().getString(R.string.error_unexpected), context, activity);
        }
    }
}
