/*
 * A grid cell that shows a figure image. The image is loaded with Picasso from a local file in the
 * content service's images directory, named by the container's file name. The constructor fixes
 * the cell to full width, with a height taken from a dimension resource, and crops the image to
 * fill it. setContent keeps the bound container so that getContent can return it.
 */
package org.telrovik.android.aaplib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.io.File;

import org.telrovik.android.aaplib.R;
import org.telrovik.android.aaplib.api.content.ContentService;
import org.telrovik.android.aaplib.model.content.Container;

public class FigureGridItemView extends ImageView {

    private Container content = null;

    public FigureGridItemView(Context context) {
        this(context, null);
    }
    public FigureGridItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public FigureGridItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The layout params are the kind used by adapter-backed list and grid views. The height
        // comes from R.dimen.figures_grid_image_height, converted to whole pixels.
        setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) getContext().getResources().getDimension(R.dimen.figures_grid_image_height)));
        setScaleType(ScaleType.CENTER_CROP);
    }

    public void setContent(Container content) {
        // Only containers of type 7 that have a file name are loaded; anything else clears the
        // image and cancels a load still pending for this view.
        this.content = content;
        if(content.getContainerType() == Container.TYPE_FIGURE && content.getFileName() != null) {
            // The image is read from a file that has already been stored under the images
            // directory, not fetched by URL.
            File cachedFigure = new File(ContentService.getImagesDir(getContext()), content.getFileName());
            Picasso.with(getContext()).load(cachedFigure).into(FigureGridItemView.this);
        } else {
            Picasso.with(getContext()).cancelRequest(this);
            setImageDrawable(null);
        }
    }
    /**
     * Returns the container from the most recent setContent call, or null if setContent has not
     * yet been called.
     */
    public Container getContent() {
        return content;
    }
}
