/*
 * Offers static add and remove calls typed to the update dialog's listener interface.
 */
package com.ellelor.lnkfun.wedgit.dialog;

public final class UpdateDialogListenerRegistry {

    public static void addUpdateDialogListener(UpdateAppDialog.UpdateDialogListener listener) {}

    public static void removeUpdateDialogListener(UpdateAppDialog.UpdateDialogListener listener) {}
}
