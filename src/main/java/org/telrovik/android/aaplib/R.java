package org.telrovik.android.aaplib;

public final class R
{
    public static final class attr
    {
        public static final int buttonSize = 2130837504;
        public static final int cellFont = 2130837505;
        public static final int cellHeight = 2130837506;
        public static final int cellHorizontalBorderWidth = 2130837507;
        public static final int cellSelectedTextColor = 2130837508;
        public static final int cellTextColor = 2130837509;
        public static final int cellTextSize = 2130837510;
        public static final int cellVerticalBorderWidth = 2130837511;
        public static final int cellWidth = 2130837512;
        public static final int circleCrop = 2130837513;
        public static final int colorScheme = 2130837514;
        public static final int coordinatorLayoutStyle = 2130837515;
        public static final int dataCellDrawable = 2130837516;
        public static final int dataCellSelectedDrawable = 2130837517;
        public static final int dataCellSelectedTextColor = 2130837518;
        public static final int dataCellTextColor = 2130837519;
        public static final int fletFloatingHint = 2130837520;
        public static final int fletHintTextColor = 2130837521;
        public static final int fletImeActionId = 2130837522;
        public static final int fletImeActionLabel = 2130837523;
        public static final int fletImeOptions = 2130837524;
        public static final int fletInputType = 2130837525;
        public static final int fletSingleLine = 2130837526;
        public static final int fletTextColor = 2130837527;
        public static final int font = 2130837528;
        public static final int fontProviderAuthority = 2130837529;
        public static final int fontProviderCerts = 2130837530;
        public static final int fontProviderFetchStrategy = 2130837531;
        public static final int fontProviderFetchTimeout = 2130837532;
        public static final int fontProviderPackage = 2130837533;
        public static final int fontProviderQuery = 2130837534;
        public static final int fontStyle = 2130837535;
        public static final int fontWeight = 2130837536;
        public static final int footerHeight = 2130837537;
        public static final int headerHeight = 2130837538;
        public static final int horizontalDividingLineColor = 2130837539;
        public static final int horizontalDividingLineWidth = 2130837540;
        public static final int imageAspectRatio = 2130837541;
        public static final int imageAspectRatioAdjust = 2130837542;
        public static final int keylines = 2130837543;
        public static final int layout_anchor = 2130837544;
        public static final int layout_anchorGravity = 2130837545;
        public static final int layout_behavior = 2130837546;
        public static final int layout_dodgeInsetEdges = 2130837547;
        public static final int layout_insetEdge = 2130837548;
        public static final int layout_keyline = 2130837549;
        public static final int leftFooterCornerCellDrawable = 2130837550;
        public static final int leftFooterCornerCellSelectedDrawable = 2130837551;
        public static final int leftHeaderCornerCellDrawable = 2130837552;
        public static final int leftHeaderCornerCellSelectedDrawable = 2130837553;
        public static final int listSelectionColor = 2130837554;
        public static final int listSelectionTextColor = 2130837555;
        public static final int oakAllowSingleTap = 2130837556;
        public static final int oakAngle = 2130837557;
        public static final int oakAnimateOnClick = 2130837558;
        public static final int oakAspectRatio = 2130837559;
        public static final int oakBottomOffset = 2130837560;
        public static final int oakCancelDrawable = 2130837561;
        public static final int oakColors = 2130837562;
        public static final int oakContent = 2130837563;
        public static final int oakDirection = 2130837564;
        public static final int oakFillColor = 2130837565;
        public static final int oakFont = 2130837566;
        public static final int oakGlareColor = 2130837567;
        public static final int oakHandle = 2130837568;
        public static final int oakMask = 2130837569;
        public static final int oakMinTextSize = 2130837570;
        public static final int oakOverlay = 2130837571;
        public static final int oakPositions = 2130837572;
        public static final int oakProgressBarDrawable = 2130837573;
        public static final int oakRatioHeight = 2130837574;
        public static final int oakRatioWidth = 2130837575;
        public static final int oakSvgFillStart = 2130837576;
        public static final int oakSvgFillTime = 2130837577;
        public static final int oakSvgImageSizeX = 2130837578;
        public static final int oakSvgImageSizeY = 2130837579;
        public static final int oakSvgTraceTime = 2130837580;
        public static final int oakSvgTraceTimePerGlyph = 2130837581;
        public static final int oakTopMargin = 2130837582;
        public static final int oakTopOffset = 2130837583;
        public static final int pstsDividerColor = 2130837584;
        public static final int pstsDividerPadding = 2130837585;
        public static final int pstsIndicatorColor = 2130837586;
        public static final int pstsIndicatorHeight = 2130837587;
        public static final int pstsScrollOffset = 2130837588;
        public static final int pstsShouldExpand = 2130837589;
        public static final int pstsTabBackground = 2130837590;
        public static final int pstsTabPaddingLeftRight = 2130837591;
        public static final int pstsTextAllCaps = 2130837592;
        public static final int pstsUnderlineColor = 2130837593;
        public static final int pstsUnderlineHeight = 2130837594;
        public static final int saguaro__isFullVersionText = 2130837595;
        public static final int scopeUris = 2130837596;
        public static final int showFooter = 2130837597;
        public static final int state_before_blank = 2130837598;
        public static final int state_before_header = 2130837599;
        public static final int state_highlighted = 2130837600;
        public static final int state_last_item = 2130837601;
        public static final int state_rbo = 2130837602;
        public static final int statusBarBackground = 2130837603;
        public static final int stickyColumnCellDrawable = 2130837604;
        public static final int stickyColumnCellSelectedDrawable = 2130837605;
        public static final int stickyColumnCellSelectedTextColor = 2130837606;
        public static final int stickyColumnCellTextColor = 2130837607;
        public static final int stickyColumns = 2130837608;
        public static final int stickyFooterCellDrawable = 2130837609;
        public static final int stickyFooterCellSelectedDrawable = 2130837610;
        public static final int stickyFooterCellSelectedTextColor = 2130837611;
        public static final int stickyFooterCellTextColor = 2130837612;
        public static final int stickyHeaderCellDrawable = 2130837613;
        public static final int stickyHeaderCellSelectedDrawable = 2130837614;
        public static final int stickyHeaderCellSelectedTextColor = 2130837615;
        public static final int stickyHeaderCellTextColor = 2130837616;
        public static final int verticalDividingLineColor = 2130837617;
        public static final int verticalDividingLineWidth = 2130837618;
    }
    public static final class raw
    {
        public static final int apache2 = 2131427328;
        public static final int bsd2 = 2131427329;
        public static final int ccpl3 = 2131427330;
        public static final int mit = 2131427331;
    }
    public static final class style
    {
        public static final int HomeContainerTitle = 2131558400;
        public static final int HomeIcon = 2131558401;
        public static final int IconText = 2131558402;
        public static final int ListItem = 2131558403;
        public static final int PCOActionBar = 2131558404;
        public static final int PCOActionMode = 2131558405;
        public static final int PCOActionModeSubText = 2131558406;
        public static final int PCOActionModeText = 2131558407;
        public static final int PCOTheme = 2131558408;
        public static final int RBOActionBar = 2131558409;
        public static final int RBOActionMode = 2131558410;
        public static final int RBOActionModeSubText = 2131558411;
        public static final int RBOActionModeText = 2131558412;
        public static final int RBOTheme = 2131558413;
        public static final int SectionListItemHeader = 2131558414;
        public static final int TextAppearance_Compat_Notification = 2131558415;
        public static final int TextAppearance_Compat_Notification_Info = 2131558416;
        public static final int TextAppearance_Compat_Notification_Info_Media = 2131558417;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131558418;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131558419;
        public static final int TextAppearance_Compat_Notification_Media = 2131558420;
        public static final int TextAppearance_Compat_Notification_Time = 2131558421;
        public static final int TextAppearance_Compat_Notification_Time_Media = 2131558422;
        public static final int TextAppearance_Compat_Notification_Title = 2131558423;
        public static final int TextAppearance_Compat_Notification_Title_Media = 2131558424;
        public static final int Widget_Compat_NotificationActionContainer = 2131558425;
        public static final int Widget_Compat_NotificationActionText = 2131558426;
        public static final int Widget_Support_CoordinatorLayout = 2131558427;
    }
    public static final class string
    {
        public static final int actionbar_item_back = 2131492864;
        public static final int actionbar_item_bookmark = 2131492865;
        public static final int actionbar_item_forward = 2131492866;
        public static final int actionbar_item_move_down = 2131492867;
        public static final int actionbar_item_move_up = 2131492868;
        public static final int actionbar_item_refresh = 2131492869;
        public static final int actionbar_item_search = 2131492870;
        public static final int actionbar_item_settings = 2131492871;
        public static final int actionbar_item_share = 2131492872;
        public static final int actionbar_item_toc = 2131492873;
        public static final int actionbar_item_trashcan = 2131492874;
        public static final int actionbar_pco_title = 2131492875;
        public static final int actionbar_rbo_title = 2131492876;
        public static final int actionbar_search = 2131492877;
        public static final int apache2_name = 2131492878;
        public static final int app_name = 2131492879;
        public static final int bookmarks_actionbar_title = 2131492880;
        public static final int bookmarks_deleted_message = 2131492881;
        public static final int bookmarks_title = 2131492882;
        public static final int bsd2_name = 2131492883;
        public static final int ccpl3_name = 2131492884;
        public static final int common_google_play_services_enable_button = 2131492885;
        public static final int common_google_play_services_enable_text = 2131492886;
        public static final int common_google_play_services_enable_title = 2131492887;
        public static final int common_google_play_services_install_button = 2131492888;
        public static final int common_google_play_services_install_text = 2131492889;
        public static final int common_google_play_services_install_title = 2131492890;
        public static final int common_google_play_services_notification_ticker = 2131492891;
        public static final int common_google_play_services_unknown_issue = 2131492892;
        public static final int common_google_play_services_unsupported_text = 2131492893;
        public static final int common_google_play_services_update_button = 2131492894;
        public static final int common_google_play_services_update_text = 2131492895;
        public static final int common_google_play_services_update_title = 2131492896;
        public static final int common_google_play_services_updating_text = 2131492897;
        public static final int common_google_play_services_wear_update_text = 2131492898;
        public static final int common_open_on_phone = 2131492899;
        public static final int common_signin_button_text = 2131492900;
        public static final int common_signin_button_text_long = 2131492901;
        public static final int content = 2131492902;
        public static final int default_version_text_dynamic = 2131492903;
        public static final int download_caption_append_text = 2131492904;
        public static final int download_cellular_warning_message = 2131492905;
        public static final int download_cellular_warning_message_cancel = 2131492906;
        public static final int download_cellular_warning_message_proceed = 2131492907;
        public static final int download_content_up_to_date = 2131492908;
        public static final int download_download_main_text_pco = 2131492909;
        public static final int download_download_main_text_rbo = 2131492910;
        public static final int download_download_sub_text = 2131492911;
        public static final int download_update_main_text = 2131492912;
        public static final int download_update_sub_text = 2131492913;
        public static final int empty_bookmarks_subtitle = 2131492914;
        public static final int empty_bookmarks_title = 2131492915;
        public static final int empty_recently_viewed_subtitle = 2131492916;
        public static final int empty_recently_viewed_title = 2131492917;
        public static final int error_authentication = 2131492918;
        public static final int error_failed_download_title = 2131492919;
        public static final int error_login_user = 2131492920;
        public static final int error_network = 2131492921;
        public static final int error_network_data = 2131492922;
        public static final int error_product_access = 2131492923;
        public static final int error_space = 2131492924;
        public static final int font_roboto_black_italic = 2131492925;
        public static final int font_roboto_bold = 2131492926;
        public static final int font_roboto_bold_italic = 2131492927;
        public static final int font_roboto_condensed_bold = 2131492928;
        public static final int font_roboto_condensed_italic = 2131492929;
        public static final int font_roboto_condensed_light = 2131492930;
        public static final int font_roboto_condensed_light_italic = 2131492931;
        public static final int font_roboto_condensed_regular = 2131492932;
        public static final int font_roboto_italic = 2131492933;
        public static final int font_roboto_light = 2131492934;
        public static final int font_roboto_light_italic = 2131492935;
        public static final int font_roboto_medium = 2131492936;
        public static final int font_roboto_medium_italic = 2131492937;
        public static final int font_roboto_open_black = 2131492938;
        public static final int font_roboto_regular = 2131492939;
        public static final int font_roboto_thin = 2131492940;
        public static final int font_roboto_thin_italic = 2131492941;
        public static final int gcm_defaultSenderId = 2131492942;
        public static final int google_api_key = 2131492943;
        public static final int google_app_id = 2131492944;
        public static final int google_crash_reporting_api_key = 2131492945;
        public static final int hello_blank_fragment = 2131492946;
        public static final int mit_name = 2131492947;
        public static final int oak_test = 2131492948;
        public static final int open_in_browser = 2131492949;
        public static final int pco_about = 2131492950;
        public static final int pco_antimicrobial_therapy_guide_title = 2131492951;
        public static final int pco_bright_futures_online_content_section = 2131492952;
        public static final int pco_bright_futures_performing_prev_services_title = 2131492953;
        public static final int pco_bright_futures_pocket_guide_title = 2131492954;
        public static final int pco_bright_futures_questionnaires_title = 2131492955;
        public static final int pco_bright_futures_title = 2131492956;
        public static final int pco_home_about_title = 2131492957;
        public static final int pco_home_bookmarks_title = 2131492958;
        public static final int pco_home_container_view_all = 2131492959;
        public static final int pco_home_image_of_day_title = 2131492960;
        public static final int pco_home_nav_bookmarks = 2131492961;
        public static final int pco_home_nav_drug_lookup_title = 2131492962;
        public static final int pco_home_nav_home = 2131492963;
        public static final int pco_home_nav_online_content = 2131492964;
        public static final int pco_home_nav_quick_reference_title = 2131492965;
        public static final int pco_home_nav_red_book = 2131492966;
        public static final int pco_home_nav_well_child_title = 2131492967;
        public static final int pco_home_pediatric_title = 2131492968;
        public static final int pco_home_recently_viewed_title = 2131492969;
        public static final int pco_interactive_periodicity_schedule_title = 2131492970;
        public static final int pco_login_button = 2131492971;
        public static final int pco_login_message_first = 2131492972;
        public static final int pco_login_message_second_html = 2131492973;
        public static final int pco_login_password_hint = 2131492974;
        public static final int pco_login_user_hint = 2131492975;
        public static final int pco_online_content_aap_textbook_title = 2131492976;
        public static final int pco_online_content_algorithms_title = 2131492977;
        public static final int pco_online_content_calculators_title = 2131492978;
        public static final int pco_online_content_forms_tools_title = 2131492979;
        public static final int pco_online_content_news_title = 2131492980;
        public static final int pco_online_content_policy_title = 2131492981;
        public static final int pco_online_content_ppe_title = 2131492982;
        public static final int pco_online_content_videos_title = 2131492983;
        public static final int pco_online_content_webinars_title = 2131492984;
        public static final int pco_pediatric_care_updates_title = 2131492985;
        public static final int pco_pediatric_drug_lookup_title = 2131492986;
        public static final int pco_quick_reference_symptoms_title = 2131492987;
        public static final int pco_quick_reference_title = 2131492988;
        public static final int pco_quick_reference_topics_title = 2131492989;
        public static final int pco_settings_about = 2131492990;
        public static final int pco_settings_account_header = 2131492991;
        public static final int pco_settings_app_info_header = 2131492992;
        public static final int pco_settings_clear_history = 2131492993;
        public static final int pco_settings_clear_history_result = 2131492994;
        public static final int pco_settings_clear_history_subtext = 2131492995;
        public static final int pco_settings_email_support = 2131492996;
        public static final int pco_settings_email_support_subject = 2131492997;
        public static final int pco_settings_last_updated_subtext = 2131492998;
        public static final int pco_settings_log_out = 2131492999;
        public static final int pco_settings_other_apps = 2131493000;
        public static final int pco_settings_settings_header = 2131493001;
        public static final int pco_settings_title = 2131493002;
        public static final int pco_settings_update_text = 2131493003;
        public static final int prepend_acknowledgments_text = 2131493004;
        public static final int rbo_about = 2131493005;
        public static final int rbo_additional_content_title = 2131493006;
        public static final int rbo_errata_title = 2131493007;
        public static final int rbo_home_icon_immunizations = 2131493008;
        public static final int rbo_home_icon_news = 2131493009;
        public static final int rbo_home_icon_resources = 2131493010;
        public static final int rbo_home_icon_visual_library = 2131493011;
        public static final int rbo_home_image_of_day_title = 2131493012;
        public static final int rbo_home_nav_home = 2131493013;
        public static final int rbo_home_nav_immunizations = 2131493014;
        public static final int rbo_home_nav_my_bookmarks = 2131493015;
        public static final int rbo_home_nav_news = 2131493016;
        public static final int rbo_home_nav_redbook = 2131493017;
        public static final int rbo_home_nav_resources = 2131493018;
        public static final int rbo_home_nav_visual_library = 2131493019;
        public static final int rbo_home_no_errata = 2131493020;
        public static final int rbo_home_redbook_title = 2131493021;
        public static final int rbo_home_redbook_title_2015 = 2131493022;
        public static final int rbo_home_redbook_title_2018 = 2131493023;
        public static final int rbo_home_shortcuts_title = 2131493024;
        public static final int rbo_home_subtitle_2012 = 2131493025;
        public static final int rbo_home_subtitle_2015 = 2131493026;
        public static final int rbo_home_subtitle_2018 = 2131493027;
        public static final int rbo_home_toc_link = 2131493028;
        public static final int rbo_login_message_first = 2131493029;
        public static final int rbo_no_current_updates = 2131493030;
        public static final int rbo_outbreaks_title = 2131493031;
        public static final int rbo_outbreaks_url = 2131493032;
        public static final int rbo_reference_tables_title = 2131493033;
        public static final int rbo_settings_about = 2131493034;
        public static final int rbo_settings_account_header = 2131493035;
        public static final int rbo_settings_app_info_header = 2131493036;
        public static final int rbo_settings_email_support = 2131493037;
        public static final int rbo_settings_email_support_subject = 2131493038;
        public static final int rbo_settings_last_updated_subtext = 2131493039;
        public static final int rbo_settings_log_out = 2131493040;
        public static final int rbo_settings_other_apps = 2131493041;
        public static final int rbo_settings_settings_header = 2131493042;
        public static final int rbo_settings_title = 2131493043;
        public static final int rbo_settings_update_text = 2131493044;
        public static final int rbo_updates_title = 2131493045;
        public static final int rbo_visual_library_title = 2131493046;
        public static final int refresh_in_menu = 2131493047;
        public static final int saguaro__acknowledgments = 2131493048;
        public static final int saguaro__close = 2131493049;
        public static final int saguaro__feedback_subject = 2131493050;
        public static final int saguaro__full_version_text_dynamic = 2131493051;
        public static final int saguaro__license_subheader = 2131493052;
        public static final int saguaro__licenses_header = 2131493053;
        public static final int saguaro__send_feedback = 2131493054;
        public static final int saguaro__this_application = 2131493055;
        public static final int search_no_results = 2131493056;
        public static final int search_results_content = 2131493057;
        public static final int search_results_other = 2131493058;
        public static final int send_feedback_email = 2131493059;
        public static final int send_feedback_optional_body = 2131493060;
        public static final int send_feedback_optional_subject = 2131493061;
        public static final int status_bar_notification_info_overflow = 2131493062;
        public static final int title_activity_home = 2131493063;
        public static final int tm_event_forgot_password = 2131493064;
        public static final int tm_event_index_searched = 2131493065;
        public static final int tm_event_index_searched_segment_name = 2131493066;
        public static final int tm_event_jump_link_tapped = 2131493067;
        public static final int tm_event_jump_link_tapped_segment_name = 2131493068;
        public static final int tm_event_login_failed = 2131493069;
        public static final int tm_event_login_failed_segment_incorrect_password = 2131493070;
        public static final int tm_event_login_failed_segment_insufficient_product_access = 2131493071;
        public static final int tm_event_login_failed_segment_name = 2131493072;
        public static final int tm_event_login_failed_segment_network_error = 2131493073;
        public static final int tm_event_login_successful = 2131493074;
        public static final int tm_event_pco_bookmarks_added = 2131493075;
        public static final int tm_event_pco_bookmarks_removed = 2131493076;
        public static final int tm_event_pco_searched_from_home = 2131493077;
        public static final int tm_event_pco_searched_from_home_segment_name = 2131493078;
        public static final int tm_event_rbo_bookmark_edited = 2131493079;
        public static final int tm_event_rbo_bookmark_edited_segment_delete = 2131493080;
        public static final int tm_event_rbo_bookmark_edited_segment_name = 2131493081;
        public static final int tm_event_rbo_bookmark_edited_segment_rearrange = 2131493082;
        public static final int tm_event_rbo_bookmark_opened = 2131493083;
        public static final int tm_event_rbo_bookmark_opened_segment_name = 2131493084;
        public static final int tm_event_rbo_ref_Table_detail_viewed_segment_name = 2131493085;
        public static final int tm_event_rbo_ref_table_detail_viewed = 2131493086;
        public static final int tm_event_rbo_searched_from_home = 2131493087;
        public static final int tm_event_rbo_searched_from_home_segment_name = 2131493088;
        public static final int tm_event_section_detail_segment_name = 2131493089;
        public static final int tm_event_section_detail_viewed = 2131493090;
        public static final int tm_screen_immunizations = 2131493091;
        public static final int tm_screen_index = 2131493092;
        public static final int tm_screen_login = 2131493093;
        public static final int tm_screen_news = 2131493094;
        public static final int tm_screen_pco_atg = 2131493095;
        public static final int tm_screen_pco_atg_detail = 2131493096;
        public static final int tm_screen_pco_bookmarks = 2131493097;
        public static final int tm_screen_pco_drug_detail = 2131493098;
        public static final int tm_screen_pco_drug_lookup = 2131493099;
        public static final int tm_screen_pco_home = 2131493100;
        public static final int tm_screen_pco_pediatric_drug_lookup = 2131493101;
        public static final int tm_screen_pco_quick_ref = 2131493102;
        public static final int tm_screen_pco_red_book = 2131493103;
        public static final int tm_screen_pco_updates = 2131493104;
        public static final int tm_screen_pco_updates_detail = 2131493105;
        public static final int tm_screen_rbo_bookmark = 2131493106;
        public static final int tm_screen_rbo_home = 2131493107;
        public static final int tm_screen_rbo_ref_table_detail = 2131493108;
        public static final int tm_screen_rbo_ref_tables = 2131493109;
        public static final int tm_screen_rbo_toc = 2131493110;
        public static final int tm_screen_section_detail = 2131493111;
        public static final int tm_screen_section_detail_image_suffix = 2131493112;
        public static final int tm_screen_section_detail_jumplink_suffix = 2131493113;
        public static final int tm_screen_section_detail_table_suffix = 2131493114;
        public static final int tm_screen_section_detail_text_suffix = 2131493115;
        public static final int tm_screen_settings = 2131493116;
        public static final int tm_screen_updates = 2131493117;
        public static final int tm_screen_visual_library = 2131493118;
        public static final int tm_screen_visual_library_detail = 2131493119;
        public static final int tm_screen_visual_library_detail_image_connect_name = 2131493120;
        public static final int tm_screen_visual_library_detail_thumbnails_suffix = 2131493121;
        public static final int tm_screen_webview = 2131493122;
        public static final int wta_title = 2131493123;
    }
    public static final class menu
    {
        public static final int aap_move_down = 2131361792;
        public static final int aap_move_up = 2131361793;
        public static final int aap_trashcan = 2131361794;
        public static final int back = 2131361795;
        public static final int forward = 2131361796;
        public static final int pco_bookmark = 2131361797;
        public static final int pco_search = 2131361798;
        public static final int pco_settings = 2131361799;
        public static final int pco_share = 2131361800;
        public static final int pco_toc = 2131361801;
        public static final int ppe_bookmark = 2131361802;
        public static final int ppe_share = 2131361803;
        public static final int rbo_bookmark = 2131361804;
        public static final int rbo_search = 2131361805;
        public static final int rbo_settings = 2131361806;
        public static final int rbo_share = 2131361807;
        public static final int rbo_toc = 2131361808;
        public static final int refresh = 2131361809;
    }
    public static final class layout
    {
        public static final int activity_container = 2131296256;
        public static final int activity_download = 2131296257;
        public static final int activity_figure_pager = 2131296258;
        public static final int activity_fragment_host = 2131296259;
        public static final int activity_main = 2131296260;
        public static final int activity_pco_login = 2131296261;
        public static final int activity_pco_settings = 2131296262;
        public static final int activity_rbo_settings = 2131296263;
        public static final int activity_rbologin = 2131296264;
        public static final int activity_settings_about = 2131296265;
        public static final int animated_wta_logo_fragment = 2131296267;
        public static final int fragment_alpha_list = 2131296268;
        public static final int fragment_content = 2131296269;
        public static final int fragment_figure = 2131296270;
        public static final int fragment_figure_no_scroll = 2131296271;
        public static final int fragment_figures_grid = 2131296272;
        public static final int fragment_home = 2131296273;
        public static final int fragment_list = 2131296274;
        public static final int fragment_nav = 2131296275;
        public static final int fragment_online_content = 2131296276;
        public static final int fragment_pco_rbo_home = 2131296277;
        public static final int fragment_rbo_home = 2131296278;
        public static final int fragment_rbo_nav = 2131296279;
        public static final int fragment_tab_lists = 2131296280;
        public static final int li_blank = 2131296281;
        public static final int li_bookmark = 2131296282;
        public static final int li_empty_search = 2131296283;
        public static final int li_expandable_child = 2131296284;
        public static final int li_expandable_item = 2131296285;
        public static final int li_icon_list_item = 2131296286;
        public static final int li_list_item = 2131296287;
        public static final int li_list_section_header = 2131296288;
        public static final int list_bookmarks_empty = 2131296289;
        public static final int list_recently_viewed_empty = 2131296290;
        public static final int notification_action = 2131296291;
        public static final int notification_action_tombstone = 2131296292;
        public static final int notification_media_action = 2131296293;
        public static final int notification_media_cancel_action = 2131296294;
        public static final int notification_template_big_media = 2131296295;
        public static final int notification_template_big_media_custom = 2131296296;
        public static final int notification_template_big_media_narrow = 2131296297;
        public static final int notification_template_big_media_narrow_custom = 2131296298;
        public static final int notification_template_custom_big = 2131296299;
        public static final int notification_template_icon_group = 2131296300;
        public static final int notification_template_lines_media = 2131296301;
        public static final int notification_template_media = 2131296302;
        public static final int notification_template_media_custom = 2131296303;
        public static final int notification_template_part_chronometer = 2131296304;
        public static final int notification_template_part_time = 2131296305;
        public static final int webview = 2131296306;
        public static final int widget_float_labeled_edit_text = 2131296307;
    }
    public static final class integer
    {
        public static final int cancel_button_image_alpha = 2131230720;
        public static final int figures_grid_number_columns = 2131230721;
        public static final int google_play_services_version = 2131230722;
        public static final int status_bar_notification_info_maxnum = 2131230723;
    }
    public static final class id
    {
        public static final int FloatLabeledEditTextEditText = 2131165184;
        public static final int FloatLabeledEditTextHint = 2131165185;
        public static final int action0 = 2131165186;
        public static final int action_container = 2131165195;
        public static final int action_divider = 2131165196;
        public static final int action_image = 2131165197;
        public static final int action_text = 2131165198;
        public static final int actions = 2131165199;
        public static final int adjust_height = 2131165200;
        public static final int adjust_width = 2131165201;
        public static final int animated_logo = 2131165203;
        public static final int async = 2131165204;
        public static final int auto = 2131165205;
        public static final int back = 2131165206;
        public static final int blocking = 2131165207;
        public static final int bookmark_icon = 2131165208;
        public static final int bookmark_subtitle = 2131165209;
        public static final int bookmark_title = 2131165210;
        public static final int bottom = 2131165211;
        public static final int button_container = 2131165212;
        public static final int cancel_action = 2131165213;
        public static final int center = 2131165214;
        public static final int chronometer = 2131165217;
        public static final int container_container = 2131165220;
        public static final int content_subtitle = 2131165221;
        public static final int content_title = 2131165222;
        public static final int content_title_container = 2131165223;
        public static final int content_webview = 2131165224;
        public static final int dark = 2131165225;
        public static final int date = 2131165226;
        public static final int download_aap_logo = 2131165228;
        public static final int download_main_text = 2131165229;
        public static final int download_progressbar = 2131165230;
        public static final int download_progressbar_caption = 2131165231;
        public static final int download_sub_text = 2131165232;
        public static final int empty_bookmarks_subtitle = 2131165233;
        public static final int empty_bookmarks_title = 2131165234;
        public static final int empty_recently_viewed_subtitle = 2131165235;
        public static final int empty_recently_viewed_title = 2131165236;
        public static final int end = 2131165237;
        public static final int end_padder = 2131165238;
        public static final int figure_caption = 2131165239;
        public static final int figure_caption_title = 2131165240;
        public static final int figure_image = 2131165241;
        public static final int figure_number = 2131165242;
        public static final int figure_viewPager = 2131165243;
        public static final int figures_gridview = 2131165244;
        public static final int forever = 2131165255;
        public static final int forward = 2131165256;
        public static final int icon = 2131165257;
        public static final int icon_group = 2131165258;
        public static final int icon_list_item_icon = 2131165259;
        public static final int icon_list_item_text = 2131165260;
        public static final int icon_only = 2131165261;
        public static final int info = 2131165262;
        public static final int italic = 2131165263;
        public static final int left = 2131165264;
        public static final int light = 2131165265;
        public static final int line1 = 2131165266;
        public static final int line3 = 2131165267;
        public static final int list = 2131165268;
        public static final int list_alpha_quickscroll = 2131165269;
        public static final int list_container = 2131165270;
        public static final int list_empty = 2131165271;
        public static final int list_expandable_child_text = 2131165272;
        public static final int list_expandable_item_icon = 2131165273;
        public static final int list_expandable_item_text = 2131165274;
        public static final int list_item_text = 2131165275;
        public static final int list_section_header_text = 2131165276;
        public static final int logo_subtitle = 2131165277;
        public static final int main_content_container = 2131165278;
        public static final int main_divider = 2131165279;
        public static final int main_nav_container = 2131165280;
        public static final int media_actions = 2131165281;
        public static final int menu_item_back = 2131165282;
        public static final int menu_item_forward = 2131165283;
        public static final int menu_item_move_down = 2131165284;
        public static final int menu_item_move_up = 2131165285;
        public static final int menu_item_pco_bookmark = 2131165286;
        public static final int menu_item_pco_search = 2131165287;
        public static final int menu_item_pco_settings = 2131165288;
        public static final int menu_item_pco_share = 2131165289;
        public static final int menu_item_pco_toc = 2131165290;
        public static final int menu_item_ppe_bookmark = 2131165291;
        public static final int menu_item_ppe_share = 2131165292;
        public static final int menu_item_rbo_bookmark = 2131165293;
        public static final int menu_item_rbo_search = 2131165294;
        public static final int menu_item_rbo_settings = 2131165295;
        public static final int menu_item_rbo_share = 2131165296;
        public static final int menu_item_rbo_toc = 2131165297;
        public static final int menu_item_refresh = 2131165298;
        public static final int menu_item_trashcan = 2131165299;
        public static final int none = 2131165300;
        public static final int normal = 2131165301;
        public static final int notification_background = 2131165302;
        public static final int notification_main_column = 2131165303;
        public static final int notification_main_column_container = 2131165304;
        public static final int oak_content = 2131165309;
        public static final int oak_menu_back = 2131165310;
        public static final int oak_menu_forward = 2131165311;
        public static final int oak_menu_open_in_broswer = 2131165312;
        public static final int oak_menu_refresh = 2131165313;
        public static final int online_content_webview = 2131165314;
        public static final int pco_home_about_container = 2131165315;
        public static final int pco_home_about_container_header = 2131165316;
        public static final int pco_home_about_icon = 2131165317;
        public static final int pco_home_about_text = 2131165318;
        public static final int pco_home_about_title = 2131165319;
        public static final int pco_home_bookmarks = 2131165320;
        public static final int pco_home_bookmarks_container = 2131165321;
        public static final int pco_home_bookmarks_container_header = 2131165322;
        public static final int pco_home_bookmarks_fragment_container = 2131165323;
        public static final int pco_home_bookmarks_icon = 2131165324;
        public static final int pco_home_bookmarks_title = 2131165325;
        public static final int pco_home_bookmarks_view_all = 2131165326;
        public static final int pco_home_drug_lookup = 2131165327;
        public static final int pco_home_image_of_day_caption = 2131165328;
        public static final int pco_home_image_of_day_caption_title = 2131165329;
        public static final int pco_home_image_of_day_container = 2131165330;
        public static final int pco_home_image_of_day_container_header = 2131165331;
        public static final int pco_home_image_of_day_icon = 2131165332;
        public static final int pco_home_image_of_day_image = 2131165333;
        public static final int pco_home_image_of_day_title = 2131165334;
        public static final int pco_home_nav_offline_content_container = 2131165335;
        public static final int pco_home_nav_online_content_container = 2131165336;
        public static final int pco_home_nav_spacing = 2131165337;
        public static final int pco_home_online_content_container = 2131165338;
        public static final int pco_home_pediatric_updates = 2131165339;
        public static final int pco_home_pediatric_updates_container = 2131165340;
        public static final int pco_home_pediatric_updates_container_header = 2131165341;
        public static final int pco_home_pediatric_updates_fragment_container = 2131165342;
        public static final int pco_home_pediatric_updates_icon = 2131165343;
        public static final int pco_home_pediatric_updates_title = 2131165344;
        public static final int pco_home_pediatric_updates_view_all = 2131165345;
        public static final int pco_home_quick_reference = 2131165346;
        public static final int pco_home_recently_viewed_container = 2131165347;
        public static final int pco_home_recently_viewed_container_header = 2131165348;
        public static final int pco_home_recently_viewed_fragment_container = 2131165349;
        public static final int pco_home_recently_viewed_icon = 2131165350;
        public static final int pco_home_recently_viewed_title = 2131165351;
        public static final int pco_home_recently_viewed_view_all = 2131165352;
        public static final int pco_home_redbook = 2131165353;
        public static final int pco_home_tablet_icons = 2131165354;
        public static final int pco_home_viewed_items_container = 2131165355;
        public static final int pco_home_well_child = 2131165356;
        public static final int pco_login_aap_icon = 2131165357;
        public static final int pco_login_button = 2131165358;
        public static final int pco_login_logo_header = 2131165359;
        public static final int pco_login_message_first = 2131165360;
        public static final int pco_login_message_second = 2131165361;
        public static final int pco_login_pass_field = 2131165362;
        public static final int pco_login_user_field = 2131165363;
        public static final int pco_settings_about = 2131165364;
        public static final int pco_settings_clear_recent = 2131165365;
        public static final int pco_settings_clear_text = 2131165366;
        public static final int pco_settings_log_out = 2131165367;
        public static final int pco_settings_other_apps = 2131165368;
        public static final int pco_settings_other_email_support = 2131165369;
        public static final int pco_settings_refresh_icon = 2131165370;
        public static final int pco_settings_refresh_subtext = 2131165371;
        public static final int pco_settings_refresh_text = 2131165372;
        public static final int pco_settings_update = 2131165373;
        public static final int progress = 2131165375;
        public static final int rbo_home_bookmarks_container_header = 2131165376;
        public static final int rbo_home_bookmarks_fragment_container = 2131165377;
        public static final int rbo_home_bookmarks_icon = 2131165378;
        public static final int rbo_home_bookmarks_title = 2131165379;
        public static final int rbo_home_bookmarks_view_all = 2131165380;
        public static final int rbo_home_image_of_day_caption = 2131165381;
        public static final int rbo_home_image_of_day_caption_title = 2131165382;
        public static final int rbo_home_image_of_day_container = 2131165383;
        public static final int rbo_home_image_of_day_container_header = 2131165384;
        public static final int rbo_home_image_of_day_icon = 2131165385;
        public static final int rbo_home_image_of_day_image = 2131165386;
        public static final int rbo_home_image_of_day_title = 2131165387;
        public static final int rbo_home_immunizations = 2131165388;
        public static final int rbo_home_nav_offline_content_container = 2131165389;
        public static final int rbo_home_news = 2131165390;
        public static final int rbo_home_redbook_container = 2131165391;
        public static final int rbo_home_redbook_container_header = 2131165392;
        public static final int rbo_home_redbook_icon = 2131165393;
        public static final int rbo_home_redbook_image = 2131165394;
        public static final int rbo_home_redbook_subtitle = 2131165395;
        public static final int rbo_home_redbook_title = 2131165396;
        public static final int rbo_home_redbook_toc_link = 2131165397;
        public static final int rbo_home_resources = 2131165398;
        public static final int rbo_home_shortcuts_container = 2131165399;
        public static final int rbo_home_shortcuts_container_header = 2131165400;
        public static final int rbo_home_shortcuts_icon = 2131165401;
        public static final int rbo_home_shortcuts_title = 2131165402;
        public static final int rbo_home_visual_library = 2131165403;
        public static final int rbo_login_aap_icon = 2131165404;
        public static final int rbo_login_button = 2131165405;
        public static final int rbo_login_logo_header = 2131165406;
        public static final int rbo_login_message_first = 2131165407;
        public static final int rbo_login_message_second = 2131165408;
        public static final int rbo_login_pass_field = 2131165409;
        public static final int rbo_login_user_field = 2131165410;
        public static final int rbo_settings_about = 2131165411;
        public static final int rbo_settings_log_out = 2131165412;
        public static final int rbo_settings_other_apps = 2131165413;
        public static final int rbo_settings_other_email_support = 2131165414;
        public static final int rbo_settings_refresh_icon = 2131165415;
        public static final int rbo_settings_refresh_subtext = 2131165416;
        public static final int rbo_settings_refresh_text = 2131165417;
        public static final int rbo_settings_update = 2131165418;
        public static final int refresh = 2131165419;
        public static final int right = 2131165420;
        public static final int right_icon = 2131165421;
        public static final int right_side = 2131165422;
        public static final int search_no_results_text = 2131165423;
        public static final int settings_about_aap_attribution = 2131165424;
        public static final int settings_about_attributions = 2131165425;
        public static final int settings_about_scrollview = 2131165426;
        public static final int settings_about_text = 2131165427;
        public static final int settings_about_wta_attribution = 2131165428;
        public static final int standard = 2131165429;
        public static final int start = 2131165430;
        public static final int status_bar_latest_event_content = 2131165431;
        public static final int tab_content_subtitle = 2131165432;
        public static final int tab_content_title = 2131165433;
        public static final int tab_content_title_container = 2131165434;
        public static final int tab_list_tabs = 2131165435;
        public static final int tab_list_viewPager = 2131165436;
        public static final int tag_transition_group = 2131165437;
        public static final int text = 2131165438;
        public static final int text2 = 2131165439;
        public static final int time = 2131165462;
        public static final int title = 2131165463;
        public static final int top = 2131165464;
        public static final int webview = 2131165465;
        public static final int wide = 2131165466;
    }
    public static final class drawable
    {
        public static final int ab = 2131099648;
        public static final int ab_arrow_active = 2131099649;
        public static final int ab_arrow_active_up = 2131099650;
        public static final int ab_arrow_inactive = 2131099651;
        public static final int ab_arrow_inactive_up = 2131099652;
        public static final int ab_bookmark_blue = 2131099653;
        public static final int ab_bookmark_purple = 2131099654;
        public static final int ab_bookmark_red = 2131099655;
        public static final int ab_bookmarked = 2131099656;
        public static final int ab_bookmarked_blue = 2131099657;
        public static final int ab_bookmarked_purple = 2131099658;
        public static final int ab_pco = 2131099659;
        public static final int ab_search_blue = 2131099660;
        public static final int ab_search_red = 2131099661;
        public static final int ab_settings_blue = 2131099662;
        public static final int ab_settings_red = 2131099663;
        public static final int ab_share_blue = 2131099664;
        public static final int ab_share_purple = 2131099665;
        public static final int ab_share_red = 2131099666;
        public static final int ab_toc_blue = 2131099667;
        public static final int ab_toc_red = 2131099668;
        public static final int ab_trashcan = 2131099669;
        public static final int actionbar_background = 2131099670;
        public static final int actionbar_shadow = 2131099671;
        public static final int attibution_aap_tablet = 2131099672;
        public static final int attibution_wta_tablet = 2131099673;
        public static final int back = 2131099674;
        public static final int background_tab = 2131099675;
        public static final int branding_redbook = 2131099676;
        public static final int btn_bookmarks = 2131099677;
        public static final int btn_druglookup = 2131099678;
        public static final int btn_login_blue = 2131099679;
        public static final int btn_quickref = 2131099680;
        public static final int btn_redbook = 2131099681;
        public static final int btn_redbook_immunizations = 2131099682;
        public static final int btn_redbook_news = 2131099683;
        public static final int btn_redbook_resources = 2131099684;
        public static final int btn_redbook_visuallibrary = 2131099685;
        public static final int btn_updates = 2131099686;
        public static final int btn_wellchild = 2131099687;
        public static final int button_bg = 2131099688;
        public static final int button_bg_pressed = 2131099689;
        public static final int common_full_open_on_phone = 2131099690;
        public static final int common_google_signin_btn_icon_dark = 2131099691;
        public static final int common_google_signin_btn_icon_dark_focused = 2131099692;
        public static final int common_google_signin_btn_icon_dark_normal = 2131099693;
        public static final int common_google_signin_btn_icon_dark_normal_background = 2131099694;
        public static final int common_google_signin_btn_icon_disabled = 2131099695;
        public static final int common_google_signin_btn_icon_light = 2131099696;
        public static final int common_google_signin_btn_icon_light_focused = 2131099697;
        public static final int common_google_signin_btn_icon_light_normal = 2131099698;
        public static final int common_google_signin_btn_icon_light_normal_background = 2131099699;
        public static final int common_google_signin_btn_text_dark = 2131099700;
        public static final int common_google_signin_btn_text_dark_focused = 2131099701;
        public static final int common_google_signin_btn_text_dark_normal = 2131099702;
        public static final int common_google_signin_btn_text_dark_normal_background = 2131099703;
        public static final int common_google_signin_btn_text_disabled = 2131099704;
        public static final int common_google_signin_btn_text_light = 2131099705;
        public static final int common_google_signin_btn_text_light_focused = 2131099706;
        public static final int common_google_signin_btn_text_light_normal = 2131099707;
        public static final int common_google_signin_btn_text_light_normal_background = 2131099708;
        public static final int forward = 2131099709;
        public static final int googleg_disabled_color_18 = 2131099710;
        public static final int googleg_standard_color_18 = 2131099711;
        public static final int home_icon_background = 2131099712;
        public static final int ic_antitherapyguide = 2131099713;
        public static final int ic_bfpocketguide = 2131099714;
        public static final int ic_bookmarks_white = 2131099715;
        public static final int ic_brightfutures = 2131099716;
        public static final int ic_cab_done_holo_dark = 2131099717;
        public static final int ic_expandable_close = 2131099718;
        public static final int ic_expandable_plus = 2131099719;
        public static final int ic_imageofday = 2131099720;
        public static final int ic_immunizations = 2131099721;
        public static final int ic_info = 2131099722;
        public static final int ic_launcher = 2131099723;
        public static final int ic_mybookmarks = 2131099724;
        public static final int ic_nav_bookmark = 2131099725;
        public static final int ic_nav_bookmark_active = 2131099726;
        public static final int ic_nav_druglookup = 2131099727;
        public static final int ic_nav_druglookup_active = 2131099728;
        public static final int ic_nav_home = 2131099729;
        public static final int ic_nav_home_active = 2131099730;
        public static final int ic_nav_quickref = 2131099731;
        public static final int ic_nav_quickref_active = 2131099732;
        public static final int ic_nav_rbo_bookmark = 2131099733;
        public static final int ic_nav_rbo_bookmark_active = 2131099734;
        public static final int ic_nav_rbo_home = 2131099735;
        public static final int ic_nav_rbo_home_active = 2131099736;
        public static final int ic_nav_rbo_immunizations = 2131099737;
        public static final int ic_nav_rbo_immunizations_active = 2131099738;
        public static final int ic_nav_rbo_news = 2131099739;
        public static final int ic_nav_rbo_news_active = 2131099740;
        public static final int ic_nav_rbo_redbook = 2131099741;
        public static final int ic_nav_rbo_redbook_active = 2131099742;
        public static final int ic_nav_rbo_resources = 2131099743;
        public static final int ic_nav_rbo_resources_active = 2131099744;
        public static final int ic_nav_rbo_visual_library = 2131099745;
        public static final int ic_nav_rbo_visual_library_active = 2131099746;
        public static final int ic_nav_redbook = 2131099747;
        public static final int ic_nav_redbook_active = 2131099748;
        public static final int ic_nav_wellchild = 2131099749;
        public static final int ic_nav_wellchild_active = 2131099750;
        public static final int ic_onlineonly = 2131099751;
        public static final int ic_performprevservices = 2131099752;
        public static final int ic_recentlyviewed = 2131099753;
        public static final int ic_redbook_white = 2131099754;
        public static final int ic_schedule = 2131099755;
        public static final int ic_search_grey = 2131099756;
        public static final int ic_shortcuts = 2131099757;
        public static final int ic_updates_white = 2131099758;
        public static final int ic_webview_backward_active = 2131099759;
        public static final int ic_webview_backward_inactive = 2131099760;
        public static final int ic_webview_backward_ppe_active = 2131099761;
        public static final int ic_webview_forward_active = 2131099762;
        public static final int ic_webview_forward_inactive = 2131099763;
        public static final int ic_webview_forward_ppe_active = 2131099764;
        public static final int ic_webview_refresh = 2131099765;
        public static final int ic_webview_refresh_inactive = 2131099766;
        public static final int ic_webview_refresh_purple = 2131099767;
        public static final int ic_webview_refresh_red = 2131099768;
        public static final int img_pco_placeholder = 2131099769;
        public static final int img_rbo_placeholder = 2131099770;
        public static final int img_redbook_cover = 2131099771;
        public static final int img_redbook_cover_2015 = 2131099772;
        public static final int img_redbook_cover_2018 = 2131099773;
        public static final int list_header_background_bottom = 2131099774;
        public static final int list_item_background_bottom = 2131099775;
        public static final int list_item_background_bottom_highlighted = 2131099776;
        public static final int list_item_background_bottom_pco_selected = 2131099777;
        public static final int list_item_background_bottom_rbo_selected = 2131099778;
        public static final int list_item_background_full_stroke = 2131099779;
        public static final int list_item_background_full_stroke_highlighted = 2131099780;
        public static final int list_item_background_full_stroke_pco_selected = 2131099781;
        public static final int list_item_background_full_stroke_rbo_selected = 2131099782;
        public static final int list_item_background_no_stroke = 2131099783;
        public static final int list_item_background_no_stroke_highlighted = 2131099784;
        public static final int list_item_background_no_stroke_pco_selected = 2131099785;
        public static final int list_item_background_no_stroke_rbo_selected = 2131099786;
        public static final int list_selector = 2131099787;
        public static final int logo_aap = 2131099788;
        public static final int logo_pco_2line = 2131099789;
        public static final int logo_redbook = 2131099790;
        public static final int notification_action_background = 2131099791;
        public static final int notification_bg = 2131099792;
        public static final int notification_bg_low = 2131099793;
        public static final int notification_bg_low_normal = 2131099794;
        public static final int notification_bg_low_pressed = 2131099795;
        public static final int notification_bg_normal = 2131099796;
        public static final int notification_bg_normal_pressed = 2131099797;
        public static final int notification_icon_background = 2131099798;
        public static final int notification_template_icon_bg = 2131099799;
        public static final int notification_template_icon_low_bg = 2131099800;
        public static final int notification_tile_bg = 2131099801;
        public static final int notify_panel_notification_icon_bg = 2131099802;
        public static final int pco_bookmarks_icon_selector = 2131099803;
        public static final int pco_drug_icon_selector = 2131099804;
        public static final int pco_home_icon_selector = 2131099805;
        public static final int pco_progress_bar = 2131099806;
        public static final int pco_quick_ref_icon_selector = 2131099807;
        public static final int pco_rb_icon_selector = 2131099808;
        public static final int pco_wellchild_icon_selector = 2131099809;
        public static final int rbo_bookmarks_icon_selector = 2131099810;
        public static final int rbo_home_icon_selector = 2131099811;
        public static final int rbo_immunizations_selector = 2131099812;
        public static final int rbo_news_icon_selector = 2131099813;
        public static final int rbo_progress_bar = 2131099814;
        public static final int rbo_redbook_icon_selector = 2131099815;
        public static final int rbo_resources_selector = 2131099816;
        public static final int rbo_visual_library_icon_selector = 2131099817;
        public static final int refresh = 2131099818;
        public static final int settings_background = 2131099819;
        public static final int tab_background = 2131099820;
        public static final int web_button_bg = 2131099821;
        public static final int wta_logo_subtitle = 2131099822;
        public static final int x = 2131099823;
    }
    public static final class dimen
    {
        public static final int action_bar_height = 2131034112;
        public static final int activity_horizontal_margin = 2131034113;
        public static final int activity_vertical_margin = 2131034114;
        public static final int compat_button_inset_horizontal_material = 2131034115;
        public static final int compat_button_inset_vertical_material = 2131034116;
        public static final int compat_button_padding_horizontal_material = 2131034117;
        public static final int compat_button_padding_vertical_material = 2131034118;
        public static final int compat_control_corner_material = 2131034119;
        public static final int content_subtitle_size = 2131034120;
        public static final int content_title_padding_horizontal = 2131034121;
        public static final int content_title_padding_vertical = 2131034122;
        public static final int content_title_size = 2131034123;
        public static final int divider_width = 2131034124;
        public static final int download_bottom_padding = 2131034125;
        public static final int download_main_text_horizontal_padding = 2131034126;
        public static final int download_main_text_size = 2131034127;
        public static final int download_progress_bar_height = 2131034128;
        public static final int download_progress_bar_horizontal_padding = 2131034129;
        public static final int download_progress_bar_top_margin = 2131034130;
        public static final int download_progress_caption_text_size = 2131034131;
        public static final int download_progress_caption_top_margin = 2131034132;
        public static final int download_sub_text_horizontal_padding = 2131034133;
        public static final int download_sub_text_size = 2131034134;
        public static final int download_sub_text_top_margin = 2131034135;
        public static final int download_top_padding = 2131034136;
        public static final int figure_caption_horizontal_padding = 2131034137;
        public static final int figure_caption_size = 2131034138;
        public static final int figure_caption_title_size = 2131034139;
        public static final int figure_caption_title_top_margin = 2131034140;
        public static final int figure_caption_top_margin = 2131034141;
        public static final int figure_number_text_size = 2131034142;
        public static final int figures_grid_image_height = 2131034143;
        public static final int figures_grid_image_horizontal_spacing = 2131034144;
        public static final int figures_grid_image_vertical_spacing = 2131034145;
        public static final int flet_hint_margin = 2131034146;
        public static final int flet_hint_text_padding_horizontal = 2131034147;
        public static final int flet_hint_text_size = 2131034148;
        public static final int list_alpha_indicator_height = 2131034149;
        public static final int list_alpha_indicator_width = 2131034150;
        public static final int list_blank_height = 2131034151;
        public static final int list_bookmark_empty_view_subtext_size = 2131034152;
        public static final int list_bookmark_empty_view_text_size = 2131034153;
        public static final int list_bookmark_subtitle_text_size = 2131034154;
        public static final int list_divider_height = 2131034155;
        public static final int list_expanded_child_padding = 2131034156;
        public static final int list_horizontal_padding = 2131034157;
        public static final int list_icon_height = 2131034158;
        public static final int list_icon_padding = 2131034159;
        public static final int list_icon_width = 2131034160;
        public static final int list_item_text_size = 2131034161;
        public static final int list_min_height = 2131034162;
        public static final int list_section_divider_height = 2131034163;
        public static final int list_section_header_text_size = 2131034164;
        public static final int list_vertical_padding = 2131034165;
        public static final int match_parent = 2131034166;
        public static final int nav_width = 2131034167;
        public static final int notification_action_icon_size = 2131034168;
        public static final int notification_action_text_size = 2131034169;
        public static final int notification_big_circle_margin = 2131034170;
        public static final int notification_content_margin_start = 2131034171;
        public static final int notification_large_icon_height = 2131034172;
        public static final int notification_large_icon_width = 2131034173;
        public static final int notification_main_column_padding_top = 2131034174;
        public static final int notification_media_narrow_margin = 2131034175;
        public static final int notification_right_icon_size = 2131034176;
        public static final int notification_right_side_padding_top = 2131034177;
        public static final int notification_small_icon_background_padding = 2131034178;
        public static final int notification_small_icon_size_as_large = 2131034179;
        public static final int notification_subtext_size = 2131034180;
        public static final int notification_top_pad = 2131034181;
        public static final int notification_top_pad_large_text = 2131034182;
        public static final int pco_home_bookmarks_side_padding = 2131034183;
        public static final int pco_home_container_header_height_tablet = 2131034184;
        public static final int pco_home_container_header_title_size = 2131034185;
        public static final int pco_home_container_icon_padding = 2131034186;
        public static final int pco_home_container_icon_width_tablet = 2131034187;
        public static final int pco_home_icon_height_tablet = 2131034188;
        public static final int pco_home_icon_margin = 2131034189;
        public static final int pco_home_icon_outline = 2131034190;
        public static final int pco_home_icon_outside_margin = 2131034191;
        public static final int pco_home_icon_padding = 2131034192;
        public static final int pco_home_icon_padding_bottom = 2131034193;
        public static final int pco_home_icon_padding_top = 2131034194;
        public static final int pco_home_icon_text_height = 2131034195;
        public static final int pco_home_main_panel_margin = 2131034196;
        public static final int pco_home_nav_spacing = 2131034197;
        public static final int pco_home_nav_text_size = 2131034198;
        public static final int pco_home_viewed_items_height = 2131034199;
        public static final int pco_login_aap_logo_margin_bottom = 2131034200;
        public static final int pco_login_button_height = 2131034201;
        public static final int pco_login_button_margin = 2131034202;
        public static final int pco_login_button_padding = 2131034203;
        public static final int pco_login_button_text_size = 2131034204;
        public static final int pco_login_button_width = 2131034205;
        public static final int pco_login_edit_text_height = 2131034206;
        public static final int pco_login_edit_text_padding = 2131034207;
        public static final int pco_login_logo_height = 2131034208;
        public static final int pco_login_logo_margin_bottom = 2131034209;
        public static final int pco_login_logo_margin_top = 2131034210;
        public static final int pco_login_logo_width = 2131034211;
        public static final int pco_login_message_padding_vert = 2131034212;
        public static final int pco_login_message_text_size = 2131034213;
        public static final int pco_login_message_width = 2131034214;
        public static final int pco_settings_landscape_width = 2131034215;
        public static final int pco_settings_list_item_vertical_padding = 2131034216;
        public static final int pco_settings_text_horizontal_margin = 2131034217;
        public static final int rbo_home_bookmarks_container_height = 2131034218;
        public static final int rbo_home_container_header_height = 2131034219;
        public static final int rbo_home_container_icon_padding = 2131034220;
        public static final int rbo_home_container_icon_width_tablet = 2131034221;
        public static final int rbo_home_icon_height = 2131034222;
        public static final int rbo_home_icon_margin = 2131034223;
        public static final int rbo_home_icon_outside_margin = 2131034224;
        public static final int rbo_home_icon_padding = 2131034225;
        public static final int rbo_home_image_of_day_container_height = 2131034226;
        public static final int rbo_home_image_of_day_padding_horizontal = 2131034227;
        public static final int rbo_home_main_panel_margin = 2131034228;
        public static final int rbo_home_redbook_book_padding = 2131034229;
        public static final int rbo_home_redbook_container_height = 2131034230;
        public static final int rbo_home_redbook_image_width = 2131034231;
        public static final int rbo_home_redbook_subtitle_line_height_extra = 2131034232;
        public static final int rbo_home_redbook_subtitle_text_size = 2131034233;
        public static final int rbo_home_redbook_text_right_padding = 2131034234;
        public static final int rbo_home_redbook_text_top_padding = 2131034235;
        public static final int rbo_home_shortcut_container_height = 2131034236;
        public static final int rbo_settings_landscape_width = 2131034237;
        public static final int rbo_settings_list_item_vertical_padding = 2131034238;
        public static final int rbo_settings_text_horizontal_margin = 2131034239;
        public static final int tabs_height = 2131034240;
        public static final int tabs_indicator_height = 2131034241;
        public static final int tabs_text_size = 2131034242;
        public static final int tabs_width = 2131034243;
        public static final int wrap_content = 2131034244;
    }
    public static final class color
    {
        public static final int aap_background = 2130968576;
        public static final int action_bar_background = 2130968577;
        public static final int alpha_handle_active = 2130968578;
        public static final int alpha_handle_active_stroke = 2130968579;
        public static final int alpha_handle_inactive = 2130968580;
        public static final int background_tab_pressed = 2130968581;
        public static final int black = 2130968582;
        public static final int bookmark_highlight = 2130968583;
        public static final int bookmark_subtitle_color = 2130968584;
        public static final int common_google_signin_btn_text_dark = 2130968585;
        public static final int common_google_signin_btn_text_dark_default = 2130968586;
        public static final int common_google_signin_btn_text_dark_disabled = 2130968587;
        public static final int common_google_signin_btn_text_dark_focused = 2130968588;
        public static final int common_google_signin_btn_text_dark_pressed = 2130968589;
        public static final int common_google_signin_btn_text_light = 2130968590;
        public static final int common_google_signin_btn_text_light_default = 2130968591;
        public static final int common_google_signin_btn_text_light_disabled = 2130968592;
        public static final int common_google_signin_btn_text_light_focused = 2130968593;
        public static final int common_google_signin_btn_text_light_pressed = 2130968594;
        public static final int common_google_signin_btn_tint = 2130968595;
        public static final int grey = 2130968596;
        public static final int icon_outline_color = 2130968597;
        public static final int light_grey = 2130968598;
        public static final int list_bookmark_selected = 2130968599;
        public static final int list_divider_color = 2130968600;
        public static final int list_selector_text = 2130968601;
        public static final int login_text_inactive = 2130968602;
        public static final int login_text_selector = 2130968603;
        public static final int notification_action_color_filter = 2130968604;
        public static final int notification_icon_bg_color = 2130968605;
        public static final int notification_material_background_media_default_color = 2130968606;
        public static final int panel_divider_color = 2130968607;
        public static final int pco_blue = 2130968608;
        public static final int pco_icon_background = 2130968609;
        public static final int pco_list_selection = 2130968610;
        public static final int primary_text_default_material_dark = 2130968611;
        public static final int rbo_list_selection = 2130968612;
        public static final int rbo_red = 2130968613;
        public static final int ripple_material_light = 2130968614;
        public static final int secondary_text_default_material_dark = 2130968615;
        public static final int secondary_text_default_material_light = 2130968616;
        public static final int shadow = 2130968617;
        public static final int transparent = 2130968618;
        public static final int white = 2130968619;
    }
    public static final class bool
    {
        public static final int abc_action_bar_embed_tabs = 2130903040;
        public static final int isLandscape = 2130903041;
        public static final int isTablet = 2130903042;
    }
    public static final class array
    {
        public static final int apache2_projects = 2130771968;
        public static final int apache_2_0_licensed_projects = 2130771969;
        public static final int bsd2_projects = 2130771970;
        public static final int mit_licensed_projects = 2130771971;
        public static final int mit_projects = 2130771972;
        public static final int saguaro__base_licenses = 2130771973;
        public static final int saguaro_licenses = 2130771974;
    }

