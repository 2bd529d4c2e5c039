/*
 * Shows the personal-center screen: the login header (nickname and avatar, or a login prompt), the
 * app version, the combined size of two cache directories, and one row per action. Each row's
 * click goes to a navigation, a dialog, a version check or the share dialog. In initViews the
 * activity subscribes to user-data, login, logout and session-invalid broadcasts, and each of
 * these rebuilds the header through initData. That is why initData depends on the views found in
 * initViews. onResume rebuilds the header and recomputes the cache size every time the screen
 * comes back. Pressing back twice within two seconds exits the app.
 */
package com.jalladex.custom.ui.activity;

import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.common.AppExit;
import app.common.CommonUtils;
import app.common.DisplayOptions;
import app.common.ImageLoader;
import app.common.Navigator;
import app.network.AccountApi;
import app.network.ApiRequest;
import broadcast.ReceiverManager;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.jalladex.custom.R;
import com.jalladex.custom.application.AppContext;
import com.jalladex.custom.application.ConfigLoader;
import com.jalladex.custom.color.ThemeColors;
import com.jalladex.custom.net.entity.UserData;
import com.jalladex.custom.ui.BaseActivity;
import com.jalladex.custom.ui.DialogUtil;
import com.jalladex.custom.ui.widget.ShareDialog;
import util.Logger;
import util.ToastUtil;

import java.io.File;
import java.io.FileInputStream;
import java.text.DecimalFormat;

/**
 * Implements ReceiverListener so that onReceive gets the four actions registered in initViews.
 */
