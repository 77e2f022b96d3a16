/*
 * Binds each LanguageItem of languages to an item_language row showing its flag image and name.
 * Assigning a new list does not refresh the rows by itself, so the owner must notify the adapter
 * after it assigns one.
 */
package adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bin.fileopener.binviewer.stack.R
import model.LanguageItem

/** Lists the languages with their flags; a tap hands the language to onClick. */
class FileListAdapter(private val onClick: (LanguageItem) -> Unit) : RecyclerView.Adapter<FileListAdapter.Holder>() {
    /**
     * This list is read by position on every bind and by getItemCount, so an empty list shows no
     * rows.
     */
    var languages: List<LanguageItem> = emptyList()

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        // With the !! checks, a layout that lacks flagImage or languageName fails when the holder
        // is made rather than at bind time.
        val flag: ImageView = view.findViewById(R.id.flagImage)!!
        val name: TextView = view.findViewById(R.id.languageName)!!
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_language, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val language = languages[position]
        holder.flag.setImageResource(language.flag)
        holder.name.text = language.name
        // The listener is set again on every bind, so a recycled row always reports the language
        // it now shows.
        holder.itemView.setOnClickListener { onClick(language) }
    }

    override fun getItemCount() = languages.size
}
