/*
 * Lets the user book home delivery for one parcel. It reads the parcel's id, code, company,
 * description and community id from the launching intent, shows them, and starts two server
 * requests: one for the community and one for saved express addresses. The address shown comes
 * from that lookup, or from the address screens opened under request codes 8 and 9, whose result
 * replaces it. The buy button submits only after the time picker has set reserveTime and an
 * address exists. On success it hands the parcel id, a delivering state, the time and the address
 * back to the caller with RESULT_OK.
 */
package com.selnora.tuchao.modules.main.life.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.selnora.tuchao.R;
import com.selnora.tuchao.api.ApiRequests;
import com.selnora.tuchao.api.AppCommand;
import com.selnora.tuchao.helper.ActivityLauncher;
import com.selnora.tuchao.config.OnlineConfig;
import com.selnora.tuchao.link.UrlParams;
import com.selnora.tuchao.modules.BaseActivity;
import com.selnora.tuchao.modules.main.home.activity.AddAddressActivity;
import com.selnora.tuchao.modules.main.home.activity.AddressHistoryActivity;
import com.selnora.tuchao.storage.entity.CommunityReturnInfo;
import com.selnora.tuchao.storage.entity.ExpressAddressInfo;
import com.selnora.tuchao.utils.CommonUtils;
import com.selnora.tuchao.utils.DatePickerHelper;
import com.selnora.tuchao.utils.TimeUtils;

import java.util.List;

import almedex.adjcommon.error.ErrorCode;
import ycw.base.AppUtils;
import ycw.base.callback.NotifyListener;
import ycw.base.callback.ProgressListener;
import ycw.base.ui.HtmlTextView;
import ycw.base.ui.TopGuideBar;
import ycw.base.ui.config.ConfigCommonItem;
import ycw.base.util.JsonUtils;

public class PostReserveActivity extends BaseActivity implements OnClickListener {
    private ConfigCommonItem addressItem;
    private ConfigCommonItem reserveTimeItem;

    private HtmlTextView coinConsumedText;
    private HtmlTextView parcelIdText;
    private Button buyNowButton;
    private HtmlTextView descriptionText;
    private TextView companyText;
    private TextView coinNumText;
    private TopGuideBar topGuideBar;
    private ConfigCommonItem homeItem;
    private TextView mobileText;
    private HtmlTextView receiverText;
    private TextView deliverAddressText;

    /**
     * Block with the chosen receiver, mobile and address; refreshAddressView shows either this
     * block or addressItem, never both.
     */
    private View curAddressLayout;
    private View addressLayout;

