/*
 * A deferred task that LoginPopWindow posts; when run, it shows the popup for that popup's own
 * activity.
 */
package com.belnedor.sdk.account;

class ShowPopWindowRunnable implements Runnable {
    final LoginPopWindow login;

    ShowPopWindowRunnable(LoginPopWindow popWindow) {
        this.login = popWindow;
    }

    @Override
    public void run() {
        this.login.showPopWindow(this.login.activity);
    }

}
