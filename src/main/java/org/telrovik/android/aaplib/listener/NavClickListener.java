package org.telrovik.android.aaplib.listener;

/**
 * Item type codes for navigation taps. Codes share one int space, so a new code must not reuse a
 * value; 10 is unused, and RBO codes are not in numeric order.
 */
public interface NavClickListener {

    // custom types
    int BOOKMARKS = 2;

    // red book types
    int RBO_HOME = 16;

    // PCO types
    int PCO_HOME = 1;
    int PCO_QUICK_REF = 3;
    int PCO_WELL_CHILD = 4;
    int PCO_DRUG_LOOKUP = 5;
    int PCO_RED_BOOK = 6;
    int PCO_PEDIATRIC_CARE_UPDATES = 7;
    
    // RBO item types
    int RBO_BOOK = 15;
    int RBO_REDBOOK_TOC = 17;
    int RBO_VISUAL_LIBRARY = 18;
    int RBO_IMMUNIZATIONS = 20;
    int RBO_RESOURCES = 21;
    int RBO_NEWS = 19;

    // PCO online content types
    int PCO_ONLINE_AAP_TEXTBOOK = 8;
    int PCO_ONLINE_POLICY = 9;
    int PCO_ONLINE_VIDEOS = 11;
    int PCO_ONLINE_WEBINARS = 12;
    int PCO_ONLINE_NEWS = 13;
    int PCO_ONLINE_PPE = 14;
    int PCO_ONLINE_ALGORITHMS = 22;
    int PCO_ONLINE_CALCULATORS = 23;
    int PCO_ONLINE_FORMS_TOOLS = 24;
    
    
    

    /**
     * fromNavList tells whether the tap came from the nav list itself.
     */
    void onNavItemClicked(int itemType, boolean fromNavList);
}
