/*
 * Turns category groups into one flat list of rows, with a header row per group, then an optional
 * day filter row, then the group's categories. getItemViewType maps each item kind to a view type,
 * onCreateViewHolder inflates a matching holder, and onBindViewHolder sends each row to its own
 * bind method. Taps on category and header rows change visibility through MapManager, refresh the
 * affected rows and call refreshMap on the hosting MapActivity, so the views' context must be a
 * MapActivity. The day filter stores its choice in AppStore.
 */
package io.zaltalia.rdr2map.ui.adapter

import android.content.Context
import android.graphics.Paint
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.BindViews
import butterknife.ButterKnife
import com.bumptech.glide.Glide
import com.google.android.material.button.MaterialButton
import io.zaltalia.deathstrandingmap.R
import io.zaltalia.rdr2map.data.store.AppStore
import io.zaltalia.rdr2map.data.store.MapAction
import io.zaltalia.rdr2map.data.store.MapSelectors
import io.zaltalia.rdr2map.model.Category
import io.zaltalia.rdr2map.model.CategoryGroup
import io.zaltalia.rdr2map.model.CategoryListItem
import io.zaltalia.rdr2map.ui.MapActivity
import io.zaltalia.rdr2map.ui.view.ToggleButtonGroup
import io.zaltalia.rdr2map.utils.MapManager
import uk.co.chrisjenx.calligraphy.CalligraphyTypefaceSpan
import uk.co.chrisjenx.calligraphy.TypefaceUtils
import timber.log.Timber

