/*
 * Shows figures full-screen in a ViewPager, fed by one of three launch extras checked in order: a
 * list of JSON-encoded containers, a JSON-encoded image of the day, or an image file path. Each
 * source builds a FigurePagerAdapter with the RBO flag and selects a start page. onPageSelected
 * writes an "n/total" counter only for the container source and clears it otherwise. Tapping a
 * figure toggles the counter's visibility.
 */
package org.telrovik.android.aaplib.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.telrovik.android.aaplib.R;
import org.telrovik.android.aaplib.adapter.FigurePagerAdapter;
import org.telrovik.android.aaplib.api.content.ContentService;
import org.telrovik.android.aaplib.api.content.ImageOfTheDay;
import org.telrovik.android.aaplib.application.AppTypeSingleton;
import org.telrovik.android.aaplib.listener.FigureImageClickListener;
import org.telrovik.android.aaplib.model.content.Container;

public class AAPFigureActivity extends AAPActivity implements OnPageChangeListener, FigureImageClickListener{
	public static final String ARGS_IMAGE_OF_DAY = "args_image_of_day";
	public static final String ARGS_IMAGE_FILE_PATH = "args_image_file_path";
	public static final String ARGS_CONTAINERS = "args_containers";
	public static final String ARGS_START_INDEX = "args_start_index";
	public static final String ARGS_RBO = "args_rbo";
	private ImageOfTheDay imageOfDay;
	private String imageFilePath;
	/**
	 * Filled only for the container source; onPageSelected depends on it being set whenever
	 * imageOfDay and imageFilePath are both null.
	 */
	private List<Container> containers;
	private int startIndex;
	private boolean isRBO;
	private TextView numberText;
	/**
	 * Counter starts visible; each figure tap flips this flag.
	 */
	private boolean textVisible = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_figure_pager);
		numberText = (TextView) findViewById(R.id.figure_number);
		ViewPager viewPager = (ViewPager) findViewById(R.id.figure_viewPager);
		// Registered before any page is selected so later swipes update the counter.
		viewPager.setOnPageChangeListener(this);
		
		Gson gson = new Gson();
		// The RBO flag is read first because every adapter branch below needs it.
		if(getIntent() != null){
			isRBO = getIntent().getBooleanExtra(ARGS_RBO, false);
		}
		
		// Containers take precedence; the image of the day and the file path are only used when no
		// container list is given.
		if(getIntent() != null && getIntent().getStringArrayListExtra(ARGS_CONTAINERS) != null){
			containers = new ArrayList<Container>();
			List<String> containerList = getIntent().getStringArrayListExtra(ARGS_CONTAINERS);
			for(String s : containerList){
				// Each string is parsed with Gson into one Container, keeping the list order used
				// for paging and the counter.
				containers.add(gson.fromJson(s, Container.class));
			}
			FigurePagerAdapter adapter = new FigurePagerAdapter(getSupportFragmentManager(), containers, isRBO);
			viewPager.setAdapter(adapter);
			startIndex = getIntent().getIntExtra(ARGS_START_INDEX, 0);
			// The page and counter are only set when the adapter has pages.
			if(viewPager.getAdapter().getCount() > 0){
				viewPager.setCurrentItem(startIndex);
				// Called directly because ViewPager does not notify the listener when the selected
				// item does not change, as with a start index of 0.
				onPageSelected(startIndex);
			}
			
			// An empty list, or a start index outside the list, has no page to report.
			if(startIndex >= 0 && startIndex < containers.size()){
				if(containers.get(startIndex) != null){
					// Book type 11 is the visual library
					if(containers.get(startIndex).bookType.intValue() == ContentService.CONTENT_RBO_VISUAL_LIBRARY){
						// The screen name joins the section title and figure title around a fixed
						// connector string.
						AppTypeSingleton.getInstance().getAapTools().sendAnalyticsScreenView(getString(R.string.tm_screen_visual_library_detail) + containers.get(startIndex).getSectionTitle() + getString(R.string.tm_screen_visual_library_detail_image_connect_name) + containers.get(startIndex).getTitle());
					}
				}
			}
		}else if(getIntent() != null && getIntent().getStringExtra(ARGS_IMAGE_OF_DAY) != null){
			// The image of the day is a single JSON string and opens on page 0 with an empty
			// counter.
			imageOfDay = gson.fromJson(getIntent().getStringExtra(ARGS_IMAGE_OF_DAY), ImageOfTheDay.class);
			FigurePagerAdapter adapter = new FigurePagerAdapter(getSupportFragmentManager(), imageOfDay, isRBO);
			viewPager.setAdapter(adapter);
			startIndex = 0;
			viewPager.setCurrentItem(startIndex);
			onPageSelected(startIndex);
		}else if(getIntent() != null && getIntent().getStringExtra(ARGS_IMAGE_FILE_PATH) != null){
			imageFilePath = getIntent().getStringExtra(ARGS_IMAGE_FILE_PATH);
			// A file path source also opens on page 0 with an empty counter.
			FigurePagerAdapter adapter = new FigurePagerAdapter(getSupportFragmentManager(), imageFilePath, isRBO);
			viewPager.setAdapter(adapter);
			startIndex = 0;
			viewPager.setCurrentItem(startIndex);
			onPageSelected(startIndex);
		}
	}
	
	private void showText(boolean visible){
		if(visible){
			numberText.setVisibility(View.VISIBLE);
		}else{
			numberText.setVisibility(View.INVISIBLE);
		}
	}
	
	@Override
	public void onPageScrollStateChanged(int state){
		//do nothing
	}
	
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels){
		//do nothing
	}
	
	@Override
	public void onPageSelected(int position){
		// Counter is 1-based over the container list; position 2 of 5 shows "3/5".
		if(imageOfDay == null && imageFilePath == null){
			numberText.setText((position + 1) + "/" + containers.size());
		}else{
			numberText.setText("");
		}
	}

	@Override
	public void onFigureImageClicked(){
		textVisible = !textVisible;
		showText(textVisible);
	}
}
