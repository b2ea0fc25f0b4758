package com.ixleto.android.views

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.ixleto.android.R
import com.ixleto.android.databinding.ViewLargeBlockBinding
import com.squareup.picasso.Picasso

class HomeScreenLargeBlockView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    private var binding: ViewLargeBlockBinding? = null
    private lateinit var inflater: LayoutInflater

     /**
      * Each call inflates a new copy of the layout, attaches it to this view, then fills it in.
      */
     fun setup(imageUrl: String, titleText: String, descriptionText: String, buttonText: String,
               titleColor: String? =  null, subtitleColor: String? = null, onCtaClick: (View) -> Unit) {
        inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val binding = ViewLargeBlockBinding.bind(inflater.inflate(R.layout.view_large_block, this, true ))

        binding.let {
            // Picasso loads the image asynchronously.
            Picasso.get().load(imageUrl).into(it.image)
            it.title.text = titleText
            it.description.text = descriptionText
            it.cta.text = buttonText
            it.cta.setOnClickListener { view ->
                onCtaClick(view)
            }
            // Null or empty keeps the layout's own color. Otherwise Color.parseColor throws
            // IllegalArgumentException on a string it cannot parse.
            if(titleColor != null && titleColor.isNotEmpty()) {
                it.title.setTextColor(Color.parseColor(titleColor))
            }
            if (subtitleColor != null && subtitleColor.isNotEmpty()) {
                it.description.setTextColor(Color.parseColor(subtitleColor))
            }

        }
        this.binding = binding
    }
}
