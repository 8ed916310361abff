/*
 * Runs a one-to-one chat screen with the peer whose username and appkey come from the launching
 * intent. It shows the newest 20 messages of that conversation and pages in older ones, 20 at a
 * time, when the list asks for more. After every successful send, and after each incoming message
 * from the same peer, it appends the latest stored message. Text, picked or camera images and
 * held-to-record voice clips all go out through ImHelper. VoiceController owns the one recorder
 * and one player shared by the talk button and voice-message taps. A global layout listener treats
 * a large height loss as the soft keyboard and sizes the bottom panel from it.
 */
package com.selnora.tuchao.modules.im.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import cn.jpush.im.android.api.callback.DownloadCompletionCallback;
import cn.jpush.im.android.api.content.ImageContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.content.VoiceContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.event.MessageBaseEvent;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;

import com.selnora.tuchao.R;
import com.selnora.tuchao.api.AppSettings;
import com.selnora.tuchao.api.ImHelper;
import com.selnora.tuchao.helper.ActivityLauncher;
import com.selnora.tuchao.link.UrlParams;
import com.selnora.tuchao.modules.BaseActivity;
import com.selnora.tuchao.modules.im.adapter.ChatAdapter;
import com.selnora.tuchao.modules.im.adapter.ChatAdapter.OnMessageClickListener;
import com.selnora.tuchao.modules.im.widget.ChatList;
import com.selnora.tuchao.modules.main.mine.activity.ImageActivity;
import com.selnora.tuchao.storage.FileManager;
import com.selnora.tuchao.utils.CommonUtils;
import com.selnora.tuchao.utils.DialogUtil;

import almedex.adjcommon.error.CodedException;
import almedex.adjcommon.error.ErrorCode;

import java.io.File;
import java.io.IOException;
import java.util.List;

import ycw.base.activity.SelectPicActivity;
import ycw.base.callback.NotifyListener;
import ycw.base.ui.TopGuideBar;
import ycw.base.util.FileUtils;
import ycw.base.util.JsonUtils;

/**
 * 功能：聊天窗口<br>
 */
public class ChatActivity extends BaseActivity implements OnClickListener {
	
	/**
	 * Holds the screen's single MediaRecorder and MediaPlayer plus the id of the message last
	 * started, so starting a new clip stops any existing player first.
	 */
	public class VoiceController {
		/**
		 * Id of the last message passed to play; it is not cleared when playback stops, which is
		 * why isPlayingMessage also checks the player.
		 */
		private int playingMessageId;
		private MediaPlayer player;
		private MediaRecorder recorder;
		
		private String voicePath;
		
		/**
		 * True only while the player exists and is playing that message; once a clip ends by
		 * itself isPlaying turns false, so the next tap replays it instead of stopping it.
		 */
		public boolean isPlayingMessage(int msgId) {
			return playingMessageId == msgId && player != null && player.isPlaying();
		}
		
		public String getVoicePath() {
			return voicePath;
		}
		
		/**
		 * Builds a fresh timestamped file name under the picture directory for each recording; if
		 * FileManager throws, voicePath keeps its previous value.
		 */
		private void createVoicePath() {
			try {
				voicePath = FileManager.getPictureDir() + "/voice"+System.currentTimeMillis();
			} catch (CodedException e) {
				e.printStackTrace();
			}
		}
		
		private void play(Message msg, String path) {
			// The id is recorded and the message marked read before the player is built, so both
			// happen even when preparing the file fails.
			playingMessageId = msg.getId();
			ImHelper.markMessageRead(username, appKey, msg);
			// Only one clip plays at a time: an existing player is stopped and released before the
			// new one replaces it.
			if (player != null) {
				stopPlaying();
			}
			player = new MediaPlayer();
			try {
				player.setDataSource(path);
				player.prepare();
				player.start();
			} catch (IOException e) {
				// On a bad file the new player stays assigned but never starts, so
				// isPlayingMessage reports false for it.
				e.printStackTrace();
			}
		}
		
