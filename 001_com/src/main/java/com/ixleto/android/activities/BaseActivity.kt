package com.ixleto.android.activities

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.mutableStateOf
import com.ixleto.android.R
import com.ixleto.android.databinding.ActivityBaseBinding
import com.ixleto.android.ui.theme.AppTheme
import com.ixleto.android.views.config.HeaderConfig
import com.ixleto.android.views.newhomescreen.SecondaryLevelHeaderView

/**
 * Base of the classic screens: the compose header (up button and title) above a content frame.
 * A subclass names its layout in getChildLayoutId, or returns 0 and hands its own view (from a
 * binding) to setChildView after super.onCreate.
 */
abstract class BaseActivity : AppCompatActivity() {

    protected lateinit var baseBinding: ActivityBaseBinding

    /** The header's settings: a subclass changes them (action buttons), then calls refreshToolBar. */
    val headerConfig = HeaderConfig(
        leftActionButtonImage = R.drawable.ic_back_btn,
        title = "",
        onLeftActionButtonOnClick = { onBackPressedDispatcher.onBackPressed() }
    )

    /** A copy of headerConfig held as compose state, so refreshToolBar redraws the header. */
    private val shownHeaderConfig = mutableStateOf(headerConfig.copy())

    abstract fun getChildLayoutId(): Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        baseBinding = ActivityBaseBinding.inflate(layoutInflater)
        setContentView(baseBinding.root)

        baseBinding.headerComposeView.setContent {
            AppTheme {
                SecondaryLevelHeaderView(headerConfig = shownHeaderConfig.value)
            }
        }

        // 0 means the subclass supplies its view through setChildView.
        val childLayoutId = getChildLayoutId()
        if (childLayoutId != 0) {
            layoutInflater.inflate(childLayoutId, baseBinding.activityContent, true)
        }
    }

    /** Replaces the content below the header with the given view. */
    fun setChildView(view: View) {
        baseBinding.activityContent.removeAllViews()
        baseBinding.activityContent.addView(view)
    }

    fun setToolbarTitle(title: String) {
        setTitle(title)
    }

    /** The header title follows setTitle. */
    override fun onTitleChanged(title: CharSequence?, color: Int) {
        super.onTitleChanged(title, color)
        headerConfig.title = title?.toString().orEmpty()
        refreshToolBar()
    }

    fun setToolBarDividerEnabled(enabled: Boolean) {
        headerConfig.isToolbarDividerEnabled = enabled
        refreshToolBar()
    }

    /** Redraws the header with the current headerConfig. */
    fun refreshToolBar() {
        shownHeaderConfig.value = headerConfig.copy()
    }
}
