package com.jalladex.common;

public final class R {
    public static final class string {
        public static int ssdk_instapager_login_html = 0x7f060001;
        public static int ssdk_oks_share = 0x7f060002;
        public static int ssdk_oks_sharing = 0x7f060003;
        public static int ssdk_oks_share_failed = 0x7f060004;
        public static int ssdk_oks_share_completed = 0x7f060005;
        public static int ssdk_oks_share_canceled = 0x7f060006;
        public static int ssdk_oks_multi_share = 0x7f060008;
        public static int ssdk_oks_cancel = 0x7f060007;
        public static int ssdk_oks_confirm = 0x7f060009;
        public static int ssdk_oks_contacts = 0x7f06000a;
        public static int ssdk_oks_pull_to_refresh = 0x7f06000b;
        public static int ssdk_oks_release_to_refresh = 0x7f06000c;
        public static int ssdk_oks_refreshing = 0x7f06000d;
        public static int ssdk_weibo_oauth_regiseter = 0x7f06000e;
        public static int ssdk_website = 0x7f06000f;
        public static int ssdk_weibo_upload_content = 0x7f060010;
        public static int ssdk_wechat_client_inavailable = 0x7f060011;
        public static int ssdk_google_plus_client_inavailable = 0x7f060012;
        public static int ssdk_qq_client_inavailable = 0x7f060013;
        public static int ssdk_pinterest_client_inavailable = 0x7f060014;
        public static int ssdk_instagram_client_inavailable = 0x7f060015;
        public static int ssdk_yixin_client_inavailable = 0x7f060016;
        public static int ssdk_kakaotalk_client_inavailable = 0x7f060018;
        public static int ssdk_kakaostory_client_inavailable = 0x7f060019;
        public static int ssdk_line_client_inavailable = 0x7f060017;
        public static int ssdk_whatsapp_client_inavailable = 0x7f06001a;
        public static int ssdk_alipay_client_inavailable = 0x7f06001c;
        public static int ssdk_laiwang_client_inavailable = 0x7f06001b;
        public static int ssdk_facebookmessenger_client_inavailable = 0x7f06001d;
        public static int ssdk_sinaweibo = 0x7f06001e;
        public static int ssdk_tencentweibo = 0x7f06001f;
        public static int ssdk_qzone = 0x7f060020;
        public static int ssdk_wechat = 0x7f060021;
        public static int ssdk_wechatmoments = 0x7f060022;
        public static int ssdk_wechatfavorite = 0x7f060023;
        public static int ssdk_facebook = 0x7f060024;
        public static int ssdk_twitter = 0x7f060025;
        public static int ssdk_renren = 0x7f060026;
        public static int ssdk_kaixin = 0x7f060027;
        public static int ssdk_email = 0x7f060028;
        public static int ssdk_shortmessage = 0x7f060029;
        public static int ssdk_sohumicroblog = 0x7f06002a;
        public static int ssdk_sohusuishenkan = 0x7f06002b;
        public static int ssdk_neteasemicroblog = 0x7f06002c;
        public static int ssdk_douban = 0x7f06002d;
        public static int ssdk_youdao = 0x7f06002e;
        public static int ssdk_evernote = 0x7f06002f;
        public static int ssdk_linkedin = 0x7f060030;
        public static int ssdk_googleplus = 0x7f060031;
        public static int ssdk_foursquare = 0x7f060032;
        public static int ssdk_qq = 0x7f060033;
        public static int ssdk_pinterest = 0x7f060034;
        public static int ssdk_flickr = 0x7f060035;
        public static int ssdk_tumblr = 0x7f060036;
        public static int ssdk_dropbox = 0x7f060037;
        public static int ssdk_vkontakte = 0x7f060038;
        public static int ssdk_instagram = 0x7f060039;
        public static int ssdk_yixin = 0x7f06003a;
        public static int ssdk_yixinmoments = 0x7f06003b;
        public static int ssdk_mingdao = 0x7f06003c;
        public static int ssdk_kakaotalk = 0x7f06003d;
        public static int ssdk_kakaostory = 0x7f06003e;
        public static int ssdk_line = 0x7f06003f;
        public static int ssdk_whatsapp = 0x7f060041;
        public static int ssdk_pocket = 0x7f060042;
        public static int ssdk_instapaper = 0x7f060043;
        public static int ssdk_instapaper_email = 0x7f060044;
        public static int ssdk_instapaper_pwd = 0x7f060045;
        public static int ssdk_instapaper_login = 0x7f060046;
        public static int ssdk_instapaper_logining = 0x7f060047;
        public static int ssdk_instapager_email_or_password_incorrect = 0x7f060048;
        public static int ssdk_facebookmessenger = 0x7f060049;
        public static int ssdk_alipay = 0x7f06004c;
        public static int ssdk_alipaymoments = 0x7f06004d;
        public static int ssdk_laiwang = 0x7f06004a;
        public static int ssdk_laiwangmoments = 0x7f06004b;
        public static int ssdk_plurk = 0x7f06004e;
        public static int ssdk_share_to_qzone = 0x7f06004f;
        public static int ssdk_share_to_qq = 0x7f060050;
        public static int ssdk_share_to_facebook = 0x7f060051;
        public static int ssdk_share_to_mingdao = 0x7f060053;
        public static int ssdk_mingdao_share_content = 0x7f060052;
        public static int ssdk_share_to_googleplus = 0x7f060054;
        public static int ssdk_share_to_qzone_default = 0x7f060055;
        public static int ssdk_bluetooth = 0x7f060040;
        public static int ssdk_use_login_button = 0x7f060056;
    }

