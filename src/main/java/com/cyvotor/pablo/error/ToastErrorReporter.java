/*
 * Shows a short toast describing an error, handing the work to BackgroundExecutor and choosing the
 * text by exception type. Network failures get a fixed network message, API exceptions show their
 * own message, and social-login failures show a single login-failure string. Anything else gets a
 * generic message.
 */
package com.cyvotor.pablo.error;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.cyvotor.pablo.R;
import com.cyvotor.pablo.api.HolicApiException;
import com.cyvotor.pablo.snsauth.SnsLoginErrorException;
import com.cyvotor.pablo.util.BackgroundExecutor;

import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.HttpException;

class ToastErrorReporter implements ErrorReporter {

    /**
     * Kept for the reporter's whole lifetime; the hub passes in the same context it was built
     * with.
     */
    private Context context;

    public ToastErrorReporter(Context context) {
        this.context = context;
    }

    @Override
    public void report(final Throwable error) {
        BackgroundExecutor.execute(() -> showErrorToast(error));
    }

    private void showErrorToast(Throwable throwable) {
        try {
            throw throwable;
        } catch (HttpException | UnknownHostException | NoRouteToHostException | SocketTimeoutException | ConnectException e) {
            Toast.makeText(context, R.string.error_network, Toast.LENGTH_SHORT).show();
        } catch (HolicApiException e) {
            // A null or empty message produces no toast, for API failures and login failures
            // alike.
            if (!TextUtils.isEmpty(e.getMessage())) {
                Toast.makeText(context, throwable.getMessage(), Toast.LENGTH_SHORT).show();
            }
        } catch (SnsLoginErrorException e) {
            if (!TextUtils.isEmpty(e.getMessage())) {
                Toast.makeText(context, R.string.error_login_fail, Toast.LENGTH_SHORT).show(); //로그인 실패 (하나로 처리함)
            }
        } catch (Throwable e) { //root에 해당하기 때문에, 가장 마지막에 두어야함.
            Toast.makeText(context, R.string.error_unexpected, Toast.LENGTH_SHORT).show();
        }
    }
}
