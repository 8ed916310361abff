/*
 * Screen for composing a post. It binds the form views, sends user actions to a PublishPresenter,
 * and implements PublishContract.PublishView so the presenter can show, hide and fill sections:
 * address, images, tags, expected time, location, price, and a ride block with identity, departure
 * time and destination. initViews builds the presenter from the launch intent and initExtra starts
 * it, while initData looks up views and initListeners wires clicks. Price editing is wired only
 * when showSellingOptions runs, which adds a keyboard-height layout listener, a price text watcher
 * and a one-shot custom toast. onActivityResult hands every result to the presenter, and
 * onPublished returns the new topic id to the caller.
 */
package com.selnora.tuchao.modules.main.life.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.popup.dialog.DialogBuilder;
import com.popup.dialog.DialogLayoutConfig;
import com.popup.dialog.DialogViewListener;
import com.selnora.tuchao.R;
import com.selnora.tuchao.helper.ActivityLauncher;
import com.selnora.tuchao.link.UrlParams;
import com.selnora.tuchao.modules.BaseActivity;
import com.selnora.tuchao.modules.PopImageActivity;
import com.selnora.tuchao.modules.checkout.PublishPresenter;
import com.selnora.tuchao.modules.contract.PublishContract;
import com.selnora.tuchao.modules.launch.activity.SelectPoiActivity;
import com.selnora.tuchao.modules.main.home.widget.DeliveryTimePicker;
import com.selnora.tuchao.modules.widget.NewConfigCommonItem;
import com.selnora.tuchao.modules.widget.ToggleCommonItem;
import com.selnora.tuchao.modules.widget.tag.FlowTagLayout;
import com.selnora.tuchao.modules.widget.tag.OnMaxSelectListener;
import com.selnora.tuchao.modules.widget.tag.OnTagSelectListener;
import com.selnora.tuchao.modules.widget.tag.TagAdapter;
import com.selnora.tuchao.storage.entity.PoiReturnInfo;
import com.selnora.tuchao.utils.CommonUtils;
import com.selnora.tuchao.utils.DialogUtil;
import com.selnora.tuchao.utils.PriceFormatter;

import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import almedex.adjcommon.error.ErrorCode;
import ycw.base.activity.ImageBucketHelper;
import ycw.base.callback.NotifyListener;
import ycw.base.ui.AdjTextView;
import ycw.base.ui.TopGuideBar;
import ycw.base.ui.UploadImageWidget;
import ycw.base.ui.config.ConfigCommonItem;
import ycw.base.ui.popup.ContentPopupWindow;

/**
 * 闲置拼车发帖
 */
public class PostPublishActivity extends BaseActivity implements View.OnClickListener, PublishContract.PublishView {
    /**
     * Created in initViews. Every click, image, back and dialog handler in this class forwards to
     * it, so those handlers rely on this field being set.
     */
    private PublishPresenter presenter;
    private TopGuideBar guideBar;
    private DeliveryTimePicker datePicker;
    private TextView rightText;
    private TextView guideText;

    private AdjTextView addressText;
    private EditText detailEdit;
    private UploadImageWidget imageWidget;
    /**
     * Bridges UploadImageWidget events to the presenter. The index is passed through unchanged
     * from the widget.
     */
    private UploadImageWidget.OnImageListener imageListener = new UploadImageWidget.OnImageListener() {
        @Override
        public void showPhotoDialog() {
            presenter.showPhotoDialog();
        }

        @Override
        public void onDeleteImage(int index) {
            presenter.removeImage(index);
        }

        @Override
        public void onImageClick(View view, int index) {
            presenter.previewImage(view, index);
        }
    };
    private TextView maxTagText;
    private FlowTagLayout tagLayout;
    private TagAdapter tagAdapter;
    private NewConfigCommonItem expectTimeItem;

    private NewConfigCommonItem locationItem;
    private ToggleCommonItem onlySelfToggle;

    private View priceLayout;
    private View hasPriceLayout;
    private View noPriceLayout;
    private ConfigCommonItem priceItem;
    private ConfigCommonItem categoryItem;
    private View inputLayout;
    private EditText priceEdit;

    private TextView startTextView;
    private View carDestinationLayout;
    private View selectDestinationView;
    private TextView destinationText;

