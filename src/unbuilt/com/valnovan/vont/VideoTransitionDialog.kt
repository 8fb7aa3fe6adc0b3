/*
 * Shows an alert dialog for editing the in and out timing and style of a TextTransition, working
 * on the object that clone() returned for the one passed in. Tab 0 edits the in side and any other
 * tab edits the out side. The seek bar and the style list both read and write whichever side's tab
 * is selected, and switching tabs reloads both from the held transition. Done passes the held
 * transition to the listener; Cancel closes without calling it.
 */
package com.valnovan.vont

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.SeekBar
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.annotation.NonNull
import androidx.annotation.Nullable
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.google.android.material.tabs.TabLayout
import com.valnovan.phonto.TextTransition
import com.valnovan.util.view.SeekBarLayout
import java.util.EventListener

class VideoTransitionDialog(context: Context, @NonNull aTransition: TextTransition) {

    interface VideoTransitionListener : EventListener {
        fun onVideoTransitionSelected(@NonNull transition: TextTransition)
    }

    /**
     * All edits go to this object; this class never writes to aTransition after this line.
     */
    private var transition: TextTransition? = aTransition.clone()
    private var seekBar: SeekBarLayout? = null
    private var alertDialog: AlertDialog? = null
    private var adapter: VideoTextTransitionAdapter? = null
    private var listener: VideoTransitionListener? = null

    init {
        val inflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val layout: LinearLayout = inflater.inflate(R.layout.vont_transition_dialog, null) as LinearLayout

        val tabLayout: TabLayout = layout.findViewById(R.id.tab_layout) as TabLayout
        tabLayout.addOnTabSelectedListener(object: TabLayout.OnTabSelectedListener {
            override fun onTabSelected(@Nullable tab: TabLayout.Tab?) {
                // A null tab counts as the out side, while the style choice below goes by
                // tabLayout.selectedTabPosition instead of tab.position.
                val isInTab = tab != null && tab.position == 0
                val progress = if (isInTab) {
                    transition?.transitionSecondsIn!!
                } else {
                    transition?.transitionSecondsOut!!
                }
                // The stored value is divided by 1000 for the preview, so 1250 shows as "1.25".
                val progressSeconds = progress * 1.0F / 1000
                this@VideoTransitionDialog.seekBar?.setProgress(progress.toInt())
                this@VideoTransitionDialog.seekBar?.setPreviewText(String.format("%.02f", progressSeconds))
                if (tabLayout.selectedTabPosition == 0) {
                    this@VideoTransitionDialog.adapter?.setStyle(transition?.styleIn!!)
                } else {
                    this@VideoTransitionDialog.adapter?.setStyle(transition?.styleOut!!)
                }
                // Redraws the rows so the highlight moves to the newly shown side's style.
                this@VideoTransitionDialog.adapter?.notifyDataSetChanged()
            }
            override fun onTabUnselected(@Nullable tab: TabLayout.Tab?) {
                // not used
            }
            override fun onTabReselected(@Nullable tab: TabLayout.Tab?) {
                // not used
            }
        })

        // setup seekbar for transition time
        val progress = transition?.transitionSecondsIn!!
        // The dialog opens on tab 0, so the seek bar starts from the in value.
        val progressSeconds = progress * 1.0F / 1000
        val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 10F)
        this.seekBar = SeekBarLayout(context, R.string.time, layoutParams, 5)
        this.seekBar?.layoutParams = layoutParams
        // The range 0..2500 in steps of 10 reaches 2.50 in the preview.
        this.seekBar?.setMax(2500)
        this.seekBar?.setProgress(progress.toInt())
        this.seekBar?.setPreviewText(String.format("%.02f", progressSeconds))
        this.seekBar?.setStep(10)
        this.seekBar?.setStepperStep(10)
        this.seekBar?.setOnProgressChangeListener(object: SeekBarLayout.OnProgressChangeListener {
            override fun onProgressChange(@NonNull aSeekBar: SeekBar, progress: Int) {
                this@VideoTransitionDialog.seekBar?.setPreviewText(String.format("%.02f", progress * 1.0F / 1000))
                // Writes to the side whose tab is selected at the moment of the change, converted
                // to Long.
                if (tabLayout.selectedTabPosition == 0) {
                    transition?.transitionSecondsIn = progress.toLong()
                } else {
                    transition?.transitionSecondsOut = progress.toLong()
                }
            }
            override fun onStartTrackingTouch(@NonNull aSeekBar: SeekBar) { }
            override fun onStopTrackingTouch(@NonNull aSeekBar: SeekBar) { }
        })
        layout.addView(this.seekBar, 2) // the index of the insert relates to the order of the views in vont_transition_dialog.xml