		/**
		 * Requires a non-null player; the click handler reaches it only after isPlayingMessage has
		 * confirmed one exists.
		 */
		private void stopPlaying() {
			player.stop();
			player.release();
			player = null;
		}
		
		private void startRecording() {
			createVoicePath();
			recorder = new MediaRecorder();
			// MediaRecorder needs the source set before the output format, and the format before
			// the output file and encoder, all before prepare; AMR narrow-band is used for both
			// container and encoder.
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			recorder.setOutputFile(voicePath);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			try {
				recorder.prepare();
			} catch (Exception e) {
				e.printStackTrace();
				// If prepare fails the recorder is left unstarted but still assigned, and
				// stopRecording later resets and releases it as usual.
				return;
			}
			recorder.start();
		}
		
		/**
		 * Only the recorder is reset and released here. The file at voicePath is kept so the UP
		 * handler can send it.
		 */
		private void stopRecording() {
			recorder.reset();
			recorder.release();
			recorder = null;
		}
		
		/**
		 * Discards the current clip: the recorder is reset if one is held and the file at
		 * voicePath is deleted, so a cancelled clip leaves no file behind.
		 */
		private void release() {
			if (recorder != null) {
				recorder.reset();
			}
			if (! TextUtils.isEmpty(voicePath)) {
				FileUtils.delete(voicePath);
				voicePath = null;
			}
		}
	}
	
	/**
	 * Peer identity read from the "username" and "appkey" extras; every ImHelper call on this
	 * screen is keyed by this pair.
	 */
	private String username;
	private String appKey;
	private TopGuideBar topBar;
	private ChatList chatList;
	private View inputLayout;
	private EditText inputText;
	private ImageView typeToggle;
	private ImageView imageModeToggle;
	private Button sendButton;
	private Button talkButton;
	private View bottomPanel;
	private TextView picButton;
	private TextView cameraButton;
	private ImageView volumeView;
	private View releaseToCancelView;
	private View releaseToStopView;
	
	private ChatAdapter chatAdapter;
	private VoiceController voiceController = new VoiceController();
	
	/**
	 * True while the image/camera panel should stay open; the layout listener hides the panel when
	 * the keyboard appears only if this is false.
	 */
	private boolean bottomPanelShown;
	/**
	 * Height loss above which the root layout is taken to be squeezed by the soft keyboard.
	 */
	private int keyboardThreshold;

	/**
	 * True while the text field is shown and false while the talk button replaces it; the iv_type
	 * click flips it.
	 */
	private boolean voiceMode = true;

	/**
	 * Path returned by CommonUtils.takePhoto for request 14, read back when the camera result
	 * arrives.
	 */
	private String cameraPath;