    public static final class styleable
    {

        public static final int[] CoordinatorLayout = { 2130837543, 2130837603 };

        public static final int CoordinatorLayout_statusBarBackground = 1;

        public static final int CoordinatorLayout_keylines = 0;


        public static final int[] CoordinatorLayout_Layout = { android.R.attr.layout_gravity, 2130837544, 2130837545, 2130837546, 2130837547, 2130837548, 2130837549 };

        public static final int CoordinatorLayout_Layout_layout_anchor = 1;

        public static final int CoordinatorLayout_Layout_layout_keyline = 6;

        public static final int CoordinatorLayout_Layout_android_layout_gravity = 0;

        public static final int CoordinatorLayout_Layout_layout_anchorGravity = 2;

        public static final int CoordinatorLayout_Layout_layout_dodgeInsetEdges = 4;

        public static final int CoordinatorLayout_Layout_layout_insetEdge = 5;

        public static final int CoordinatorLayout_Layout_layout_behavior = 3;



        public static final int[] FontFamily = { 2130837529, 2130837530, 2130837531, 2130837532, 2130837533, 2130837534 };

        public static final int FontFamily_fontProviderFetchTimeout = 3;

        public static final int FontFamily_fontProviderPackage = 4;

        public static final int FontFamily_fontProviderCerts = 1;

