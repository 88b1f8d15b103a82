/*
 * Shows a list of image strings in a paged viewer that the user can collapse into a summary view
 * or expand to full pages. Each constructor inflates the same layout and attaches click handlers:
 * one control expands, another collapses, and two arrows move the pager by one page. A page
 * callback hides any arrow that has nowhere to go. Data arrives once through setData, which
 * installs a TopicImageAdapter and sets up the SimpleGalleryIndicator through refreshIndicator.
 * reset clears the list so that the next setData is accepted, and setExpand refuses to expand
 * while no images are stored.
 */
package com.elbevio.ubiqask.modules.main.widget

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.elbevio.ubiqask.modules.metahome.R
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener
import com.evrirex.lib.frameutils.screen.XesDensityUtils
import com.evrirex.lib.imageloader.ImageLoader

class TopicImagePanel : ConstraintLayout {

    /**
     * Pager shared by the arrow handlers, the page callback, the indicator and setVisibility;
     * every constructor assigns it from the inflated layout.
     */
    private val viewPager: ViewPager2
    /**
     * Records whether cl_expand or cl_collected is showing; starts collapsed and changes only
     * through setExpand.
     */
    private var isExpanded = false
    /**
     * Images being shown. Null means none has been accepted yet. While it is non-null, setData
     * ignores new lists until reset clears it.
     */
    private var list: List<String>? = null

