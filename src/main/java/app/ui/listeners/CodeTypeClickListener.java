/*
 * Click handler that closes its dialog and sets the bin viewer's code type from the action code: 0
 * is binary, 1 octal, 2 decimal, and any other value hexadecimal.
 */
package app.ui.listeners;

import android.view.View;

import com.bin.fileopener.binviewer.stack.ui.fragments.BinViewerFragment;

import dialogs.AppDialog;

import org.exbin.bined.CodeType;

public final class CodeTypeClickListener implements View.OnClickListener {
    public final AppDialog dialog;
    public final BinViewerFragment fragment;
    public final int action;

    public CodeTypeClickListener(AppDialog dialog, BinViewerFragment binViewerFragment, int action) {
        this.action = action;
        this.dialog = dialog;
        this.fragment = binViewerFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        // Every branch dismisses the dialog before changing the view model's code type.
        switch (this.action) {
            case 0:
                this.dialog.dismiss();
                this.fragment.getViewModel().setCodeType(CodeType.BINARY);
                break;
            case 1:
                this.dialog.dismiss();
                this.fragment.getViewModel().setCodeType(CodeType.OCTAL);
                break;
            case 2:
                this.dialog.dismiss();
                this.fragment.getViewModel().setCodeType(CodeType.DECIMAL);
                break;
            // Any action outside 0 to 2, negatives included, lands here and selects hexadecimal.
            default:
				this.dialog.dismiss();
				this.fragment.getViewModel().setCodeType(CodeType.HEXADECIMAL);
				break;
        }
    }
}