        public static final int FontFamily_fontProviderQuery = 5;

        public static final int FontFamily_fontProviderAuthority = 0;

        public static final int FontFamily_fontProviderFetchStrategy = 2;



        public static final int[] FontFamilyFont = { 16844082, 16844083, 16844095, 2130837528, 2130837535, 2130837536 };

        public static final int FontFamilyFont_font = 3;

        public static final int FontFamilyFont_fontStyle = 4;

        public static final int FontFamilyFont_fontWeight = 5;

        public static final int FontFamilyFont_android_font = 0;

        public static final int FontFamilyFont_android_fontStyle = 2;

        public static final int FontFamilyFont_android_fontWeight = 1;



        public static final int[] SpreadsheetView = { 2130837505, 2130837506, 2130837507, 2130837508, 2130837509, 2130837510, 2130837511, 2130837512, 2130837516, 2130837517, 2130837518, 2130837519, 2130837537, 2130837538, 2130837539, 2130837540, 2130837550, 2130837551, 2130837552, 2130837553, 2130837597, 2130837604, 2130837605, 2130837606, 2130837607, 2130837608, 2130837609, 2130837610, 2130837611, 2130837612, 2130837613, 2130837614, 2130837615, 2130837616, 2130837617, 2130837618 };

        public static final int SpreadsheetView_dataCellTextColor = 11;