    private ConfigCommonItem identityItem;
    private ConfigCommonItem startTimeItem;
    private TextView hasPriceText;
    private TextView noPriceText;
    
    /**
     * Reduces raw price text to at most six integer digits and two decimals after removing every
     * character other than digits and dots. Empty input gives an empty string, and so does a
     * leading zero followed by another digit, while "0" and "0.5" pass through as they are.
     */
    private static String formatPriceInput(String input) {
        String newString;
        Matcher matcher = Pattern.compile("[^0-9.]").matcher(input);
        newString = matcher.replaceAll("");
        newString = newString.trim();

        // A leading zero is kept only when it stands alone or comes before the dot. "007" fails
        // this check, so the whole text becomes "" instead of being trimmed.
        if (newString.startsWith("0") && newString.length() > 1
                && newString.charAt(1) != '.') {
            newString = "";
        } else {
            int dotIndex = newString.indexOf('.');
            if (dotIndex == 0) {
                // A dot typed first is dropped together with any later dots, so ".5" becomes "5"
                // and ".5.1" becomes "51".
                newString = newString.substring(1, newString.length())
                        .replace(".", "");
            } else if (dotIndex > 0) {
                // The position of the first dot is kept, later dots are removed, and then both
                // halves are capped. "1234567.891" gives digits "1234567891", dotIndex 7 and
                // lastNum 3, which yields "123456" + "." + "89". "12.3.45" gives "12.34".
                String strWithoutDot = newString.replace(".", "");
                int lastNum = strWithoutDot.length() - dotIndex;
                String firstPartNum = strWithoutDot.substring(0, dotIndex);
                String secondPartNum = strWithoutDot.substring(dotIndex,
                        strWithoutDot.length());

                firstPartNum = dotIndex > 6 ? strWithoutDot.substring(0, 6)
                        : firstPartNum;
                secondPartNum = lastNum > 2 ? strWithoutDot.substring(
                        dotIndex, dotIndex + 2) : secondPartNum;
                newString = firstPartNum + "." + secondPartNum;
            } else {
                // Without a dot the integer part is cut to six digits, so "12345678" becomes
                // "123456".
                newString = newString.length() > 6 ? newString.substring(0, 6)
                        : newString;
            }
        }
        return newString;
    }

    /**
     * Assigned only in showSellingOptions. Both layout listeners there read it.
     */
    private RelativeLayout rootLayout;

    /**
     * Created on the first layout pass after showSellingOptions, so it is null before that, hence
     * the null check in onPause.
     */
    private Toast toast;

