/*
 * Renders one NoticeInfo post as a card: the constructor inflates the item_notice layout into this
 * LinearLayout, caches its child views and reads XML attributes, and set() then passes the post to
 * a chain of updaters that show, hide or fill each section according to the post's type string.
 * Click handlers call the caller's ToggleDecider, ItemListener and SelectionListener, which are
 * read when the click happens, so they can be registered before or after set(). A like runs a
 * round trip: the click disables the like area, the decider approves, an ApiRequests call runs,
 * and on success the stored notice is updated and an animation plays whose end flips the selected
 * state and re-enables the area. The notice field is shared by all handlers and is changed in
 * place by setLiked.
 */
package com.selnora.tuchao.modules.main.life.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnora.tuchao.R;
import com.selnora.tuchao.api.AppCommand;
import com.selnora.tuchao.api.ApiRequests;
import com.selnora.tuchao.api.AppSettings;
import com.selnora.tuchao.helper.ActivityLauncher;
import com.selnora.tuchao.analytics.AnalyticsHelper;
import com.selnora.tuchao.link.UrlParams;
import com.selnora.tuchao.location.LocationHelper;
import com.selnora.tuchao.listener.ItemListener;
import com.selnora.tuchao.listener.SelectionListener;
import com.selnora.tuchao.listener.ToggleDecider;
import com.selnora.tuchao.res.StyleableAttrs;
import com.selnora.tuchao.modules.PopImageActivity;
import com.selnora.tuchao.modules.auth.activity.LoginActivity;
import com.selnora.tuchao.modules.main.life.activity.PerfectPersonalInfoActivity;
import com.selnora.tuchao.modules.main.life.adapter.GridImageAdapter;
import com.selnora.tuchao.modules.widget.LabelWidget;
import com.selnora.tuchao.modules.widget.tag.FlowTagLayout;
import com.selnora.tuchao.modules.widget.tag.TagAdapter;
import com.selnora.tuchao.storage.entity.NoticeInfo;
import com.selnora.tuchao.storage.entity.PoiItemInfo;
import com.selnora.tuchao.storage.entity.PoiReturnInfo;
import com.selnora.tuchao.storage.entity.StewardInfo;
import com.selnora.tuchao.utils.CommonUtils;
import com.selnora.tuchao.utils.DistanceUtils;
import com.selnora.tuchao.utils.PriceFormatter;
import com.selnora.tuchao.utils.TimeUtils;
import almedex.adjcommon.error.ErrorCode;
import ycw.base.callback.NotifyListener;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ycw.base.ui.AdjImageView;
import ycw.base.ui.AdjTextView;
import ycw.base.ui.NoScrollGridView;

public class PostWidget extends LinearLayout {
	private Context context;

	private View rootView, stateLayout;
	private View tohomeTimeLayout;

	private TextView selfSeeText;
	private AdjImageView avatarImage;
	private TextView nickText, timeText, tohomeTimeText;
	private ImageView topImage;
	private TextView titleText, contentText;
	private NoScrollGridView picGrid;
	private GridImageAdapter picAdapter;
	private ImageView likeIcon;
	private View likeLayout;
	private TextView likeNumText, browseText, stateText, typeText;

	private AdjTextView blankText;

	private FlowTagLayout tagLayout;
	private TagAdapter tagAdapter;

	private View opsLayout, taxiInfoLayout;
	private ImageView genderImage, menuImage, soldOutImage;
	private TextView discussText, priceText, positionText, distanceText;
	private TextView startTimeText, startPointText, endPointText;
	private TextView dividerText;
	private View locationLayout;

	private AdjImageView coverImage;
	private View coverLayout;
	private TextView coverTitle;

	private ToggleDecider likeListener;
	private ItemListener operateListener;
	private SelectionListener picListener;
	private Animation likeAnimation;
	/**
	 * Repair state labels from R.array.repair_state; setRepairState reads only indexes 0, 1 and 2.
	 */
	private String[] repairStates;

	private LabelWidget labelWidget;