        public static final int SpreadsheetView_verticalDividingLineColor = 34;

        public static final int SpreadsheetView_leftHeaderCornerCellSelectedDrawable = 19;

        public static final int SpreadsheetView_stickyHeaderCellDrawable = 30;

        public static final int SpreadsheetView_stickyFooterCellSelectedDrawable = 27;

        public static final int SpreadsheetView_headerHeight = 13;

        public static final int SpreadsheetView_footerHeight = 12;

        public static final int SpreadsheetView_dataCellSelectedDrawable = 9;

        public static final int SpreadsheetView_stickyColumnCellSelectedDrawable = 22;

        public static final int SpreadsheetView_stickyFooterCellSelectedTextColor = 28;

        public static final int SpreadsheetView_cellTextColor = 4;

        public static final int SpreadsheetView_stickyColumnCellTextColor = 24;

        public static final int SpreadsheetView_cellSelectedTextColor = 3;

        public static final int SpreadsheetView_leftFooterCornerCellSelectedDrawable = 17;

        public static final int SpreadsheetView_stickyColumnCellSelectedTextColor = 23;

        public static final int SpreadsheetView_cellHeight = 1;

        public static final int SpreadsheetView_stickyColumnCellDrawable = 21;

        public static final int SpreadsheetView_showFooter = 20;

