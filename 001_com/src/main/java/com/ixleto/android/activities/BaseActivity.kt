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

    /** Held as compose state, so setToolbarTitle redraws the header. */
    private val toolbarTitle = mutableStateOf("")

    abstract fun getChildLayoutId(): Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        baseBinding = ActivityBaseBinding.inflate(layoutInflater)
        setContentView(baseBinding.root)

        toolbarTitle.value = title?.toString().orEmpty()
        baseBinding.headerComposeView.setContent {
            AppTheme {
                SecondaryLevelHeaderView(
                    headerConfig = HeaderConfig(
                        leftActionButtonImage = R.drawable.ic_back_btn,
                        title = toolbarTitle.value,
                        onLeftActionButtonOnClick = { onBackPressedDispatcher.onBackPressed() }
                    )
                )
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
        toolbarTitle.value = title
    }
}
