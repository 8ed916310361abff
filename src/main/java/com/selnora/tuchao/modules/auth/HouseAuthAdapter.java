/*
 * Backs a list of house-authentication requests. setData replaces the shared items list and
 * appendData adds to it, and both trigger a redraw. getView reuses or inflates a row through a
 * view holder and fills it from one entity. The row's name text, buttons and result color depend
 * on whether the signed-in user is the applicant or the owner, and on the entity's numeric state.
 * The approve and reject buttons only pass the apply id to the AuthActionListener with 1 or 2; the
 * adapter changes nothing itself on click.
 */
package com.selnora.tuchao.modules.auth;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selnora.tuchao.R;
import com.selnora.tuchao.api.AppSettings;
import com.selnora.tuchao.storage.entity.HouseAuthMsgEntity;
import com.selnora.tuchao.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

import ycw.base.ui.AdjImageView;

/*
 * 房屋认证消息列表的adapter
 */
public class HouseAuthAdapter extends BaseAdapter{
	public List<HouseAuthMsgEntity> items;
	
	
	/**
	 * Indexed directly by entity state, so a state must lie in 0..6. Index 0 is empty text. States
	 * 2 and 5 read the same, and so do 3 and 6. This array is read for rows where the current user
	 * is the owner, e.g. state 3 shows "已拒绝".
	 */
	private String[] tenantState={"","等待审核","已通过","已拒绝","取消认证","已通过","已拒绝"};
	/**
	 * Same indexes as tenantState, with owner-worded text. It is read when the current user is the
	 * applicant, e.g. state 1 shows "等待业主审核".
	 */
	private String[] ownerState={"","等待业主审核","业主已通过","业主已拒绝","取消认证","业主已通过","业主已拒绝"};
	
	
	protected Context context;
	
	private AuthActionListener listener;//父类实现回调接口，用于同意认证或者拒绝认证
	
	public HouseAuthAdapter(Context context,AuthActionListener listener) {
		this.context = context;
		this.listener=listener;
	}

	
	
	
	/**
	 * Keeps the caller's list reference without copying it, so a later appendData adds into that
	 * same list. A null list is allowed and shows as empty.
	 */
	public void setData(List<HouseAuthMsgEntity> list) {
		items=list;
		notifyDataSetChanged();
	}
	
	/**
	 * Starts a fresh ArrayList when nothing was set before. The argument must be non-null, because
	 * addAll is called on it in both branches.
	 */
	public void appendData(List<HouseAuthMsgEntity> list) {
		if(items==null) {
			items=new ArrayList<HouseAuthMsgEntity>();
			items.addAll(list);
		}else {
			items.addAll(list);
			
		}
		notifyDataSetChanged();
	}
	
	
	@Override
	public int getCount() {
		// A null list counts as zero rows, so the list can be drawn before any data arrives.
		return items==null?0:items.size();
	}

	@Override
	public Object getItem(int position) {
		// Valid only for positions below getCount.
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids carry nothing about the entity.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		String name=null;//姓名
		String appendName=null;//附加身份文字
		
		// Inflates only when there is no recycled row, and stores the holder as the row's tag so
		// reused rows skip the findViewById lookups.
		if(convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_house_auth_msg, null);
			AuthViewHolder h=new AuthViewHolder();
			h.nameView=(TextView)convertView.findViewById(R.id.item_auth_msg_name);
			h.timeView=(TextView)convertView.findViewById(R.id.item_auth_msg_time);
			h.contentView=(TextView)convertView.findViewById(R.id.item_auth_msg_content);
			h.resultView=(TextView)convertView.findViewById(R.id.item_auth_msg_result);
			h.avatar=(AdjImageView)convertView.findViewById(R.id.item_auth_msg_image);
			
			
			h.applyButton=(TextView)convertView.findViewById(R.id.item_auth_msg_btn_apply);
			h.rejectButton=(TextView)convertView.findViewById(R.id.item_auth_msg_btn_reject);
			
			convertView.setTag(h);
		}
		
		// A recycled row keeps the previous item's text and visibility, which is why the steps
		// below set visibility explicitly for the views they touch.
		AuthViewHolder h=(AuthViewHolder)convertView.getTag();
		
		
		final HouseAuthMsgEntity entity=items.get(position);
		
		
		h.timeView.setText("申请时间："+TimeUtils.formatDate(entity.getApplyTime()));
		