    constructor(context: Context) : super(context) {
        // Inflates with attachToRoot true, so the layout's views become children of this panel and
        // the findViewById calls below can reach them.
        LayoutInflater.from(context).inflate(R.layout.widget_topic_image_panel_layout, this, true)
        // In any non-portrait orientation, expanding is attached to btn_collected; in portrait it
        // is attached to the whole cl_collected container. Either way, setExpand still refuses to
        // expand when no list is stored.
        if (this.resources.configuration.orientation != Configuration.ORIENTATION_PORTRAIT) {
            findViewById<View>(R.id.btn_collected)?.setOnClickListener(object :
                OnUnDoubleClickListener() {
                override fun onUnDoubleClick(v: View?) {
                    setExpand(true)
                }
            })
        } else {
            findViewById<View>(R.id.cl_collected)?.setOnClickListener(object :
                OnUnDoubleClickListener() {
                override fun onUnDoubleClick(v: View?) {
                    setExpand(true)
                }
            })
        }
        // Tapping tv_collect collapses back to the summary view.
        findViewById<View>(R.id.tv_collect)?.setOnClickListener(object :
            OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View?) {
                setExpand(false)
            }
        })
        viewPager = findViewById(R.id.viewPager)
        // The arrows are looked up as nullable, so a layout without them gets no arrow handling
        // and no crash.
        val ivLeft = findViewById<View>(R.id.iv_left)
        val ivRight = findViewById<View>(R.id.iv_right)
        // Moves one page back with smooth scrolling; on page 0 nothing happens.
        ivLeft?.setOnClickListener(object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View?) {
                if (viewPager.currentItem > 0) {
                    viewPager.setCurrentItem(viewPager.currentItem - 1, true)
                }
            }
        })
        // Moves forward only while a next page exists. With 3 images on page 1, 1 < 2, so the
        // pager moves to page 2; on page 2 the click does nothing. With no adapter the click is
        // ignored.
        ivRight?.setOnClickListener(object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View?) {
                val itemCount = viewPager.adapter?.itemCount
                if (itemCount != null) {
                    if (viewPager.currentItem < itemCount - 1) {
                        viewPager.setCurrentItem(viewPager.currentItem + 1, true)
                    }
                }
            }
        })
        if (viewPager != null) {
            // Keeps the arrows in step with the page. With 3 images, page 0 hides left and shows
            // right, page 1 shows both, and page 2 shows left and hides right. A single image
            // hides both, because position 0 is also the last position.
            viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    if (position == 0) {
                        ivLeft?.visibility = View.GONE
                    } else {
                        ivLeft?.visibility = View.VISIBLE
                    }
                    val itemCount = viewPager.adapter?.itemCount
                    // No adapter means no pages, so the forward arrow is hidden.
                    if (itemCount == null) {
                        ivRight?.visibility = View.GONE
                    }
                    if (itemCount != null) {
                        if (position == itemCount - 1) {
                            ivRight?.visibility = View.GONE
                        } else {
                            ivRight?.visibility = View.VISIBLE
                        }
                    }
                }
            })
        }
        // The list is still null during construction, so this call leaves the indicator untouched;
        // the real setup happens when setData calls it again.
        refreshIndicator()

    }

    /**
     * Same inflation and wiring as the one-argument constructor, with XML attributes passed on to
     * the superclass.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.widget_topic_image_panel_layout, this, true)
        if (this.resources.configuration.orientation != Configuration.ORIENTATION_PORTRAIT) {
            findViewById<View>(R.id.btn_collected)?.setOnClickListener(object :
                OnUnDoubleClickListener() {
                override fun onUnDoubleClick(v: View?) {
                    setExpand(true)
                }
            })
        } else {
            findViewById<View>(R.id.cl_collected)?.setOnClickListener(object :
                OnUnDoubleClickListener() {
                override fun onUnDoubleClick(v: View?) {
                    setExpand(true)
                }
            })
        }
        findViewById<View>(R.id.tv_collect)?.setOnClickListener(object :
            OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View?) {
                setExpand(false)
            }
        })
        viewPager = findViewById(R.id.viewPager)
        val ivLeft = findViewById<View>(R.id.iv_left)
        val ivRight = findViewById<View>(R.id.iv_right)
        ivLeft?.setOnClickListener(object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View?) {
                if (viewPager.currentItem > 0) {
                    viewPager.setCurrentItem(viewPager.currentItem - 1, true)
                }
            }
        })
        ivRight?.setOnClickListener(object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View?) {
                val itemCount = viewPager.adapter?.itemCount
                if (itemCount != null) {
                    if (viewPager.currentItem < itemCount - 1) {
                        viewPager.setCurrentItem(viewPager.currentItem + 1, true)
                    }
                }
            }
        })
        if (viewPager != null) {
            viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    if (position == 0) {
                        ivLeft?.visibility = View.GONE
                    } else {
                        ivLeft?.visibility = View.VISIBLE
                    }
                    val itemCount = viewPager.adapter?.itemCount
                    if (itemCount == null) {
                        ivRight?.visibility = View.GONE
                    }
                    if (itemCount != null) {
                        if (position == itemCount - 1) {
                            ivRight?.visibility = View.GONE
                        } else {
                            ivRight?.visibility = View.VISIBLE
                        }
                    }
                }
            })
        }
        refreshIndicator()
    }

    /**
     * Same setup again, also passing the default style attribute.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        LayoutInflater.from(context).inflate(R.layout.widget_topic_image_panel_layout, this, true)
        if (this.resources.configuration.orientation != Configuration.ORIENTATION_PORTRAIT) {
            findViewById<View>(R.id.btn_collected)?.setOnClickListener(object :
                OnUnDoubleClickListener() {
                override fun onUnDoubleClick(v: View?) {
                    setExpand(true)
                }
            })
        } else {
            findViewById<View>(R.id.cl_collected)?.setOnClickListener(object :
                OnUnDoubleClickListener() {
                override fun onUnDoubleClick(v: View?) {
                    setExpand(true)
                }
            })
        }
        findViewById<View>(R.id.tv_collect)?.setOnClickListener(object :
            OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View?) {
                setExpand(false)
            }
        })
        viewPager = findViewById(R.id.viewPager)
        val ivLeft = findViewById<View>(R.id.iv_left)
        val ivRight = findViewById<View>(R.id.iv_right)
        ivLeft?.setOnClickListener(object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View?) {
                if (viewPager.currentItem > 0) {
                    viewPager.setCurrentItem(viewPager.currentItem - 1, true)
                }
            }
        })
        ivRight?.setOnClickListener(object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View?) {
                val itemCount = viewPager.adapter?.itemCount
                if (itemCount != null) {
                    if (viewPager.currentItem < itemCount - 1) {
                        viewPager.setCurrentItem(viewPager.currentItem + 1, true)
                    }
                }
            }
        })
        if (viewPager != null) {
            viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    if (position == 0) {
                        ivLeft?.visibility = View.GONE
                    } else {
                        ivLeft?.visibility = View.VISIBLE
                    }
                    val itemCount = viewPager.adapter?.itemCount
                    if (itemCount == null) {
                        ivRight?.visibility = View.GONE
                    }
                    if (itemCount != null) {
                        if (position == itemCount - 1) {
                            ivRight?.visibility = View.GONE
                        } else {
                            ivRight?.visibility = View.VISIBLE
                        }
                    }
                }
            })
        }
        refreshIndicator()
    }

    /**
     * Same setup again, also passing a default style resource.
     */
    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        LayoutInflater.from(context).inflate(R.layout.widget_topic_image_panel_layout, this, true)
        if (this.resources.configuration.orientation != Configuration.ORIENTATION_PORTRAIT) {
            findViewById<View>(R.id.btn_collected)?.setOnClickListener(object :
                OnUnDoubleClickListener() {
                override fun onUnDoubleClick(v: View?) {
                    setExpand(true)
                }
            })
        } else {
            findViewById<View>(R.id.cl_collected)?.setOnClickListener(object :
                OnUnDoubleClickListener() {
                override fun onUnDoubleClick(v: View?) {
                    setExpand(true)
                }
            })
        }
        findViewById<View>(R.id.tv_collect)?.setOnClickListener(object :
            OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View?) {
                setExpand(false)
            }
        })
        viewPager = findViewById(R.id.viewPager)
        val ivLeft = findViewById<View>(R.id.iv_left)
        val ivRight = findViewById<View>(R.id.iv_right)
        ivLeft?.setOnClickListener(object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View?) {
                if (viewPager.currentItem > 0) {
                    viewPager.setCurrentItem(viewPager.currentItem - 1, true)
                }
            }
        })
        ivRight?.setOnClickListener(object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View?) {
                val itemCount = viewPager.adapter?.itemCount
                if (itemCount != null) {
                    if (viewPager.currentItem < itemCount - 1) {
                        viewPager.setCurrentItem(viewPager.currentItem + 1, true)
                    }
                }
            }
        })
        if (viewPager != null) {
            viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    if (position == 0) {
                        ivLeft?.visibility = View.GONE
                    } else {
                        ivLeft?.visibility = View.VISIBLE
                    }
                    val itemCount = viewPager.adapter?.itemCount
                    if (itemCount == null) {
                        ivRight?.visibility = View.GONE
                    }
                    if (itemCount != null) {
                        if (position == itemCount - 1) {
                            ivRight?.visibility = View.GONE
                        } else {
                            ivRight?.visibility = View.VISIBLE
                        }
                    }
                }
            })
        }
        refreshIndicator()
    }

    /**
     * Binds the indicator to the pager and sizes it to the stored list. Does nothing when the list
     * is null or empty or when the layout has no indicator view. Every call reapplies all
     * settings, so repeated calls just overwrite the same values.
     */
    fun refreshIndicator() {
        if (list != null && !list!!.isEmpty()) {
            val indicator = findViewById<SimpleGalleryIndicator>(R.id.indicator)
            if (indicator != null) {
                indicator.setViewPager(viewPager)
                // One dot per image, so a list of 5 strings yields 5 dots.
                indicator.setIndicatorCount(list!!.size)
                // defaultColor and selectedColor both get resolved color values.
                indicator.defaultColor = context.resources.getColor(R.color.circle_radio_unselect)
                indicator.selectedColor = context.resources.getColor(R.color.ubiq_btn_start)
                // Widths, height and gap all come from XesDensityUtils.dp2px. Selected and
                // unselected dots share one width, so only colour tells them apart.
                indicator.defaultIndicatorWidth = XesDensityUtils.dp2px(10f)
                indicator.selectedIndicatorWidth = XesDensityUtils.dp2px(10f)
                indicator.indicatorHeight = XesDensityUtils.dp2px(10f)
                indicator.spacing = XesDensityUtils.dp2px(12f)
            }
        }
    }

    /**
     * Switches between the collapsed container cl_collected and the expanded cl_expand. A request
     * for the current state returns at once. Expanding is refused while no non-empty list is
     * stored, so tapping the expand control before setData does nothing. Collapsing is always
     * allowed.
     */
    fun setExpand(isExpand: Boolean) {
        if (isExpanded == isExpand) {
            return
        }
        if (isExpand && (list == null || list!!.isEmpty())) {
            return
        }
        isExpanded = isExpand
        if (isExpanded) {
            findViewById<View>(R.id.cl_collected).visibility = GONE
            findViewById<View>(R.id.cl_expand).visibility = VISIBLE
        } else {
            findViewById<View>(R.id.cl_collected).visibility = VISIBLE
            findViewById<View>(R.id.cl_expand).visibility = GONE
        }
    }

    /**
     * Any visibility change, hiding included, makes the adapter rebind every page, so
     * ImageViewHolder.bindData runs again and reloads the images.
     */
    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        if (viewPager != null && viewPager.adapter != null) {
            viewPager.adapter!!.notifyDataSetChanged()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }

    /**
     * Accepts only the first non-empty list. Null or empty input is ignored, and while a list is
     * stored, later calls return without change. For example, setData(a) then setData(b) keeps a,
     * while setData(a), reset(), setData(b) shows b.
     */
    fun setData(list: List<String>?) {
        if (list == null || list.isEmpty()) {
            return
        }
        if (this.list != null) {
            return
        } else {
            // Reveals the collapsed summary view once data exists; reset does not hide it again.
            findViewById<View?>(R.id.cl_collected)!!.visibility = View.VISIBLE
        }
        this.list = list
        // A fresh adapter is built for each accepted list; the forward arrow and page callback
        // read its itemCount.
        viewPager.adapter = TopicImageAdapter(list)
        // Now that list is set, this sets up the indicator with one dot per image.
        refreshIndicator()
    }

    /**
     * Returns the stored list itself, or null before setData or after reset.
     */
    fun getData(): List<String>? {
        return list
    }

    /**
     * Collapses the panel and clears the stored list; the adapter and indicator stay as they were
     * until the next setData replaces the adapter.
     */
    fun reset() {
        setExpand(false)
        // Clearing the field reopens setData, whose guard checks only this field.
        list = null
    }

    /**
     * Feeds a fixed string list to full-size image pages; showing different data needs a new
     * adapter, which setData creates.
     */
    class TopicImageAdapter(val list: List<String>) :
        RecyclerView.Adapter<ImageViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
            // Pages are plain ImageViews built in code. MATCH_PARENT on both axes fills the page,
            // and the shared horizontal padding leaves a gap between neighbouring images.
            val imageView = ImageView(parent.context)
            imageView.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            imageView.setPadding(paddingHorizontal, 0, paddingHorizontal, 0)
            return ImageViewHolder(imageView)
        }

        override fun getItemCount(): Int {
            return list.size
        }

        override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
            holder.bindData(list[position])
        }
    }

    /**
     * bindData casts itemView back to ImageView, relying on onCreateViewHolder always passing one.
     */
    class ImageViewHolder(itemView: ImageView) : RecyclerView.ViewHolder(itemView) {
        fun bindData(data: String) {
            // Loads the string into the page with square corners, showing the same drawable while
            // loading and on failure.
            ImageLoader.with(itemView.context)
                .load(data)
                .rectRoundCorner(0)
                .placeHolder(R.drawable.bg_tutor_corrections)
                .error(R.drawable.bg_tutor_corrections)
                .into(itemView as ImageView)
        }
    }

    companion object {
        /**
         * Computed once, when the companion is first used, and shared by the pages of every
         * adapter.
         */
        private val paddingHorizontal = XesDensityUtils.dp2px(4f)
        val TAG = TopicImagePanel::class.java.simpleName
    }
}
