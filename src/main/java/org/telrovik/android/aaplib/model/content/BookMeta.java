/*
 * Holds a book's metadata (type, root id, status and last-updated value) and maps integer book
 * types to display strings and icons. The constructor copies a MetaCursor row, and the three
 * static helpers work on a booktype alone. bookTitleFromType resolves a string resource through a
 * Context, bookIconFromType picks a drawable id, and isRBO tests whether a type belongs to the Red
 * Book family. The title and icon lookups cover different sets of types, so a type can have its
 * own title and still get the default icon.
 */
package org.telrovik.android.aaplib.model.content;

import android.content.Context;

import org.telrovik.android.aaplib.R;
import org.telrovik.android.aaplib.api.content.ContentService;
import org.telrovik.android.aaplib.provider.meta.MetaCursor;

public class BookMeta {
    public Integer booktype;
    public Long rootid;
    public Integer status;
    public String lastupdated;

    /**
     * Leaves every field null for callers to fill.
     */
    public BookMeta() {

    }

    /**
     * Fields stay boxed, so null remains possible; booktype must be non-null before it is unboxed
     * for the static helpers.
     */
    public BookMeta(MetaCursor c) {
        this.booktype = c.getBooktype();
        this.rootid = c.getRootid();
        this.status = c.getStatus();
        this.lastupdated = c.getLastupdated();
    }

    /**
     * The Context is needed only to resolve string resources, so titles follow the device's
     * current locale. Case labels must be distinct compile-time constants, so two ContentService
     * types with the same value would not compile here.
     */
    public static String bookTitleFromType(int booktype, Context context) {
        switch (booktype) {
            case ContentService.CONTENT_REDBOOK:
                return context.getString(R.string.rbo_home_redbook_title);
            case ContentService.CONTENT_BRIGHT_FUTURES_ALL:
                return context.getString(R.string.pco_bright_futures_title);
            case ContentService.CONTENT_BRIGHT_FUTURES_POCKET_GUIDE:
                return context.getString(R.string.pco_bright_futures_pocket_guide_title);
            case ContentService.CONTENT_PREVENTATIVE_SERVICES:
                return context.getString(R.string.pco_bright_futures_title);
            case ContentService.CONTENT_REDBOOK_UPDATES:
                return context.getString(R.string.rbo_updates_title);
            case ContentService.CONTENT_REDBOOK_ERRATA:
                return context.getString(R.string.rbo_errata_title);
            case ContentService.CONTENT_PEDIATRIC_CARE_UPDATES:
                return context.getString(R.string.pco_pediatric_care_updates_title);
            case ContentService.CONTENT_PCO_QUICK_REFERENCE:
                return context.getString(R.string.pco_quick_reference_title);
            case ContentService.CONTENT_ANTIMICROBIAL_THERAPY_GUIDE:
                return context.getString(R.string.pco_antimicrobial_therapy_guide_title);
            case ContentService.CONTENT_INTERACTIVE_PERIODICITY_SCHEDULE:
                return context.getString(R.string.pco_interactive_periodicity_schedule_title);
            case ContentService.CONTENT_RBO_VISUAL_LIBRARY:
                return context.getString(R.string.rbo_visual_library_title);
            case ContentService.CONTENT_PCO_DRUG_LOOKUP:
                return context.getString(R.string.pco_pediatric_drug_lookup_title);
            case ContentService.CONTENT_REDBOOK_REFERENCE_TABLES:
                return context.getString(R.string.rbo_reference_tables_title);
            case ContentService.CONTENT_ONLINE_PCO_AAP_TEXTBOOK:
                return context.getString(R.string.pco_online_content_aap_textbook_title);
            case ContentService.CONTENT_ONLINE_PCO_VIDEOS:
                return context.getString(R.string.pco_online_content_videos_title);
            case ContentService.CONTENT_ONLINE_PCO_WEBINARS:
                return context.getString(R.string.pco_online_content_webinars_title);
            case ContentService.CONTENT_ONLINE_PCO_POLICY:
                return context.getString(R.string.pco_online_content_policy_title);
            case ContentService.CONTENT_ONLINE_PCO_NEWS:
                return context.getString(R.string.pco_online_content_news_title);
            case ContentService.CONTENT_ONLINE_PCO_PPE:
                return context.getString(R.string.pco_online_content_ppe_title);
            case ContentService.CONTENT_ONLINE_RBO_IMMUNIZATIONS:
                return context.getString(R.string.rbo_home_nav_immunizations);
            case ContentService.CONTENT_ONLINE_RBO_RESOURCES:
                return context.getString(R.string.rbo_home_nav_resources);
            case ContentService.CONTENT_ONLINE_RBO_NEWS:
                return context.getString(R.string.rbo_home_nav_news);
            case ContentService.CONTENT_ONLINE_BF_QUESTIONNAIRE:
                return context.getString(R.string.pco_bright_futures_questionnaires_title);
            case ContentService.CONTENT_ONLINE_PCO_ALGORITHMS:
                return context.getString(R.string.pco_online_content_algorithms_title);
            case ContentService.CONTENT_ONLINE_PCO_CLINICAL_CALCULATORS:
                return context.getString(R.string.pco_online_content_calculators_title);
            case ContentService.CONTENT_ONLINE_PCO_FORMS_TOOLS:
                return context.getString(R.string.pco_online_content_forms_tools_title);
            // Unknown types give an empty string rather than null, so callers can display the
            // result without a null check.
            default:
                return "";
        }
    }