        public static final int SpreadsheetView_stickyHeaderCellSelectedDrawable = 31;

        public static final int SpreadsheetView_dataCellDrawable = 8;

        public static final int SpreadsheetView_horizontalDividingLineColor = 14;

        public static final int SpreadsheetView_stickyHeaderCellSelectedTextColor = 32;

        public static final int SpreadsheetView_cellHorizontalBorderWidth = 2;

        public static final int SpreadsheetView_cellTextSize = 5;

        public static final int SpreadsheetView_leftFooterCornerCellDrawable = 16;

        public static final int SpreadsheetView_leftHeaderCornerCellDrawable = 18;

        public static final int SpreadsheetView_stickyFooterCellTextColor = 29;

        public static final int SpreadsheetView_stickyFooterCellDrawable = 26;

        public static final int SpreadsheetView_horizontalDividingLineWidth = 15;

        public static final int SpreadsheetView_cellWidth = 7;

        public static final int SpreadsheetView_verticalDividingLineWidth = 35;

        public static final int SpreadsheetView_stickyColumns = 25;

        public static final int SpreadsheetView_dataCellSelectedTextColor = 10;

        public static final int SpreadsheetView_stickyHeaderCellTextColor = 33;

        public static final int SpreadsheetView_cellVerticalBorderWidth = 6;

