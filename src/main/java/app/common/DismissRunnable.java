/*
 * Closes the call dialog on the UI thread, but only if it is still showing, since a button press
 * may already have closed it.
 */
package app.common;

class DismissRunnable implements Runnable {
    final DismissTask parent;

    DismissRunnable(DismissTask parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        if (parent.dialog != null && parent.dialog.isShowing()) {
            parent.dialog.dismiss();
        }
    }
}
