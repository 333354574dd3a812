package org.telrovik.android.aaplib.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.io.File;

import org.telrovik.android.aaplib.R;
import org.telrovik.android.aaplib.api.content.ContentService;
import org.telrovik.android.aaplib.api.content.ImageOfTheDay;
import org.telrovik.android.aaplib.listener.FigureImageClickListener;
import org.telrovik.android.aaplib.model.content.Container;

/**
 * This fragment is used to display a figure or chart. It can be used with
 * just a file path for images from stored content or await an image from
 * the web.
 * 
 * The underlying container is provided to retrieve the figure file name,
 * figure caption, figure title and figure image url.
 *
 */
public class AAPFigureFragment extends Fragment implements View.OnClickListener
{
	//out arguments
	private static final String ARGS_IMAGE_FILE_NAME = "args_image_filename";
	/**
	 * Argument keys; the factories and onViewCreated must use the same keys.
	 */
	private static final String ARGS_IMAGE_ONLY = "args_image_only";
	private static final String ARGS_URL = "args_image_url";
	private static final String ARGS_CAPTION = "args_caption";
	private static final String ARGS_CAPTION_TITLE = "args_caption_title";
	private static final String ARGS_RBO = "args_rbo";

    /******Views********/
	private TextView caption;
	private TextView captionTitle;
    /*******************/

    /***Listeners***/
	private FigureImageClickListener listener;
    /****************/

	private boolean isRBO;

	//true when we first display the fragment and then we hide them with every click
	private boolean textVisible = true;

	/**
	 * Constructor. Must be used to instance this class with the provided container as the arguments.
	 * @param container	the container to get the figure file name, figure caption and figure title from
	 * @return	an instance of AAPFigureFragment
	 */
	public static AAPFigureFragment newInstanceFromContainer(Container container, boolean rbo)
	{
		AAPFigureFragment aapFigureFragment = new AAPFigureFragment();
		Bundle args = new Bundle();
                // Each field is stored only when present; missing values leave the matching view
                // untouched.
                if(container != null && container.getFileName() != null)
                {
                    args.putString(ARGS_IMAGE_FILE_NAME, container.getFileName());
		        }
				if (container != null && container.getCaption() != null) {
					args.putString(ARGS_CAPTION, container.getCaption());
				}
		        if (container != null && container.getTitle() != null) {
                    args.putString(ARGS_CAPTION_TITLE, container.getTitle());
		        }
	    args.putBoolean(ARGS_RBO, rbo);
		aapFigureFragment.setArguments(args);
		return aapFigureFragment;
	}
	
	public static AAPFigureFragment newInstanceFromFilePath(String filePath, boolean rbo)
	{
		AAPFigureFragment aapFigureFragment = new AAPFigureFragment();
		Bundle args = new Bundle();
        if(filePath != null)
        {
            args.putString(ARGS_IMAGE_FILE_NAME, filePath);
		}
        // Image only selects the full screen layout without caption views, so showText does
        // nothing there.
        args.putBoolean(ARGS_IMAGE_ONLY, true);
	    args.putBoolean(ARGS_RBO, rbo);
		aapFigureFragment.setArguments(args);
		return aapFigureFragment;
	}

    public static AAPFigureFragment newInstanceFromImageOfDay(ImageOfTheDay image, boolean isRBO)
    {
	    AAPFigureFragment fragment = new AAPFigureFragment();
	    Bundle args = new Bundle();
	    if (image != null)
	    {
		    // The relative URL doubles as the local file name, letting a stored copy win over the
		    // download.
		    args.putString(ARGS_IMAGE_FILE_NAME, image.relativeUrl);
		    args.putString(ARGS_URL, image.fullUrl);
		    args.putString(ARGS_CAPTION, image.caption);
		    args.putString(ARGS_CAPTION_TITLE, image.title);
	    }
	    args.putBoolean(ARGS_RBO, isRBO);
	    fragment.setArguments(args);
	    return fragment;
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
        // The two layouts differ in which views exist, so all lookups in onViewCreated allow null
        // views.
        super.onCreateView(inflater, container, savedInstanceState);

        //There are two different layouts, one is the image by itself for full screen viewing. The other is
        //the image within a scroll view, caption text below the image as well, for standard viewing
        if(getArguments() != null && getArguments().getBoolean(ARGS_IMAGE_ONLY, false))
        {
            return inflater.inflate(R.layout.fragment_figure_no_scroll, container, false);
        }
        else
        {
            return inflater.inflate(R.layout.fragment_figure, container, false);
        }

	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);