        public static final int SpreadsheetView_cellFont = 0;



        public static final int[] AnimatedSvgView = { 2130837576, 2130837577, 2130837578, 2130837579, 2130837580, 2130837581 };

        public static final int AnimatedSvgView_oakSvgTraceTimePerGlyph = 5;

        public static final int AnimatedSvgView_oakSvgImageSizeX = 2;

        public static final int AnimatedSvgView_oakSvgTraceTime = 4;

        public static final int AnimatedSvgView_oakSvgImageSizeY = 3;

        public static final int AnimatedSvgView_oakSvgFillStart = 0;

        public static final int AnimatedSvgView_oakSvgFillTime = 1;



        public static final int[] PagerSlidingTabStrip = { 2130837584, 2130837585, 2130837586, 2130837587, 2130837588, 2130837589, 2130837590, 2130837591, 2130837592, 2130837593, 2130837594 };

        public static final int PagerSlidingTabStrip_pstsUnderlineColor = 9;

        public static final int PagerSlidingTabStrip_pstsIndicatorHeight = 3;

        public static final int PagerSlidingTabStrip_pstsTextAllCaps = 8;

        public static final int PagerSlidingTabStrip_pstsDividerPadding = 1;

        public static final int PagerSlidingTabStrip_pstsIndicatorColor = 2;

