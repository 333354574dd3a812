package oak;

public final class R {
    public static final class attr {
        public static final int cellHeight = 0x7f020002;
        public static final int cellWidth = 0x7f020008;
        public static final int cellFont = 0x7f020001;
        public static final int cellSelectedTextColor = 0x7f020004;
        public static final int cellTextColor = 0x7f020005;
        public static final int horizontalDividingLineWidth = 0x7f020024;
        public static final int verticalDividingLineWidth = 0x7f020072;
        public static final int horizontalDividingLineColor = 0x7f020023;
        public static final int verticalDividingLineColor = 0x7f020071;
        public static final int stickyHeaderCellDrawable = 0x7f02006d;
        public static final int cellTextSize = 0x7f020006;
        public static final int stickyHeaderCellSelectedDrawable = 0x7f02006e;
        public static final int stickyHeaderCellTextColor = 0x7f020070;
        public static final int stickyHeaderCellSelectedTextColor = 0x7f02006f;
        public static final int stickyFooterCellDrawable = 0x7f020069;
        public static final int stickyFooterCellSelectedDrawable = 0x7f02006a;
        public static final int stickyFooterCellSelectedTextColor = 0x7f02006b;
        public static final int stickyFooterCellTextColor = 0x7f02006c;
        public static final int stickyColumnCellDrawable = 0x7f020064;
        public static final int stickyColumnCellSelectedDrawable = 0x7f020065;
        public static final int stickyColumnCellSelectedTextColor = 0x7f020066;
        public static final int stickyColumnCellTextColor = 0x7f020067;
        public static final int stickyColumns = 0x7f020068;
        public static final int showFooter = 0x7f02005d;
        public static final int dataCellDrawable = 0x7f02000c;
        public static final int dataCellSelectedDrawable = 0x7f02000d;
        public static final int dataCellSelectedTextColor = 0x7f02000e;
        public static final int dataCellTextColor = 0x7f02000f;
        public static final int leftHeaderCornerCellDrawable = 0x7f020030;
        public static final int leftFooterCornerCellSelectedDrawable = 0x7f02002f;
        public static final int leftHeaderCornerCellSelectedDrawable = 0x7f020031;
        public static final int leftFooterCornerCellDrawable = 0x7f02002e;