    /**
     * The isRBO argument is separate from the isRBO method below and is decided by the caller. It
     * changes the icon only for the four Red Book types grouped first; every other type ignores
     * it.
     */
    public static int bookIconFromType(int booktype, boolean isRBO) {
        switch (booktype) {
            case ContentService.CONTENT_REDBOOK:
            case ContentService.CONTENT_REDBOOK_UPDATES:
            case ContentService.CONTENT_REDBOOK_ERRATA:
            case ContentService.CONTENT_RBO_VISUAL_LIBRARY:
                // Example: CONTENT_REDBOOK_UPDATES gives ic_nav_rbo_redbook when isRBO is true and
                // ic_nav_redbook when it is false.
                if (isRBO)
                    return R.drawable.ic_nav_rbo_redbook;
                else
                    return R.drawable.ic_nav_redbook;

            case ContentService.CONTENT_BRIGHT_FUTURES_ALL:
                return R.drawable.ic_brightfutures;
            case ContentService.CONTENT_BRIGHT_FUTURES_POCKET_GUIDE:
                return R.drawable.ic_bfpocketguide;
            case ContentService.CONTENT_PREVENTATIVE_SERVICES:
                return R.drawable.ic_performprevservices;
            case ContentService.CONTENT_PEDIATRIC_CARE_UPDATES:
                return R.drawable.btn_updates;
            case ContentService.CONTENT_PCO_QUICK_REFERENCE:
                return R.drawable.ic_nav_quickref;
            case ContentService.CONTENT_ANTIMICROBIAL_THERAPY_GUIDE:
                return R.drawable.ic_antitherapyguide;
            case ContentService.CONTENT_INTERACTIVE_PERIODICITY_SCHEDULE:
                return R.drawable.ic_schedule;
            case ContentService.CONTENT_PCO_DRUG_LOOKUP:
                return R.drawable.btn_druglookup;
            // online-only content
            case ContentService.CONTENT_ONLINE_PCO_AAP_TEXTBOOK:
            // Ten online-only types fall through to one shared icon; the online RBO types are not
            // in this group.
            case ContentService.CONTENT_ONLINE_PCO_VIDEOS:
            case ContentService.CONTENT_ONLINE_PCO_WEBINARS:
            case ContentService.CONTENT_ONLINE_PCO_POLICY:
            case ContentService.CONTENT_ONLINE_PCO_NEWS:
            case ContentService.CONTENT_ONLINE_PCO_PPE:
            case ContentService.CONTENT_ONLINE_BF_QUESTIONNAIRE:
            case ContentService.CONTENT_ONLINE_PCO_ALGORITHMS:
            case ContentService.CONTENT_ONLINE_PCO_CLINICAL_CALCULATORS:
            case ContentService.CONTENT_ONLINE_PCO_FORMS_TOOLS:
                return R.drawable.ic_onlineonly;
            // Any type without a case gets the launcher icon, for example
            // CONTENT_REDBOOK_REFERENCE_TABLES and the online immunizations, resources and news
            // types.
            default:
                return R.drawable.ic_launcher;
        }
    }

    /**
     * Membership test over eight types. Unlike the Red Book icon group above, it also counts the
     * reference tables and the online immunizations, news and resources types.
     */
    public static boolean isRBO(int booktype) {
        return booktype == ContentService.CONTENT_REDBOOK ||
                booktype == ContentService.CONTENT_REDBOOK_ERRATA ||
                booktype == ContentService.CONTENT_REDBOOK_UPDATES ||
                booktype == ContentService.CONTENT_RBO_VISUAL_LIBRARY ||
                booktype == ContentService.CONTENT_REDBOOK_REFERENCE_TABLES ||
                booktype == ContentService.CONTENT_ONLINE_RBO_IMMUNIZATIONS ||
                booktype == ContentService.CONTENT_ONLINE_RBO_NEWS ||
                booktype == ContentService.CONTENT_ONLINE_RBO_RESOURCES;
    }
}