    /**
     * Kept in a field so the anonymous listener can pass itself to removeOnGlobalLayoutListener
     * and run only once.
     */
    private ViewTreeObserver.OnGlobalLayoutListener toastLayoutListener;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_publish_post;
    }

    /**
     * Only creates the presenter and hands it the launch intent. Views are looked up in initData,
     * and presenter.dispatch runs in initExtra.
     */
    @Override
    protected void initViews() {
        presenter = new PublishPresenter(this);
        presenter.dispatchIntent(getIntent());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        guideBar = (TopGuideBar) findViewById(R.id.top_guide_bar);
        rightText = guideBar.getRightTextView();
        addressText = (AdjTextView) findViewById(R.id.tv_report_address);
        detailEdit = (EditText) findViewById(R.id.edt_report_detail);
        imageWidget = (UploadImageWidget) findViewById(R.id.widget_upload_image);
        carDestinationLayout = findViewById(R.id.ll_car_destination);
        selectDestinationView = findViewById(R.id.tv_select_destination);
        destinationText = (TextView) findViewById(R.id.tv_destination);
        startTextView = (TextView) findViewById(R.id.tv_start);
        startTimeItem = (ConfigCommonItem) findViewById(R.id.cci_start_time);
        identityItem = (ConfigCommonItem) findViewById(R.id.cci_identity);
        hasPriceText = (TextView) findViewById(R.id.tv_has_price);
        noPriceText = (TextView) findViewById(R.id.tv_no_price);
        maxTagText = (TextView) findViewById(R.id.tv_maximum_tag);
        tagLayout = (FlowTagLayout) findViewById(R.id.widget_tag);
        tagLayout.setTagCheckedMode(2);
        tagAdapter = new TagAdapter(this);
        tagLayout.setAdapter(tagAdapter);
        expectTimeItem = (NewConfigCommonItem) findViewById(R.id.cci_expect_time);
        onlySelfToggle = (ToggleCommonItem) findViewById(R.id.widget_only_self_see);
        locationItem = (NewConfigCommonItem) findViewById(R.id.cci_location);
        // Created once here and reused by showTimeSlots, which loads fresh data each time it opens
        // the picker.
        datePicker = new DeliveryTimePicker(this);
        datePicker.setTitle("预约上门时间");

        rightText.setClickable(true);
        guideText = (TextView) findViewById(R.id.tv_guide);
        locationItem.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);

        // The location row starts disabled and with no arrow. setHeader later fills it and
        // replaces its click listener.
        locationItem.setEnabled(false);
        locationItem.setArrowVisible(false);

        priceLayout = findViewById(R.id.ll_price);
        hasPriceLayout = findViewById(R.id.ll_has_price);
        noPriceLayout = findViewById(R.id.ll_has_no_price);
        priceItem = (ConfigCommonItem) findViewById(R.id.cci_price);

        categoryItem = (ConfigCommonItem) findViewById(R.id.cci_category);

        inputLayout = findViewById(R.id.ll_input);
        priceEdit = (EditText) findViewById(R.id.edt_price);

        // The priced option starts selected, the same state setSellingState gives when isSale is
        // true.
        hasPriceLayout.setSelected(true);
    }

    @Override
    protected void initListeners() {
        expectTimeItem.setOnClickListener(this);

        identityItem.setOnClickListener(this);
        startTimeItem.setOnClickListener(this);

        selectDestinationView.setOnClickListener(this);
        guideText.setOnClickListener(this);

        noPriceLayout.setOnClickListener(this);
        hasPriceLayout.setOnClickListener(this);
        destinationText.setOnClickListener(this);
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.submit();
            }
        });
        // The toolbar back button and the system back key both call presenter.onReturnButtonClick,
        // so the presenter decides whether to ask through confirmExit or close the page.
        guideBar.setBackBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onReturnButtonClick();
            }
        });
        imageWidget.setOnImageListener(imageListener);
        onlySelfToggle.setOnIconClickListener(new ToggleCommonItem.OnIconClickListener() {
            @Override
            public void onIconClick(View view) {
                presenter.showSelfOnlyTip(view);
            }
        });
        // setHeader replaces this listener with one supplied by the presenter.
        locationItem.setOnClickListener(this);
    }

    @Override
    protected void initExtra() {
        presenter.dispatch();
    }

    /**
     * super is not called, so the activity stays open until the presenter closes it through
     * closePage or onPublished.
     */
    @Override
    public void onBackPressed() {
        presenter.onReturnButtonClick();
    }

    @Override
    public void setTitle(String title) {
        guideBar.setTitle(title);
    }

    @Override
    public void setCommunityName(String address) {
        addressText.setText(CommonUtils.formatResString(this, R.string.report_address, address));
    }

    @Override
    public View getAnchorView() {
        return guideBar;
    }

    public void hideAddress() {
        addressText.setVisibility(View.GONE);
    }

    @Override
    public String getContent() {
        return detailEdit.getText().toString().trim();
    }

    /**
     * Counts untrimmed characters, so a field holding only spaces reports true here while
     * getContent returns an empty string.
     */
    @Override
    public boolean hasContent() {
        return detailEdit.getText().length() > 0;
    }

    @Override
    public int getColumnCount() {
        return imageWidget.getNumColums();
    }

    @Override
    public void setContentHint(String hint) {
        detailEdit.setHint(hint);
    }

    /**
     * Opened from the guide link in onClick. The dialog is centred and cancelable, with a bottom
     * margin of 100.
     */
    @Override
    public void showRepairHint() {
        DialogBuilder.create(this)
                .setLayout(new DialogLayoutConfig(R.layout.dialog_community_report_guide))
                .setGravity(Gravity.CENTER)
                .setPadding(0, 0, 0, 0)
                .setMargin(0, 0, 0, 100)
                .setCancelable(true)
                .setBackgroundColor(R.color.sold_num)
                .setViewListener(new DialogViewListener() {

                    @Override
                    public void onBindView(DialogBuilder dialogBuilder, View view) {
                        dialogBuilder.dismiss();
                    }
                })
                .build()
                .show();
    }

    public void setGuideVisible(boolean visible) {
        guideText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showImages(List<String> images) {
        imageWidget.setData(images);
    }

    @Override
    public void showPhotoMenu(int msgId, DialogInterface.OnClickListener listener) {
        DialogUtil.showItemsDialogRes(this, msgId, listener);
    }

    @Override
    public void setUploading(boolean enabled) {
        imageWidget.setEnabled(enabled);
    }

    @Override
    public void setTagsVisible(boolean isVisible) {
        maxTagText.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setTagLimit(int max, OnMaxSelectListener listener) {
        tagLayout.setMaxSelectTagNum(max);
        tagLayout.setOnMaxinumTagListener(listener);
    }

    /**
     * Makes the tag layout visible before loading the tags, because hideTags and resetTimeSlots
     * may have set it to GONE.
     */
    @Override
    public void showTags(List<String> tags, OnTagSelectListener listener) {
        tagLayout.setVisibility(View.VISIBLE);
        tagAdapter.setTags(tags);
        tagLayout.setOnTagSelectListener(listener);
    }

    /**
     * Turns the tag area into a read-only list: the layout and the adapter are both disabled
     * before the given tags are loaded.
     */
    @Override
    public void showSelectedTags(List<String> tags) {
        tagLayout.setEnabled(false);
        tagAdapter.setDisabled(true);
        tagAdapter.setTags(tags);
    }

    public void hideTags() {
        tagLayout.setVisibility(View.GONE);
    }

    @Override
    public void setTimeText(String expectTime) {
        expectTimeItem.setSubTitle(expectTime);
    }

    public void hideExpectTime() {
        expectTimeItem.setVisibility(View.GONE);
    }

    /**
     * Loads the shared picker with the given day list and per-key time lists, then opens it with
     * the caller's listener.
     */
    @Override
    public void showTimeSlots(List<String> days, Map<String, List<String>> time, DeliveryTimePicker.TimeSelectListener listener) {
        datePicker.setData(days, time);
        datePicker.showAt(listener);
    }

    public void showOnlySelfToggle() {
        onlySelfToggle.setVisibility(View.VISIBLE);
    }

    public void hideOnlySelfToggle() {
        onlySelfToggle.setVisibility(View.GONE);
    }

    /**
     * Builds a styled text popup beside the anchor, shifted right by the anchor's width, and
     * closes it after 2000 ms. The isShowing check skips the dismiss when the popup has already
     * closed.
     */
    @Override
    public void showTip(View anchor, String content) {
        final AdjTextView textView = new AdjTextView(this);
        int padding = CommonUtils.getDimensionPx(this, R.dimen.toast_padding);
        textView.setPadding(padding, padding, padding, padding);
        textView.setText(content);
        textView.setTextColor(getResources().getColor(R.color.white));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        textView.setBackgroundResource(R.drawable.bg_group_toast);
        final ContentPopupWindow popupWindow = new ContentPopupWindow(textView, CommonUtils.getDimensionPx(this, R.dimen.width_190), ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.showAsDropDown(anchor, anchor.getWidth(), CommonUtils.getDimensionPx(this, R.dimen.width_s43));
        CommonUtils.postToUiThreadDelayed(2000, new Runnable() {
            @Override
            public void run() {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
    }

    /**
     * Replaces the listener that initListeners set on the location row with the caller's own.
     */
    @Override
    public void setHeader(String title, String subTitle, View.OnClickListener listener) {
        locationItem.setTitle(title);
        locationItem.setSubTitle(subTitle);
        locationItem.setOnClickListener(listener);
    }

    public void hideLocation() {
        locationItem.setVisibility(View.GONE);
    }

    /**
     * The only click listener given to the dialog forwards to presenter.callCommunity. The message
     * comes from the reason_black_list string.
     */
    @Override
    public void showLoginRequired() {
        String ok = CommonUtils.getResString(this, R.string.ok);
        String contact = CommonUtils.getResString(this, R.string.contact_wuye);
        DialogUtil.showOptionDialog(
                this,
                false,
                null,
                CommonUtils.getResString(this, R.string.reason_black_list),
                ok,
                contact,
                null,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.callCommunity();
                    }
                });
    }

    /**
     * Offers to continue or exit editing. The presenter's listener is passed to the dialog
     * unchanged, so it decides what leaving does.
     */
    @Override
    public void confirmExit(View.OnClickListener listener) {
        String continueText = CommonUtils.getResString(this, R.string.continue_edit);
        String exit = CommonUtils.getResString(this, R.string.exit_edit);
        DialogUtil.showOptionDialog(
                this,
                true,
                null,
                CommonUtils.getResString(this, R.string.confirm_exit_edit),
                continueText,
                exit,
                null,
                listener);
    }

    @Override
    public boolean isSelfOnly() {
        return onlySelfToggle.isChecked();
    }

    @Override
    public void openPreview(UrlParams params) {
        ActivityLauncher.startActivityWithExtras(this, PopImageActivity.class, params);
    }

    /**
     * Opens the POI picker with request code 29, passing the userId argument under the key
     * cityCode. The result reaches the presenter through onActivityResult.
     */
    @Override
    public void showCityInfo(String cityName, String userId) {
        UrlParams urlParams = new UrlParams().put("cityName", cityName).put("cityCode", userId);
        ActivityLauncher.startActivityForResultWithExtras(this, SelectPoiActivity.class, urlParams, 29);
    }

    /**
     * Uses request code 30, and its result is also handed to the presenter in onActivityResult.
     */
    @Override
    public void showRealNameTip() {
        ActivityLauncher.startActivityForResult(this, PerfectPersonalInfoActivity.class, 30);
    }

    @Override
    public void closePage() {
        finish();
    }

    /**
     * Returns the new topic id to the caller under the extra key "data", with RESULT_OK, then
     * closes.
     */
    @Override
    public void onPublished(String topicId) {
        Intent intent = new Intent();
        intent.putExtra("data", topicId);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * The flag chooses between the full brown and the half-alpha brown text colour of the submit
     * label.
     */
    @Override
    public void setSubmitting(boolean enabled) {
        rightText.setEnabled(true);
        if (enabled) {
            rightText.setTextColor(getResources().getColor(R.color.tv_brown));
        } else {
            rightText.setTextColor(getResources().getColor(R.color.tv_brown_alpha_50));
        }
    }

    /**
     * Always shows the price block. false hides the category and price rows inside it, and true
     * leaves their current visibility unchanged.
     */
    @Override
    public void setPriceVisible(boolean isAvailable) {
        priceLayout.setVisibility(View.VISIBLE);
        if (!isAvailable) {
            categoryItem.setVisibility(View.GONE);
            priceItem.setVisibility(View.GONE);
        }
    }

    @Override
    public void showPrice(float price) {
        priceItem.setSubTitle(PriceFormatter.formatPriceFixed(price));
    }

    @Override
    public void setCategoryText(String category) {
        categoryItem.setSubTitle(category);
    }

    /**
     * isSale selects the priced option and deselects the free one, or the reverse. The price row
     * is shown when isSale is true and hasPriceValue is false, left unchanged when both are true,
     * and hidden whenever isSale is false.
     */
    @Override
    public void setSellingState(boolean isSale, boolean hasPriceValue) {
        if (isSale) {
            noPriceLayout.setSelected(false);
            hasPriceLayout.setSelected(true);
            if (!hasPriceValue) {
                priceItem.setVisibility(View.VISIBLE);
            }
        } else {
            noPriceLayout.setSelected(true);
            hasPriceLayout.setSelected(false);
            priceItem.setVisibility(View.GONE);
        }
    }

    /**
     * The chosen item's position goes to notifyListener as the second argument, together with
     * ErrorCode.NO_ERROR. With a null listener the choice is ignored.
     */
    @Override
    public void showCategoryDialog(String[] items, final NotifyListener notifyListener) {
        DialogUtil.showItemsDialog(this, items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (notifyListener != null) {
                    notifyListener.onNotify(ErrorCode.NO_ERROR, which);
                }
            }
        });
    }

    /**
     * Wires all price editing. Each call adds another keyboard layout listener and text watcher,
     * and only the toast listener removes itself.
     */
    @Override
    public void showSellingOptions() {

        categoryItem.setOnClickListener(this);
        priceItem.setOnClickListener(this);
        priceEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Done action is handled. If parsing fails, for example on an empty
                // field, the stack trace is printed and false lets the editor's default action
                // run.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    String value = priceEdit.getText().toString();
                    try {
                        float floatValue = Float.parseFloat(value);
                        presenter.setPrice(floatValue);
                        // The raw typed text, not the parsed float, is passed to addYuanSign for
                        // the subtitle.
                        priceItem.setSubTitle(PriceFormatter.addYuanSign(value));
                        inputLayout.setVisibility(View.GONE);
                        CommonUtils.hideSoftInput(PostPublishActivity.this);
                        return true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return false;
            }
        });

        // Focusing the description closes the price bar, and the layout listener below does not
        // reopen it while the description has focus.
        detailEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    inputLayout.setVisibility(View.GONE);
                }
            }
        });

        rootLayout = (RelativeLayout) findViewById(R.id.rl);
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
        
                        // The gap between the window's root view and this layout grows when the
                        // soft keyboard takes space. A gap larger than presenter.getThumbSize() is
                        // treated as the keyboard being open.
                        int heightDiff = rootLayout.getRootView().getHeight()
                                - rootLayout.getHeight();
                        if (heightDiff > presenter.getThumbSize()
                                && !detailEdit.isFocused()) {
                            // Only the opening of the keyboard fills the price bar; refilling it on
                            // every pass would reset the typed price and request a layout each time.
                            if (inputLayout.getVisibility() == View.VISIBLE) {
                                return;
                            }
                            priceEdit.requestFocus();
        
                            // The subtitle's first character is skipped before the comparison with
                            // "0", so a zero price leaves the field unchanged. Otherwise the full
                            // subtitle is copied, and the text watcher then strips everything
                            // except digits and dots.
                            if (!"0".equals(
                                    priceItem.getSubTitleString().toString()
                                            .substring(1))) {
                                priceEdit.setText(priceItem.getSubTitleString());
                            }
                            inputLayout.setVisibility(View.VISIBLE);
                        } else {
                            // Any other pass, with the keyboard closed or the description focused,
                            // hides the bar. This includes a bar opened by tapping the price row.
                            inputLayout.setVisibility(View.GONE);
                        }
        
                    }
                });

        // removeOnGlobalLayoutListener exists only from API 16, the first level above
        // ICE_CREAM_SANDWICH_MR1, so older devices never build or show this toast.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            toastLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself on its first pass, so the toast is built and
                    // scheduled once.
                    rootLayout
                            .getViewTreeObserver()
                            .removeOnGlobalLayoutListener(toastLayoutListener);
        
                    View secondHandToast = getLayoutInflater().inflate(
                            R.layout.toast_secondhand, null);
        
                    // The toast is built on the application context and, after a 500 ms delay,
                    // placed 100 dp right and 150 dp down from the top-left. It is skipped if the
                    // activity is finishing by then.
                    toast = new Toast(getApplicationContext());
                    toast.setView(secondHandToast);
                    toast.setDuration(Toast.LENGTH_LONG);
        
                    CommonUtils.postToUiThreadDelayed(500, new Runnable() {
                        @Override
                        public void run() {
                            if (!isFinishing()) {
                                toast.setGravity(
                                        Gravity.TOP | Gravity.LEFT,
                                        CommonUtils.dpToPx(
                                                PostPublishActivity.this,
                                                100),
                                        CommonUtils.dpToPx(
                                                PostPublishActivity.this,
                                                150));
        
                                toast.show();
                            }
                        }
                    });
                }
            };
        
            rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                    toastLayoutListener);
        }

        TextWatcher textWatcher = new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            // Reads the field instead of s, reformats it and writes it back only when it changed.
            // setText re-enters this watcher, and the nested pass rewrites only if formatting
            // changes the text again, so typing "1234567" settles at "123456" with the cursor at
            // the end.
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                String string = priceEdit.getText().toString();
                String newString = formatPriceInput(string
                        .toString());


                if (!string.equals(newString)) {
                    priceEdit.setText(newString);
                    priceEdit.setSelection(newString.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        priceEdit.addTextChangedListener(textWatcher);
    }

    /**
     * Shows the ride block. The destination line replaces the select prompt only when
     * poiReturnInfo is non-null and has a non-empty name, and it shows the name and address joined
     * by a space. Both price option labels are then emptied.
     */
    @Override
    public void showTaxiInfo(PoiReturnInfo poiReturnInfo, String departure, String identity, String departureTime) {
        carDestinationLayout.setVisibility(View.VISIBLE);
        identityItem.setVisibility(View.VISIBLE);
        startTimeItem.setVisibility(View.VISIBLE);
        identityItem.setSubTitle(identity);
        startTimeItem.setSubTitle(departureTime);
        startTextView.setText(departure);
        if (poiReturnInfo != null && !TextUtils.isEmpty(poiReturnInfo.getName())) {
            destinationText.setText(poiReturnInfo.getName() + " " + poiReturnInfo.getAddress());
            destinationText.setVisibility(View.VISIBLE);
            selectDestinationView.setVisibility(View.GONE);
        } else {
            destinationText.setVisibility(View.GONE);
            selectDestinationView.setVisibility(View.VISIBLE);
        }


        hasPriceText.setText("");
        noPriceText.setText("");
    }

    /**
     * Clears both static ImageBucketHelper collections on every resume, including a return from
     * another screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        ImageBucketHelper.currentImages.clear();
        ImageBucketHelper.selectedPaths.clear();
    }

    /**
     * Cancels the toast scheduled in showSellingOptions so it does not stay on screen after the
     * activity pauses.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (toast != null) {
            toast.cancel();
        }
    }

    @Override
    public Context getViewContext() {
        return this;
    }

    @Override
    public void showMessageRes(int resId) {
        CommonUtils.showToastRes(this, resId);
    }

    @Override
    public void showMessage(String msg) {
        CommonUtils.showToastMessage(this, msg);
    }

    /**
     * Only hides the address, the expected-time row and the guide link. No field text is erased.
     */
    @Override
    public void clearInputs() {
        hideAddress();
        hideExpectTime();
        setGuideVisible(false);
    }

    @Override
    public void showTimeArea() {
        expectTimeItem.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLocationArea() {
        locationItem.setVisibility(View.VISIBLE);
    }

    @Override
    public void showImageArea() {
        imageWidget.setVisibility(View.VISIBLE);
    }

    @Override
    public void showUnsupportedTip() {
        imageWidget.setVisibility(View.GONE);
    }

    @Override
    public void resetTimeSlots() {
        hideTags();
    }

    /**
     * true shows the self-only toggle and false hides it.
     */
    @Override
    public void setSellingVisible(boolean visible) {
        if (visible) {
            showOnlySelfToggle();
        } else {
            hideOnlySelfToggle();
        }
    }

    /**
     * Handles the views that registered this activity as their listener. A tap on the location
     * row, while it still uses this listener, matches no case and does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cci_expect_time:
                presenter.refreshTimeSlots();
                break;
            case R.id.cci_identity:
                presenter.showCarIdentityDialog();
                break;
            case R.id.cci_start_time:
                presenter.showTimePicker();
                break;
            case R.id.tv_select_destination:
            case R.id.tv_destination:
                presenter.selectPoi();
                break;
            case R.id.ll_has_price:
                presenter.setSelling(true);
                break;
            case R.id.ll_has_no_price:
                presenter.setSelling(false);
                break;
            case R.id.cci_price:
                // Opens the price bar by tap and focuses the field. The layout listener from
                // showSellingOptions hides the bar on its next pass unless the keyboard-height
                // check passes.
                inputLayout.setVisibility(View.VISIBLE);
                priceEdit.setFocusable(true);
                priceEdit.setFocusableInTouchMode(true);
                priceEdit.requestFocus();
                CommonUtils.hideViewKeyboard(this, priceEdit);
                break;
            case R.id.cci_category:
                presenter.chooseCategory();
                break;
            case R.id.tv_guide:
                showRepairHint();
                break;
        }
    }

    /**
     * Every result goes to the presenter without filtering, including code 29 from the POI picker
     * and code 30 from the personal-info screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        presenter.onActivityResult(requestCode, resultCode, data);
    }
}