	/**
	 * Set on ACTION_DOWN of the talk button and read on release and move to get clip length and
	 * swipe distance.
	 */
	private long pressStartTime;
	private int pressStartY;
	/**
	 * Set once the finger slides far enough up during a press and cleared only on release, so
	 * sliding back down does not undo the cancel.
	 */
	private boolean cancelPending;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_session);
		
		Intent intent = getIntent();
		username = ActivityLauncher.getStringExtra(intent, "username");
		appKey = ActivityLauncher.getStringExtra(intent, "appkey");
		
		topBar = (TopGuideBar) findViewById(R.id.top_guide_bar);
		chatList = (ChatList) findViewById(R.id.lv_chat);
		inputLayout = findViewById(R.id.ll_input);
		inputText = (EditText) findViewById(R.id.edt_input);
		typeToggle = (ImageView) findViewById(R.id.iv_type);
		imageModeToggle = (ImageView) findViewById(R.id.iv_image_mode);
		sendButton = (Button) findViewById(R.id.btn_send);
		talkButton = (Button) findViewById(R.id.btn_talk);
		bottomPanel = findViewById(R.id.ll_bottom_panel);
		picButton = (TextView) findViewById(R.id.iv_pic);
		cameraButton = (TextView) findViewById(R.id.iv_camera);
		releaseToCancelView = findViewById(R.id.ll_release_to_cancel);
		releaseToStopView = findViewById(R.id.ll_release_to_stop);
		volumeView = (ImageView) findViewById(R.id.iv_volume);
		
		chatAdapter = new ChatAdapter(this);
		chatList.setAdapter(chatAdapter);
		topBar.setTitle(username);
		
		sendButton.setOnClickListener(this);
		imageModeToggle.setOnClickListener(this);
		typeToggle.setOnClickListener(this);
		picButton.setOnClickListener(this);
		cameraButton.setOnClickListener(this);

		ImHelper.registerEventReceiver(this);
		
		// Example: at a density of 3.0 the 100 dp threshold gives 300 px.
		keyboardThreshold = CommonUtils.dpToPx(this, 100.0F);
		// Opens the panel at the height last stored from a keyboard measurement, so it matches the
		// keyboard it replaces.
		CommonUtils.setViewSize(bottomPanel, LayoutParams.MATCH_PARENT, AppSettings.getMapPanelHeight());
		
		// We have to listen to global layout changes to detect keyboard visibility changes
		final RelativeLayout rootLayout = (RelativeLayout) findViewById(R.id.rl);
		rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener(){

			@Override
			public void onGlobalLayout() {
				// Root view height minus this layout's height; e.g. 1920 minus 1100 gives 820,
				// which passes a 300 px threshold and is stored as the new panel height.
				int heightDifference = rootLayout.getRootView().getHeight() - rootLayout.getHeight();
				if (heightDifference > keyboardThreshold) {// keyboard is shown
					// Storing only on change avoids writing the same setting on every layout pass.
					if (heightDifference != AppSettings.getMapPanelHeight()) {
						AppSettings.setMapPanelHeight(heightDifference);
					}
					scrollToBottom();
					// When the keyboard opens from the text field the flag is false, so the panel
					// is hidden and the input bar sits on the keyboard; an open panel is left
					// alone.
					if (! bottomPanelShown) {
						showBottomPanel(false);
					}
				}
				adjustListAlignment();
			}
			
		});
		
		inputText.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// Clearing the flag makes the next keyboard layout pass hide the panel.
				bottomPanelShown = false;
			}
		});

		inputText.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Empty input shows the image-panel toggle in the send button's place; any text
				// swaps them.
				if (TextUtils.isEmpty(s)) {
					imageModeToggle.setVisibility(View.VISIBLE);
					sendButton.setVisibility(View.GONE);
				} else {
					imageModeToggle.setVisibility(View.GONE);
					sendButton.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		Conversation conv = ImHelper.getOrCreateConversation(username, appKey);
		if (conv != null) {
			// Offset 0 and count 20 take the 20 newest messages; the load-more listener continues
			// from the current adapter count.
			List<Message> messages = conv.getMessagesFromNewest(0, 20);
			chatAdapter.setMessages(messages);
			
			Object targetInfo = conv.getTargetInfo();
			if (targetInfo instanceof UserInfo) {
				// The title shows the username first, then the locally stored nickname, then the
				// nickname from the lookup below, each only if non-empty.
				String nickname = ((UserInfo)targetInfo).getNickname();
				if (! TextUtils.isEmpty(nickname)) {
					topBar.setTitle(nickname);
				}
			}
		}
		
		ImHelper.getUserInfo(username, appKey, new NotifyListener(){

			@Override
			public void onNotify(Object code, Object message) {
				if (code == ErrorCode.NO_ERROR) {
					UserInfo userInfo = (UserInfo) message;
					if (! TextUtils.isEmpty(userInfo.getNickname())) {
						topBar.setTitle(userInfo.getNickname());
					}
				}
			}
			
		});
		
		chatList.setLoadMoreListener(new ChatList.LoadMoreListener(){

			@Override
			public void onLoadMore() {
				Conversation conv = ImHelper.getOrCreateConversation(username, appKey);
				if (conv != null) {
					// The offset equals the number already shown, so with 20 loaded this asks for
					// the messages ranked 20 to 39 from the newest.
					List<Message> messages = conv.getMessagesFromNewest(chatAdapter.getCount(), 20);
					if (messages != null && messages.size() > 0) {
						chatAdapter.prependMessages(messages);
						// The first child's top is saved and the code treats that child as adapter
						// row 0; after prepending n rows that row sits at index n, so
						// setSelectionFromTop puts it back at the same pixel offset. Example:
						// prepending 15 older messages moves old row 0 to row 15.
						View  v = chatList.getChildAt(0);
						if (v != null) {
							final int top = v.getTop();
							final int offset = messages.size();
							// The restore is posted rather than run at once so the list can first
							// take in the prepended rows.
							CommonUtils.postToUiThread(new Runnable() {
								@Override
								public void run() {
									chatList.setSelectionFromTop(0 + offset, top);
								}
							});
						}
					}
				}
			}
			
		});
		
		chatAdapter.setListener(new OnMessageClickListener(){

			@Override
			public void onMessageClick(final Message msg, NotifyListener listener) {
				// handle msg click on UI
				if (ContentType.image.equals(msg.getContentType())) {
					ImageContent content = (ImageContent) msg.getContent();
					String path = content.getLocalPath();
					// With a local path the image opens only if that file still exists; a download
					// is tried only when no local path is recorded.
					if (! TextUtils.isEmpty(path)) {
						if (new File(path).exists()) {
							ActivityLauncher.startActivityWithExtras(ChatActivity.this, ImageActivity.class,
									new UrlParams().put("path", path));
						}
					} else {
						// Fetches the full-size image and opens the viewer on responseCode 0 with
						// an existing file.
						content.downloadOriginImage(msg, new DownloadCompletionCallback(){

							@Override
							public void onComplete(int responseCode, String responseMessage,
									File path) {
								// responseCode 0 is treated as success. Any other result is ignored without
								// feedback.
								if (responseCode == 0) {
									if (path != null && path.exists()) {
										ActivityLauncher.startActivityWithExtras(ChatActivity.this, ImageActivity.class,
												new UrlParams().put("path", path.getAbsolutePath()));
									}
								}
							}
						});
					}
				} else if (ContentType.voice.equals(msg.getContentType())) {
					// A second tap on the message being played stops it; any other voice tap
					// starts playback, replacing whatever was playing.
					if (voiceController.isPlayingMessage(msg.getId())) {
						voiceController.stopPlaying();
					} else {
						final VoiceContent content = (VoiceContent) msg.getContent();

						String path = content.getLocalPath();
						if (! TextUtils.isEmpty(path) && new File(path).exists()) {
							voiceController.play(msg, content.getLocalPath());
							// Rows are redrawn after playback starts so they can reflect the newly
							// playing message.
							chatAdapter.notifyDataSetChanged();
						} else {
							// Missing audio is downloaded first and played when responseCode is 0
							// and the file exists; other results are dropped silently.
							content.downloadVoiceFile(msg, new DownloadCompletionCallback(){

								@Override
								public void onComplete(int responseCode, String responseMessage, File path) {
									if (responseCode == 0) {
										if (path != null && path.exists()) {
											voiceController.play(msg, path.getAbsolutePath());
											chatAdapter.notifyDataSetChanged();
										}
									}
								}
							});
						}
					}
				}
			}
			
		});
		
		talkButton.setOnTouchListener(new OnTouchListener(){

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Pressing starts a new recording at once and stores the press time and vertical
				// position for the release and move branches.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					talkButton.setText(R.string.release_and_stop);
					voiceController.startRecording();
					pressStartTime = System.currentTimeMillis();
					pressStartY = (int) event.getY();
					releaseToStopView.setVisibility(View.VISIBLE);
					talkButton.setBackgroundResource(R.drawable.bg_round_border_gray_press);
				} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
					talkButton.setText(R.string.press_and_talk);
					// The recorder is stopped on every release before deciding whether to send or
					// discard the clip.
					voiceController.stopRecording();
					long recTime = System.currentTimeMillis() - pressStartTime;
					// Only a plain lift sends; ACTION_CANCEL or a pending swipe-up cancel discards
					// the clip through release.
					if (! cancelPending && event.getAction() == MotionEvent.ACTION_UP) {
						// Clips under 500 ms are not sent, and the notice text is handed to
						// CommonUtils.openUrl.
						if (recTime < 500L) {
							CommonUtils.openUrl(ChatActivity.this, "时间太短无法发送");
						} else {
							// Duration goes as whole seconds rounded up, e.g. 1200 ms gives
							// Math.ceil(1.2) = 2 and 3000 ms gives 3.
							ImHelper.sendVoiceMessage(true, username, appKey, voiceController.getVoicePath(), (int) Math.ceil(recTime / 1000.0), 
									new NotifyListener(){

										@Override
										public void onNotify(Object code, Object message) {
											if (code == ErrorCode.NO_ERROR) {
												refreshLastMessage();
											} else {
												CommonUtils.openUrl(ChatActivity.this, "发送语音失败");
											}
										}
										
									});
							adjustListAlignment();
						}
					} else {
						voiceController.release();
					}
					// Cancel state and both hint views are reset so the next press starts clean.
					cancelPending = false;
					releaseToStopView.setVisibility(View.GONE);
					releaseToCancelView.setVisibility(View.GONE);
					talkButton.setBackgroundResource(R.drawable.bg_round_border_gray);
				} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
					// cancel sending
					int curY = (int) event.getY();
					// Sliding more than 100 dp above the press point arms the cancel; e.g.
					// pressing at y 500 and moving to y 150 at density 3.0 gives 350 px, above 300
					// px.
					if (pressStartY - curY > CommonUtils.dpToPx(ChatActivity.this, 100.0F)) {
						cancelPending = true;
						talkButton.setText(R.string.release_and_cancel);
						releaseToCancelView.setVisibility(View.VISIBLE);
						releaseToStopView.setVisibility(View.GONE);
					}
				}
				// Consuming every event keeps MOVE and UP coming to this button for the whole
				// press.
				return true;
			}
			
		});
		
		chatList.setOnItemLongClickListener(new OnItemLongClickListener(){

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
					long id) {
				final Message msg = (Message) chatAdapter.getItem(position);
				CharSequence[] options;
				// Text messages get copy and delete, others only delete, so option index 0 means
				// copy only for text.
				if (ContentType.text == msg.getContentType()) {
					options = new CharSequence[] {
							CommonUtils.getResString(ChatActivity.this, R.string.copy),
							CommonUtils.getResString(ChatActivity.this, R.string.delete)
						};
				} else {
					options = new CharSequence[] {
							CommonUtils.getResString(ChatActivity.this, R.string.delete)
						};
				}
				DialogUtil.showItemsDialog(ChatActivity.this, options, new DialogInterface.OnClickListener(){

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// handle dialog options
						if (ContentType.text == msg.getContentType() && which == 0) {
							TextContent content = (TextContent) msg.getContent();
							CommonUtils.copyToClipboard(ChatActivity.this, content.getText());
							CommonUtils.showToastRes(ChatActivity.this, R.string.copyed);
						} else {
							// Any other choice deletes, which is index 1 for text and index 0
							// otherwise; the message is removed from storage and then from the
							// adapter.
							ImHelper.deleteMessage(username, appKey, msg);
							chatAdapter.removeMessage(msg);
							adjustListAlignment();
						}
					}
				});
				return true;
			}
			
		});
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// While this screen is in front the conversation is entered and its unread count reset;
		// onPause leaves it.
		ImHelper.enterConversation(username);
		markConversationRead();
	}
	
	@Override
	public void onPause() {
		ImHelper.exitConversation();
		super.onPause();
	}
	
	@Override
	public void onDestroy() {
		// Only the player is released here; a recorder still held at this point is not touched.
		if (voiceController.player != null) {
			voiceController.player.release();
			voiceController.player = null;
		}
		ImHelper.unregisterEventReceiver(this);
		super.onDestroy();
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// A touch starting outside the input bar's on-screen rectangle hides the soft keyboard,
		// while touches inside or on its edge leave it; the event is dispatched normally either
		// way.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			if (inputLayout.getVisibility() == View.VISIBLE) {
				int[] location = new int[2];
				inputLayout.getLocationOnScreen(location);
				if (ev.getX() > location[0] &&
						ev.getX() < location[0] + inputLayout.getWidth() &&
						ev.getY() > location[1] &&
						ev.getY() < location[1] + inputLayout.getHeight()) {
					
				} else {
					CommonUtils.hideSoftInput(this);
				}
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.btn_send:
				String txt = inputText.getText().toString();
				if (! TextUtils.isEmpty(txt)) {
					// The field is cleared before the send result arrives; on failure the
					// callback's message is cast to String and passed to CommonUtils.openUrl.
					inputText.setText("");
					ImHelper.sendTextMessage(true, username, appKey, txt, new NotifyListener(){
	
						@Override
						public void onNotify(Object code, Object message) {
							if (code == ErrorCode.NO_ERROR) {
								refreshLastMessage();
								adjustListAlignment();
							} else {
								CommonUtils.openUrl(ChatActivity.this, (String)message);
							}
						}
						
					});
				}
				break;
			case R.id.iv_pic:
				UrlParams params = new UrlParams();
				// Request code 13 opens the picker with a "size" extra of 0; the result is handled
				// in onActivityResult.
				params.put("size", 0);
				ActivityLauncher.startActivityForResultWithExtras(ChatActivity.this, SelectPicActivity.class,
						params, 13);
				break;
			case R.id.iv_camera:
				// Request code 14; the returned path is kept until the camera result comes back.
				cameraPath = CommonUtils.takePhoto(ChatActivity.this, 14, null);
				break;
			case R.id.iv_type:
				// Switching to the talk button hides the panel and keyboard; switching back
				// focuses the text field and clears the panel flag.
				if (voiceMode) {
					voiceMode = false;
					typeToggle.setBackgroundResource(R.drawable.img_keyboard);
					talkButton.setVisibility(View.VISIBLE);
					inputText.setVisibility(View.GONE);
					
					showBottomPanel(false);
					CommonUtils.hideSoftInput(this);
				} else {
					voiceMode = true;
					typeToggle.setBackgroundResource(R.drawable.img_voice);
					talkButton.setVisibility(View.GONE);
					inputText.setVisibility(View.VISIBLE);
					inputText.setFocusable(true);
					inputText.setFocusableInTouchMode(true);
					inputText.requestFocus();
					bottomPanelShown = false;

					CommonUtils.hideViewKeyboard(ChatActivity.this, inputText);
				}
				break;
			case R.id.iv_image_mode:
				// The keyboard is hidden before toggling so the panel takes its place.
				CommonUtils.hideSoftInput(this);
				if (! bottomPanelShown) {
					showBottomPanel(true);
				} else {
					showBottomPanel(false);
				}
				break;
		}
	}
	
	private void showBottomPanel(boolean show) {
		if (show) {
			bottomPanelShown = true;
			bottomPanel.setVisibility(View.VISIBLE);
			LayoutParams p = (LayoutParams) inputLayout.getLayoutParams();
			// Passing 0 as the subject removes a rule: when shown, the input bar moves from the
			// parent bottom to just above the panel, and when hidden it returns to the bottom.
			p.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
			p.addRule(RelativeLayout.ABOVE, R.id.ll_bottom_panel);
		} else {
			bottomPanelShown = false;
			bottomPanel.setVisibility(View.GONE);
			LayoutParams p = (LayoutParams) inputLayout.getLayoutParams();
			p.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			p.addRule(RelativeLayout.ABOVE, 0);
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch(requestCode){
			case 13:
				if (resultCode == RESULT_OK) {
					// The picker returns its selection as a JSON list under "paths"; each path is
					// compressed to a new timestamped file and sent as its own message.
					String pathStr = data.getStringExtra("paths");
					List<String> paths = JsonUtils.fromJsonList(pathStr, String.class);
					for(String path : paths){
						String fileName = "adj" + System.currentTimeMillis()+"new.jpg" ;
						String compressedPath = CommonUtils.compressAndSaveImage(path, fileName);
						sendImage(compressedPath);
						adjustListAlignment();
					}
				}
				
				break;
			case 14:
				if(resultCode == RESULT_OK){
					sendCameraImage();
				}
				break;
		}
	}
	
	public void onEventMainThread(MessageBaseEvent event) {
		if (event instanceof MessageEvent) {
			MessageEvent msgEvent = (MessageEvent) event;
			Message msg = msgEvent.getMessage();
			
			boolean refresh = false;
			// Only text, image and voice messages trigger a refresh; other content types are
			// ignored.
			switch (msg.getContentType()) {
				case text:
				case image:
				case voice:
					refresh = true;
					break;
				default:
					break;
			}
			if (refresh) {
				// A message is applied only when both the sender username and appkey match this
				// chat's peer; the list then gains the latest stored message, and read state is
				// reset only while the list is on screen.
				if (username.equals(msg.getFromUser().getUserName()) && appKey.equals(msg.getFromAppKey())) {
					refreshLastMessage();
					adjustListAlignment();
					if (chatList.isShown()) {
						markConversationRead();
					}
				}
			}
		}
	}
	
	private void scrollToBottom() {
		// Passes the item count, one past the last row index, to aim the list at its end.
		chatList.setSelection(chatAdapter.getCount());
	}
	
	private void refreshLastMessage() {
		// Reads the newest message back from ImHelper rather than using the sent content and
		// appends it; the scroll is posted so it runs after the new row is added.
		Message msg = ImHelper.getLatestMessage(username, appKey);
		if (msg != null) {
			chatAdapter.addMessage(msg);
			CommonUtils.postToUiThread(new Runnable(){

				@Override
				public void run() {
					scrollToBottom();
				}
				
			});
		}
	}
	
	private void sendCameraImage() {
		String imagePath;
		// Nothing is sent when no camera path was stored.
		if (! TextUtils.isEmpty(cameraPath)) {
			String fileName = "adj" + System.currentTimeMillis()+"new.jpg" ;
			imagePath = CommonUtils.compressAndSaveImage(cameraPath, fileName);
			sendImage(imagePath);
			adjustListAlignment();
		}
		
	}
	
	private void sendImage(String path){
		ImHelper.sendImageMessage(true, username, appKey, path, new NotifyListener(){

			@Override
			public void onNotify(Object code, Object message) {
				if (code == ErrorCode.NO_ERROR) {
					refreshLastMessage();
				} else {
					CommonUtils.openUrl(ChatActivity.this, "发送图片失败");
				}
			}
			
		});
	}
	
	private void markConversationRead() {
		// Skipped while the activity is finishing, so no conversation is fetched or created during
		// teardown.
		if (! isFinishing()) {
			Conversation conv = ImHelper.getOrCreateConversation(username, appKey);
			if (conv != null) {
				conv.resetUnreadCount();
			}
		}
	}

	private void adjustListAlignment() {
		// Called after sends, deletes and incoming messages and on every global layout pass, since
		// each can change the row count or the list height.
		int first = chatList.getFirstVisiblePosition();
        int last = chatList.getLastVisiblePosition();
        // When every message fits on screen, rows stack from the top. Otherwise they stack from
        // the bottom so the newest stays in view. For example, rows 0 to 4 wholly visible with 5
        // messages means stacking from the top. A row cut at either edge counts as not fitting, so
        // both stackings give the same answer and layout passes do not flip it back and forth.
        int shown = chatList.getChildCount();
        boolean cut = shown > 0 && (chatList.getChildAt(0).getTop() < 0
                || chatList.getChildAt(shown - 1).getBottom() > chatList.getHeight());
        if (last - first + 1 >= chatAdapter.getCount() && ! cut) {
            chatList.setStackFromBottom(false);
        } else {
        	chatList.setStackFromBottom(true);
        }
	}
}
