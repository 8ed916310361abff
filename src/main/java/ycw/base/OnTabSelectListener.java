/*
 * Gathers the library's generated R resource ids into nested holder classes, one per kind of
 * resource: view ids, layouts, strings, styles, styleable attributes, colors, dimensions and
 * drawables. Each field is set from its R counterpart, so every value is whatever the build
 * generated and no id is written out by hand. The holders share no state and need no call order:
 * code reads a constant and passes it to the Android call that takes that kind of id. A resource
 * that exists in R but has no line here cannot be read through these names until one is added.
 */
package ycw.base;

/**
 * Resource ids of the base library by kind, under the names its views read them by.
 */
public final class OnTabSelectListener {
    /**
     * View ids, for findViewById on the layouts below and for telling clicked views apart. The
     * numbered ids are separate constants rather than an array (img1 to img3, ll_img1 to ll_img3,
     * btn_delete1 to btn_delete3), so code that walks them must name each one, and a fourth would
     * need its own line.
     */
    public static final class IdRes {
        public static final int alert_dialog_btnCancel = R.id.alert_dialog_btnCancel;
        public static final int alert_dialog_btnOK = R.id.alert_dialog_btnOK;
        public static final int alert_dialog_content = R.id.alert_dialog_content;
        public static final int alert_dialog_content_msg = R.id.alert_dialog_content_msg;
        public static final int alert_dialog_content_msg_scroll_view = R.id.alert_dialog_content_msg_scroll_view;
        public static final int alert_dialog_input = R.id.alert_dialog_input;
        public static final int alert_dialog_title = R.id.alert_dialog_title;
        public static final int alert_dialog_title_content = R.id.alert_dialog_title_content;
        public static final int alert_dialog_title_divider = R.id.alert_dialog_title_divider;
        /**
         * This btn_add is a view id, while DrawableRes.btn_add is a drawable id; the names match
         * but the ints differ, and passing one where the other is expected finds nothing or the
         * wrong resource.
         */
        public static final int btn_add = R.id.btn_add;
        public static final int btn_back = R.id.btn_back;
        public static final int btn_delete1 = R.id.btn_delete1;
        public static final int btn_delete2 = R.id.btn_delete2;
        public static final int btn_delete3 = R.id.btn_delete3;
        public static final int btn_minus = R.id.btn_minus;
        public static final int btn_right = R.id.btn_right;
        public static final int content = R.id.content;
        public static final int divider_bottom = R.id.divider_bottom;
        public static final int divider_top = R.id.divider_top;
        public static final int edt_number = R.id.edt_number;
        public static final int edt_txt = R.id.edt_txt;
        public static final int img1 = R.id.img1;
        public static final int img2 = R.id.img2;
        public static final int img3 = R.id.img3;
        public static final int img_bottom = R.id.img_bottom;
        public static final int img_title = R.id.img_title;
        public static final int iv_drop_down = R.id.iv_drop_down;
        public static final int iv_icon = R.id.iv_icon;
        public static final int iv_loading = R.id.iv_loading;
        public static final int iv_nomore = R.id.iv_nomore;
        public static final int iv_right_red_point = R.id.iv_right_red_point;
        public static final int ll_img1 = R.id.ll_img1;
        public static final int ll_img2 = R.id.ll_img2;
        public static final int ll_img3 = R.id.ll_img3;
        public static final int ll_tab = R.id.ll_tab;
        public static final int ll_title = R.id.ll_title;
        public static final int loading_circle = R.id.loading_circle;
        public static final int message = R.id.message;
        public static final int ok_cancel_diliver = R.id.ok_cancel_diliver;
        public static final int submessage = R.id.submessage;
        public static final int tabs = R.id.tabs;
        public static final int tv_right_text = R.id.tv_right_text;
        public static final int tv_state = R.id.tv_state;
        public static final int tv_title = R.id.tv_title;
        public static final int tv_type = R.id.tv_type;
        public static final int txt_subtitle = R.id.txt_subtitle;
        public static final int txt_title = R.id.txt_title;
        public static final int vp_tab = R.id.vp_tab;
    }

    /**
     * Layout ids, for LayoutInflater or setContentView. alert_window appears both here and in
     * StyleRes as two separate ids, so the holder name decides which resource is meant.
     */
    public static final class LayoutRes {
        public static final int alert_window = R.layout.alert_window;
        public static final int imaged_edit = R.layout.imaged_edit;
        public static final int item_tab_widget = R.layout.item_tab_widget;
        public static final int list_load_state_view = R.layout.list_load_state_view;
        public static final int multi_image_container = R.layout.multi_image_container;
        public static final int my_credits_item_tab_widget = R.layout.my_credits_item_tab_widget;
        public static final int my_item_tab_widget = R.layout.my_item_tab_widget;
        public static final int my_tab_layout = R.layout.my_tab_layout;
        public static final int number_setter = R.layout.number_setter;
        public static final int spinner_progress = R.layout.spinner_progress;
        public static final int spinner_progress_with_submessage = R.layout.spinner_progress_with_submessage;
        public static final int tab_layout = R.layout.tab_layout;
        public static final int top_guide_bar_with_close = R.layout.top_guide_bar_with_close;
    }

