/*
 * Click handler that dismisses its dialog; every action code, including values other than 0 and 1,
 * does the same thing.
 */
package app.ui.listeners;

import android.view.View;

import dialogs.AppDialog;

public final class DialogDismissListener implements View.OnClickListener {
    public final AppDialog dialog;
    /**
     * Stored but changes nothing, since all switch branches are identical.
     */
    public final int action;

	public DialogDismissListener(AppDialog dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        switch (this.action) {
            case 0:
				this.dialog.dismiss();
                break;
            case 1:
				this.dialog.dismiss();
                break;
            default:
				this.dialog.dismiss();
				break;
        }
    }
}
