/*
 * Bundles visibility helpers with an image loader. load records which URL each ImageView wants,
 * clears or sets the placeholder, and either uses a cached bitmap or hands decode to a background
 * pool. The result is posted back and set only if the view still wants that URL. set applies the
 * bitmap plain or cut to a circle.
 */
package app.common2

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.LruCache
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.util.WeakHashMap
import java.util.concurrent.Executors

/**
 * View helpers, and a small image loader: URLs are fetched on a background thread, decoded with
 * BitmapFactory, kept in a memory cache and set on the main thread if the view still wants them.
 */
object ViewUtils {
    private val client = OkHttpClient()
    /**
     * Three threads, so at most three images are fetched or decoded at once, and any further
     * requests wait in the queue.
     */
    private val loader = Executors.newFixedThreadPool(3)
    /**
     * LruCache counts entries here rather than bytes, since sizeOf is not overridden. The 65th
     * bitmap therefore evicts the one used least recently.
     */
    private val cache = LruCache<String, Bitmap>(64)
    /**
     * Keyed weakly by view, so a view that is no longer referenced drops out. It holds only the
     * latest URL requested for each view.
     */
    private val wanted = WeakHashMap<ImageView, String>()

    @JvmStatic
    fun show(view: View) {
        view.visibility = View.VISIBLE
    }

    @JvmStatic
    fun hide(view: View) {
        view.visibility = View.GONE
    }

    @JvmStatic
    fun setVisible(view: View, visible: Boolean) {
        view.visibility = if (visible) View.VISIBLE else View.GONE
    }

    @JvmStatic
    fun removeFromParent(view: View?) {
        (view?.parent as? ViewGroup)?.removeView(view)
    }

    @JvmStatic
    fun showImage(view: ImageView, url: String?) = load(view, url, 0, false)

    /** Kotlin's default-argument form: bit 1 of mask means no placeholder was given. */
    @JvmStatic
    fun showImageWithOptions(view: ImageView, url: String?, placeholder: Int, mask: Int, marker: Any?) =
        load(view, url, if (mask and 2 != 0) 0 else placeholder, false)

    /** Loads the image cut to a circle (avatars, task icons). */
    @JvmStatic
    fun showCropCircle(view: ImageView, url: String?) = load(view, url, 0, true)

    private fun load(view: ImageView, url: String?, placeholder: Int, circle: Boolean) {
        // A null URL removes the entry, so a load still in flight for this view will not be
        // applied.
        if (url == null) wanted.remove(view) else wanted[view] = url
        // Clears the old picture at once, so a reused view does not show the previous image while
        // the new one loads.
        if (placeholder != 0) view.setImageResource(placeholder) else view.setImageDrawable(null)
        if (url.isNullOrBlank()) return
        // A cache hit is set at once, without going through the pool.
        cache.get(url)?.let { return set(view, it, circle) }
        loader.execute {
            val bitmap = try {
                decode(url)
            } catch (e: Exception) {
                null
            } ?: return@execute
            cache.put(url, bitmap)
            // Suppose a view asks for A and then B, and A finishes last. Then wanted[view] is B,
            // so A is cached but not shown.
            view.post { if (wanted[view] == url) set(view, bitmap, circle) }
        }
    }

    private fun decode(url: String): Bitmap? {
        if (!url.startsWith("http:") && !url.startsWith("https:")) {
            return BitmapFactory.decodeFile(File(url.removePrefix("file://")).path)
        }
        // use closes the response on every path. A response that is not successful, or one without
        // a body, yields null.
        client.newCall(Request.Builder().url(url).build()).execute().use { response ->
            val body = response.body
            return if (response.isSuccessful && body != null) BitmapFactory.decodeStream(body.byteStream()) else null
        }
    }

    private fun set(view: ImageView, bitmap: Bitmap, circle: Boolean) {
        if (circle) {
            // Wraps the bitmap in a RoundedBitmapDrawable with isCircular set to true, which clips
            // it to a circle.
            view.setImageDrawable(RoundedBitmapDrawableFactory.create(view.resources, bitmap).apply { isCircular = true })
        } else {
            view.setImageBitmap(bitmap)
        }
    }
}
