/*
 * Stores a list of int arrays in the "COLOR" preferences as one string and reads it back.
 * saveColorPattern joins the numbers of each array with commas and the arrays with colons, and
 * getColorPattern splits that string back into arrays.
 */
@file:JvmName("AppUtils")

package unnamed

import android.content.Context
import android.util.Log

// The custom colour patterns of the colour pattern screen, kept in the preferences "COLOR".

fun getColorPattern(context: Context): ArrayList<IntArray> {
    val result = arrayListOf<IntArray>()
    val saved = context.getSharedPreferences(
        "COLOR", 0
    )

    val temp = saved.getString("PREF_COLOR_PATTERN", null)

    // A missing or empty value gives an empty list; saving an empty list writes "", so it reads
    // back as empty.
    if (temp.isNullOrEmpty()) return result

    val tempSplit = temp.split(":".toRegex()).toTypedArray()
    tempSplit.forEach {
        // An entry that fails to parse, such as "1,x", is logged and left out, while the other
        // entries are kept.
        try {
            val tempIntList = it.split(",".toRegex()).toTypedArray()

            val tempIntArray = IntArray(tempIntList.size)

            for (i in tempIntList.indices) {
                tempIntArray[i] =
                    Integer.parseInt(tempIntList[i])
            }

            result.add(tempIntArray)
        } catch (ex: Exception) {
            Log.e("Color", ex.message!!)
        }
    }

    return result
}

fun saveColorPattern(context: Context, colors: ArrayList<*>) {
    var mainStr = ""

    if (colors.isNotEmpty()) {

        val tempList = arrayListOf<String>()

        for (item in colors) {
            // Every item must be an IntArray, or the cast throws.
            val tempColors = item as IntArray
            val str = StringBuilder()

            for (a in 0 until tempColors.size) {
                if ((a > 0)) str.append(",")
                str.append(tempColors[a].toString())
            }

            tempList.add(str.toString())
        }

        // For example, [[1,2],[3]] is saved as "1,2:3".
        mainStr = tempList.joinToString(":")
    }

    val saved = context.getSharedPreferences(
        "COLOR", 0
    )

    val editor = saved.edit()

    editor.putString("PREF_COLOR_PATTERN", mainStr)

    editor.apply()
}
