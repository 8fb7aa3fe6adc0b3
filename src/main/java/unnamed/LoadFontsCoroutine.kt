/*
 * A suspend function object meant to be launched in a coroutine scope. Only the reload runs on the
 * IO dispatcher. Everything after withContext resumes on the launching scope's dispatcher, so that
 * scope must be on the main thread for the view updates.
 */
package unnamed

import android.view.MenuItem
import android.view.View
import com.valnovan.phonto.font.FontActivity
import com.valnovan.phonto.font.MyFont
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Loads the font lists off the main thread, then fills the font screen's list for its tab. With a
 * menu item (the reload of the system fonts) the item and the list are enabled again afterwards;
 * without one (the first load) the loading view gives way to the list.
 */
class LoadFontsCoroutine(
    private val activity: FontActivity,
    private val menuItem: MenuItem?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        withContext(Dispatchers.IO) {
            MyFont.reloadAllFonts(activity)
        }
        val binding = activity.getBinding()
        // The new list is set first, and the initial-letter strip and the scroll to the selected
        // font are updated after it.
        binding.fontList.setFonts(activity.getFontsForTab())
        activity.updateInitialList()
        activity.scrollToSelectedFont()
        if (menuItem != null) {
            menuItem.isEnabled = true
            // The reload path re-enables the list as well as the menu item.
            binding.fontList.isEnabled = true
        } else {
            binding.loadingView.visibility = View.GONE
            binding.header.visibility = View.VISIBLE
            binding.fontList.visibility = View.VISIBLE
        }
    }
}
