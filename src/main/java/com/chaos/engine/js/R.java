package com.chaos.engine.js;

public final class R {
    public static final class attr {
        public static final int font = 2130969025;
        public static final int fontProviderAuthority = 2130969027;
        public static final int fontProviderCerts = 2130969028;
        public static final int fontProviderFetchStrategy = 2130969029;
        public static final int fontProviderFetchTimeout = 2130969030;
        public static final int fontProviderPackage = 2130969031;
        public static final int fontProviderQuery = 2130969032;
        public static final int fontStyle = 2130969034;
        public static final int fontWeight = 2130969036;
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2131034112;
    }

    public static final class color {
        public static final int notification_action_color_filter = 2131099907;
        public static final int notification_icon_bg_color = 2131099908;
        public static final int ripple_material_light = 2131099967;
        public static final int secondary_text_default_material_light = 2131099969;
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131165290;
        public static final int compat_button_inset_vertical_material = 2131165291;
        public static final int compat_button_padding_horizontal_material = 2131165292;
        public static final int compat_button_padding_vertical_material = 2131165293;
        public static final int compat_control_corner_material = 2131165294;
        public static final int notification_action_icon_size = 2131165611;
        public static final int notification_action_text_size = 2131165612;
        public static final int notification_big_circle_margin = 2131165613;
        public static final int notification_content_margin_start = 2131165614;
        public static final int notification_large_icon_height = 2131165615;
        public static final int notification_large_icon_width = 2131165616;
        public static final int notification_main_column_padding_top = 2131165617;
        public static final int notification_media_narrow_margin = 2131165618;
        public static final int notification_right_icon_size = 2131165619;
        public static final int notification_right_side_padding_top = 2131165620;
        public static final int notification_small_icon_background_padding = 2131165621;
        public static final int notification_small_icon_size_as_large = 2131165622;
        public static final int notification_subtext_size = 2131165623;
        public static final int notification_top_pad = 2131165624;
        public static final int notification_top_pad_large_text = 2131165625;
    }

    public static final class drawable {
        public static final int notification_action_background = 2131230972;
        public static final int notification_bg = 2131230973;
        public static final int notification_bg_low = 2131230974;
        public static final int notification_bg_low_normal = 2131230975;
        public static final int notification_bg_low_pressed = 2131230976;
        public static final int notification_bg_normal = 2131230977;
        public static final int notification_bg_normal_pressed = 2131230978;
        public static final int notification_icon_background = 2131230979;
        public static final int notification_template_icon_bg = 2131230980;
        public static final int notification_template_icon_low_bg = 2131230981;
        public static final int notification_tile_bg = 2131230982;
        public static final int notify_panel_notification_icon_bg = 2131230983;
    }

    public static final class id {
        public static final int action_container = 2131296322;
        public static final int action_divider = 2131296324;
        public static final int action_image = 2131296327;
        public static final int action_text = 2131296335;
        public static final int actions = 2131296337;
        public static final int async = 2131296364;
        public static final int blocking = 2131296404;
        public static final int chronometer = 2131296446;
        public static final int forever = 2131296594;
        public static final int icon = 2131296655;
        public static final int icon_group = 2131296656;
        public static final int info = 2131296683;
        public static final int italic = 2131296694;
        public static final int line1 = 2131296725;
        public static final int line3 = 2131296726;
        public static final int normal = 2131296882;
        public static final int notification_background = 2131296885;
        public static final int notification_main_column = 2131296888;
        public static final int notification_main_column_container = 2131296889;
        public static final int right_icon = 2131297015;
        public static final int right_side = 2131297016;
        public static final int text = 2131297124;
        public static final int text2 = 2131297126;
        public static final int time = 2131297145;
        public static final int title = 2131297147;
    }

    public static final class integer {
        public static final int status_bar_notification_info_maxnum = 2131361822;
    }

    public static final class layout {
        public static final int notification_action = 2131493024;
        public static final int notification_action_tombstone = 2131493025;
        public static final int notification_template_custom_big = 2131493033;
        public static final int notification_template_icon_group = 2131493034;
        public static final int notification_template_part_chronometer = 2131493038;
        public static final int notification_template_part_time = 2131493039;
    }

    public static final class string {
        public static final int status_bar_notification_info_overflow = 2131820976;
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131886532;
        public static final int TextAppearance_Compat_Notification_Info = 2131886533;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131886535;
        public static final int TextAppearance_Compat_Notification_Time = 2131886538;
        public static final int TextAppearance_Compat_Notification_Title = 2131886540;
        public static final int Widget_Compat_NotificationActionContainer = 2131886778;
        public static final int Widget_Compat_NotificationActionText = 2131886779;
    }

    public static final class styleable {
        public static final int[] FontFamily;
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontVariationSettings = 4;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_ttcIndex = 3;
        public static final int FontFamilyFont_font = 5;
        public static final int FontFamilyFont_fontStyle = 6;
        public static final int FontFamilyFont_fontVariationSettings = 7;
        public static final int FontFamilyFont_fontWeight = 8;
        public static final int FontFamilyFont_ttcIndex = 9;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int FontFamily_fontProviderSystemFontFamily = 6;
        public static final int[] FontFamilyFont;

        static {
            FontFamily = new int[]{2130969027, 2130969028, 2130969029, 2130969030, 2130969031, 2130969032, 2130969033};
            FontFamilyFont = new int[0];
        }
    }

    public static final class xml {
        public static final int ind_file_paths = 2132017157;
    }
}