public class PersonalCenterActivity extends BaseActivity implements
		View.OnClickListener, ReceiverManager.ReceiverListener {

	private View myAccountView;
	private ImageView avatarView;
	private View orderView;
	private View cardView;
	private View clearView;
	private View checkVersionView;
	private View feedbackView;
	private View contactView;
	private TextView loginText;
	private TextView versionText;
	private TextView cacheSizeText;//显示缓存大小
	/**
	 * Time in milliseconds of the back press that last showed the exit toast. It starts at 0, so
	 * the first press always shows the toast.
	 */
	private long lastBackPressTime;

	/**
	 * Receives the reply to AccountApi.checkVersion, which checkVersion starts after it shows the
	 * waiting dialog.
	 */
	private ApiRequest.ResponseCallback versionCallback = new UpdateCheckCallback(
			this);
	Runnable clearCacheRunnable = new ClearCacheRunnable(this);
	final Handler handler = new Handler();
	
	@Override
	protected boolean isSwipeBackEnabled() {
		return false;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_personalcenter;
	}

	@Override
	protected void initViews() {
		ReceiverManager rm = AppContext.getInstance().getReceiverManager();
		// An earlier receiver is unregistered before a new one is created, so running initViews
		// again does not leave two receivers that each deliver every broadcast.
		if (receiver != null) {
			rm.unregisterReceiver(receiver);
		}
		receiver = rm.createReceiver(this);
		// These four actions are the ones onReceive handles; any other action is not subscribed
		// here.
		IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("USER_DATA_CHANGE");
        intentFilter.addAction("USER_SESSION_INVALID_IN_ACCOUNT");
        intentFilter.addAction("USER_LOG_OUT");
        intentFilter.addAction("USER_LOG_IN");
        rm.registerReceiver(receiver, intentFilter);
        
		myAccountView = findViewById(R.id.side_menu_my_account);
		myAccountView.setOnClickListener(this);
		avatarView = (ImageView) findViewById(R.id.side_menu_avatar);
		orderView = findViewById(R.id.side_menu_order_layout);
		orderView.setOnClickListener(this);
		cardView = findViewById(R.id.side_menu_card_layout);
		cardView.setOnClickListener(this);
		clearView = findViewById(R.id.side_menu_clear_layout);
		clearView.setOnClickListener(this);
		checkVersionView = findViewById(R.id.side_menu_check_version_layout);
		checkVersionView.setOnClickListener(this);
		versionText = (TextView) findViewById(R.id.side_menu_current_version_text);
		//显示缓存大小
		cacheSizeText =(TextView)findViewById(R.id.side_menu_clear_size_text);
		feedbackView = findViewById(R.id.side_menu_feedback_layout);
		feedbackView.setOnClickListener(this);
		contactView = findViewById(R.id.side_menu_contact);
		contactView.setOnClickListener(this);
		findViewById(R.id.rl_share).setOnClickListener(this);
		findViewById(R.id.rl_about).setOnClickListener(this);
		findViewById(R.id.rl_setting_color).setOnClickListener(this);
		loginText = (TextView) findViewById(R.id.logintx);
	}

	@Override
	protected void initData() {
		// First resets the header to the logged-out look, then overrides it when user data exists.
		// Because of this, a logout broadcast that calls initData brings back the login prompt.
		avatarView.setImageResource(R.drawable.gerenzhongxin_icon_touxiang);
		loginText.setText("立即登录");
		loginText.setTextSize(18);
		loginText.setBackgroundDrawable(ThemeColors.getTheme().createButtonBackground(ThemeColors.getColor(13), true));
		loginText.setTextColor(ThemeColors.getTheme().createTextColors(ThemeColors.getColor(13), 0));
		// A null userData means no user is logged in, so the login prompt stays.
		UserData data = AppContext.getInstance().session.userData;
		if (data != null) {
			Logger.d("SideMenuView->initData", "data.nickname:"
					+ data.nickname);
			loginText.setBackgroundResource(R.color.color_touming);
			loginText.setTextSize(13);
			loginText.setText(data.nickname);
			// The avatar is loaded only when head_img is non-empty; otherwise the default drawable
			// set above stays.
			if (!TextUtils.isEmpty(data.head_img)) {
				ImageLoader.display(data.head_img, avatarView,
						DisplayOptions.withPlaceholder(R.drawable.gerenzhongxin_icon_touxiang));
			}
		}
		versionText.setText("V" + AppContext.getInstance().session.versionName);
	}
	@Override
	protected void onResume() {
		// The header is rebuilt on every return because login or logout can happen in screens
		// opened from here, such as the login page.
		super.onResume();
		UserData data = AppContext.getInstance().session.userData;
		// Both branches set the text, size and background, so the header does not depend on what
		// the last screen showed.
		if (data != null) {
			Logger.d("SideMenuView->initData", "data.nickname:"
					+ data.nickname);
			loginText.setBackgroundResource(R.color.color_touming);
			loginText.setTextSize(13);
			loginText.setText(data.nickname);
			if (!TextUtils.isEmpty(data.head_img)) {
				ImageLoader.display(
						data.head_img, 
						avatarView,
						R.drawable.gerenzhongxin_icon_touxiang
						);
			}
		}else{
			loginText.setText("立即登录");
			loginText.setTextSize(18);
			loginText.setBackgroundDrawable(ThemeColors.getTheme().createButtonBackground(ThemeColors.getColor(13), true));
			loginText.setTextColor(ThemeColors.getTheme().createTextColors(ThemeColors.getColor(13), 0));

		}
		//显示缓存大小
		refreshCacheSize();
		

	}
	@Override
	protected void initToolbar() {
		// This screen draws its own header, so the base title bar is hidden.
		titleBar.setVisibility(View.GONE);
	}
	@Override
	public void onBackPressed() {

		// Example: a press at t=10000 shows the toast and stores 10000. A press at 11500 differs
		// by 1500 ≤ 2000 and exits. A press at 12500 instead differs by 2500, so the toast shows
		// again and 12500 is stored.
		if (System.currentTimeMillis() - lastBackPressTime > 2000) {
			lastBackPressTime = System.currentTimeMillis();
			ToastUtil.show(this, getString(R.string.main_press_twice_finish));
		} else {
			AppExit.exit();
		}

	}
	@Override
	public void onClick(View v) {
		// The order, card and account rows need a session id. With an empty id each of them opens
		// login instead, passing its own string argument.
		if (v.getId() == R.id.side_menu_order_layout) {
			if (CommonUtils.isEmpty(AppContext.getInstance()
					.session.getSessionId())) {
				Navigator.openLogin(this, false, "1");
			} else {
				Navigator.openOrders(this);
			}
		} else if (v.getId() == R.id.side_menu_card_layout) {
			// The card row is blocked entirely by the nonsupportCard flag before any login check.
			if (ConfigLoader.nonsupportCard) {
				ToastUtil.show(this, getString(R.string.nonsupport_card));
			} else {
				if (CommonUtils.isEmpty(AppContext.getInstance()
						.session.getSessionId())) {
					Navigator.openLogin(this, false, "3");
				} else {
					Navigator.openCardPage(this, false, null);
				}
			}
		} else if (v.getId() == R.id.side_menu_clear_layout) {
			showClearCacheDialog();
		} else if (v.getId() == R.id.side_menu_check_version_layout) {
			checkVersion();
		} else if (v.getId() == R.id.side_menu_feedback_layout) {
			Navigator.openFeedback(this);

		} else if (v.getId() == R.id.side_menu_contact) {
			Navigator.openContact(this, AppContext
					.getInstance().preferences.getServicePhone());
		} else if (v.getId() == R.id.side_menu_my_account) {
			if (CommonUtils.isEmpty(AppContext.getInstance()
					.session.getSessionId())) {
				Navigator.openLogin(this, false, "0");
			} else {
				Navigator.openAccount(this);
			}
		}
		else if(v.getId() == R.id.rl_share)
		{
			new ShareDialog(true,this,5).show();
		}
		else if(v.getId() == R.id.rl_about)
		{
			Navigator.openAbout(this);
		}
		else if(v.getId() == R.id.rl_setting_color)
		{
			Navigator.openColorSetting(this);
		}
	}
	private void checkVersion() {
		// Any waiting dialog still showing is closed before a new one is created, so repeated taps
		// do not stack dialogs.
		dismissWaitingDialog();
		loadingDialog = DialogUtil.createProgressDialog(this,
				getString(R.string.check_version_waiting));
		loadingDialog.show();
		AccountApi.checkVersion(versionCallback);
	}
	@Override
	public void onReceive(String action, int state, Bundle data) {
		// Data change, login and logout only redraw the header. A session that is no longer valid
		// opens login, logs out, and then redraws, so initData reads the state that logout leaves
		// behind.
		if (action.equals("USER_DATA_CHANGE")
				|| action.equals("USER_LOG_OUT")
				|| action.equals("USER_LOG_IN")) {
				initData();
		} else if (action.equals("USER_SESSION_INVALID_IN_ACCOUNT")) {
			Navigator.openLogin(this, false);
			AppContext.getInstance().logout();
			initData();
		}
	}
	private void showClearCacheDialog() {
		
			// The clearing itself is done by ClearCacheDialogListener, which gets this activity,
			// after the user confirms.
			DialogUtil.showConfirmDialog(this, 0,
					getString(R.string.warm_tip),
					getString(R.string.clear_cache_warning), 0,
					new ClearCacheDialogListener(this));
		
	}

	/**
	 * 关闭等待的对话框。
	 */
	final void dismissWaitingDialog() {
		// Checks both null and isShowing, so it can be called when no dialog was ever created.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}
	/**
	 * 
	 * 删除指定路径的文件
	 * 
	 * */
	public void deletePath(String path) {
		// Wraps the path string in a File and deletes it together with everything under it.
		File f = new File(path);
		deleteRecursively(f);
	}

	/** 递规底层删除文件 */
	public void deleteRecursively(File file) {
		// A missing path does nothing. A file is deleted directly. A directory is emptied
		// depth-first and then deleted, because File.delete fails on a non-empty directory. A null
		// listing is treated like an empty one. The return values of delete are ignored, so
		// failures are silent.
		if (file.exists()) {
			if (file.isFile()) {
				file.delete();
			} else if (file.isDirectory()) {
				File[] files = file.listFiles();
				if (files == null || files.length == 0) {
					file.delete();
				} else {
					for (File e : files) {
						deleteRecursively(e);
					}
					file.delete();
				}
			}
		}
	}
	/**加载缓存大小*/
	public void refreshCacheSize(){
		try {
			// Adds up the app's internal cache directory and the image loader's cache directory.
			// getDirectorySize returns a decimal string, which Long.valueOf parses back. A
			// NumberFormatException leaves the size text blank.
			String fileSize=getDirectorySize(this.getCacheDir()
					.getAbsolutePath());
			String fileSizeUniversal = getDirectorySize(StorageUtils.getCacheDirectory(this).getAbsolutePath());
			Logger.e("获取文件大小", "getCacheDirectory"+StorageUtils.getCacheDirectory(this).getAbsolutePath());
			// Example: 1536 bytes plus 0 bytes gives formatSize(1536), which is "1.50KB".
			String formattedSize = formatSize(Long.valueOf(fileSize)
					+ Long.valueOf(fileSizeUniversal));
			Logger.e("获取文件大小", "fileSizeUniversal"+fileSizeUniversal+" fileSize = "+fileSize);
			cacheSizeText.setText(formattedSize);
		} catch (NumberFormatException e) {
			e.printStackTrace();
			cacheSizeText.setText("");
		}
	}
	
	/**
	 * 取得指定文件(文件夹)所占空间的大小
	 * @param filePath 路径
	 * @return 文件(文件夹)所占空间的大小
	 */
	public static String getDirectorySize(String filePath) {
		// A directory is summed recursively and anything else is measured as one file. Any
		// exception is logged and leaves fileSize at 0, so the method returns "0". The result is
		// returned as a string.
		File file = new File(filePath);
		long fileSize = 0;
		try {
			if (file.isDirectory()) {
				fileSize = sumDirectorySize(file);
				Logger.d("获取文件大小","file.isDirectory()"+fileSize);
			} else {
				fileSize = computeFileSize(file);
				Logger.d("获取文件大小","file.isNotDirectory()"+fileSize);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logger.d("获取文件大小","获取失败!");
		}
		return fileSize+"";
	}

	/**
	 * 取得文件的大小
	 * @param file
	 * @return
	 * @throws Exception
	 */
	private static long computeFileSize(File file) throws Exception {
		// Takes the size from FileInputStream.available(), which returns an int, and closes the
		// stream in finally. For a path that does not exist it calls createNewFile and returns 0.
		long fileLength = 0;
		if (file.exists()) {
			FileInputStream fis = null;
			fis = new FileInputStream(file);
			try {
				fileLength = fis.available();
			} finally {
				fis.close();
			}
		} else {
			file.createNewFile();
			Logger.d("获取文件大小","文件不存在!");
		}
		return fileLength;
	}

	/**
	 * 取得目录文件大小
	 * @param dir
	 * @return
	 * @throws Exception
	 */
	private static long sumDirectorySize(File dir) throws Exception {
		// Depth-first sum over all entries. Any exception inside the recursion, including a null
		// listing, ends the whole sum, and getDirectorySize then reports 0.
		long dirSize = 0;
		File[] files = dir.listFiles();
		for (int i = 0; i < files.length; i++) {
			if (files[i].isDirectory()) {
				dirSize += sumDirectorySize(files[i]);
			} else {
				dirSize += computeFileSize(files[i]);
			}
		}
		return dirSize;
	}
	    /**
	     * 格式化单位
	     * 
	     * @param size
	     * @return
	     */
	    private static String formatSize(long size) {
	        // With "#.00" there are always two decimals and no leading zero, which is why 0 is
	        // handled on its own as "0B". The thresholds are 1024, 1024² and 1024³. Example: 512
	        // gives "512.00B" and 5242880 gives "5.00MB".
	        DecimalFormat df = new DecimalFormat("#.00");
	        String fileSizeString = "";

	        if (size == 0) {
	            fileSizeString = "0B";
	        } else if (size < 1024) {
	            fileSizeString = df.format((double) size) + "B";
	        } else if (size < 1048576) {
	            fileSizeString = df.format((double) size / 1024) + "KB";
	        } else if (size < 1073741824) {
	            fileSizeString = df.format((double) size / 1048576) + "MB";
	        } else {
	            fileSizeString = df.format((double) size / 1073741824) + "GB";
	        }
	        return fileSizeString;
	    }

}
