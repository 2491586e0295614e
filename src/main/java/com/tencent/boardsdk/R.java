package com.tencent.boardsdk;

public final class R {
    
    public static final class id {
        public static final int btn_vod_close = 2131689913;
        public static final int btn_vod_play_and_pause = 2131689911;
        public static final int seek_bar_vod_progress = 2131689912;
        public static final int default_whiteboard_text_input = 2131690192;
        public static final int default_whiteboard_view = 2131690191;
    }

    public static final class layout{
        public static final int edu_vod_control = 2130968695;
        public static final int whiteboard_layout = 2130968781;

    }

    public static final class string{
        public static final int app_name = 2131296334;

    }

    public static final class drawable {
        public static final int delete = 2130837661;
        public static final int input_background = 2130837728;
        public static final int vod_control_close = 2130837829;
        public static final int vod_control_pause = 2130837830;
        public static final int vod_control_play = 2130837831;
    }
}