        public static final int PagerSlidingTabStrip_pstsTabPaddingLeftRight = 7;

        public static final int PagerSlidingTabStrip_pstsDividerColor = 0;

        public static final int PagerSlidingTabStrip_pstsShouldExpand = 5;

        public static final int PagerSlidingTabStrip_pstsUnderlineHeight = 10;

        public static final int PagerSlidingTabStrip_pstsScrollOffset = 4;

        public static final int PagerSlidingTabStrip_pstsTabBackground = 6;



        public static final int[] RedBookListItem = { 2130837602 };

        public static final int RedBookListItem_state_rbo = 0;



        public static final int[] TextViewWithFont = { 2130837566 };

        public static final int TextViewWithFont_oakFont = 0;



        public static final int[] FloatLabeledEditText = { 2130837520, 2130837521, 2130837522, 2130837523, 2130837524, 2130837525, 2130837526, 2130837527 };

        public static final int FloatLabeledEditText_fletHintTextColor = 1;

        public static final int FloatLabeledEditText_fletInputType = 5;

        public static final int FloatLabeledEditText_fletSingleLine = 6;

        public static final int FloatLabeledEditText_fletTextColor = 7;

        public static final int FloatLabeledEditText_fletImeOptions = 4;

        public static final int FloatLabeledEditText_fletImeActionId = 2;

