package org.telrovik.android.aaplib.model.content;

import android.content.Context;

import org.telrovik.android.aaplib.R;
import org.telrovik.android.aaplib.provider.meta.MetaCursor;

/**
 * Book metadata row copied from the meta cursor.
 */
public class BookMeta {
    public Integer booktype;
    public Long rootid;
    public Integer status;
    public String lastupdated;

    public BookMeta() {

    }

    public BookMeta(MetaCursor c) {
        this.booktype = c.getBooktype();
        this.rootid = c.getRootid();
        this.status = c.getStatus();
        this.lastupdated = c.getLastupdated();
    }

    /**
     * Maps a book type to its title string. Unknown types, including 13 to 21, return an empty
     * string rather than throwing. Types 2 and 4 share a title, and 1007 to 1009 use navigation
     * labels. Add new book types here, in bookIconFromType and, when needed, in isRBO.
     */
    public static String bookTitleFromType(int booktype, Context context) {
        switch (booktype) {
            case 1:
                return context.getString(R.string.rbo_home_redbook_title);
            case 2:
                return context.getString(R.string.pco_bright_futures_title);
            case 3:
                return context.getString(R.string.pco_bright_futures_pocket_guide_title);
            case 4:
                return context.getString(R.string.pco_bright_futures_title);
            case 5:
                return context.getString(R.string.rbo_updates_title);
            case 6:
                return context.getString(R.string.rbo_errata_title);
            case 7:
                return context.getString(R.string.pco_pediatric_care_updates_title);
            case 8:
                return context.getString(R.string.pco_quick_reference_title);
            case 9:
                return context.getString(R.string.pco_antimicrobial_therapy_guide_title);
            case 10:
                return context.getString(R.string.pco_interactive_periodicity_schedule_title);
            case 11:
                return context.getString(R.string.rbo_visual_library_title);
            case 12:
                return context.getString(R.string.pco_pediatric_drug_lookup_title);
            case 22:
                return context.getString(R.string.rbo_reference_tables_title);
            case 1000:
                return context.getString(R.string.pco_online_content_aap_textbook_title);
            case 1001:
                return context.getString(R.string.pco_online_content_videos_title);
            case 1002:
                return context.getString(R.string.pco_online_content_webinars_title);
            case 1003:
                return context.getString(R.string.pco_online_content_policy_title);
            case 1004:
                return context.getString(R.string.pco_online_content_news_title);
            case 1005:
                return context.getString(R.string.pco_online_content_ppe_title);
            case 1007:
                return context.getString(R.string.rbo_home_nav_immunizations);
            case 1008:
                return context.getString(R.string.rbo_home_nav_resources);
            case 1009:
                return context.getString(R.string.rbo_home_nav_news);
            case 1010:
                return context.getString(R.string.pco_bright_futures_questionnaires_title);
            case 1011:
                return context.getString(R.string.pco_online_content_algorithms_title);
            case 1012:
                return context.getString(R.string.pco_online_content_calculators_title);
            case 1013:
                return context.getString(R.string.pco_online_content_forms_tools_title);
            default:
                return "";
        }
    }

    /**
     * Maps a book type to a drawable. The Red Book family, 1, 5, 6 and 11, picks its icon by
     * isRBO; types 1000 and up use the online icon. Unknown types fall back to the launcher icon,
     * so a missing case shows a wrong icon without any error.
     */
    public static int bookIconFromType(int booktype, boolean isRBO) {
        switch (booktype) {
            case 1:
            case 5:
            case 6:
            case 11:
                if (isRBO)
                    return R.drawable.ic_nav_rbo_redbook;
                else
                    return R.drawable.ic_nav_redbook;

            case 2:
                return R.drawable.ic_brightfutures;
            case 3:
                return R.drawable.ic_bfpocketguide;
            case 4:
                return R.drawable.ic_performprevservices;
            case 7:
                return R.drawable.btn_updates;
            case 8:
                return R.drawable.ic_nav_quickref;
            case 9:
                return R.drawable.ic_antitherapyguide;
            case 10:
                return R.drawable.ic_schedule;
            case 12:
                return R.drawable.btn_druglookup;
            // online-only content
            case 1000:
            case 1001:
            case 1002:
            case 1003:
            case 1004:
            case 1005:
            case 1010:
            case 1011:
            case 1012:
            case 1013:
                return R.drawable.ic_onlineonly;
            default:
                return R.drawable.ic_launcher;
        }
    }

    /**
     * Red Book family test. It also includes 22 and 1007 to 1009, which bookIconFromType does not
     * group, so both lists must be kept in step on their own.
     */
    public static boolean isRBO(int booktype) {
        return booktype == 1 ||
                booktype == 6 ||
                booktype == 5 ||
                booktype == 11 ||
                booktype == 22 ||
                booktype == 1007 ||
                booktype == 1009 ||
                booktype == 1008;
    }
}