        public static final int cellHorizontalBorderWidth = 0x7f020003;
        public static final int cellVerticalBorderWidth = 0x7f020007;
        public static final int oakCancelDrawable = 0x7f020039;
        public static final int oakFont = 0x7f02003e;
        public static final int oakProgressBarDrawable = 0x7f020045;
        public static final int oakRatioHeight = 0x7f020046;
        public static final int oakRatioWidth = 0x7f020047;
        public static final int footerHeight = 0x7f020021;
        public static final int headerHeight = 0x7f020022;
        public static final int oakAspectRatio = 0x7f020037;
        public static final int oakSvgImageSizeX = 0x7f02004a;
        public static final int oakSvgImageSizeY = 0x7f02004b;
        public static final int oakSvgFillStart = 0x7f020048;
        public static final int oakSvgTraceTimePerGlyph = 0x7f02004d;
        public static final int oakSvgTraceTime = 0x7f02004c;
        public static final int oakSvgFillTime = 0x7f020049;
        public static final int oakMinTextSize = 0x7f020042;
        public static final int oakFillColor = 0x7f02003d;
        public static final int oakGlareColor = 0x7f02003f;
        public static final int oakOverlay = 0x7f020043;
        public static final int oakMask = 0x7f020041;
        public static final int oakHandle = 0x7f020040;
        public static final int oakContent = 0x7f02003b;
        public static final int oakDirection = 0x7f02003c;
        public static final int oakAnimateOnClick = 0x7f020036;
        public static final int oakTopOffset = 0x7f02004f;
        public static final int oakTopMargin = 0x7f02004e;
        public static final int oakAngle = 0x7f020035;
        public static final int oakPositions = 0x7f020044;
        public static final int oakColors = 0x7f02003a;
        public static final int oakBottomOffset = 0x7f020038;
        public static final int oakAllowSingleTap = 0x7f020034;
    }
    public static final class id {
        public static final int oak_content = 0x7f07007d;
        public static final int oak_menu_refresh = 0x7f070081;
        public static final int oak_menu_open_in_broswer = 0x7f070080;
        public static final int oak_menu_forward = 0x7f07007f;
        public static final int oak_menu_back= 0x7f07007e;
        public static final int animated_logo = 0x7f070013;
        public static final int back = 0x7f070016;
        public static final int button_container = 0x7f07001c;
        public static final int forward = 0x7f070048;
        public static final int logo_subtitle = 0x7f07005d;
        public static final int progress = 0x7f0700bf;
        public static final int refresh = 0x7f0700eb;
        public static final int webview = 0x7f070119;
    }
    public static final class drawable {
        public static final int web_button_bg=0x7f0600ad;
        public static final int button_bg=0x7f060028;
        public static final int button_bg_pressed=0x7f060029;
        public static final int back=0x7f06001a;
        public static final int forward=0x7f06003d;
        public static final int refresh=0x7f0600aa;
        public static final int wta_logo_subtitle=0x7f0600ae;
    }
    public static final class styleable {
        public static final int[] SpreadsheetView = { 
            R.attr.cellFont,R.attr.cellHeight,R.attr.cellHorizontalBorderWidth,R.attr.cellSelectedTextColor,R.attr.cellTextColor,R.attr.cellTextSize,R.attr.cellVerticalBorderWidth,R.attr.cellWidth,R.attr.dataCellDrawable,R.attr.dataCellSelectedDrawable,R.attr.dataCellSelectedTextColor,R.attr.dataCellTextColor,R.attr.footerHeight,R.attr.headerHeight,R.attr.horizontalDividingLineColor,R.attr.horizontalDividingLineWidth,R.attr.leftFooterCornerCellDrawable,R.attr.leftFooterCornerCellSelectedDrawable,R.attr.leftHeaderCornerCellDrawable,R.attr.leftHeaderCornerCellSelectedDrawable,R.attr.showFooter,R.attr.stickyColumnCellDrawable,R.attr.stickyColumnCellSelectedDrawable,R.attr.stickyColumnCellSelectedTextColor,R.attr.stickyColumnCellTextColor,R.attr.stickyColumns,R.attr.stickyFooterCellDrawable,R.attr.stickyFooterCellSelectedDrawable,R.attr.stickyFooterCellSelectedTextColor,R.attr.stickyFooterCellTextColor,R.attr.stickyHeaderCellDrawable,R.attr.stickyHeaderCellSelectedDrawable,R.attr.stickyHeaderCellSelectedTextColor,R.attr.stickyHeaderCellTextColor,R.attr.verticalDividingLineColor,R.attr.verticalDividingLineWidth
        };
        public static final int SpreadsheetView_cellFont = 0x00000000;
        public static final int SpreadsheetView_cellHeight = 0x00000001;
        public static final int SpreadsheetView_cellHorizontalBorderWidth = 0x00000002;
        public static final int SpreadsheetView_cellSelectedTextColor = 0x00000003;
        public static final int SpreadsheetView_cellTextColor = 0x00000004;
        public static final int SpreadsheetView_cellTextSize = 0x00000005;
        public static final int SpreadsheetView_cellVerticalBorderWidth = 0x00000006;
        public static final int SpreadsheetView_cellWidth = 0x00000007;
        public static final int SpreadsheetView_dataCellDrawable = 0x00000008;
        public static final int SpreadsheetView_dataCellSelectedDrawable = 0x00000009;
        public static final int SpreadsheetView_dataCellSelectedTextColor = 0x0000000a;
        public static final int SpreadsheetView_dataCellTextColor = 0x0000000b;
        public static final int SpreadsheetView_footerHeight = 0x0000000c;
        public static final int SpreadsheetView_headerHeight = 0x0000000d;
        public static final int SpreadsheetView_horizontalDividingLineColor = 0x0000000e;
        public static final int SpreadsheetView_horizontalDividingLineWidth = 0x0000000f;
        public static final int SpreadsheetView_leftFooterCornerCellDrawable = 0x00000010;
        public static final int SpreadsheetView_leftFooterCornerCellSelectedDrawable = 0x00000011;
        public static final int SpreadsheetView_leftHeaderCornerCellDrawable = 0x00000012;
        public static final int SpreadsheetView_leftHeaderCornerCellSelectedDrawable = 0x00000013;
        public static final int SpreadsheetView_showFooter = 0x00000014;
        public static final int SpreadsheetView_stickyColumnCellDrawable = 0x00000015;
        public static final int SpreadsheetView_stickyColumnCellSelectedDrawable = 0x00000016;
        public static final int SpreadsheetView_stickyColumnCellSelectedTextColor = 0x00000017;
        public static final int SpreadsheetView_stickyColumnCellTextColor = 0x00000018;
        public static final int SpreadsheetView_stickyColumns = 0x00000019;
        public static final int SpreadsheetView_stickyFooterCellDrawable = 0x0000001a;
        public static final int SpreadsheetView_stickyFooterCellSelectedDrawable = 0x0000001b;
        public static final int SpreadsheetView_stickyFooterCellSelectedTextColor = 0x0000001c;
        public static final int SpreadsheetView_stickyFooterCellTextColor = 0x0000001d;
        public static final int SpreadsheetView_stickyHeaderCellDrawable = 0x0000001e;
        public static final int SpreadsheetView_stickyHeaderCellSelectedDrawable = 0x0000001f;
        public static final int SpreadsheetView_stickyHeaderCellSelectedTextColor = 0x00000020;
        public static final int SpreadsheetView_stickyHeaderCellTextColor = 0x00000021;
        public static final int SpreadsheetView_verticalDividingLineColor = 0x00000022;
        public static final int SpreadsheetView_verticalDividingLineWidth = 0x00000023;
        public static final int[] ResizedTextView = {
            R.attr.oakMinTextSize, 
        };   
        public static final int[] CustomCircularProgressBar = {
            R.attr.oakProgressBarDrawable,
        };
        public static final int ResizedTextView_oakMinTextSize = 0x00000000;
        public static final int AnimatedSvgView_oakSvgFillStart = 0x00000000;
        public static final int AnimatedSvgView_oakSvgTraceTime = 0x00000004;
        public static final int AnimatedSvgView_oakSvgTraceTimePerGlyph = 0x00000005;
        public static final int AnimatedSvgView_oakSvgImageSizeY = 0x00000003;
        public static final int AnimatedSvgView_oakSvgImageSizeX = 0x00000002;
        public static final int AnimatedSvgView_oakSvgFillTime = 0x00000001;
        public static final int[] AnimatedSvgView = { 
            R.attr.oakSvgFillStart,R.attr.oakSvgFillTime, R.attr.oakSvgImageSizeX,R.attr.oakSvgImageSizeY,R.attr.oakSvgTraceTime,R.attr.oakSvgTraceTimePerGlyph
        };
        public static final int[] AspectRatioLayout = {
            R.attr.oakAspectRatio,
        };
        public static final int[] RatioLinearLayout = {
            R.attr.oakRatioHeight, R.attr.oakRatioWidth,
        };
        public static final int RatioLinearLayout_oakRatioHeight = 0x00000000;
        public static final int RatioLinearLayout_oakRatioWidth = 0x00000001;
        public static final int AspectRatioLayout_oakAspectRatio = 0x00000000;
        public static final int CheckBoxWithFont_oakFont = 0x00000000;
        public static final int CancelEditText_oakFont = 0x00000001;
        public static final int CancelEditText_oakCancelDrawable = 0x00000000;

