package com.wang.baseadapter;

public final class R {

    public static final class array {
        public static int waveSideBarLetters = 2130903046;
    }

    public static final class attr {
        public static int sidebarAutoHide = 2130969608;
        public static int sidebarBackgroundColor = 2130969609;
        public static int sidebarBallRadius = 2130969610;
        public static int sidebarChooseTextColor = 2130969611;
        public static int sidebarLargeTextSize = 2130969612;
        public static int sidebarLetters = 2130969613;
        public static int sidebarLettersMaxLength = 2130969614;
        public static int sidebarRadius = 2130969615;
        public static int sidebarShow = 2130969616;
        public static int sidebarShowDuration = 2130969617;
        public static int sidebarTextColor = 2130969618;
        public static int sidebarTextSize = 2130969619;
        public static int sidebarWaveColor = 2130969620;
    }

    public static final class bool {
        public static int is_rtl = 2131034117;
    }

    public static final class color {
        public static int empty_color = 2131099761;
        public static int side_bar_background = 2131100450;
        public static int side_bar_text_color = 2131100451;
        public static int side_bar_wave_color = 2131100452;
        public static int title_color = 2131100460;
    }

    public static final class dimen {
        public static int ball_radius_sidebar = 2131165266;
        public static int large_textSize_sidebar = 2131165344;
        public static int radius_sidebar = 2131165983;
        public static int textSize_sidebar = 2131165990;
        public static int textSize_sidebar_choose = 2131165991;
        public static int textSize_sidebar_padding = 2131165992;
    }

    public static final class id {
        public static int empty_img = 2131362069;
        public static int empty_tv = 2131362070;
        public static int loading_progress = 2131362221;
        public static int loading_text = 2131362222;
        public static int loading_view = 2131362223;
        public static int title_tv = 2131362577;
    }

    public static final class layout {
        public static int item_empty = 2131558497;
        public static int item_loading = 2131558499;
    }

    public static final class string {
        public static int app_name = 2131886122;
    }

    public static final class styleable {
        public static int[] WaveSideBarView = {
                R.attr.sidebarAutoHide,
                R.attr.sidebarBackgroundColor,
                R.attr.sidebarBallRadius,
                R.attr.sidebarChooseTextColor,
                R.attr.sidebarLargeTextSize,
                R.attr.sidebarLetters,
                R.attr.sidebarLettersMaxLength,
                R.attr.sidebarRadius,
                R.attr.sidebarShow,
                R.attr.sidebarShowDuration,
                R.attr.sidebarTextColor,
                R.attr.sidebarTextSize,
                R.attr.sidebarWaveColor
        };
        public static int WaveSideBarView_sidebarAutoHide = 0;
        public static int WaveSideBarView_sidebarBackgroundColor = 1;
        public static int WaveSideBarView_sidebarBallRadius = 2;
        public static int WaveSideBarView_sidebarChooseTextColor = 3;
        public static int WaveSideBarView_sidebarLargeTextSize = 4;
        public static int WaveSideBarView_sidebarLetters = 5;
        public static int WaveSideBarView_sidebarLettersMaxLength = 6;
        public static int WaveSideBarView_sidebarRadius = 7;
        public static int WaveSideBarView_sidebarShow = 8;
        public static int WaveSideBarView_sidebarShowDuration = 9;
        public static int WaveSideBarView_sidebarTextColor = 10;
        public static int WaveSideBarView_sidebarTextSize = 11;
        public static int WaveSideBarView_sidebarWaveColor = 12;
    }
}