	private NoticeInfo notice; // 显示内容
	private boolean limitPics = true; // 只显示前九张图片
	private boolean detailMode = false; // 详情模式
	/**
	 * Set only through setNotice; the pin icon shows only when both this and the post's own top
	 * flag are true.
	 */
	private boolean topAllowed = false;
	/**
	 * Cleared by disableMenu.
	 */
	private boolean menuVisible = true;

	public PostWidget(Context context) {
		super(context);
		initView(context, null);
	}

	public PostWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context, attrs);
	}

	/**
	 * Order matters: views are looked up before applyAttributes, which writes to contentText and
	 * blankText, and the animation is loaded before bindListeners attaches its listener.
	 */
	private void initView(Context context, AttributeSet attrs) {
		this.context = context;
		// Passing this as the root attaches the inflated children directly to this widget, so
		// findViewById on this finds them too.
		rootView = LayoutInflater.from(context).inflate(R.layout.item_notice, this);

		selfSeeText = (TextView) rootView.findViewById(R.id.tv_only_self_see);
		avatarImage = (AdjImageView) rootView.findViewById(R.id.iv_avatar);
		nickText = (TextView) rootView.findViewById(R.id.tv_nick);
		tohomeTimeLayout = (View)rootView.findViewById(R.id.ll_tohome_time);
		tohomeTimeText = (TextView)rootView.findViewById(R.id.tv_tohome_time);
		timeText = (TextView) rootView.findViewById(R.id.tv_time);
		topImage = (ImageView) rootView.findViewById(R.id.iv_top);
		titleText = (TextView) rootView.findViewById(R.id.tv_title);
		contentText = (TextView) rootView.findViewById(R.id.tv_content);
		picGrid = (NoScrollGridView) rootView.findViewById(R.id.sv_pic);
		likeLayout = rootView.findViewById(R.id.ll_like);
		likeIcon = (ImageView) rootView.findViewById(R.id.iv_like);
		likeNumText = (TextView) rootView.findViewById(R.id.tv_like_num);
		browseText = (TextView) rootView.findViewById(R.id.tv_browse_num);
		stateLayout = rootView.findViewById(R.id.ll_state);
		stateText = (TextView) rootView.findViewById(R.id.tv_state);
		typeText = (TextView) rootView.findViewById(R.id.tv_type);

		picAdapter = new GridImageAdapter(context);
		picGrid.setAdapter(picAdapter);

		blankText = (AdjTextView) rootView.findViewById(R.id.merge_blank);
		opsLayout = findViewById(R.id.ll_list_ops);
		genderImage = (ImageView) rootView.findViewById(R.id.iv_gender);
		menuImage = (ImageView) rootView.findViewById(R.id.iv_menu);
		soldOutImage = (ImageView) rootView.findViewById(R.id.iv_sold_out);
		priceText = (TextView) rootView.findViewById(R.id.tv_price);
		positionText = (TextView) rootView.findViewById(R.id.tv_position);
		distanceText = (TextView) rootView.findViewById(R.id.tv_distance);
		discussText = (TextView) rootView.findViewById(R.id.tv_discuss);
		locationLayout = (View)rootView.findViewById(R.id.ll_location);
		dividerText = (TextView)rootView.findViewById(R.id.tv_divider);

		coverImage = (AdjImageView) findViewById(R.id.iv_cover);
		coverLayout = findViewById(R.id.ll_cover);
		coverTitle = (TextView) findViewById(R.id.tv_cover_title);

		labelWidget = (LabelWidget) this.findViewById(R.id.widget_label);

		taxiInfoLayout = this.findViewById(R.id.ll_taxi_info);
		startTimeText = (TextView) this.findViewById(R.id.tv_start_time);
		endPointText = (TextView) this.findViewById(R.id.tv_end_point);
		startPointText = (TextView) this.findViewById(R.id.tv_start_point);

		tagLayout = (FlowTagLayout) this.findViewById(R.id.widget_tag);
		tagLayout.setTagCheckedMode(2);
		tagAdapter = new TagAdapter(this.context);
		tagAdapter.setDisabled(true);
		tagLayout.setAdapter(tagAdapter);


		applyAttributes(context, attrs);

		likeAnimation = AnimationUtils.loadAnimation(context, R.anim.like);
		repairStates = context.getResources().getStringArray(R.array.repair_state);

		bindListeners();
	}

	/**
	 * A content max lines of 0 keeps the layout's value; limitPics and the blank view's visibility
	 * default to true. Without attrs these defaults stay in place.
	 */
	private void applyAttributes(Context context, AttributeSet attrs) {
		if (attrs != null) {
			// The TypedArray must be recycled once read, which happens below.
			TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.PostWidget);
			int maxLines = typedArray.getInt(R.styleable.PostWidget_postContentMaxLines, 0);
			if (maxLines != 0) {
				contentText.setMaxLines(maxLines);
			}
			limitPics = typedArray.getBoolean(R.styleable.PostWidget_postLimitPics, true);

			// only for list-item, merge-blank, start
			boolean visible = typedArray.getBoolean(R.styleable.PostWidget_postBlankVisible, true);
			setBlankVisible(visible);
			// end, only for list-item, merge-blank

			typedArray.recycle();
		}
	}

	/**
	 * Sets the handlers that do not depend on a particular post; the avatar, like and picture
	 * handlers are rebound on every set() because they capture post data.
	 */
	private void bindListeners() {
		likeAnimation.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {

			}

			public void onAnimationRepeat(Animation animation) {

			}

			// The selected states are flipped rather than read from the notice, so they only match
			// the notice while each like or unlike starts exactly one animation.
			public void onAnimationEnd(Animation animation) {
				likeLayout.setEnabled(true);
				likeIcon.setSelected(!likeIcon.isSelected());
				likeNumText.setSelected(!likeNumText.isSelected());
			}
		});
		
		// Comment clicks pass three gates in order: login when AppSettings.isGuideShown() is
		// false, the personal info screen when the user's real name is empty, and only then the
		// operate listener with the post id. It reads the notice field, so set() must have run
		// first.
		discussText.setOnClickListener(new OnClickListener() {// comment

			@Override
			public void onClick(View v) {
				AnalyticsHelper.reportEvent(context,"kumComment");
				if(!AppSettings.isGuideShown()){
					ActivityLauncher.startActivity(context,LoginActivity.class);
					
				}else if(TextUtils.isEmpty(AppSettings.getUserInfo().getRealName())){
					ActivityLauncher.startActivity(context, PerfectPersonalInfoActivity.class);
					
				}else {
					if (operateListener != null) {
						operateListener.onAdded(notice.getId());
					}
				}
			}

		});

		
		
		// Hands the post id to onRemoved; the menu icon is hidden by both hideMenu and
		// disableMenu.
		menuImage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (operateListener != null) {
					operateListener.onRemoved(notice.getId());
				}
			}

		});
	}

	public void setIsDetail(boolean isDetail) {
		this.detailMode = isDetail;
	}

	/**
	 * Shows the row only when both times are positive and the flag is true, as start date-time, a
	 * hyphen, then the end clock time. No branch here hides the row.
	 */
	public void setTimeRange(long startTime, long endTime, boolean isTohomeTimeVisible) {
		if ((startTime > 0) && (endTime > 0) && isTohomeTimeVisible) {
			tohomeTimeLayout.setVisibility(View.VISIBLE);
			tohomeTimeText.setText(TimeUtils.formatSmartDateTime(startTime)+"-"+TimeUtils.formatClock(endTime));
		}
	}

	/**
	 * topAllowed is stored before set() because setTopVisible reads it during that call.
	 */
	public void setNotice(NoticeInfo noticeInfo, boolean topEnable) {
		topAllowed = topEnable;
		set(noticeInfo);
	}

	/**
	 * A null post is ignored and the views keep the previous post. Each updater sets visibility
	 * for its own section in both branches, so a reused widget is fully redrawn.
	 */
	public void set(NoticeInfo info) {
		if (info != null) {
			notice = info;
			String type = info.getType();

			setSteward(info.getSteward(), type);
			updateLabel(info);
			setType(type);
			updatePrivate(info);
			updateContent(info);
			setRepairState(type, info.getState());
			setBrowseNum(info.getViewNum());
			updateLike(info);
			updateDiscuss(info);
			updateLocation(info);
			setTags(info.getTag());
			updateGender(info);
			hideMenu(info);
			updatePrice(info);
			updateSoldOut(info);
			setTopVisible(info.isTop());
			setTaxiInfo(info);

			// Creation time is multiplied by 1000 to get milliseconds, for example 1,500,000,000
			// becomes 1,500,000,000,000; the 1000L keeps the product in long.
			timeText.setText(TimeUtils.formatRelativeDateTime(info.getCreateTime() * 1000L));
		}
	}

	private void setTopVisible(boolean isTop) {
		topImage.setVisibility((isTop && topAllowed) ? View.VISIBLE : View.GONE);
	}

	private void updateSoldOut(NoticeInfo info) {
		if ("secondhand".equals(info.getType())) {
			soldOutImage.setVisibility(info.hasSold() ? View.VISIBLE : View.GONE);
		} else {
			soldOutImage.setVisibility(View.GONE);
		}
	}

	/**
	 * The label is made visible first so that each matching type only sets text and background;
	 * any other type falls through to GONE. For taxi posts, taxi type 1 gets the passenger text
	 * and background, and every other value gets the owner text with the property background.
	 */
	private void updateLabel(NoticeInfo info) {
		labelWidget.setVisibility(View.VISIBLE);
		if ("operation".equals(info.getType())) {
			labelWidget.setText(CommonUtils.getResString(context,R.string.mandarin));
			labelWidget.setBackgroundResource(R.drawable.bg_label_offcial);
		} else if ("community".equals(info.getType()) || "business_conference".equals(info.getType()) || "sunshine_property".equals(info.getType())) {
				labelWidget.setText(CommonUtils.getResString(context,R.string.property));
				labelWidget.setBackgroundResource(R.drawable.bg_label_property);
		} else if ("taxi".equals(info.getType())){
			labelWidget.setText(info.getTaxiType()==1? CommonUtils.getResString(context,R.string.car_passenger):CommonUtils.getResString(context,R.string.car_owner));
			labelWidget.setBackgroundResource(info.getTaxiType()==1?R.drawable.bg_label_car_passenger:R.drawable.bg_label_property);
		}else{
			labelWidget.setVisibility(View.GONE);
		}
	}

	/**
	 * Each end point is shown as name, two spaces, then address. A missing end point clears its
	 * text so a reused view does not keep an old route.
	 */
	private void setTaxiInfo(NoticeInfo info){
		if(!"taxi".equals(info.getType())){
			taxiInfoLayout.setVisibility(View.GONE);
			return;
		}
		taxiInfoLayout.setVisibility(View.VISIBLE);
		startTimeText.setText(TimeUtils.formatSmartDateTime(info.getDepartureTime()));
		if(info.getPoi()!=null) {
			startPointText.setText(info.getPoi().getName()+"  "+info.getPoi().getAddress());
		} else {
			startPointText.setText("");
		}
		if(info.getEnd()!=null) {
			endPointText.setText(info.getEnd().getName()+"  "+info.getEnd().getAddress());
		} else {
			endPointText.setText("");
		}
	}
	
	private void hideMenu(NoticeInfo info) {
		menuImage.setVisibility(View.GONE);
	}

	/**
	 * Secondhand posts with idle type 1 show the formatted idle price, and other idle types show
	 * the give-as-present string. Taxi posts with price type 1 show the discuss string, and others
	 * show the free string. All other types hide the price.
	 */
	private void updatePrice(NoticeInfo info) {
		if (info == null) {
			priceText.setVisibility(View.GONE);
		} else if(info.getType().equals("secondhand")) {//价格
			menuImage.setVisibility(View.GONE);
			priceText.setVisibility(View.VISIBLE);
			if(info.getIdleType() == 1){
				priceText.setText(PriceFormatter.formatPriceFixed(info.getIdlePrice()));
			} else {
				priceText.setText(R.string.give_as_a_present);
			}
		} else if (info.getType().equals("taxi")) {
			priceText.setVisibility(View.VISIBLE);
			priceText.setText(info.getPriceType() == 1?CommonUtils.getResString(context, R.string.car_paytype_discuss):CommonUtils.getResString(context, R.string.car_paytype_free));
		} else {
			priceText.setVisibility(View.GONE);
		}
	}

	public void disableMenu() {
		menuVisible = false;
		menuImage.setVisibility(View.GONE);
	}

	/**
	 * The four official and property types never show a gender icon. For the rest, the enabled
	 * flag carries the gender: enabled for a steward who is not female, disabled for a female one.
	 */
	private void updateGender(NoticeInfo info) {
		if ("operation".equals(info.getType()) || "community".equals(info.getType()) || "sunshine_property".equals(info.getType()) || "business_conference".equals(info.getType())) {
			genderImage.setVisibility(View.GONE);
		} else {

			if (info.getSteward()== null) {
				genderImage.setVisibility(View.GONE);
			} else {
				genderImage.setVisibility(View.VISIBLE);
				genderImage.setEnabled(!info.getSteward().isFeMale());
			}
		}
	}
	
	/**
	 * The distance is hidden when the post's place has the same name as the place saved in
	 * AppSettings. Otherwise the saved coordinates and the post's coordinates, which are parsed
	 * from strings, are put into two Location objects and DistanceUtils formats the gap.
	 */
	private void updateLocation(NoticeInfo info) {
		dividerText.setVisibility(View.VISIBLE);
		locationLayout.setVisibility(View.VISIBLE);
		if (info.getPoi() != null) {
			dividerText.setVisibility(View.VISIBLE);
			distanceText.setVisibility(View.VISIBLE);
			if (!info.getPoi().getName().equals(AppSettings.getPoiReturnInfo().getName())) {
				PoiReturnInfo currentPoi = AppSettings.getPoiReturnInfo();
				PoiItemInfo targetPoi = info.getPoi();
				
				Location currentLocation = LocationHelper.createGpsLocation();
				Location poiLocation = LocationHelper.createGpsLocation();
				
				currentLocation.setLatitude(currentPoi.getLati());
				currentLocation.setLongitude(currentPoi.getLongi());
				poiLocation.setLatitude(Double.parseDouble(targetPoi.getLati()));
				poiLocation.setLongitude(Double.parseDouble(targetPoi.getLongi()));
				
				distanceText.setText("距离" + DistanceUtils.getDistanceText(currentLocation, poiLocation));
			} else {
				dividerText.setVisibility(View.GONE);
				distanceText.setVisibility(View.GONE);
			}
			// The position starts with the place's adname, and community places add a space and
			// their name, so adname "A" with name "B" gives "A B".
			StringBuilder posText = new StringBuilder(info.getPoi().getAdname());
			if(info.getPoi().isCommunity()) {
				posText.append(" ").append(info.getPoi().getName());
			}
			positionText.setText(posText.toString());
		}else{
			locationLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * The comment count is shown only for the six listed types; a negative count is shown as 0, so
	 * -3 gives "0".
	 */
	private void updateDiscuss(NoticeInfo info) {
		int discuss = info.getDiscussNum();
		
		discussText.setVisibility("news".equals(info.getType())
				|| "secondhand".equals(info.getType())
				|| "neighbor".equals(info.getType()) 
				|| "taxi".equals(info.getType()) 
				|| "sunshine_property".equals(info.getType()) 
				|| "business_conference".equals(info.getType()) ?View.VISIBLE: View.GONE);
		
		discussText.setText(String.valueOf(discuss>=0 ? discuss : 0));
	}

	
	/**
	 * With no steward the nickname is cleared and loadAvatar gets an empty URL with the male
	 * default.
	 */
	private void setSteward(StewardInfo steward, String type) {
		if (steward == null) {
			nickText.setText("");
			loadAvatar("", true, type);
		} else {
			loadAvatar(steward.getAvatar(), !steward.isFeMale(), type);
			nickText.setText(steward.getName());
		}
		
	}

	/**
	 * Operation posts always get the community image, whatever the URL. Otherwise an empty URL
	 * picks the male or female default and any other URL is loaded. Each call replaces the click
	 * listener, which opens PopImageActivity with a one-item list at index 0, the avatar's
	 * on-screen position and size, and one column. With no steward that list holds the empty
	 * string.
	 */
	private void loadAvatar(String avatarUrl, boolean defaultBoyAvatar, String type) {
		final String samllAvatar = avatarUrl;
		
		if ("operation".equals(type)) {
			avatarImage.setImage(R.drawable.default_community_small);
		} else if (TextUtils.isEmpty(avatarUrl)) {
			avatarImage.setImage(defaultBoyAvatar ?
					R.drawable.avatar_male : R.drawable.avatar_female);
		} else {
			avatarImage.setImage(avatarUrl);
		}
		
		avatarImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				UrlParams params = new UrlParams();
				Point point = CommonUtils.getLocationOnScreen(avatarImage);
				
				List<String> urls = new ArrayList<String>();
				urls.add(samllAvatar);
				
				params.put("index", 0)
						.put("x", point.x)
						.put("y", point.y)
						.put("width", avatarImage.getWidth())
						.put("height", avatarImage.getHeight())
						.put("numcolums", 1)
						.put("imagelist", urls);
				ActivityLauncher.startActivityWithExtras(context, PopImageActivity.class, params);
			}
		});
	}

	private void setType(String type) {
		typeText.setText(AppCommand.getPostTypeTitle(context, type));
	}

	/**
	 * The count text comes from formatCount, so 0 shows the like string resource instead of a
	 * digit.
	 */
	private void setBrowseNum(long browseNum) {
		browseText.setText("浏览" + " " + formatCount(browseNum));
	}
	
	/**
	 * The only-self-see note appears only on repair posts marked private.
	 */
	private void updatePrivate(NoticeInfo info) {
		if ("repair".equals(info.getType())) {
			if(info.isPrivate()) {
				selfSeeText.setVisibility(View.VISIBLE);
			} else {
				selfSeeText.setVisibility(View.GONE);
			}
		} else {
			selfSeeText.setVisibility(View.GONE);
		}
	}

	/**
	 * The handler captures this notice object, and setLiked changes the same object when it is the
	 * stored notice, so the next click reads the updated like flag.
	 */
	private void updateLike(final NoticeInfo notice) {
		// like
		setLikeNum(notice.getEnjoyNum());
		likeIcon.setSelected(notice.isLike());
		likeNumText.setSelected(notice.isLike());

		likeLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Disabled until the toggle finishes. It is re-enabled when the like animation
				// ends after a successful request, when the request does not succeed, or right
				// away when the listener declines the toggle.
				likeLayout.setEnabled(false);
				requestLike(notice.getId(), notice.isLike());
			}

		});
	}

	/**
	 * liked is the state before the toggle: true sends cancelLike and false sends likeNotice. The
	 * analytics event is sent before the request, whatever its result. Success is tested by
	 * identity against ErrorCode.NO_ERROR; any other result only re-enables the like area. If
	 * there is no decider, or it declines, the area is re-enabled at once.
	 */
	private void requestLike(final long id, final boolean liked) {
		if (likeListener != null && likeListener.shouldToggle(id, liked)) {
			if(liked){
				AnalyticsHelper.reportEventWithValue(context, "kumLike", "取消点赞");
			}else{
				AnalyticsHelper.reportEventWithValue(context, "kumLike", "点赞");
			}
			
			if (!liked) {
				ApiRequests.likeNotice(context, id, new NotifyListener() {

					@Override
					public void onNotify(Object object, Object error) {
						if (object == ErrorCode.NO_ERROR) {
							updateLikeState(id, !liked);
						} else {
							likeLayout.setEnabled(true);
						}
					}
					
				});
			} else {
				ApiRequests.cancelLike(context, id, new NotifyListener() {

					@Override
					public void onNotify(Object object, Object error) {
						if (object == ErrorCode.NO_ERROR) {
							updateLikeState(id, !liked);
						} else {
							likeLayout.setEnabled(true);
						}
					}
					
				});
			}
		} else {
			likeLayout.setEnabled(true);
		}
	}

	/**
	 * The listener gets the new state before the count and animation change.
	 */
	private void updateLikeState(long id, boolean liked) {
		if (likeListener != null) {
			likeListener.onToggled(id, liked);
		}

		setLiked(liked);
	}

	/**
	 * Stores the like flag as 1 or 0 and moves the count by one, for example 5 becomes 6 on like
	 * or 4 on unlike, then plays the animation. Its end handler flips the icon selection and
	 * re-enables the like area, so every call toggles the icon whichever value is passed. It does
	 * nothing before a notice is set.
	 */
	public void setLiked(boolean liked) {
		if (notice != null) {
			notice.setLike(liked?1:0);
			notice.setEnjoyNum(notice.getEnjoyNum() + (liked ? 1 : -1));
			setLikeNum(notice.getEnjoyNum());
			likeLayout.startAnimation(likeAnimation);
		}
	}

	/**
	 * Non-repair posts use INVISIBLE, so the state area still takes space. States 0 and 1 use
	 * their own label, icon and color, and states 2 to 4 share index 2. Any other value leaves the
	 * text, color and icon as they were.
	 */
	private void setRepairState(String type, int state) {
		if (!"repair".equals(type)) {
			stateLayout.setVisibility(View.INVISIBLE);
		} else {
			stateLayout.setVisibility(View.VISIBLE);
			
			Drawable image = null;
			switch (state) {
				case 0:
					stateText.setText(repairStates[state]);
					image = ContextCompat.getDrawable(context, R.drawable.un_deal);
					stateText.setTextColor(ContextCompat.getColor(context, R.color.empty_carttext));
					break;
	
				case 1:
					stateText.setText(repairStates[state]);
					image = ContextCompat.getDrawable(context, R.drawable.dealling);
					stateText.setTextColor(ContextCompat.getColor(context, R.color.main));
					break;
	
				case 2:
				case 3:
				case 4:
					stateText.setText(repairStates[2]);
					image = ContextCompat.getDrawable(context, R.drawable.dealed);
					stateText.setTextColor(ContextCompat.getColor(context, R.color.fbi_green_light));   
					break;
			}
	
			if (image != null) {
				// setCompoundDrawables draws with the drawable's bounds, so they are set to its
				// minimum size first.
				image.setBounds(0, 0, image.getMinimumWidth(), image.getMinimumHeight());
				stateText.setCompoundDrawables(image, null, null, null);
			}
		}
	}
	
	private void setLikeNum(int likeNum) {
		likeNumText.setVisibility(View.VISIBLE);
		likeNumText.setText(formatCount(likeNum));
	}

	/**
	 * The title and text are set before the branch, and the four official and property types then
	 * overwrite them. Those types show a cover instead of the grid: the given cover picture, or a
	 * default where community posts use the property image and the other three the official one.
	 * The title moves to the cover and the normal title and text are cleared.
	 */
	private void updateContent(NoticeInfo notice) {
		final String type = notice.getType();
		final long id = notice.getId();
		
		boolean isTitle = setTitle(notice.getTitle());
		setContentText(notice.getTxts(), isTitle);
		
		if ("community".equals(type) || "operation".equals(type) || "sunshine_property".equals(type) || "business_conference".equals(type)) {
			coverLayout.setVisibility(View.VISIBLE);
			picGrid.setVisibility(View.GONE);
			if (TextUtils.isEmpty(notice.getCoverPic())) {
				if("community".equals(type))
					coverImage.setImage(R.drawable.bg_default_property_notice_cover);
				else coverImage.setImage(R.drawable.bg_default_official_notice_cover);
			} else {
				coverImage.setImage(notice.getCoverPic());
			}
			coverTitle.setText(notice.getTitle());
			setTitle("");
			setContentText("", false);
		} else {//除物业和官方消息外
			coverLayout.setVisibility(View.GONE);
			picGrid.setVisibility(View.VISIBLE);
			setPics(notice.getImages(), type, id);
		}
	}

	/**
	 * Returns whether a title is shown, that is whether it was non-empty.
	 */
	private boolean setTitle(String title) {	
		boolean isTitle = false;
		if (TextUtils.isEmpty(title)) {
			titleText.setVisibility(View.GONE);
		} else {
			isTitle = true;
			titleText.setVisibility(View.VISIBLE);
			titleText.setText(title);
		}	
		return isTitle;
	}
	
	private void setContentText(String txt, boolean isTitle) {
		if (TextUtils.isEmpty(txt)) {
			contentText.setVisibility(View.GONE);
		} else {
			contentText.setVisibility(View.VISIBLE);
			contentText.setText(txt);
			
		}

	}

	/**
	 * When limitPics is on and there are more than 9 pictures, the grid gets the first 9 as a
	 * subList view of the same list. For example, 12 pictures show 9, and a tap passes all 12 with
	 * the tapped position as the index.
	 */
	private void setPics(List<String> pics, final String type, final long id) {
		if ((pics == null) || pics.size() == 0) {
			picGrid.setVisibility(View.GONE);
		} else {
			picGrid.setVisibility(View.VISIBLE);

			List<String> shownPics = pics;
			if (pics.size() > 9) {
				if (limitPics) {
					shownPics = pics.subList(0, 9);// 前9张
				}
			}
			picAdapter.setImageUrls(shownPics);

			// the popup gets the complete list, not only the shown pictures
			final List<String> picsFull = pics;
			picGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					UrlParams params = new UrlParams();
					Point point = CommonUtils.getLocationOnScreen(view);

					params.put("index", position)
							.put("x", point.x)
							.put("y", point.y)
							.put("width", view.getWidth())
							.put("height", view.getHeight())
							.put("numcolums", picGrid.getNumColumns())
							.put("imagelist", picsFull);
					if (picListener != null)
						picListener.onBuildingSelected(params);
				}

			});
			
			// A touch outside any item opens the post through onNameResolved, but not in detail
			// mode; returning false leaves the touch to the grid's normal handling.
			picGrid.setOnTouchInvalidPositionListener(new NoScrollGridView.OnTouchInvalidPositionListener() {

				@Override
				public boolean onInvalidPosition(int motionEvent) {
					if (!detailMode && picListener != null) {
						picListener.onNameResolved(type, id);
					}
					return false;
				}
				
			});
		}
	}

	/**
	 * Tags are comma separated, so "a,b" gives two tags, an inner empty piece as in "a,,b" gives
	 * an empty tag, and split drops trailing empty pieces.
	 */
	public void setTags(String tagString) {
		if (TextUtils.isEmpty(tagString)) {
			tagLayout.setVisibility(View.GONE);
		} else {
			tagLayout.setVisibility(View.VISIBLE);
			String[] tags = tagString.split(",");
			tagAdapter.setTags(Arrays.asList(tags));
		}
	}

	/**
	 * 0 gives the like string resource, values below 10000 are printed as is, and larger ones are
	 * divided by 10000 with one decimal and the 万 suffix, so 12345 gives "1.2万" and 100000 gives
	 * "10.0万".
	 */
	private String formatCount(long count) {
		String ret;
		if (count == 0) {
			ret = CommonUtils.getResString(context, R.string.like);
		} else if (count < 10000) {
			ret = String.valueOf(count);
		} else {
			ret = new DecimalFormat("##0.0").format((double) count / 10000) + "万";
		}
		return ret;
	}

	public void setOnLikeClickListener(ToggleDecider listener) {
		likeListener = listener;
	}

	public void setOnOperateListener(ItemListener listener) {
		operateListener = listener;
	}

	public void setOnPicClickListener(SelectionListener listener) {
		picListener = listener;
	}

	/**
	 * Overrides any max lines set from the XML attribute in applyAttributes.
	 */
	public void setMaxLines(int maxLines) {
		contentText.setMaxLines(maxLines);
	}

	/**
	 * Also called from applyAttributes, where it defaults to visible.
	 */
	public void setBlankVisible(boolean visible) {
		// only for list-item, merge-blank, start
		blankText.setVisibility(visible ? View.VISIBLE : View.GONE);
		// end, only for list-item, merge-blank
	}

}