        //determine app type
        if( getArguments() != null )
        {
            this.isRBO = getArguments().getBoolean(ARGS_RBO, false);
        }

        ImageView image = (ImageView) view.findViewById(R.id.figure_image);

        //Adding a click listener in order to hide or show the text.
        if (image != null)
        {
            // Tapping the image toggles captions and notifies the listener.
            image.setOnClickListener(this);
        }

        //the in app filepath of the image
        if (getArguments() != null && getArguments().getString(ARGS_IMAGE_FILE_NAME) != null)
        {
            //the actual image file
            File imageFile = new File(ContentService.getImagesDir(getActivity()), getArguments().getString(ARGS_IMAGE_FILE_NAME));
            //if the image exists in the app, load it into the imageView, otherwise load it from the url
            if(imageFile.exists())
            {
                //load into imageView
            	Picasso.with(getActivity()).load(imageFile).into(image);
            }
            //image to come from url
            else if(getArguments().getString(ARGS_URL) != null)
            {
                //load into imageView
            	Picasso.with(getActivity()).load(getArguments().getString(ARGS_URL))
            	.error(isRBO ? R.drawable.img_rbo_placeholder : R.drawable.img_pco_placeholder)
            	.into(image);
                
            }

        }

        //set the caption from the argument to the textView, only do this if the caption TextView exists
        caption = (TextView) view.findViewById(R.id.figure_caption);
        // Caption text is only set when both the view and the argument exist; otherwise layout
        // text stays.
        if (caption != null && getArguments() != null && getArguments().getString(ARGS_CAPTION) != null)
        {
            caption.setText(getArguments().getString(ARGS_CAPTION));
        }

        //set the caption title from the argument to the textView, only do this if the caption title TextView exists
        captionTitle = (TextView) view.findViewById(R.id.figure_caption_title);
        if (captionTitle != null && getArguments() != null && getArguments().getString(ARGS_CAPTION_TITLE) != null)
        {
            captionTitle.setText(getArguments().getString(ARGS_CAPTION_TITLE));
        }

        
	}

	@Override
	public void onDetach()
	{
		super.onDetach();
		listener = null;
	}
	
	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);

        if (activity instanceof FigureImageClickListener)
        {
            this.listener = (FigureImageClickListener) activity;
        }

	}
    
	/**
	 * A function that shows or hides the caption and caption titles
	 * @param shouldShow whether or not to show the text views
	 */
	private void showText(boolean shouldShow)
	{
        //make sure that both text views exist
        if (caption == null || captionTitle == null)
        {
            // Both views are required; with either missing nothing is shown or hidden.
            return;
        }
        
        //show the text views
        if(shouldShow)
        {
            caption.setVisibility(View.VISIBLE);
            captionTitle.setVisibility(View.VISIBLE);
        }
        //hide the text views
        else
        {
            // INVISIBLE keeps the space reserved, so the image does not shift when text is hidden.
            caption.setVisibility(View.INVISIBLE);
            captionTitle.setVisibility(View.INVISIBLE);
        }
	}

	@Override
	public void onClick(View view)
	{
        //show/hide text with each click to image
        if( view.getId() == R.id.figure_image )
        {
            // Toggled even when the caption views are absent, so the flag can disagree with what
            // is shown.
            textVisible = !textVisible;
            showText(textVisible);

            //notify listener that clicked has occurred, in case full screen is to be triggered
            if (listener != null)
            {
                listener.onFigureImageClicked();
            }
        }
	}

}