        // get layout and setup array list
        val styleList: MutableList<Int> = ArrayList()
        // Style ids offered in the list, where each row position holds the id of the same value.
        styleList.add(0)
        styleList.add(1)
        // The initial highlight follows the in style to match the starting tab.
        val style = transition?.styleIn!!
        this.adapter = VideoTextTransitionAdapter(context, R.layout.vont_transition_list, styleList, style)
        val listView = layout.findViewById(R.id.listview) as ListView
        listView.setAdapter(this.adapter)
        // Marks the tapped style, stores it on the selected side, then refreshes the rows.
        listView.setOnItemClickListener { parent, view, position, id ->
            this@VideoTransitionDialog.adapter?.setStyle(styleList[position])
            if (tabLayout.selectedTabPosition == 0) {
                transition?.styleIn = styleList[position]
            } else {
                transition?.styleOut = styleList[position]
            }
            this@VideoTransitionDialog.adapter?.notifyDataSetChanged()
        }

        // create alert dialog with buttons
        val builder = AlertDialog.Builder(context)
        builder.setView(layout)
        builder.setPositiveButton(R.string.done, object: DialogInterface.OnClickListener {
            override fun onClick(@NonNull dialog: DialogInterface, which: Int) {
                // The listener, if one is set, receives the edited held object before the dialog
                // closes; !! throws if transition is null.
                this@VideoTransitionDialog.listener?.onVideoTransitionSelected(transition!!)
                this@VideoTransitionDialog.alertDialog?.dismiss()
            }
        })
        // Cancel has no click listener, so the edits stay in the held transition and are never
        // reported.
        builder.setNegativeButton(R.string.cancel, null)
        this.alertDialog = builder.create()
    }

    fun setVideoTransitionListener(@NonNull listener: VideoTransitionListener) {
        this.listener = listener
    }

    fun show() {
        this.alertDialog?.show()
    }

    /**
     * List rows for the style ids. The row whose id equals selectedStyle is drawn in the selected
     * colour and the rest in white, and each label comes from TextTransition.getTransitionName.
     */
    class VideoTextTransitionAdapter(@NonNull context: Context, @LayoutRes resource: Int, @NonNull styles: List<Int>, style: Int): ArrayAdapter<Int>(context, resource, styles) {

        private var inflater: LayoutInflater? = null
        private var selectedStyle: Int = 0
        private var styles: List<Int>? = null

        init {
            // setStyle only records selectedStyle and does not redraw, so callers follow it with
            // notifyDataSetChanged.
            setStyle(style)
            this.styles = styles
            this.inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        }

        override fun getView(position: Int, @Nullable convertView: View?, @NonNull parent: ViewGroup): View {
            var newConvertView: View? = convertView
            // Reuses a recycled row when one is given and otherwise inflates vont_transition_list
            // with no parent.
            if (newConvertView == null) {
                newConvertView = this.inflater?.inflate(R.layout.vont_transition_list, null) as LinearLayout
            }
            val defaultLayout: View = newConvertView!!
            val style: Int? = this.styles?.get(position)
            val textView: TextView = defaultLayout.findViewById(R.id.text_view) as TextView
            if (selectedStyle == style) {
                textView.setTextColor(ContextCompat.getColor(getContext(), R.color.selected))
            } else {
                textView.setTextColor(Color.WHITE)
            }
            textView.setText(TextTransition.getTransitionName(getContext(), style!!))
            return defaultLayout
        }

        fun setStyle(style: Int) {
            this.selectedStyle = style
        }
    }

}
