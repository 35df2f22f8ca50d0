/*
 * Shows the share pages from ShareViewModel in a ViewPager2 and turns the page on screen into a
 * bitmap, which is either saved to the gallery or passed to WeChat. Data goes from loadData()
 * through the shareImage observer into ShareAdapter. Both the save path and the shareStatus
 * observer find the current page's view holder, capture its image_container and recycle the bitmap
 * after use.
 */
package com.callenia.module.home.share

import android.Manifest
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.appcompat.widget.AppCompatImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.MarginPageTransformer
import androidx.viewpager2.widget.ViewPager2
import app.common2.dpToPx
import app.common2.fitStatusBarHeight
import app.common2.setFullScreen
import app.common2.setOnBackClick
import app.common2.showToast
import com.callenia.more.sl.R
import app.home.activity.BaseActivity
import app.home.share.ShareAdapter
import app.home.share.ShareDialog
import app.home.share.ShareViewModel
import app.home.share.captureView
import app.home.share.saveBitmapToGallery
import app.home.share.shareToWeChat
import app.lifecycle.observeActivity
import com.yanzhenjie.permission.AndPermission
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ShareActivity : BaseActivity() {

    /**
     * Created on first use and scoped to this activity through ViewModelProvider, so it outlives
     * configuration changes.
     */
    private val viewModel by lazy {
        ViewModelProvider(this).get(ShareViewModel::class.java)
    }

    private val pageAdapter = ShareAdapter()

    private val shareDialog by lazy {
        ShareDialog()
    }

    /**
     * setContentView must run before initView, because its findViewById calls need the layout;
     * initView attaches the adapter before initViewModel loads and observes data.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setFullScreen(true)
        setContentView(R.layout.share_activity)
        initView()
        initViewModel()
    }

    private fun saveLocal() {
        lifecycleScope.launch {
            // With no pages there is nothing to capture, so the button is re-enabled and no toast
            // is shown.
            if (pageAdapter.itemCount == 0) {
                findViewById<Button>(R.id.save_local).isEnabled = true
                return@launch
            }
            // A ViewPager2's first child is its internal RecyclerView; the holder is null when the
            // current page is not laid out, which ends in the failure toast.
            val recyclerView = findViewById<ViewPager2>(R.id.view_page).getChildAt(0) as RecyclerView
            val viewHolder = recyclerView.findViewHolderForAdapterPosition(
                findViewById<ViewPager2>(R.id.view_page).currentItem
            )
            // Capturing reads views, so it stays on the main thread, where lifecycleScope already
            // runs.
            val saved = withContext(Dispatchers.Main) {
                val bitmap = viewHolder?.itemView?.findViewById<ConstraintLayout>(R.id.image_container)
                    ?.captureView()
                bitmap?.run {
                    saveBitmapToGallery(this)
                    recycle()
                }
            }
            // Success only when a page was captured and saved (the block above gives null otherwise).
            showToast(if (saved != null) "保存成功" else "保存失败")
            findViewById<Button>(R.id.save_local).isEnabled = true
        }
    }

    private fun initView() {
        setOnBackClick(findViewById<AppCompatImageButton>(R.id.back))
        fitStatusBarHeight(findViewById<View>(R.id.status_bar))

        findViewById<ViewPager2>(R.id.view_page).adapter = pageAdapter

        findViewById<ViewPager2>(R.id.view_page).setPageTransformer(
            MarginPageTransformer(20)
        )
        // Keeps up to three pages on each side bound, so the neighbours visible through the side
        // padding are already laid out.
        findViewById<ViewPager2>(R.id.view_page).offscreenPageLimit = 3

        (findViewById<ViewPager2>(R.id.view_page).getChildAt(0) as RecyclerView).run {
            // The 54dp side padding with clipToPadding off narrows the current page and lets the
            // neighbouring pages show at the edges.
            setPadding(dpToPx(54), 0, dpToPx(54), 0)
            clipToPadding = false
        }
        findViewById<ViewPager2>(R.id.view_page).setPageTransformer(
            MarginPageTransformer(dpToPx(22))
        )

        findViewById<Button>(R.id.share_friend).setOnClickListener {
            // Shows the dialog only when no fragment tagged shareDialog is already in the manager.
            if (supportFragmentManager.findFragmentByTag("shareDialog") == null) {
                shareDialog.show(supportFragmentManager, "shareDialog")
            }
        }
        findViewById<Button>(R.id.save_local).setOnClickListener {
            // Disabled to block repeat taps; every later path (empty pages, denial, finished save)
            // turns it back on.
            findViewById<Button>(R.id.save_local).isEnabled = false
            // From Android 10 the gallery (MediaStore) takes the poster without any permission, and
            // the manifest declares the storage permission only up to API 28 (AndPermission throws
            // for an undeclared one).
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) return@setOnClickListener saveLocal()
            // Below Android 10 the write permission is requested at runtime first: a denial shows
            // a toast and re-enables the button, and a grant runs the save.
            AndPermission.with(this).runtime().permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .onDenied {
                    showToast("请授予文件夹写入权限")
                    findViewById<Button>(R.id.save_local).isEnabled = true
                }
                .onGranted {
                    saveLocal()
                }
                .start()
        }
    }

    private fun initViewModel() {
        viewModelBase(viewModel)

        viewModel.loadData()

        viewModel.shareImage.observeActivity(this@ShareActivity) {
            pageAdapter.bindShareImage(it)
        }

        // Share the currently shown page; status 1 (chat button) targets a WeChat chat, 2 the moments timeline
        viewModel.shareStatus.observeActivity(this@ShareActivity) {
            lifecycleScope.launch {
                // With no pages, or when no holder or bitmap is found below, nothing is shared and
                // no message is shown.
                if (pageAdapter.itemCount == 0) {
                    return@launch
                }
                val recyclerView = findViewById<ViewPager2>(R.id.view_page).getChildAt(0) as RecyclerView
                val viewHolder = recyclerView.findViewHolderForAdapterPosition(
                    findViewById<ViewPager2>(R.id.view_page).currentItem
                )
                withContext(Dispatchers.Main) {
                    val bitmap = viewHolder?.itemView?.findViewById<ConstraintLayout>(R.id.image_container)
                        ?.captureView()
                    bitmap?.run {
                        // wxCircle is true only when the status equals 1.
                        shareToWeChat(this@ShareActivity, this, wxCircle = it == 1)
                        // Recycled right after shareToWeChat returns, so that call must be done
                        // with the bitmap by then.
                        recycle()
                    }
                }
            }
        }
    }
}