        public static final int FloatLabeledEditText_fletFloatingHint = 0;

        public static final int FloatLabeledEditText_fletImeActionLabel = 3;



        public static final int[] LoadingImageView = { 2130837513, 2130837541, 2130837542 };

        public static final int LoadingImageView_circleCrop = 0;

        public static final int LoadingImageView_imageAspectRatioAdjust = 2;

        public static final int LoadingImageView_imageAspectRatio = 1;



        public static final int[] LastListItem = { 2130837601 };

        public static final int LastListItem_state_last_item = 0;



        public static final int[] AspectRatioLayout = { 2130837559 };

        public static final int AspectRatioLayout_oakAspectRatio = 0;



        public static final int[] MultiDirectionSlidingDrawer = { 2130837556, 2130837558, 2130837560, 2130837563, 2130837564, 2130837568, 2130837582, 2130837583 };

        public static final int MultiDirectionSlidingDrawer_oakAnimateOnClick = 1;

        public static final int MultiDirectionSlidingDrawer_oakTopOffset = 7;

        public static final int MultiDirectionSlidingDrawer_oakTopMargin = 6;

        public static final int MultiDirectionSlidingDrawer_oakBottomOffset = 2;

        public static final int MultiDirectionSlidingDrawer_oakHandle = 5;

        public static final int MultiDirectionSlidingDrawer_oakContent = 3;

        public static final int MultiDirectionSlidingDrawer_oakAllowSingleTap = 0;

        public static final int MultiDirectionSlidingDrawer_oakDirection = 4;



        public static final int[] CancelEditText = { 2130837561, 2130837566 };

        public static final int CancelEditText_oakFont = 1;

        public static final int CancelEditText_oakCancelDrawable = 0;



        public static final int[] MaskedImageView = { 2130837565, 2130837567, 2130837569, 2130837571 };

        public static final int MaskedImageView_oakOverlay = 3;

        public static final int MaskedImageView_oakGlareColor = 1;

        public static final int MaskedImageView_oakFillColor = 0;

        public static final int MaskedImageView_oakMask = 2;



        public static final int[] VersionTextView = { 2130837595 };

        public static final int VersionTextView_saguaro__isFullVersionText = 0;



        public static final int[] CheckBoxWithFont = { 2130837566 };

        public static final int CheckBoxWithFont_oakFont = 0;



        public static final int[] BeforeHeaderListItem = { 2130837599 };

        public static final int BeforeHeaderListItem_state_before_header = 0;



        public static final int[] SignInButton = { 2130837504, 2130837514, 2130837596 };

        public static final int SignInButton_scopeUris = 2;

        public static final int SignInButton_colorScheme = 1;

        public static final int SignInButton_buttonSize = 0;



        public static final int[] ButtonWithFont = { 2130837566 };

        public static final int ButtonWithFont_oakFont = 0;



        public static final int[] BeforeBlankListItem = { 2130837598 };

        public static final int BeforeBlankListItem_state_before_blank = 0;



        public static final int[] CustomCircularProgressBar = { 2130837573 };

        public static final int CustomCircularProgressBar_oakProgressBarDrawable = 0;



        public static final int[] BeastTextView = { 2130837557, 2130837562, 2130837572 };

        public static final int BeastTextView_oakColors = 1;

        public static final int BeastTextView_oakPositions = 2;

        public static final int BeastTextView_oakAngle = 0;



        public static final int[] ResizedTextView = { 2130837570 };

        public static final int ResizedTextView_oakMinTextSize = 0;



        public static final int[] HighlightedListItem = { 2130837600 };

        public static final int HighlightedListItem_state_highlighted = 0;


    }
}
