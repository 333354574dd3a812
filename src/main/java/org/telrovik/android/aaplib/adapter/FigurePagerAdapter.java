/*
 * Supplies AAPFigureFragment pages to a ViewPager from one of three sources, chosen by the
 * constructor: a list of containers, one image of the day, or one image file path. getItem and
 * getCount check the sources in the same order: image of the day, then file path, then the
 * container list. The single-image sources therefore always give exactly one page.
 */
package org.telrovik.android.aaplib.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

import org.telrovik.android.aaplib.api.content.ImageOfTheDay;
import org.telrovik.android.aaplib.fragment.AAPFigureFragment;
import org.telrovik.android.aaplib.model.content.Container;

public class FigurePagerAdapter extends FragmentStatePagerAdapter {

    private List<Container> children;
    private ImageOfTheDay imageOfTheDay;
    private String imageFilePath;
    private boolean isRBO;

    public FigurePagerAdapter(FragmentManager fm, List<Container> children, boolean isRBO) {
        super(fm);
        this.children = children;
        this.imageOfTheDay = null;
        this.isRBO = isRBO;
    }

    public FigurePagerAdapter(FragmentManager fm, ImageOfTheDay imageOfTheDay, boolean isRBO) {
        super(fm);
        this.imageOfTheDay = imageOfTheDay;
        this.isRBO = isRBO;
    }

    public FigurePagerAdapter(FragmentManager fm, String imageFilePath, boolean isRBO) {
        super(fm);
        this.imageFilePath = imageFilePath;
        this.isRBO = isRBO;
    }

    @Override
    public Fragment getItem(int position) {
        if(imageOfTheDay != null)
            return AAPFigureFragment.newInstanceFromImageOfDay(imageOfTheDay, isRBO);
        if(imageFilePath != null)
            return AAPFigureFragment.newInstanceFromFilePath(imageFilePath, isRBO);
        if(children != null)
            return AAPFigureFragment.newInstanceFromContainer(children.get(position), isRBO);
        return null;
    }

    @Override
    public int getCount() {
        if(imageOfTheDay != null)
            return 1;
        if(imageFilePath != null)
            return 1;
        if(children != null)
            return children.size();
        // With all three sources null, the count is still 1.
        return 1;
    }
}
