package app.ui.listeners

import com.bin.fileopener.binviewer.stack.ui.fragments.AsciiFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.yield
import model.FileRecord
import kotlin.coroutines.Continuation

/** Shows an opened record on the converter screen: its input, and its output as the result. */
class RecordLoadAction(
    private val fragment: AsciiFragment,
    private val record: FileRecord,
    completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The title and subtitle that setDetails posts land first, since they clear the input.
        yield()
        fragment.binding.detailText.text = record.content
        fragment.binding.inputEdit.setText(record.name)
    }
}
