/*
 * Binds each TempleModel of the held list into an item_temple row and sends row clicks to one
 * listener. The list is read again on every bind and every click, so rows reflect whatever list
 * submitList last stored. The listener gets the adapter, the clicked view and the row's position,
 * which it can pass to getItem.
 */
package adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valleria.aiong.R
import com.valleria.aiong.model.TempleModel

/** The template strip: each item shows its name, the one marked show is highlighted and selected. */
class TempleAdapter(private var list: List<TempleModel>) : RecyclerView.Adapter<TempleAdapter.Holder>() {
    /**
     * Null until setOnItemClick is called; clicks before that do nothing.
     */
    private var onItemClick: ((TempleAdapter, View, Int) -> Unit)? = null

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.tv_temple_name)
    }

    fun setOnItemClick(listener: (TempleAdapter, View, Int) -> Unit) {
        onItemClick = listener
    }

    fun getItem(position: Int): TempleModel = list[position]

    /** Takes the new list; the caller then calls notifyDataSetChanged, as the result page does. */
    fun submitList(items: List<TempleModel>) {
        list = items
    }

    override fun getItemCount(): Int = list.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_temple, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = list[position]
        holder.name.text = item.name
        // Selection and background are both set on every bind, so a recycled row never keeps the
        // state of the item it showed before.
        holder.itemView.isSelected = item.show
        holder.name.setBackgroundResource(if (item.show) R.color.temple_marked else R.color.temple_plain)
        holder.itemView.setOnClickListener { view ->
            val at = holder.bindingAdapterPosition
            if (at != RecyclerView.NO_POSITION) onItemClick?.invoke(this, view, at)
        }
    }
}
