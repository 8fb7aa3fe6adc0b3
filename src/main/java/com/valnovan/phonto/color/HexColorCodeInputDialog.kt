/*
 * Shows a dialog where the user types a six-digit hex RGB code on an on-screen keypad built into
 * the layout, with the system keyboard suppressed on the text field. The constructor fills the
 * field from the given color, builds the AlertDialog and wires a text watcher that previews the
 * color and enables Done only for a parseable six-character code. Keypad buttons insert their
 * label at the cursor through onClick, while delete, left and right buttons edit or move the
 * selection. Pressing Done parses the text with a "#" prefix and hands the color to
 * onSelectListener.
 */
package com.valnovan.phonto.color

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.view.HapticFeedbackConstants
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageButton
import com.valnovan.phonto.R
import java.util.EventListener

class HexColorCodeInputDialog(context: Context, color: Int) : View.OnClickListener {
    interface OnSelectListener : EventListener {
        fun onSelect(color: Int)
    }
    companion object {
        const val TAG = "HexColorCodeInputDialog"
    }

    private val context: Context
    private var dialog: AlertDialog? = null
    private var editText: AppCompatEditText? = null

    var onSelectListener: OnSelectListener? = null

    init {
        this.context = context
        val layout = LayoutInflater.from(context).inflate(R.layout.favorite_color_edit_text, null) as LinearLayout
        editText = layout.findViewById(R.id.text_input_edit_text) as AppCompatEditText?
        editText?.setShowSoftInputOnFocus(false)
        val view = layout.findViewById<View>(R.id.favorite_color_button)

        // A color with zero alpha counts as no color, so the field starts empty.
        if (Color.alpha(color) > 0) {
            try {
                var color_string: String = Integer.toHexString(color)
                color_string = color_string.uppercase()
                // Integer.toHexString gives alpha first, so dropping two characters keeps RGB,
                // e.g. 0xFF12AB34 becomes "FF12AB34" and then "12AB34".
                color_string = color_string.substring(2)
                editText?.setText(color_string)
                editText?.setSelection(color_string.length)
                view.setBackgroundColor(color)
            } catch (e: Exception) {
                //
            }
        }
        val listener =
            DialogInterface.OnClickListener { dialog, which ->
                try {
                    // With six digits parseColor returns an opaque color; a parse failure is
                    // swallowed, so nothing is reported and the dialog still closes.
                    val color: Int = Color.parseColor("#" + editText?.getText())
                    if (onSelectListener != null) {
                        onSelectListener!!.onSelect(color)
                    }
                } catch (e: Exception) {
                    //
                }
                dialog.dismiss()
            }
        val builder =
            AlertDialog.Builder(
                context
            )
        builder.setPositiveButton(R.string.done, listener)
        builder.setNegativeButton(R.string.cancel, null)
        builder.setView(layout)
        dialog = builder.create()
        editText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                // getButton returns null before the dialog is shown, so edits made earlier leave
                // the button state alone.
                val button: Button? = dialog?.getButton(AlertDialog.BUTTON_POSITIVE)
                if (button == null) {
                    return
                }
                // Only exactly six characters count as valid; any other length or a failed parse
                // falls through to a black preview and a disabled Done.
                if (charSequence.length == 6) {
                    try {
                        val color: Int = Color.parseColor("#$charSequence")
                        view.setBackgroundColor(color)
                        button.isEnabled = true
                        return
                    } catch (e: Exception) {
                        //
                    }
                }
                view.setBackgroundColor(Color.BLACK)
                button.isEnabled = false
            }

            override fun afterTextChanged(editable: Editable) {}
        })
        dialog?.setOnShowListener {
            editText?.requestFocus()
            // Done starts disabled on every show; only onTextChanged turns it back on.
            dialog?.getButton(AlertDialog.BUTTON_POSITIVE)?.isEnabled = false
        }

        // handling keyboard events
        val layoutControls = layout.findViewById<LinearLayout>(R.id.layout_controls)
        val buttonDelete = layoutControls.findViewById<AppCompatImageButton>(R.id.button_delete)
        // Removes the one character before the cursor, like a backspace; nothing happens at
        // position 0.
        buttonDelete.setOnClickListener(View.OnClickListener { v: View ->
            val s = editText?.getText()
            val index = editText?.getSelectionStart()!!
            if (s != null && index > 0) {
                s.delete(index - 1, index)
                v.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP)
            }
        })
        // A long press clears everything before the cursor, and returning true consumes the event.
        buttonDelete.setOnLongClickListener(View.OnLongClickListener { v: View ->
            val s = editText?.getText()
            val index = editText?.getSelectionStart()!!
            if (s != null && index > 0) {
                s.delete(0, index)
                v.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP)
            }
            true
        })
        val buttonLeft = layoutControls.findViewById<AppCompatButton>(R.id.button_left)
        buttonLeft.setOnClickListener(View.OnClickListener { v: View ->
            val index = editText?.getSelectionStart()!!
            if (index > 0) {
                editText?.setSelection(index - 1)
                v.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP)
            }
        })
        val buttonRight = layoutControls.findViewById<AppCompatButton>(R.id.button_right)
        buttonRight.setOnClickListener(View.OnClickListener { v: View ->
            val index: Int = editText?.getSelectionStart()!!
            // Moving right stops at the end of the text.
            if (index < editText?.length()!!) {
                editText?.setSelection(index + 1)
                v.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP)
            }
        })
        val layoutAlpha = layout.findViewById<LinearLayout>(R.id.layout_alpha)

        for (i in 0..layoutAlpha.childCount - 1) {
            // Every child of the keypad rows is routed to onClick, which casts it to
            // AppCompatButton, so these rows must hold only such buttons.
            layoutAlpha.getChildAt(i).setOnClickListener(this)
        }
        val layoutNumeric1 = layout.findViewById<LinearLayout>(R.id.layout_numeric1)

        for (i in 0..layoutNumeric1.childCount - 1) {
            layoutNumeric1.getChildAt(i).setOnClickListener(this)
        }
        val layoutNumeric2 = layout.findViewById<LinearLayout>(R.id.layout_numeric2)

        for (i in 0..layoutNumeric2.childCount - 1) {
            layoutNumeric2.getChildAt(i).setOnClickListener(this)
        }
    }

    fun show() {
        if (dialog != null) {
            dialog?.show()
        }
    }

    override fun onClick(v: View?) {
        val button = v as AppCompatButton
        // The button's label is inserted at the cursor, so tapping "A" with the cursor after "12"
        // in "12B" gives "12AB".
        editText!!.getText()!!.insert(editText!!.getSelectionStart(), button.text)
        v.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP)
    }
}