    private Context context;
    /**
     * Set once the address lookup yields an address; decides whether an address tap opens the
     * history list (request 9) or the add-address form (request 8).
     */
    private boolean hasHistoryAddress = false;
    /**
     * Time reported by the picker callback; 0 means none has been chosen, and that blocks
     * submission.
     */
    private long reserveTime = 0;
    private long parcelId;
    private ExpressAddressInfo address;
    /**
     * Filled by the community request; until it arrives, address taps are ignored because its poi
     * is passed to the address screens.
     */
    private CommunityReturnInfo communityReturnInfo;
    /**
     * Starts empty so the address screens still get a non-null community name when the response
     * carries no community info.
     */
    private String communityName = "";
    private long communityId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_reserve);
        // initData must run before initParcelInfo, because the latter writes into the views and
        // uses the context field that initData assigns.
        initData(savedInstanceState);
        initParcelInfo();
    }

    private void initParcelInfo() {
        Intent intent = getIntent();
        // -1 is passed as the default for a missing id; this parcel id is sent again with the
        // address lookup and with the appointment.
        this.parcelId = ActivityLauncher.getLongExtra(intent, "parcelid", -1);
        String parcelcode = ActivityLauncher.getStringExtra(intent, "parcelcode");
        String parcelcompany = ActivityLauncher.getStringExtra(intent, "parcelcompany");
        String parceldescrip = ActivityLauncher.getStringExtra(intent, "parceldescrip");
        this.communityId = ActivityLauncher.getLongExtra(intent, "community_id", -1);

        // Each field is shown only when the intent carries it; the code and description lines are
        // built as a label in normal colour followed by the value in gray.
        if (!TextUtils.isEmpty(parcelcode)) {
            parcelIdText
                    .appendResource(context, R.string.parcel_id, R.color.normal_text)
                    .appendIfNotEmpty(context, parcelcode, R.color.gray_text).display();
        }

        if (!TextUtils.isEmpty(parcelcompany)) {
            companyText.setText(parcelcompany);
        }

        if (!TextUtils.isEmpty(parceldescrip)) {
            descriptionText.appendResource(context, R.string.parcel_description, R.color.normal_text)
                    .appendIfNotEmpty(context, parceldescrip, R.color.gray_text).display();
        }
        int score = OnlineConfig.getPackageScore(this);
        if (score <= 0) {
        }
        // Both requests are asynchronous, and their callbacks fill address and communityReturnInfo
        // independently, in either order.
        loadExpressAddress();
        ApiRequests.getCommunity(this, communityId, new NotifyListener() {

            @Override
            public void onNotify(Object code, Object json) {
                // The response is parsed whatever the code. If parsing gives nothing or the info
                // is absent, communityName keeps its empty value and address taps stay inert.
                communityReturnInfo = JsonUtils.fromJson(json.toString(), CommunityReturnInfo.class);
                if (PostReserveActivity.this.communityReturnInfo != null && PostReserveActivity.this.communityReturnInfo.getCommunityInfo() != null) {
                    PostReserveActivity.this.communityName = PostReserveActivity.this.communityReturnInfo.getCommunityInfo()
                            .getName();
                }

            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Binds the views once; onClick, initParcelInfo and refreshAddressView all rely on these
        // fields being set.
        addressItem = (ConfigCommonItem) findViewById(R.id.cci_address);
        addressLayout = findViewById(R.id.ll_address);
        reserveTimeItem = (ConfigCommonItem) findViewById(R.id.cci_reserve_time);
        coinConsumedText = (HtmlTextView) findViewById(R.id.tv_coin_consumed);
        buyNowButton = (Button) findViewById(R.id.tv_buy_right_now);
        companyText = (TextView) findViewById(R.id.tv_company);
        parcelIdText = (HtmlTextView) findViewById(R.id.tv_parcel_id);
        descriptionText = (HtmlTextView) findViewById(R.id.tv_description);
        coinNumText = (TextView) findViewById(R.id.post_coin_num);
        topGuideBar = (TopGuideBar) findViewById(R.id.top_guide_bar);
        homeItem = (ConfigCommonItem) findViewById(R.id.cci_to_home);
        mobileText = (TextView) findViewById(R.id.tv_mobile);
        receiverText = (HtmlTextView) findViewById(R.id.tv_receiver);
        deliverAddressText = (TextView) findViewById(R.id.tv_deliver_address);
        curAddressLayout = findViewById(R.id.ll_cur_address);
        TextView parcelIdTipText = (TextView) findViewById(R.id.tv_total_id);
        TextView parcelStatusText = (TextView) findViewById(R.id.tv_state);
        View divide3 = findViewById(R.id.divide3);
        View divide1 = findViewById(R.id.divide1);
        View deliverMethord = findViewById(R.id.ll_ops);
        View deliverTime = findViewById(R.id.tv_cometime);
        View arrPostcoin = findViewById(R.id.arr_postcoin);
        View arrHome = findViewById(R.id.divice_topline);

        // Hides the status, delivery-method and arrival-time parts of the shared layout and the
        // dividers around them; the address block stays hidden until an address is known.
        curAddressLayout.setVisibility(View.GONE);
        divide1.setVisibility(View.GONE);
        divide3.setVisibility(View.GONE);
        arrHome.setVisibility(View.GONE);
        arrPostcoin.setVisibility(View.VISIBLE);
        deliverTime.setVisibility(View.GONE);
        deliverMethord.setVisibility(View.GONE);
        parcelStatusText.setVisibility(View.GONE);
        parcelIdTipText.setVisibility(View.VISIBLE);
        addressItem.getTitle().setTextColor(getResources().getColor(R.color.main));
        reserveTimeItem.getTitle().setTextColor(getResources().getColor(R.color.main));

        addressLayout.setOnClickListener(this);
        buyNowButton.setOnClickListener(this);
        reserveTimeItem.setOnClickListener(this);
        addressItem.setOnClickListener(this);

        // Assigned here, before initParcelInfo passes it to the HtmlTextView appends.
        this.context = this;
        // The to-home item only shows the delivery mode, so it has no arrow and ignores taps.
        homeItem.setArrowVisibility(false);
        homeItem.setEnabled(false);
        homeItem.setClickable(false);
        // 邮币
        coinConsumedText.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.coin_img, 0, 0, 0);// 设置左图标
        coinConsumedText.setCompoundDrawablePadding(AppUtils.getDimension(this,
                R.dimen.index_image_width));
        // These calls override the visibility set earlier. The coin arrow ends GONE, while the
        // parcel-id tip and coin text end INVISIBLE and keep their layout space.
        arrPostcoin.setVisibility(View.GONE);
        parcelIdTipText.setVisibility(View.INVISIBLE);
        coinConsumedText.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_address:
            case R.id.cci_address:

                // Both address screens need the community poi, so taps made before the community
                // response arrives, or when it lacked info, do nothing.
                if (communityReturnInfo == null || communityReturnInfo.getCommunityInfo() == null) {
                    break;
                }
                // With a known address the history list opens under request 9 and also gets the
                // parcel id. Otherwise the add-address form opens under 8. onActivityResult
                // handles both codes the same way.
                if (hasHistoryAddress) {
                    ActivityLauncher.startActivityForResultWithExtras(this, AddressHistoryActivity.class, new UrlParams().put("postselect", true)
                                    .put("parcelid", this.parcelId).put("community", communityName).put("isorderaddress", true)
                                    .put("poi", communityReturnInfo.getCommunityInfo().getPoi()).put("community_id", this.communityId),
                            9);
                } else {
                    ActivityLauncher.startActivityForResultWithExtras(this, AddAddressActivity.class, new UrlParams().put("community", communityName)
                                    .put("poi", communityReturnInfo.getCommunityInfo().getPoi())
                                    .put("community_id", this.communityId).put("postselect", true),
                            8);
                }

                break;
            case R.id.cci_reserve_time:
                DatePickerHelper dpHelper = DatePickerHelper.getInstance();
                // The earliest start is now plus 900 seconds, i.e. 15 minutes ahead. The hour
                // range 8 to 20 and minute range 0 to 0 set next confine the choices to that
                // window of hours.
                dpHelper.setStart(TimeUtils.getCurrentSeconds() + 900L, 2);
                dpHelper.setHourRange(8, 20);
                dpHelper.setMinuteRange(0, 0);
                // The picker is anchored to the top bar and shifted up by the bar's height.
                dpHelper.show(this, topGuideBar, 0, -CommonUtils.getResInt(context, R.dimen.top_guide_bar_height),
                        new ProgressListener() {

                            @Override
                            public void onUpdate(long index, String timeString) {
                                // The subtitle shows the picked string, but reserveTime keeps the
                                // index value, and that value is what gets submitted and returned.
                                reserveTimeItem.setSubtitle(timeString);
                                reserveTime = index;
                            }
                        });
                break;
            case R.id.tv_buy_right_now:
                // Checks run in order, so a missing time is reported before a missing address;
                // either one stops submission without a request.
                if (reserveTime == 0) {
                    CommonUtils.showToastRes(this, R.string.you_have_not_reserved2);
                    return;
                }
                if (address == null || TextUtils.isEmpty(String.valueOf(address.getId()))) {
                    CommonUtils.showToastRes(this, R.string.receiver_address_cannot_be_empty);
                    return;
                }
                // The callback acts only on NO_ERROR; on any other code the screen stays open, so
                // the user can try again.
                ApiRequests.appointToHome(this, parcelId, address.getId(), reserveTime, new NotifyListener() {

                    @Override
                    public void onNotify(Object code, Object result) {
                        if (code == ErrorCode.NO_ERROR) {
                            AppCommand.loginAndReport(PostReserveActivity.this);
                            Intent intent = new Intent();
                            intent.putExtra("parcelid", PostReserveActivity.this.parcelId);
                            intent.putExtra("parcelstate", "delivering");
                            intent.putExtra("parceltime", PostReserveActivity.this.reserveTime);
                            // The caller receives the combined address text, not the address id
                            // that was sent to the server.
                            intent.putExtra("parceladdress", PostReserveActivity.this.address.getCombinedAddress());
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    private void loadExpressAddress() {
        // Asks for page 0 with up to 10 express addresses for this parcel; only the first entry is
        // used.
        ApiRequests.getPackageExpress(this, this.parcelId, 0, 10, new NotifyListener() {

            @Override
            public void onNotify(Object code, Object result) {
                // If an address was already picked through onActivityResult before this response
                // arrived, it is kept and the view is not redrawn; the response only marks that
                // history exists.
                if (address != null) {
                    hasHistoryAddress = true;
                } else {
                    if (code == ErrorCode.NO_ERROR) {
                        List<ExpressAddressInfo> addressList = JsonUtils.fromJsonList("" + result, ExpressAddressInfo.class);
                        if (addressList != null && addressList.size() > 0) {
                            ExpressAddressInfo expressAddress = addressList.get(0);
                            PostReserveActivity.this.address = expressAddress;
                            if (address != null) {
                                hasHistoryAddress = true;
                            }
                        }
                    }
                    // Runs on error and on an empty list too, so the add-address item becomes
                    // visible when no address was found.
                    refreshAddressView();
                }
            }
        });
    }

    private void refreshAddressView() {
        if (address != null) {
            curAddressLayout.setVisibility(View.VISIBLE);
            addressItem.setVisibility(View.GONE);
            mobileText.setText(address.getTel());
            deliverAddressText.setText(address.getCombinedAddress());
            // The receiver line is built as a label followed by the receiver's name.
            receiverText.appendResource(PostReserveActivity.this, R.string.express_receiver, R.color.normal_text)
                    .appendIfNotEmpty(PostReserveActivity.this, address.getName(), R.color.normal_text).display();
        } else {
            addressItem.setVisibility(View.VISIBLE);
            curAddressLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            case 8:
            case 9:
                // Both address screens return the chosen address as JSON under the common string
                // extra; a cancelled or empty result leaves the current address as it was.
                if (resultCode == RESULT_OK) {
                    // 地址提交成功
                    String addressJson = data.getStringExtra("common_intent_string_extra");
                    if (!TextUtils.isEmpty(addressJson)) {
                        address = JsonUtils.fromJson(addressJson, ExpressAddressInfo.class);
                        refreshAddressView();
                    }

                }
                break;
            default:
                break;
        }
    }
}
