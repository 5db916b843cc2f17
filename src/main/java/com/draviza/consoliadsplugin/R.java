package com.draviza.consoliadsplugin;

public final class R {
    public static final class anim {
    }

    public static final class array {
        public static final int ail__known_location_redirects_regex = 2131296256;
    }

    public static final class attr {
        public static final int adSize = 2130771968;
        public static final int adSizes = 2130771969;
        public static final int adUnitId = 2130771970;
        public static final int circleCrop = 2130771982;
        public static final int imageAspectRatio = 2130771981;
        public static final int imageAspectRatioAdjust = 2130771980;
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2131034112;
        public static final int ail__debug_log_enabled = 2131034113;
        public static final int ail__external_storage_enabled = 2131034114;
        public static final int ail__gif_auto_start_enabled = 2131034115;
        public static final int ail__local_execution_stubs = 2131034116;
        public static final int ail__lru_cache_enabled = 2131034117;
        public static final int ail__show_stub_on_error = 2131034118;
        public static final int ail__show_stub_on_execute = 2131034119;
        public static final int ail__tag_request_prevention_enabled = 2131034120;
        public static final int ail__use_cache_dir = 2131034121;
    }

    public static final class color {
        public static final int ail__default_stub_loading_tint = 2131230721;
        public static final int primary_text_default_material_dark = 2131230724;
        public static final int ripple_material_light = 2131230725;
        public static final int secondary_text_default_material_dark = 2131230726;
        public static final int secondary_text_default_material_light = 2131230727;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131165188;
        public static final int activity_vertical_margin = 2131165189;
        public static final int ail__default_stub_loading_arc_max_size = 2131165190;
        public static final int ail__default_stub_loading_arc_min_size = 2131165191;
        public static final int ail__default_stub_loading_bounds = 2131165192;
        public static final int ail__default_stub_loading_stroke_width = 2131165193;
        public static final int notification_large_icon_height = 2131165202;
        public static final int notification_large_icon_width = 2131165203;
        public static final int notification_subtext_size = 2131165207;
    }

    public static final class drawable {
        public static final int ail__default_image_placeholder = 2130837504;
        public static final int ail__image_loader_stub_error = 2130837505;
        public static final int btn_privacy_p = 2130837508;
        public static final int close_button = 2130837509;
        public static final int consoli_logo = 2130837510;
        public static final int greenprogress = 2130837511;
        public static final int ic_close_video = 2130837512;
        public static final int ic_currency = 2130837513;
        public static final int ic_replay = 2130837514;
        public static final int ic_skip = 2130837515;
        public static final int notification_template_icon_bg = 2130837526;
    }

    public static final class id {
        public static final int action0 = 2131361832;
        public static final int action_divider = 2131361836;
        public static final int ad_image_view = 2131361826;
        public static final int adjust_height = 2131361802;
        public static final int adjust_width = 2131361803;
        public static final int btn_close = 2131361819;
        public static final int btn_close_pre_reward = 2131361812;
        public static final int btn_download = 2131361828;
        public static final int btn_end_video = 2131361806;
        public static final int btn_ok_rewarded = 2131361816;
        public static final int btn_privacy_policy = 2131361823;
        public static final int btn_replay = 2131361820;
        public static final int btn_skip_video = 2131361807;
        public static final int cancel_action = 2131361833;
        public static final int chronometer = 2131361841;
        public static final int click_progress_layout = 2131361824;
        public static final int container_items = 2131361813;
        public static final int end_padder = 2131361848;
        public static final int icon = 2131361843;
        public static final int info = 2131361842;
        public static final int iv_ad_image = 2131361818;
        public static final int iv_currency_icon = 2131361814;
        public static final int iv_frame = 2131361827;
        public static final int line1 = 2131361792;
        public static final int line3 = 2131361793;
        public static final int media_actions = 2131361835;
        public static final int none = 2131361804;
        public static final int normal = 2131361801;
        public static final int progressBar = 2131361825;
        public static final int progress_bar = 2131361808;
        public static final int rl_container_post_rewarded_message = 2131361821;
        public static final int rl_interstitial_controls = 2131361817;
        public static final int rl_prereward_container = 2131361811;
        public static final int rl_skip_timer = 2131361809;
        public static final int status_bar_latest_event_content = 2131361834;
        public static final int text = 2131361794;
        public static final int text2 = 2131361795;
        public static final int time = 2131361840;
        public static final int title = 2131361796;
        public static final int tv_post_rewarded_message = 2131361822;
        public static final int tv_text_dialog = 2131361815;
        public static final int tv_text_timer = 2131361810;
        public static final int video_view = 2131361805;
    }

    public static final class integer {
        public static final int ail__lru_available_memory_reciprical = 2131427328;
        public static final int ail__thread_pool_size = 2131427329;
        public static final int cancel_button_image_alpha = 2131427330;
        public static final int google_play_services_version = 2131427331;
        public static final int status_bar_notification_info_maxnum = 2131427332;
    }

    public static final class layout {
        public static final int activity_video = 2130903040;
        public static final int ad_click_layout = 2130903041;
        public static final int layout_consoli_full_ad = 2130903042;
        public static final int layout_consoli_full_ad_download = 2130903043;
        public static final int layout_dialog_rewarded_video = 2130903044;
        public static final int notification_media_action = 2130903047;
        public static final int notification_media_cancel_action = 2130903048;
        public static final int notification_template_big_media = 2130903049;
        public static final int notification_template_big_media_narrow = 2130903051;
        public static final int notification_template_media = 2130903056;
        public static final int notification_template_part_chronometer = 2130903058;
        public static final int notification_template_part_time = 2130903059;
    }

    public static final class string {
        public static final int app_name = 2130968585;
        public static final int common_google_play_services_unknown_issue = 2130968576;
        public static final int privacy_policy = 2130968593;
        public static final int status_bar_notification_info_overflow = 2130968584;
    }

    public static final class style {
        public static final int Theme_IAPTheme = 2131099661;
    }

    public static final class styleable {
        public static final int[] AdsAttrs = new int[]{2130771968, 2130771969, 2130771970};
        public static final int AdsAttrs_adSize = 0;
        public static final int AdsAttrs_adSizes = 1;
        public static final int AdsAttrs_adUnitId = 2;
        public static final int[] LoadingImageView = new int[]{2130771980, 2130771981, 2130771982};
        public static final int LoadingImageView_circleCrop = 2;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 0;
    }

}