    /**
     * A string resource id, not the text: it becomes words only through getString or setText(int),
     * and joining it into a String gives digits.
     */
    public static final class ResString {
        public static final int load_more = R.string.load_more;
    }

    /**
     * Style ids, such as the theme argument of a Dialog constructor.
     */
    public static final class StyleRes {
        public static final int alert_window = R.style.alert_window;
        public static final int spinnerdialog = R.style.spinnerdialog;
    }

    public static final class StyleableRes {
        /**
         * The attribute list handed to obtainStyledAttributes; the field holds the same array
         * object as R rather than a copy, so writing into it changes R's array too.
         */
        public static final int[] ImagedEdit = R.styleable.ImagedEdit;
        /**
         * The ImagedEdit_ ints are indices into the TypedArray returned for ImagedEdit, not
         * resource ids, so they go to getters such as getString(index) or getBoolean(index,
         * default); using one against the TopGuideBar array reads the wrong attribute.
         */
        public static final int ImagedEdit_icon = R.styleable.ImagedEdit_icon;
        public static final int ImagedEdit_imageVisible = R.styleable.ImagedEdit_imageVisible;
        public static final int ImagedEdit_imagedEditTextColor = R.styleable.ImagedEdit_imagedEditTextColor;
        public static final int ImagedEdit_isNumber = R.styleable.ImagedEdit_isNumber;
        public static final int ImagedEdit_isPassword = R.styleable.ImagedEdit_isPassword;
        public static final int ImagedEdit_maxLength = R.styleable.ImagedEdit_maxLength;
        public static final int ImagedEdit_passwordVisible = R.styleable.ImagedEdit_passwordVisible;
        public static final int ImagedEdit_textAlign = R.styleable.ImagedEdit_textAlign;
        public static final int ImagedEdit_textHint = R.styleable.ImagedEdit_textHint;
        public static final int ImagedEdit_textHintColor = R.styleable.ImagedEdit_textHintColor;
        public static final int ImagedEdit_textSize = R.styleable.ImagedEdit_textSize;
        public static final int ImagedEdit_texttitle = R.styleable.ImagedEdit_texttitle;
        /**
         * The TopGuideBar array and its indices follow the same rule: an index is only meaningful
         * with the array it was generated for.
         */
        public static final int[] TopGuideBar = R.styleable.TopGuideBar;
        public static final int TopGuideBar_chooseMode = R.styleable.TopGuideBar_chooseMode;
        public static final int TopGuideBar_leftButtonText = R.styleable.TopGuideBar_leftButtonText;
        public static final int TopGuideBar_leftButtonVisible = R.styleable.TopGuideBar_leftButtonVisible;
        public static final int TopGuideBar_rightButtonImage = R.styleable.TopGuideBar_rightButtonImage;
        public static final int TopGuideBar_rightButtonText = R.styleable.TopGuideBar_rightButtonText;
        public static final int TopGuideBar_rightButtonTextMode = R.styleable.TopGuideBar_rightButtonTextMode;
        public static final int TopGuideBar_rightButtonVisible = R.styleable.TopGuideBar_rightButtonVisible;
        public static final int TopGuideBar_stewardMode = R.styleable.TopGuideBar_stewardMode;
        public static final int TopGuideBar_title = R.styleable.TopGuideBar_title;
    }

    /**
     * Color ids, not color values: setTextColor given the id itself paints a color made from the
     * id's bits, so these go through getResources().getColor or ContextCompat first.
     */
    public static final class ColorRes {
        public static final int line = R.color.line;
        public static final int main = R.color.main;
        public static final int normal_text = R.color.normal_text;
    }

    /**
     * Dimension ids; getDimensionPixelSize turns one into whole pixels for the screen's density,
     * and getDimension into a float.
     */
    public static final class DimenRes {
        public static final int drawable_padding = R.dimen.drawable_padding;
        public static final int text_size_14 = R.dimen.text_size_14;
    }

    /**
     * Drawable ids for setImageResource or setBackgroundResource.
     */
    public static final class DrawableRes {
        public static final int bg_round_no_border = R.drawable.bg_round_no_border;
        public static final int btn_add = R.drawable.btn_add;
        public static final int btn_add_disable = R.drawable.btn_add_disable;
        public static final int btn_reduce_noclick = R.drawable.btn_reduce_noclick;
        public static final int btn_sub = R.drawable.btn_sub;
        public static final int img_drop_down_black = R.drawable.img_drop_down_black;
    }
}
