package com.ixleto.android.utils;

import android.widget.ImageView;

/**
 * Image resource for an ImageView. An image still holding Constants.NO_RESOURCE is skipped when
 * applying, so the view keeps its current image.
 */
public class ImageViewProperties extends ViewProperties {
    protected int imageId;

    public ImageViewProperties(int imageId, int visibility){
        super(visibility);
        this.imageId = imageId;
    }

    public void setImage(int imageId){
        this.imageId = imageId;
    }

    public void applyProperty(ImageView view){
        super.applyProperty(view);

        if (imageId != Constants.NO_RESOURCE) {
            view.setImageResource(imageId);
        }
    }
}