class CategoryAdapter internal constructor(context: Context, private var items: List<CategoryListItem>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
        /**
         * Builds the initial list in group order, for example a header, then the filter row for
         * group 8, then the categories.
         */
        fun create(context: Context, groups: List<CategoryGroup>): CategoryAdapter {
            val items: MutableList<CategoryListItem> = mutableListOf()
            groups.forEach { group: CategoryGroup ->
                val categoryIds = group.categories.map { it.id }
                val groupItems = mutableListOf<CategoryListItem>(HeaderItem(group.name, categoryIds))

                // Add the day filter toggle to group 8
                if (group.id == 8) {
                    // The `!!` makes this throw if no tag is selected when a group with id 8 is
                    // present.
                    val selectedTag = AppStore.store.state.mapState.selectedTag!!
                    groupItems += FilterSection(selectedTag)
                }

                groupItems += group.categories
                items += groupItems
            }
            return CategoryAdapter(context, items)
        }
    }

    /**
     * Stays 0 until the first call to applyVisibilityFlags copies a title's own flags into it.
     * After that, every row resets to this value and only adds strike-through on top of it.
     */
    private var defaultPaintFlags: Int = 0

    override fun getItemViewType(position: Int): Int {
        val item: CategoryListItem = getItem(position)
        // Any item that is not a Category, HeaderItem or ProUpgradeItem falls through to the
        // filter view type.
        return when (item) {
            is Category       -> VIEW_TYPE_CATEGORY
            is HeaderItem     -> VIEW_TYPE_HEADER
            is ProUpgradeItem -> VIEW_TYPE_PRO_UPGRADE

            // FilterSection
            else              -> VIEW_TYPE_FILTER_HEADER
        }
    }

    override fun getItemCount() = items.size

    private fun getItem(index: Int) = items[index]

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            VIEW_TYPE_CATEGORY      -> CategoryViewHolder(inflater.inflate(R.layout.list_item_category, parent, false))
            VIEW_TYPE_HEADER        -> HeaderViewHolder(inflater.inflate(R.layout.list_item_category_header, parent, false))
            VIEW_TYPE_FILTER_HEADER -> FilterViewHolder(inflater.inflate(R.layout.list_item_category_filter, parent, false))
            VIEW_TYPE_PRO_UPGRADE   -> ProUpgradeViewHolder(inflater.inflate(R.layout.list_item_category_filter, parent, false))
            else                    -> throw IllegalArgumentException("Unknown viewType: $viewType")
        }
    }

    /**
     * The casts rely on getItemViewType and onCreateViewHolder pairing each item kind with its
     * holder class. A CategoryViewHolder is also a HeaderViewHolder, which is why headers fall
     * into the last branch.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item: CategoryListItem = getItem(position)
        if (item is FilterSection) {
            onBindFilterViewHolder(holder as FilterViewHolder, item, position)
        } else if (item is Category) {
            onBindCategory(holder as CategoryViewHolder, item, position)
        } else {
            onBindHeader(holder as HeaderViewHolder, item as HeaderItem, position)
        }
    }

    /**
     * Rows are recycled, so each branch sets alpha, flags and the click listener again, otherwise
     * values from a previous category would leak through.
     */
    private fun onBindCategory(holder: CategoryViewHolder, category: Category, position: Int) {
        val context = holder.itemView.context

        Glide.with(context)
                .load(category.iconUrl)
                .centerInside()
                .into(holder.icon)


        // Show pro categories in locked grey mode for users without PRO
        if (category.isPremium && (AppStore.store.state.userState.user?.isPremium != true)) {
            // The title shows a PRO badge and a tap shows the upgrade prompt.
            val title = SpannableStringBuilder(category.name).append("  PRO")
            val font: Typeface = TypefaceUtils.load(context.assets, context.getString(R.string.font_button))
            // The span starts at the first "PRO" in the built text and runs to the end, so only
            // the badge gets the button font.
            title.setSpan(CalligraphyTypefaceSpan(font), title.indexOf("PRO"), title.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            // Set pro-category UI overrides that ignore the visibility states
            holder.title.paintFlags = defaultPaintFlags
            holder.title.text = title
            holder.title.alpha = 1.0f
            holder.icon.imageAlpha = 255 // 0-255 range
            holder.locationCount.visibility = View.INVISIBLE

            // The whole row is dimmed here, while the normal branch resets it to 1.0, so the two
            // branches never carry each other's alpha.
            holder.itemView.alpha = 0.5f
            holder.itemView.setOnClickListener(ProClickListener)
        } else {
            /* A normal category */
            holder.itemView.alpha = 1.0f
            applyVisibilityFlags(holder, category.isVisible)
            holder.title.text = category.name
            holder.locationCount.let {
                it.visibility = View.VISIBLE
                // The count is worked out from the current store state at every bind, so rebinding
                // is enough to refresh it.
                it.text = MapSelectors.getLocationsForCategory(AppStore.store.state, category.id).count().toString()
            }
            holder.itemView.setOnClickListener {
                val mapManager = MapManager.instance
                // The new state is the opposite of the value captured at bind time. The row is
                // then rebound from the changed category.
                mapManager.setCategoryVisible(category, !category.isVisible)
                notifyItemChanged(position) // Update title visuals
                (holder.itemView.context as MapActivity).refreshMap()
            }
        }
    }

    /**
     * A click makes the whole group follow the majority. With 1 visible and 3 hidden, all become
     * visible. With 2 and 2, or 3 and 1, all become hidden. An empty group changes nothing.
     */
    private fun onBindHeader(holder: HeaderViewHolder, item: HeaderItem, position: Int) {
        applyVisibilityFlags(holder, item.isVisible)
        holder.title.text = item.title
        holder.itemView.setOnClickListener {
            val mapManager = MapManager.instance
            val categories = item.categoryIds.map { MapSelectors.getCategory(AppStore.store.state, it) }
            val visibleCount = categories.count { it.isVisible }
            val hiddenCount = categories.size - visibleCount
            val mostCategoriesHidden = visibleCount < hiddenCount
            categories.forEach {
                mapManager.setCategoryVisible(it, mostCategoriesHidden)
            }
            // The range starts at the header itself. With 4 categories this refreshes 5 rows: the
            // header plus the 4 below it, and the day filter row when the group has one.
            notifyItemRangeChanged(position, item.categoryIds.size + 1 + if (items.getOrNull(position + 1) is FilterSection) 1 else 0) // Update titles for header and all category items
            (holder.itemView.context as MapActivity).refreshMap()
        }
    }

    /**
     * Takes HeaderViewHolder so that headers and categories share the title styling, while icon
     * and count dimming apply only to category holders.
     */
    private fun applyVisibilityFlags(holder: HeaderViewHolder, visible: Boolean) {
        // The baseline is taken before any strike-through is added, so toggling on and off always
        // returns to the original flags.
        if (defaultPaintFlags == 0) {
            defaultPaintFlags = holder.title.paintFlags
        }

        // Apply visibility flags
        if (visible) {
            holder.title.run {
                paintFlags = defaultPaintFlags
                alpha = 1.0f
            }
            if (holder is CategoryViewHolder) {
                holder.icon.imageAlpha = 255
                holder.locationCount.alpha = 1.0f
            }
        } else {
            holder.title.run {
                alpha = 0.5f
                paintFlags = defaultPaintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            }
            if (holder is CategoryViewHolder) {
                holder.icon.imageAlpha = 128
                holder.locationCount.alpha = 0.5f
            }
        }
    }

    private fun onBindFilterViewHolder(holder: FilterViewHolder, section: FilterSection, position: Int) {
        val context = holder.itemView.context

        // Set initial button state
        val selectedButton = when (section.selectedTagId) {
            1 -> R.id.list_item_filter_button_1
            2 -> R.id.list_item_filter_button_2
            3 -> R.id.list_item_filter_button_3
            else -> throw IllegalStateException("Unknown toggle button with ID: ${section.selectedTagId}")
        }
        holder.toggleGroup.setInitialSelection(selectedButton)

        // A new listener replaces the old one at every bind, so it always acts on the section this
        // holder currently shows.
        holder.toggleGroup.setOnButtonCheckedListener(object : ToggleButtonGroup.OnButtonCheckedListener {
            override fun onButtonChecked(group: ToggleButtonGroup, checkedId: Int, isChecked: Boolean) {
                // Ignores uncheck events, so a switch between buttons acts only once, for the
                // newly checked button.
                if (!isChecked) {
                    return
                }
                val day = when (checkedId) {
                    R.id.list_item_filter_button_1 -> 1
                    R.id.list_item_filter_button_2 -> 2
                    R.id.list_item_filter_button_3 -> 3
                    else -> throw IllegalStateException("Unknown toggle button with ID: $checkedId")
                }
                Timber.d("Checked: $day + $isChecked")
                // The section is updated before the dispatch so that a rebind shows the same
                // selection as the store.
                section.selectedTagId = day
                AppStore.store.dispatch(MapAction.SetIncludedTag(day))
                // Rebinds every row, including location counts, against the updated store state.
                notifyDataSetChanged()
            }

            // The long press opens a confirmation dialog. Reset happens only through the positive
            // button, in MapActivity.
            override fun onButtonLongPressed(group: ToggleButtonGroup, checkedId: Int): Boolean {
                val day = when (checkedId) {
                    R.id.list_item_filter_button_1 -> 1
                    R.id.list_item_filter_button_2 -> 2
                    R.id.list_item_filter_button_3 -> 3
                    else -> throw IllegalStateException("Unknown toggle button with ID: $checkedId")
                }
                AlertDialog.Builder(context)
                        .setTitle("Reset Progress for Day $day")
                        .setMessage("This will reset your found locations only for Day $day")
                        .setPositiveButton("Reset Progress"
                        ) { dialog, which ->
                            (context as MapActivity).resetProgressForDay(day)
                        }
                        .setNegativeButton("Cancel", null)
                        .show()
                // Returning true marks the long press as consumed.
                return true
            }
        })
    }

    /**
     * Unlike create, this builds only headers and categories, with no filter row, then redraws the
     * whole list.
     */
    fun setItems(groups: List<CategoryGroup>) {
        this.items = mutableListOf<CategoryListItem>().apply {
            groups.forEach { group: CategoryGroup ->
                val categoryIds = group.categories.map { it.id }
                val groupItems = mutableListOf<CategoryListItem>(HeaderItem(group.name, categoryIds))

                groupItems += group.categories
                this += groupItems
            }
        }
        notifyDataSetChanged()
    }

    private class HeaderItem(
            val title: String,
            val categoryIds: List<Int>
    ) : CategoryListItem {
        /**
         * Fixed at true, so headers are always drawn without strike-through. Their clicks read the
         * real category states instead.
         */
        override val isVisible = true
    }

    /**
     * Mutable so the toggle listener can record the chosen day on the item itself.
     */
    private class FilterSection(var selectedTagId: Int) : CategoryListItem {
        override val isVisible = true
    }

    private object ProUpgradeItem : CategoryListItem {
        override val isVisible = true
    }

    /**
     * Open so that CategoryViewHolder can reuse the title binding and the visibility styling.
     */
    open class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        @BindView(R.id.list_item_title) lateinit var title: TextView

        init {
            ButterKnife.bind(this, itemView)
        }
    }

    class CategoryViewHolder(itemView: View) : HeaderViewHolder(itemView) {
        @BindView(R.id.list_item_icon) lateinit var icon: ImageView
        @BindView(R.id.list_item_count) lateinit var locationCount: TextView

        init {
            // The parent init has already run ButterKnife.bind, so icon is set by this point. All
            // category icons are tinted with the primary text color.
            this.icon.setColorFilter(itemView.resources.getColor(R.color.colorTextPrimary))
        }
    }

    class FilterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        @BindView(R.id.list_item_filter_toggle_group) lateinit var toggleGroup: ToggleButtonGroup
        @BindViews(R.id.list_item_filter_button_1, R.id.list_item_filter_button_2, R.id.list_item_filter_button_3) lateinit var buttons: Array<MaterialButton>

        init {
            ButterKnife.bind(this, itemView)
        }
    }

    class ProUpgradeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            ButterKnife.bind(this, itemView)
        }
    }
}

/**
 * Each item kind needs its own view type value, because onCreateViewHolder chooses the layout and
 * holder from it.
 */
private const val VIEW_TYPE_CATEGORY = 1
private const val VIEW_TYPE_HEADER = 2
private const val VIEW_TYPE_FILTER_HEADER = 3
private const val VIEW_TYPE_PRO_UPGRADE = 4