        public static final int ButtonWithFont_oakFont = 0x00000000;
        public static final int TextViewWithFont_oakFont = 0x00000000;
        public static final int MaskedImageView_oakFillColor = 0x00000000;
        public static final int MaskedImageView_oakGlareColor = 0x00000001;
        public static final int MaskedImageView_oakMask = 0x00000002;
        public static final int MaskedImageView_oakOverlay = 0x00000003;
        public static final int CustomCircularProgressBar_oakProgressBarDrawable = 0x00000000;
        public static final int MultiDirectionSlidingDrawer_oakHandle = 5;
        public static final int MultiDirectionSlidingDrawer_oakContent = 3;
        public static final int MultiDirectionSlidingDrawer_oakTopOffset = 7;
        public static final int MultiDirectionSlidingDrawer_oakDirection = 4;
        public static final int MultiDirectionSlidingDrawer_oakTopMargin = 6;
        public static final int MultiDirectionSlidingDrawer_oakAnimateOnClick = 1;
        public static final int MultiDirectionSlidingDrawer_oakBottomOffset = 2;
        public static final int MultiDirectionSlidingDrawer_oakAllowSingleTap = 0;
        public static final int BeastTextView_oakColors = 0x00000001;
        public static final int BeastTextView_oakAngle = 0x00000000;
        public static final int BeastTextView_oakPositions = 0x00000002;

        public static final int[] MultiDirectionSlidingDrawer = {
            R.attr.oakAllowSingleTap,
            R.attr.oakAnimateOnClick,
            R.attr.oakBottomOffset,
            R.attr.oakContent,
            R.attr.oakDirection,
            R.attr.oakHandle,
            R.attr.oakTopMargin,
            R.attr.oakTopOffset,
        };
        public static final int[] BeastTextView = {     R.attr.oakAngle,     R.attr.oakColors,     R.attr.oakPositions, };
        public static final int[] CheckBoxWithFont = { R.attr.oakFont };
        public static final int[] CancelEditText = { R.attr.oakCancelDrawable,R.attr.oakFont };
        public static final int[] ButtonWithFont = { R.attr.oakFont, };
        public static final int[] TextViewWithFont = { R.attr.oakFont, };
        public static final int[] MaskedImageView = {
                R.attr.oakFillColor, R.attr.oakGlareColor, R.attr.oakMask,
                R.attr.oakOverlay,
        };
    }
    public static final class string {
        public static final int refresh_in_menu =0x7f0c00b7;
        public static final int open_in_browser =0x7f0c0055;
        public static final int content =0x7f0c0026;
        public static final int oak_test =0x7f0c0054;
    }
    public static final class layout {
        public static final int animated_wta_logo_fragment = 0x7f09000b;
        public static final int activity_fragment_host = 0x7f090003;
        
        public static final int webview =0x7f090032;
    }


}
