/*
 * Shows a small block made of an image loaded from a URL, a title, a description and a
 * call-to-action button, with optional text colors. The constructors only forward to LinearLayout,
 * and setup inflates, binds and fills the layout, so nothing appears until setup is called.
 */
package com.ixleto.android.views

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.ixleto.android.R
import com.ixleto.android.databinding.ViewSmallBlockBinding
import com.squareup.picasso.Picasso

class HomeScreenSmallBlockView : LinearLayout {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    private var binding: ViewSmallBlockBinding? = null
    private var inflater: LayoutInflater? = null

    /**
     * titleColor and subtitleColor must be strings Color.parseColor accepts, such as #RRGGBB; null
     * or empty keeps the layout's colors.
     */
    fun setup(
        imageUrl: String,
        titleText: String,
        descriptionText: String,
        buttonText: String,
        titleColor: String? = null,
        subtitleColor: String? = null,
        onCtaClick: (View) -> Unit
    ) {
        inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // attachToRoot is true, so the layout becomes children of this LinearLayout and root is
        // this view itself; each setup call adds another copy.
        val root = inflater!!.inflate(R.layout.view_small_block, this, true)
        binding = ViewSmallBlockBinding.bind(root)

        // Picasso loads the image asynchronously into the bound ImageView.
        Picasso.get().load(imageUrl).into(binding!!.image)
        binding!!.title.text = titleText
        binding!!.description.text = descriptionText
        binding!!.cta.text = buttonText
        binding!!.cta.setOnClickListener(onCtaClick)

        // Set custom colors if provided
        if (!titleColor.isNullOrEmpty()) {
            // Color.parseColor throws IllegalArgumentException on an unrecognized string, and the
            // exception propagates out of setup.
            binding!!.title.setTextColor(Color.parseColor(titleColor))
        }
        if (!subtitleColor.isNullOrEmpty()) {
            binding!!.description.setTextColor(Color.parseColor(subtitleColor))
        }
    }
}
