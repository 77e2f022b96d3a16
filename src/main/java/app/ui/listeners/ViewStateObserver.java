/*
 * LiveData observer for the ASCII fragment whose action code decides how an emitted value is
 * applied. A file record starts a load through a coroutine launch. Strings either update the
 * status line or replace the name or detail text while clearing the input and status.
 */
package app.ui.listeners;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.Observer;

import async.CoroutineUtils;
import async.DispatcherRegistry;

import com.bin.fileopener.binviewer.stack.ui.fragments.AsciiFragment;

import dispatch.DispatcherProvider;
import model.FileRecord;
import scheduler.TaskDispatcher;

public final class ViewStateObserver implements Observer {
    public final int action;
    public final AsciiFragment fragment;

    public ViewStateObserver(AsciiFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        FileRecord record;
        TaskDispatcher dispatcher;
        // Local alias used by every branch, including the load action that receives it.
        AsciiFragment fragment = this.fragment;
        switch (this.action) {
            case 0:
                // A null record is ignored; otherwise RecordLoadAction receives the fragment and
                // the record, and the launch result is not kept here.
                record = (FileRecord) obj;
                if (record != null) {
                    dispatcher = DispatcherRegistry.defaultDispatcher;
                    CoroutineUtils.launch(CoroutineUtils.scopeOf(DispatcherProvider.dispatcher), null, null, new RecordLoadAction(fragment, record, null), 3);
                    break;
                }
                break;
            case 1:
                // The value must be a String in this branch, otherwise the cast throws
                // ClassCastException.
                String statusText = (String) obj;
                ((AppCompatTextView) fragment.getBinding().statusText).setText(statusText);
                break;
            case 2:
                // A new title also clears the input field and status text, so the previous entry's
                // status does not stay on screen.
                String title = (String) obj;
                ((AppCompatTextView) fragment.getBinding().nameText).setText(title);
                ((AppCompatEditText) fragment.getBinding().inputEdit).setText("");
                ((AppCompatTextView) fragment.getBinding().statusText).setText("");
                break;
            default:
                // Any action other than 0 to 2 treats the value as detail content and clears input
                // and status the same way a new title does.
                String content = (String) obj;
                ((AppCompatTextView) fragment.getBinding().detailText).setText(content);
                ((AppCompatEditText) fragment.getBinding().inputEdit).setText("");
                ((AppCompatTextView) fragment.getBinding().statusText).setText("");
                break;
        }
    }
}