    public static final class styleable {
        public static final int[] ExpandableTextView = {
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003, 
            0x7f010004
        };
        public static int ExpandableTextView_maxCollapsedLines = 0x00000000;
        public static int ExpandableTextView_animDuration = 0x00000001;
        public static int ExpandableTextView_animAlphaStart = 0x00000002;
        public static int ExpandableTextView_expandDrawable = 0x00000003;
        public static int ExpandableTextView_collapseDrawable = 0x00000004;
    }

    public static final class attr {
        public static int maxCollapsedLines = 0x7f010000;
        public static int animDuration = 0x7f010001;
        public static int animAlphaStart = 0x7f010002;
        public static int expandDrawable = 0x7f010003;
        public static int collapseDrawable = 0x7f010004;
    }

    public static final class drawable {
        public static int ssdk_oks_classic_platform_cell_back = 0x7f0200e8;
        public static int ssdk_oks_classic_progressbar = 0x7f0200e9;
        public static int icon = 0x7f020084;
        public static int dialog_bg = 0x7f020033;
        public static int nav_bar_background = 0x7f0200a4;
        public static int nav_bar_item_pressed_holo_light = 0x7f0200a6;
        public static int nav_bar_title_popupwindow_bg = 0x7f0200a7;
        public static int navbar_background = 0x7f0200a8;
        public static int yingyuanxiangqing_icon_shouqi = 0x7f020140;
        public static int yingyuanxiangqing_icon_zhankai = 0x7f020141;
        public static int ic_expand_more_black_12dp = 0x7f020081;
        public static int ic_expand_less_black_12dp = 0x7f02007f;
        public static int ic_expand_less_black_16dp = 0x7f020080;
        public static int ic_expand_more_black_16dp = 0x7f020082;
        public static int ssdk_oks_classic_platfrom_cell_back_nor = 0x7f020151;
        public static int ssdk_oks_classic_platfrom_cell_back_sel = 0x7f020152;
    }

    public static final class color {
        public static int theme_title_withe_color = 0x7f070007;
        public static int theme_title_black_color = 0x7f070008;
        public static int theme_title_transparent_color = 0x7f070009;
        public static int theme_title_transparent_half_color = 0x7f07000a;
        public static int selectable_item_background_pressed_color = 0x7f07000b;
        public static int nav_bar_popup_item = 0x7f07000c;
        public static int recharge_divider = 0x7f07000d;
        public static int black = 0x7f07000e;
        public static int white = 0x7f07000f;
        public static int gray = 0x7f070010;
        public static int gray_8b = 0x7f070011;
        public static int grey_light = 0x7f070012;
        public static int bg_f1 = 0x7f070013;
        public static int app_text_color1 = 0x7f070014;
        public static int app_text_color2 = 0x7f070015;
        public static int app_text_color3 = 0x7f070016;
        public static int app_text_color4 = 0x7f070017;
        public static int app_text_color5 = 0x7f070018;
        public static int app_text_color6 = 0x7f070019;
        public static int app_text_color7 = 0x7f07001a;
        public static int app_text_color8 = 0x7f07001b;
        public static int app_color_1 = 0x7f07001c;
        public static int app_color_2 = 0x7f07001d;
        public static int app_color_3 = 0x7f07001e;
        public static int transparent = 0x7f070000;
        public static int transparent_10 = 0x7f070001;
        public static int transparent_80 = 0x7f070002;
        public static int transparent_half = 0x7f070003;
        public static int transparent_70 = 0x7f070004;
        public static int transparent_80_white = 0x7f070006;
        public static int transparent_semi = 0x7f070005;
    }

    public static final class id {
        public static int action_bar_more_id = 0x7f080000;
        public static int id_position = 0x7f080001;
        public static int expandable_text = 0x7f080002;
        public static int expand_collapse = 0x7f080003;
    }

}
