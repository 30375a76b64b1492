package com.melviro.sdk.bhmlibrary;

public final class R {
    private R() {
    }

    public static final class attr {
        private attr() {
        }

        public static final int backGroundColor = 2130903090;
        public static final int dividerColor = 2130903153;
        public static final int dividerHeight = 2130903154;
        public static final int isLeftViewShow = 2130903206;
        public static final int isRightViewShow = 2130903208;
        public static final int leftText = 2130903226;
        public static final int leftTextColor = 2130903227;
        public static final int leftTextSize = 2130903228;
        public static final int leftTextViewPaddingLeft = 2130903229;
        public static final int leftViewBackgroundResource = 2130903230;
        public static final int leftViewMarginLeft = 2130903231;
        public static final int rightText = 2130903296;
        public static final int rightTextColor = 2130903297;
        public static final int rightTextSize = 2130903298;
        public static final int rightTextViewPaddingRight = 2130903299;
        public static final int rightViewBackgroundResource = 2130903300;
        public static final int rightViewMarginRight = 2130903301;
        public static final int titleBarHeight = 2130903399;
        public static final int titleText = 2130903406;
        public static final int titleTextColor = 2130903408;
        public static final int titleTextSize = 2130903409;
    }

    public static final class color {
        private color() {
        }

        public static final int black = 2131034145;
        public static final int color_blue = 2131034154;
        public static final int color_divider = 2131034155;
        public static final int white = 2131034250;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int bg_progressbar = 2131165281;
    }

    public static final class id {
        private id() {
        }

        public static final int img_title_bar_left = 2131230950;
        public static final int img_title_bar_right = 2131230951;
        public static final int linearLayout = 2131230976;
        public static final int ll_title_bar_left = 2131230980;
        public static final int ll_title_bar_right = 2131230981;
        public static final int rl_base_title_bar = 2131231158;
        public static final int titleBar = 2131231263;
        public static final int tv_title_bar_left = 2131231285;
        public static final int tv_title_bar_right = 2131231286;
        public static final int tv_title_bar_title = 2131231287;
        public static final int view_divider = 2131231318;
    }

    public static final class layout {
        private layout() {
        }

        public static final int activity_title_bar = 2131361838;
        public static final int layout_title_bar = 2131361907;
    }

    public static final class string {
        private string() {
        }

        public static final int app_name = 2131492903;
    }

    public static final class styleable {
        private styleable() {
        }

        public static final int[] title_bar = new int[]{2130903090, 2130903153, 2130903154, 2130903206, 2130903208, 2130903226, 2130903227, 2130903228, 2130903229, 2130903230, 2130903231, 2130903296, 2130903297, 2130903298, 2130903299, 2130903300, 2130903301, 2130903399, 2130903406, 2130903408, 2130903409};
        public static final int title_bar_backGroundColor = 0;
        public static final int title_bar_dividerColor = 1;
        public static final int title_bar_dividerHeight = 2;
        public static final int title_bar_isLeftViewShow = 3;
        public static final int title_bar_isRightViewShow = 4;
        public static final int title_bar_leftText = 5;
        public static final int title_bar_leftTextColor = 6;
        public static final int title_bar_leftTextSize = 7;
        public static final int title_bar_leftTextViewPaddingLeft = 8;
        public static final int title_bar_leftViewBackgroundResource = 9;
        public static final int title_bar_leftViewMarginLeft = 10;
        public static final int title_bar_rightText = 11;
        public static final int title_bar_rightTextColor = 12;
        public static final int title_bar_rightTextSize = 13;
        public static final int title_bar_rightTextViewPaddingRight = 14;
        public static final int title_bar_rightViewBackgroundResource = 15;
        public static final int title_bar_rightViewMarginRight = 16;
        public static final int title_bar_titleBarHeight = 17;
        public static final int title_bar_titleText = 18;
        public static final int title_bar_titleTextColor = 19;
        public static final int title_bar_titleTextSize = 20;
    }

    public static final class xml {
        private xml() {
        }

        public static final int filepaths = 2131689473;
    }
}
