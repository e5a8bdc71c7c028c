/*
 * A FailureCallback<Boolean> whose success and failure handlers both ignore their argument.
 */
package com.cyvotor.pablo.presentation.backup;

import com.cyvotor.pablo.FailureCallback;

final class NoopCallback implements FailureCallback<Boolean> {

    @Override
    public void onSuccess(final Boolean param) { }

    @Override
    public void onFailure(final Boolean param) { }

}