		if(TextUtils.isEmpty(entity.getApplyReason())) {
			h.contentView.setVisibility(View.GONE);
		}else {
			h.contentView.setVisibility(View.VISIBLE);
			h.contentView.setText(entity.getApplyReason());
		}
		
		
		//设置头像
		if(entity.getApplyUserHeadUrl()==null) {
			// Only a null head url falls back to the gender default drawable; an empty string
			// still goes to setImage as a url.
			h.avatar.setImage(entity.isMale()?R.drawable.avatar_male:R.drawable.avatar_female);
		}else {
			h.avatar.setImage(entity.getApplyUserHeadUrl());
		}
		
		//先检查租户还是家庭成员
		if(entity.getType()==2) {
			appendName="租户";
		}else if(entity.getType()==3) {
			appendName="家庭成员";
		}else {
			appendName="";
		}

		// The applicant check runs first, so a user who is both applicant and owner gets the plain
		// result text and no buttons.
		if(AppSettings.getUserInfo().getId()==entity.getApplyUserId()) {//优先检查是否是自己申请的
			name="我";
			h.applyButton.setVisibility(View.GONE);
			h.rejectButton.setVisibility(View.GONE);
			h.resultView.setVisibility(View.VISIBLE);
			h.resultView.setText(ownerState[entity.getState()]);
			
		} else if(AppSettings.getUserInfo().getId()==entity.getOwnerUserId()){//如果是别人申请的，
			
			if( TextUtils.isEmpty(entity.getApplyUserName())) {
				name="业主";
			}else {
				name=entity.getApplyUserName();
			}
			
			// Only a pending request (state 1) seen by the owner shows the approve and reject
			// buttons. Every other state shows tenantState text instead.
			if(entity.getState()==1){
				//待审核的，只有业主才有
				h.applyButton.setVisibility(View.VISIBLE);
				h.rejectButton.setVisibility(View.VISIBLE);
				h.resultView.setVisibility(View.GONE);
			}else{
				h.applyButton.setVisibility(View.GONE);
				h.rejectButton.setVisibility(View.GONE);
				h.resultView.setVisibility(View.VISIBLE);
				h.resultView.setText(tenantState[entity.getState()]);
			}
		}
		
		//设置申请的内容
		h.nameView.setText(buildDescription(name, entity.getHouseAddress(), appendName));

				
		//设置申请内容的颜色
		if(entity.getState()==1) {
			//等待审核的
			h.resultView.setTextColor(context.getResources().getColor(R.color.auth_wait));
		}else if(entity.getState()==2||entity.getState()==5) {
			//通过了
			h.resultView.setTextColor(context.getResources().getColor(R.color.auth_apply));
		}else {
			// Covers every state other than 1, 2 and 5, so states 3, 4, 6 and 0 all use the reject
			// color.
			h.resultView.setTextColor(context.getResources().getColor(R.color.auth_reject));
		}
		
		
		// Listeners are attached again on each bind, so a recycled row reports its current
		// position. The apply id is read from items when the button is clicked, not when the row
		// is bound.
		h.applyButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				//同意认证申请
				listener.onAuthAction(items.get(position).getApplyId(), 1);
			}
		});
		
		// Sends state 2, the reject code of AuthActionListener.
		h.rejectButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				//拒绝认证申请
				listener.onAuthAction(items.get(position).getApplyId(), 2);
			}
		});
		
		return convertView;
	}

	
	/**
	 * Wraps name, house address and identity suffix in three font colors. For example, "我", "X小区"
	 * and "租户" render as "我 申请成为 X小区 租户".
	 */
	private Spanned buildDescription(String name,String description,String appendName) {
		StringBuilder builder=new StringBuilder("<font color= '#333333'>");
		builder.append(name)
				.append("</font>")
				.append("<font color= '#666666'>")
				.append(" 申请成为 ")
				.append("</font>")
				.append("<font color= '#333333'>")
				.append(description)
				.append("</font>")
				.append("<font color= '#ffb006'> ")
				.append(appendName)
				.append(" </font>");
		return Html.fromHtml(builder.toString());
	}
	
	
	//接受回调的接口
	public interface AuthActionListener{
		/**
		 * 业主的房屋认证处理，同意或者拒绝
		 * @param applyId 认证消息的id
		 * @param state 同意还是拒绝 1=同意 2=拒绝
		 */
		public void onAuthAction(long applyId,int state);
	}
	
	/**
	 * Filled once when a row is inflated, then fetched from the row's tag on every later bind.
	 */
	protected class AuthViewHolder {		
		AdjImageView avatar;//头像
		TextView nameView;//名字
		TextView timeView;//时间
		TextView contentView;//内容
		TextView resultView;//认证结果
		
		TextView applyButton;//同意
		TextView rejectButton;//拒绝
	}
}
