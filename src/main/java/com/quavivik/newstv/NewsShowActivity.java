/*
 * Shows one news article from a list passed in the launching intent, with previous/next paging, a
 * comment list under the article and an optional audio track. showContent cancels any running
 * download and content task, then starts GetContentThread for the item at position. Its
 * onPostExecute fills an asset HTML template into the web view and, when the item has a media URL,
 * starts DownloadAudioThread. All player control flows through the one Handler built in
 * handlerProcessing, where download completion, timer ticks, seek bar moves, call states and
 * play/pause commands arrive as messages keyed by Flags constants. Lifecycle callbacks pause and
 * resume playback and the progress timer, and onDestroy releases the timer, call listener, tasks
 * and the downloaded file.
 */
package com.quavivik.newstv;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.AsyncTask.Status;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.news.asynctask.AddCommentSyncTask;
import com.news.asynctask.AddLinkAgreeThread;
import com.news.asynctask.DownloadAudioAsyncTask;
import com.news.asynctask.GetContentSyncTask;
import com.news.controls.MediaController;
import com.news.entity.Comment;
import com.news.entity.Flags;
import com.news.entity.Mp3Player;
import com.news.entity.Mp3Player.onStartPlayingListener;
import com.news.entity.NewsContent;
import com.news.entity.NewsEntity;
import com.news.util.DataProcessing;
import com.news.util.MyTimerTask;
import com.news.util.TelePhoneListener;
import com.news.view.TVWebView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * Relies on BaseActivity for openDataBase, closeDataBase, shortToast and dimissNoNetPop, which
 * this activity calls but does not define.
 */
public class NewsShowActivity extends BaseActivity {

	private Button button_back;
	private Button btn_prev;
	private Button btn_next;
	// 是否下载完成
	private boolean isDownloadOver = false;
	
	// 是否处于等待中
	private boolean onWaitingCall = false;
	
	// 底部评论视图
	private View viewFooter;
	
	// 内容加载失败提示
	private TextView tv_error;
	
	// 评论标题
	private TextView txt_comment_title;
	
	private LayoutInflater mInflater;
	// 放置评论块的布局
	private LinearLayout comment_ll;
	// 点赞
	private Button btn_agree;
	
	/**
	 * Index into newsList of the article on screen; the prev and next buttons keep it within 0 to
	 * totalCount - 1 by refusing to step past either end.
	 */
	private int position;
	/**
	 * List size captured once in onCreate; for a list of 5 the next button stops at index 4.
	 */
	private int totalCount;
	private NewsContent newsContent = null;
	private List<NewsEntity> newsList = null;
	private TelephonyManager tManager = null;
	// 来电监听，音频可播放时注册，退出时注销
	private TelePhoneListener telePhoneListener;
	/**
	 * Current audio download task; showContent and onDestroy cancel it only while it is RUNNING
	 * and then drop the reference.
	 */
	private DownloadAudioThread dat = null;
	private GetContentThread gct = null;
	/**
	 * Reused comment buffer that GetContentThread clears and refills and that showCommentList
	 * draws once the page has finished loading.
	 */
	private List<Comment> list_comment = new ArrayList<Comment>();

	// 音频播放相关
	private TextView textView_audio_hint;
	/**
	 * Null means no player is loaded; showContent and the completion callback both set it back to
	 * null after stopping it.
	 */
	private Mp3Player mp3player;
	private LinearLayout linearLayout;
	/**
	 * Shared message handler; it must be assigned before TelePhoneListener and MediaController
	 * receive it in onCreate.
	 */
	private Handler handler;
	private MediaController mediaController;

	// 定时刷新播放进度
	private MyTimerTask myTimerTask = null;

	private WebView tvwb;

	/**
	 * Single timer for the one-second progress task; onDestroy cancels it, after which nothing
	 * more can be scheduled on it.
	 */
	private Timer timer;
	
	// 手势移动 curY表示当前位置 prevY表示上一次位置
	private int prevY = 0;
	/**
	 * Compared with prevY by the EMPTY_MSG case, which keeps re-posting itself while the two
	 * differ.
	 */
	private int curY = 0;
	
