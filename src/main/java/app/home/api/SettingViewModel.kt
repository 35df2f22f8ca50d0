package app.home.api

import androidx.lifecycle.MutableLiveData
import app.common2.AppContext
import app.lifecycle.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.util.Locale

/**
 * The settings screen's cache entry: the size of the app's cache directories (internal and
 * external) as text, and clearing them.
 */
class SettingViewModel : BaseViewModel() {

    val cacheSize = MutableLiveData<String>()

    fun loadCacheSize() {
        launch {
            cacheSize.value = withContext(Dispatchers.IO) { formatSize(cacheDirs().sumOf { sizeOf(it) }) }
        }
    }

    /** Deletes everything inside the cache directories (not the directories), then shows the new size. */
    fun clearCache() {
        launch {
            withContext(Dispatchers.IO) {
                cacheDirs().forEach { dir -> dir.listFiles()?.forEach { it.deleteRecursively() } }
            }
            loadCacheSize()
        }
    }

    private fun cacheDirs(): List<File> =
        listOfNotNull(AppContext.context.cacheDir, AppContext.context.externalCacheDir)

    private fun sizeOf(file: File): Long =
        if (file.isDirectory) file.listFiles()?.sumOf { sizeOf(it) } ?: 0L else file.length()

    companion object {
        /** 0 gives "0K", 1536 "1.50K", 5 MiB "5.00M". */
        fun formatSize(bytes: Long): String {
            if (bytes <= 0) return "0K"
            val units = arrayOf("B", "K", "M", "G", "T")
            var value = bytes.toDouble()
            var unit = 0
            while (value >= 1024 && unit < units.size - 1) {
                value /= 1024
                unit++
            }
            return if (unit == 0) "${bytes}B" else String.format(Locale.US, "%.2f%s", value, units[unit])
        }
    }
}
