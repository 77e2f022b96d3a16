package adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bin.fileopener.binviewer.stack.R

/**
 * A list of rows, each showing the name that nameOf gives for its item; a tap hands the item to
 * onClick, a long press hands it and its row to onLongClick.
 */
class ItemsAdapter<T>(
    private val onClick: (T) -> Unit = {},
    private val onLongClick: (T, View) -> Unit = { _, _ -> },
    private val nameOf: (T) -> String
) : RecyclerView.Adapter<ItemsAdapter.Holder>() {
    var items: List<T> = emptyList()

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_file, parent, false) as TextView)

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.text.text = nameOf(item)
        holder.text.setOnClickListener { onClick(item) }
        holder.text.setOnLongClickListener { onLongClick(item, it); true }
    }

    override fun getItemCount() = items.size
}