	// 音频文件url
	String mediaUrl;
	/**
	 * Local path of the downloaded audio, taken from the AUDIO_DOWNLOAD_COMPLETE message;
	 * onDestroy deletes the file at this path.
	 */
	private String fileName;
	// 点赞跟回复模块所要的变量
	private LinearLayout reply_edittext_ll;
	private EditText reply_edittext;
	private CheckBox reply_checkBox;
	private ProgressBar reply_progressBar;
	private Button reply_button;
	/**
	 * Label for the agree button, taken from the content result and applied only when the page
	 * finishes loading.
	 */
	private String agreeCount;
	/**
	 * Set when onPause cancels a live progress task or when audio finishes downloading while
	 * paused; onResume clears it and schedules a fresh progress task.
	 */
	private boolean onPlaying = false;
	/**
	 * True between onPause and onResume; a download finishing in that window does not start
	 * playback on its own.
	 */
	private boolean isLocked = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_body_new);

		tManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		timer = new Timer();
		mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Paired with closeDataBase in onDestroy.
		openDataBase();
		Bundle bundle = getIntent().getExtras();
		// The launching intent must supply an int under position, a serializable list under
		// newslist and the back-button label under from.
		position = bundle.getInt("position");
		newsList = (List<NewsEntity>) bundle.getSerializable("newslist");

		totalCount = newsList.size();
		initTopLayout(bundle.getString("from"));
		// Runs before the call listener and audio layout are built because both take the handler
		// field, which is still null until this call.
		handlerProcessing();
		telePhoneListener = new TelePhoneListener(handler);
		initAudioLayout();
		initViewFooter();
		initWebView();
		showContent();
	}

	/**
	 * Adds a MediaController bound to the shared handler into the play bar; the bar stays hidden
	 * until a usable audio file is ready.
	 */
	private void initAudioLayout() {
		linearLayout = (LinearLayout) findViewById(R.id.play_sound_bar);
		textView_audio_hint = (TextView) findViewById(R.id.play_sound_hint);
		mediaController = new MediaController(NewsShowActivity.this, handler);
		linearLayout.addView(mediaController);
	}

	/**
	 * The agree and comment block is added to the web view's parent so it sits under the article,
	 * and it stays hidden until a page has finished loading.
	 */
	private void initViewFooter() {
		viewFooter = mInflater.inflate(R.layout.agree_layout, null, false);
		viewFooter.setVisibility(View.GONE);
		// 评论区放在文章下面
		((ViewGroup) findViewById(R.id.newsbody_webview_content).getParent()).addView(viewFooter);
		btn_agree = (Button) viewFooter.findViewById(R.id.btn_agree);
		btn_agree.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		comment_ll = (LinearLayout) viewFooter.findViewById(R.id.comment_ll);
		txt_comment_title = (TextView) viewFooter
				.findViewById(R.id.txt_comment_title);
	}

	/**
	 * Each paging click changes position and reloads through showContent, which cancels work still
	 * running for the previous article.
	 */
	private void initTopLayout(final String backTitle) {
		button_back = (Button) findViewById(R.id.newsbody_button_back);

		button_back.setText(backTitle);
		button_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		// 获取上一篇文章
		btn_prev = (Button) findViewById(R.id.btn_prev);
		btn_prev.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// At the first article a toast is shown and position is left unchanged.
				if (position == 0) {
					shortToast(R.string.firstPage);
				} else {
					position--;
					showContent();
				}
			}
		});

		// 获取下一篇文章
		btn_next = (Button) findViewById(R.id.btn_next);
		btn_next.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				if (position == totalCount - 1) {
					shortToast(R.string.lastPage);
				} else {
					position++;
					showContent();
				}
			}
		});
	}

	/**
	 * Looks up the reply row views that AddCommentThread shows, hides and clears; it must run
	 * before that task reports back.
	 */
	private void initBottomLayout() {
		reply_edittext_ll = (LinearLayout) findViewById(R.id.reply_edittext_ll);
		reply_edittext = (EditText) findViewById(R.id.reply_edittext);
		reply_checkBox = (CheckBox) findViewById(R.id.reply_checkBox);
		reply_progressBar = (ProgressBar) findViewById(R.id.reply_progressBar);
		reply_button = (Button) findViewById(R.id.reply_button);
		reply_button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

	}

	@SuppressLint("NewApi")
	private void initWebView() {
		tv_error = (TextView) findViewById(R.id.tv_error);
		tvwb = (TVWebView) findViewById(R.id.newsbody_webview_content);
		// JavaScript is enabled for the asset HTML template that GetContentThread loads.
		tvwb.getSettings().setJavaScriptEnabled(true);
		// Colour 0 is fully transparent, so the layout background shows behind the article.
		tvwb.setBackgroundColor(0);
		tvwb.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true stops any link clicked inside the page from navigating away.
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// 等底部view加载好了之后再获取数据
				super.onPageFinished(view, url);
				// The footer is revealed and filled only after the article renders, so comments
				// appear below the final content; onPageStarted hides it again for the next load.
				viewFooter.setVisibility(View.VISIBLE);
				btn_agree.setEnabled(true);
				btn_agree.setText(agreeCount);
				showCommentList();
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				viewFooter.setVisibility(View.GONE);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	/**
	 * 显示评论列表
	 */
	private void showCommentList() {

		// Clears the previous article's comment views before rebuilding from list_comment.
		comment_ll.removeAllViewsInLayout();
		int len = list_comment.size();
		// An empty list shows the no-comment title, and the loop below adds no items.
		if (len == 0) {
			txt_comment_title.setText(getString(R.string.noComment));
		} else {
			txt_comment_title.setText(getString(R.string.latestComment));
		}

		for (int i = 0; i < len; i++) {
			Comment comment = list_comment.get(i);
			LinearLayout ll = (LinearLayout) mInflater.inflate(
					R.layout.comment_item, null);
			TextView text_userName = (TextView) ll
					.findViewById(R.id.text_username);
			TextView text_time = (TextView) ll.findViewById(R.id.text_time);
			TextView text_comment = (TextView) ll
					.findViewById(R.id.text_comment);

			// 设置评论文字
			text_comment.setText(comment.getComments());
			// 设置用户名
			text_userName.setText(comment.getUserName());
			// 设置发布时间
			text_time.setText(comment.getDateAdded());

			// The last item hides its divider; with 3 comments only index 2 loses it.
			if (i == len - 1) {
				ll.findViewById(R.id.comment_divider).setVisibility(View.GONE);
			}

			comment_ll.addView(ll);
		}

		// A blank comment_item is appended after the loop in every case, even when the list is
		// empty.
		LinearLayout ll = (LinearLayout) mInflater.inflate(
				R.layout.comment_item, null);
		comment_ll.addView(ll);// 添加空行
	}

	/**
	 * Loads article data for the content ID given to execute; onPostExecute runs on the UI thread
	 * and either renders the article or shows tv_error when the result is null.
	 */
	private class GetContentThread extends GetContentSyncTask {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected void onPostExecute(DataHolder result) {
			if (result != null) {
				newsContent = result.getNewsContent();

				// Copies the result's comments into the shared list; onPageFinished draws them
				// after the HTML has loaded.
				list_comment.clear();
				int len = result.getList().size();
				for (int i = 0; i < len; i++) {
					list_comment.add(result.getList().get(i));
				}

				agreeCount = result.getAgreeCount();

				String htmlContent = "";

				// Reads the NewsDetail.html asset as the page template; a read failure is logged
				// and rendering goes on with whatever htmlContent holds.
				try {
					InputStream in = getAssets().open("NewsDetail.html");

					byte[] temp = DataProcessing.readInputStream(in);
					htmlContent = new String(temp);
				} catch (Exception e) {
					Log.e("error", e.toString());
				}
				mediaUrl = newsContent.getMediaUrl();
				// A non-empty media URL shows the loading hint and starts a download; otherwise
				// the audio area stays as showContent hid it.
				if (!mediaUrl.equals("")) {

					findViewById(R.id.load_sound_btn).setVisibility(View.VISIBLE);
					textView_audio_hint.setVisibility(View.VISIBLE);
					findViewById(R.id.load_sound_btn).setVisibility(View.GONE);
					dat = new DownloadAudioThread(mediaUrl);
					dat.execute(new String[] { mediaUrl });
				}
				
				// Embedded content and font sizes are filtered out of the body before it replaces
				// #content#, while #title# and #time# take the title and last update time.
				String content1 = DataProcessing.filterFontSize(DataProcessing
						.filterEmbedContent(newsContent.getContent()));
				// The asset base URL lets the template refer to files in the assets folder by
				// relative path.
				tvwb.loadDataWithBaseURL(
						"file:///android_asset/",
						htmlContent
								.replace("#title#", newsContent.getTitle())
								.replace("#time#",newsContent.getLastUpdateTime())
								.replace("#content#", content1),
						"text/html", "utf-8", null);
			} else {
				tv_error.setVisibility(View.VISIBLE);
			}
		}

	}

	/**
	 * Downloads the URL given to the constructor; result 0 asks for an SD card to be mounted, 1
	 * sends outFilename to the handler as AUDIO_DOWNLOAD_COMPLETE, and any other value reports
	 * failure.
	 */
	private class DownloadAudioThread extends DownloadAudioAsyncTask {

		public DownloadAudioThread(String audioUrl) {
			super(audioUrl);
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (result.intValue() == 0) {
				textView_audio_hint.setText(R.string.pleaseMountSDCard);
			} else if (result.intValue() == 1) {
				// 下载成功，通知播放器加载音频
				Message msg = handler.obtainMessage();
				msg.what = Flags.AUDIO_DOWNLOAD_COMPLETE;
				Bundle bundle = new Bundle();
				bundle.putString("audio", outFilename);
				msg.setData(bundle);
				handler.sendMessage(msg);
			} else {
				textView_audio_hint.setText(R.string.audioIsFailed);
			}
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			// The first progress value is shown as a percentage, so 42 gives the loading text
			// followed by 42%.
			textView_audio_hint.setText(getString(R.string.audioIsLoading)
					+ values[0] + "%");
		}
	}

	/**
	 * Resets the audio area, stops and drops any player, cancels download and content tasks that
	 * are still running, then starts a fresh content load for position.
	 */
	private void showContent() {

		linearLayout.setVisibility(View.GONE);
		textView_audio_hint.setVisibility(View.GONE);
		textView_audio_hint.setText(R.string.audioIsLoading);

		// 停止当前播放
		if (mp3player != null) {
			mp3player.stop();
			mp3player = null;
		}

		// 中断当前的音频和内容加载任务
		if (dat != null && dat.getStatus() == Status.RUNNING) {
			dat.cancel(true);
			dat = null;
		}
		if (gct != null && gct.getStatus() == Status.RUNNING) {
			gct.cancel(true);
			gct = null;
		}

		gct = new GetContentThread();
		// The selected entry's content ID is passed as a string, the only parameter the content
		// task receives.
		gct.execute(new String[] { Long.toString(newsList.get(position)
				.getContentID()) });
	}

	private class AddAgreeThread extends AddLinkAgreeThread {

		@Override
		protected void onPostExecute(String result) {
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Marks the screen as paused so a download finishing now will not start playback.
		isLocked = true;

		// A live progress task means playback was being tracked; it is cancelled and onPlaying is
		// set so onResume recreates it.
		if (myTimerTask != null) {
			myTimerTask.cancel();
			myTimerTask = null;
			onPlaying = true;
		}

		// Pauses the WebView through reflection.
		callHiddenWebViewMethod("onPause");

		// Posts PLAY_SOUND with tag play; every tag other than pause takes the pausing branch in
		// the handler.
		if (mp3player != null && mp3player.isPlaying()) {

			Message msg = handler.obtainMessage();
			Bundle bundle = new Bundle();
			bundle.putString("tag", "play");
			msg.setData(bundle);

			msg.what = Flags.PLAY_SOUND;
			handler.sendMessage(msg);
		}

		MobclickAgent.onPageEnd("NewsShowActivity");
		MobclickAgent.onPause(this);

		Log.i("NewsShowActivity", "onPause");
	}

	@Override
	protected void onResume() {
		super.onResume();
		isLocked = false;

		// Recreates the one-second progress task when onPause cancelled one or a download finished
		// while paused.
		if (onPlaying) {
			onPlaying = false;
			myTimerTask = new MyTimerTask(this.handler);
			timer.scheduleAtFixedRate(myTimerTask, 0, 1000);
		}

		// Playback restarts only with a loaded player, a finished download and a progress task
		// that was just recreated above, using a PLAY_SOUND message tagged pause.
		if (mp3player != null) {
			if (mediaController != null) {
				// only audio that was playing when the screen paused starts again
				if (isDownloadOver && myTimerTask != null) {
					Message msg = handler.obtainMessage();
					Bundle bundle = new Bundle();
					bundle.putString("tag", "pause");
					msg.setData(bundle);
					msg.what = Flags.PLAY_SOUND;
					handler.sendMessage(msg);
				}
			}
		}
		callHiddenWebViewMethod("onResume");

		MobclickAgent.onPageStart("NewsShowActivity"); // 统计页面
		MobclickAgent.onResume(this); // 统计时长

		Log.i("NewsShowActivity", "onResume");
	}

	/**
	 * 调用隐藏在WebView中的方法
	 */
	private void callHiddenWebViewMethod(String name) {
		// Looks up a public no-argument WebView method by name and invokes it on tvwb; reflection
		// failures are printed and otherwise ignored, so a missing method does nothing.
		if (tvwb != null) {
			try {
				Method method = WebView.class.getMethod(name);
				method.invoke(tvwb);
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onDestroy() {

		// Cancelling the shared timer also stops any progress task scheduled on it.
		timer.cancel();
		// LISTEN_NONE unregisters the call-state listener that a usable download registered.
		tManager.listen(telePhoneListener, PhoneStateListener.LISTEN_NONE);
		closeDataBase();
		if (mp3player != null) {
			mp3player.stop();
		}

		// 中断当前的音频和内容加载任务
		if (dat != null && dat.getStatus() == Status.RUNNING) {
			dat.cancel(true);
			dat = null;
		}
		if (gct != null && gct.getStatus() == Status.RUNNING) {
			gct.cancel(true);
			gct = null;
		}

		dimissNoNetPop();

		// 删除缓存的音频文件
		if (!TextUtils.isEmpty(fileName)) {
			File file = new File(fileName);
			if (file.exists()) {
				file.delete();
			}
		}

		super.onDestroy();

		Log.i("NewsShowActivity", "onDestroy");
	}

	/**
	 * 显示分享的对话框
	 */
	private void showShareDialog() {

	}

	/**
	 * 为分享跳转的界面生成内容
	 */
	private String shareContent(String title, long contentID) {

		// Fills the two placeholders of the shareContent string; contentID 1024, for example,
		// replaces #contentID# with 1024.
		return getString(R.string.shareContent).replace("#title#", title)
				.replace("#contentID#", Long.toString(contentID));
	}

	private void handlerProcessing() {
		// Created during onCreate, so its messages run on the UI thread beside all view updates.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// 音频下载完成 并提示用户进行收听
				case Flags.AUDIO_DOWNLOAD_COMPLETE:
					// The player is built on the received path, and the file counts as usable only
					// if both its length and duration are positive.
					fileName = msg.getData().getString("audio");

					initMp3Player();
					isDownloadOver = true;
					mediaController.setTotalTime(mp3player.getDuration());
					// 此两条件 用于判断音频文件的可用性
					if (mp3player.getLength() > 0
							&& mp3player.getDuration() > 0) {

						textView_audio_hint.setVisibility(View.GONE);
						
						linearLayout.setVisibility(View.VISIBLE);
						
						// Call-state listening starts only for a usable file and ends in
						// onDestroy.
						tManager.listen(telePhoneListener,
								PhoneStateListener.LISTEN_CALL_STATE);
						mp3player.seekTo(0);
						mediaController.requestBtnFocuse();
						mediaController.setCurrentTime(0);
						mediaController.setSeekBarProgress(0);

						// With the screen active, a PLAY_SOUND message tagged pause starts
						// playback; while paused, onPlaying defers the start to onResume.
						if (!isLocked) {
							mediaController.setPlayerPlayed();
							Log.i("", "音频加载完成，开始播放");
							Message msg1 = handler.obtainMessage();
							Bundle bundle = new Bundle();
							bundle.putString("tag", "pause");
							msg1.setData(bundle);
							msg1.what = Flags.PLAY_SOUND;
							handler.sendMessage(msg1);
						} else {
							mediaController.resetPlayButton();
							// onResume starts it
							onPlaying = true;
							Log.i("", "音频加载完成，但在锁屏状态，不开始播放");
						}
					} else {
						// An unusable file is deleted at once and the failure text replaces the
						// loading hint.
						File file = new File(fileName);
						file.delete();
						textView_audio_hint.setText(R.string.audioIsFailed);
					}
					break;
				case Flags.PROGRESS_CHANGE:
					if (mp3player != null) {
						// The progress value is a percentage of duration; 50 on a duration of
						// 200000 shows 100000.
						mediaController.setCurrentTime(msg.getData().getInt(
								"progress")
								* mp3player.getDuration() / 100);
					}
					break;
				case Flags.PLAY_REFRESH:
					// 用于更新播放进度播放条
					if (mp3player != null) {
						// The seek bar gets position * 100 / duration, so 30000 of 120000 gives
						// 25; a zero duration leaves the bar untouched to avoid dividing by zero.
						mediaController.setCurrentTime(mp3player
								.getCurrentPosition());
						if (mp3player.getDuration() != 0) {
							mediaController.setSeekBarProgress(mp3player
									.getCurrentPosition()
									* 100
									/ mp3player.getDuration());
						}
					}
					break;
				// 此处处理拖动进度条消息
				case Flags.PROGRESS_STOP_TOUCH:
					int pro = msg.getData().getInt("progress");
					if (mp3player != null) {
						// The released percentage maps back to a position; 40 on a duration of
						// 150000 seeks to 60000.
						mp3player.seekTo(mp3player.getDuration() * pro / 100);
						mediaController.setCurrentTime(mp3player
								.getCurrentPosition());
					}
					break;
				// 此处处理来电状态消息 有上次来电导致等待则在此处恢复播放
				case Flags.CALL_STATE_IDLE:
					// Resumes only playback that a ringing or off-hook state paused earlier.
					if (onWaitingCall) {
						onWaitingCall = false;
						mp3player.start();
					}
					break;
				// 来电处理 仅当音频文件开始播放之后生效 那么等待来电状态会以消息（15）通知播放
				case Flags.CALL_STATE_RINGING:
					// Only a player that is actually playing is paused and remembered in
					// onWaitingCall.
					if (mp3player != null && mp3player.isPlaying()) {
						onWaitingCall = true;
						mp3player.pause();
					}
					break;
				// 来电中处理 仅当音频文件开始播放之后生效
				case Flags.CALL_STATE_OFFHOOK:
					if (mp3player != null && mp3player.isPlaying()) {
						onWaitingCall = true;
						mp3player.pause();
					}
					break;
				// 根据指令开始/暂停播放音频文件
				case Flags.PLAY_SOUND:
					Bundle bundle = msg.getData();
					String tag = bundle.getString("tag");
					// Tag pause starts playback, creating the player if needed, and replaces any
					// progress task with a new one-second task; any other tag pauses the player
					// and drops the task.
					if (tag.equals("pause")) {

						if (mp3player == null) {
							initMp3Player();
						}

						mp3player.start();
						mediaController.setPlayerPlayed();
						if (myTimerTask != null) {
							myTimerTask.cancel();
						}
						myTimerTask = new MyTimerTask(handler);
						timer.scheduleAtFixedRate(myTimerTask, 0, 1000);
					} else {

						mp3player.pause();
						mediaController.resetPlayButton();
						if (myTimerTask != null) {
							myTimerTask.cancel();
							myTimerTask = null;
						}
					}
					break;
				case Flags.EMPTY_MSG:
					// Re-posts itself every 200 ms until curY holds the same value at two checks
					// in a row.
					if (prevY != curY) {
						prevY = curY;
						// 位置发生变化则继续发送该消息
						handler.sendMessageDelayed(handler.obtainMessage(Flags.EMPTY_MSG),
								200);
					}

					break;
				default:
					break;
				}
			};
		};
	}

	public void loadAudio(View v) {
	}

	/**
	 * Posts a comment; a null result means no network, a result containing True inserts the
	 * returned comment at the top of comment_ll, and one containing False reports failure.
	 */
	private class AddCommentThread extends AddCommentSyncTask {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			reply_progressBar.setVisibility(View.VISIBLE);
		}

		@Override
		protected void onPostExecute(DataHolder result) {
			super.onPostExecute(result);
			reply_progressBar.setVisibility(View.GONE);
			if (result == null) {
				shortToast(R.string.NetWorkUnavailable);
			} else if (!TextUtils.isEmpty(result.getResult())
					&& result.getResult().contains("True")) {
				reply_edittext_ll.setVisibility(View.GONE);
				reply_edittext.setText("");

				// Swaps the title only if it still reads as having no comments.
				if (txt_comment_title.getText().toString()
						.equals(getString(R.string.noComment))) {
					txt_comment_title.setText(getString(R.string.latestComment));
				}

				Comment comment = result.getComment();

				LinearLayout ll = (LinearLayout) mInflater.inflate(
						R.layout.comment_item, null);

				TextView text_userName = (TextView) ll
						.findViewById(R.id.text_username);
				TextView text_time = (TextView) ll.findViewById(R.id.text_time);
				TextView text_comment = (TextView) ll
						.findViewById(R.id.text_comment);

				text_comment.setText(comment.getComments());
				text_userName.setText(comment.getUserName());
				text_time.setText(comment.getDateAdded());

				// Index 0 places the new comment above the comments already shown.
				comment_ll.addView(ll, 0);

				shortToast(R.string.pubCommentSuccess);
			} else if (result.getResult().contains("False")) {
				shortToast(R.string.pubCommentFail);
			}
		}
	}

	/**
	 * Pressing up while the web view has focus moves focus to the media controller and consumes
	 * the key; all other keys get default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_ENTER)
				|| (keyCode == KeyEvent.KEYCODE_DPAD_DOWN)
				|| (keyCode == KeyEvent.KEYCODE_DPAD_LEFT)) {
			return super.onKeyDown(keyCode, event);
		} else if ((keyCode == KeyEvent.KEYCODE_DPAD_UP)
				&& (this.tvwb.isFocused())) {
			this.mediaController.requestFocus();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	/**
	 * The completion callback stops the player, nulls the field and resets the controller and
	 * progress task, so the next play command must build a new player.
	 */
	private void initMp3Player() {
		mp3player = new Mp3Player(this, fileName,
				new onStartPlayingListener() {
					@Override
					public void setBufferProgress() {
					}

					@Override
					public void completePlay() {
						mp3player.stop();
						mp3player = null;
						mediaController.setCurrentTime(0);
						mediaController.setSeekBarProgress(0);
						mediaController.resetPlayButton();
						if (myTimerTask != null) {
							myTimerTask.cancel();
							myTimerTask = null;
						}
					}
				});
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
        // Any exception from the superclass call is caught and ignored.
        try
        {
            super.onConfigurationChanged(newConfig);
            // 检测屏幕方向
            if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
            {
            }
            else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
            {
            }
        }
        catch(Exception ex)
        {
        	
        }		
	}
}
