/*
 * Shows the signed-in user's nickname, masked mobile and avatar from the session, and routes row
 * taps to rename, password, mobile check or logout. Changing the avatar runs as a chain of
 * activity results: the popup starts the album (11) or the camera (10), either result goes to the
 * crop screen (12), and the crop output is PNG-encoded, Base64-encoded and uploaded. imageUri
 * carries the current image between these steps and is saved with the instance state. Server
 * replies for logout and the avatar upload arrive in the shared requestListener, and
 * USER_DATA_CHANGE broadcasts refresh the name and mobile.
 */
package com.jalladex.custom.ui.activity.account;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import com.jalladex.custom.R;
import com.jalladex.custom.application.AppContext;
import com.jalladex.custom.color.ThemeColors;
import com.jalladex.custom.net.entity.UserData;
import com.jalladex.custom.ui.BaseActivity;
import com.jalladex.custom.ui.DialogUtil;
import com.jalladex.custom.ui.widget.AvatarPopupWindow;
import com.jalladex.custom.ui.widget.CircleImageView;

import app.common.CommonUtils;
import app.common.DisplayOptions;
import app.common.Navigator;

import app.common.ImageLoader;

import app.network.AccountApi;
import app.network.ApiRequest;

import util.Logger;
import util.ToastUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

public class UserAccountActivity extends BaseActivity implements View.OnClickListener {

    private TextView logoutButton;
    private TextView nameValue;
    private TextView mobileValue;
    private View avatarLayout;
    private View nameLayout;
    private View pwdLayout;
    private View mobileLayout;
    private View divider1;
    private View divider2;
    private View divider3;
    private View divider4;
    /**
     * Package-visible so the listeners in this package can reach it; the request listener reverts
     * it after a failed upload.
     */
    CircleImageView avatarView;
    /**
     * A new one is created on each avatar-row tap; AvatarPickerListener dismisses it.
     */
    AvatarPopupWindow avatarPopup;
    /**
     * Shared by logout and the avatar upload, so a single callback sorts their replies by URL.
     */
    ApiRequest.ResponseCallback requestListener;
    
    /**
     * Holds where the camera writes, the picked image after an album result, then where the crop
     * writes; each step overwrites it.
     */
    private Uri imageUri;
    
    public UserAccountActivity(){
        // Built in the constructor so it exists before any click or dialog can send a request.
        requestListener = new UserAccountRequestListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The camera or crop screen may outlive this one; their results read imageUri.
        if (savedInstanceState != null) {
            imageUri = savedInstanceState.getParcelable("imageUri");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("imageUri", imageUri);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_account;
    }
    
    @Override
    protected void initViews(){
    	logoutButton = (TextView)findViewById(R.id.my_account_logout);
    	nameValue = (TextView)findViewById(R.id.my_account_name_value);
    	mobileValue = (TextView)findViewById(R.id.my_account_mobile_value);
    	avatarLayout = findViewById(R.id.my_account_avatar_layout);
    	nameLayout = findViewById(R.id.my_account_name_layout);
    	pwdLayout = findViewById(R.id.my_account_pwd_layout);
    	avatarView = (CircleImageView)findViewById(R.id.my_account_avatar_value);
    	mobileLayout = findViewById(R.id.my_account_mobile_layout);
    	divider1 = findViewById(R.id.my_account_divider_1);
    	divider2 = findViewById(R.id.my_account_divider_2);
    	divider3 = findViewById(R.id.my_account_divider_3);
    	divider4 = findViewById(R.id.my_account_divider_4);
    	
    	// Only the four rows and the logout button take taps; the dividers are only themed in
    	// applyTheme.
    	avatarLayout.setOnClickListener(this);
        nameLayout.setOnClickListener(this);
        pwdLayout.setOnClickListener(this);
        mobileLayout.setOnClickListener(this);
        logoutButton.setOnClickListener(this);
    }
    
    @Override
	protected boolean hasTitleBar(){
		return true;
	}
    
    @Override
	protected void applyTheme(){
    	super.applyTheme();
    	
    	// The four row titles use the shared title style, while the values, rows, logout button
    	// and dividers get theme colors below.
    	applyTitleStyle(R.id.my_account_avatar_title);
        applyTitleStyle(R.id.my_account_name_title);
        applyTitleStyle(R.id.my_account_pwd_title);
        applyTitleStyle(R.id.my_account_mobile_title);
        ThemeColors.applyTextColorById(nameValue, 14);
        ThemeColors.applyTextColorById(mobileValue, 14);
        ThemeColors.applyGradientBackground(avatarLayout);
        ThemeColors.applyGradientBackground(nameLayout);
        ThemeColors.applyGradientBackground(mobileLayout);
        ThemeColors.applyGradientBackground(pwdLayout);
        ThemeColors.applyPrimaryText(logoutButton);
        ThemeColors.applyMainDividerColor(divider1);
        ThemeColors.applyMainDividerColor(divider2);
        ThemeColors.applyMainDividerColor(divider3);
        ThemeColors.applyMainDividerColor(divider4);
	}
	
    @Override
	protected void loadData(){
    	UserData userData = AppContext.getInstance().session.userData;
        if (userData != null) {
        	nameValue.setText(userData.nickname);
            String mobile = userData.mobile;
            if(CommonUtils.isNotEmpty(mobile)){
            	// Keeps the first three and the last three characters around four asterisks:
            	// "12345678901" becomes "123****901". A non-empty value needs at least three
            	// characters for these substring calls.
            	mobile = mobile.substring(0, 3) + "****" + mobile.substring(mobile.length() - 3);
            }
            mobileValue.setText(mobile);
            // 加载头像
            Logger.debug("initData", "mAvatarView:" + userData.head_img);
            ImageLoader.display(userData.head_img, avatarView, DisplayOptions.withPlaceholder(R.drawable.wodezhanghu_touxiang));
        }
        // Cleared once the views are filled; needRefresh is inherited from BaseActivity.
        needRefresh = false;
    }
    
    @Override
	protected void initToolbar(){
        titleBar.setHomeAsUp(this);
        titleBar.setTitle(getString(R.string.my_account_title));
    }

    @Override
    public void onClick(View view) {
    	int id = view.getId();
        if (id ==  R.id.my_account_logout) {
            // Confirming runs LogoutDialogListener, which starts the logout request.
            DialogUtil.showConfirmDialog(this, 0, getString(R.string.warm_tip), getString(R.string.logout_warning), 0,
                    new LogoutDialogListener(this));
        } else if (id == R.id.my_account_avatar_layout) {
            // An empty third-party login type allows avatar, nickname and password changes;
            // otherwise each of these rows only shows a toast. The mobile row has no such check.
            if (CommonUtils.isEmpty(AppContext.getInstance().preferences.getThirdLoginType())) {
            	avatarPopup = new AvatarPopupWindow(this, true);
            	avatarPopup.setParentView(rootView);
                setWindowAlpha(getResources().getColor(R.color.transparent_80));
                // The picker listener closes the popup and calls setWindowAlpha(1) for each of its
                // three options.
                avatarPopup.setOnOptionListener(new AvatarPickerListener(this));
                avatarPopup.show();
            } else {
                ToastUtil.show(this, R.string.avert_not_change);
            }
        } else if (id == R.id.my_account_name_layout) {
            if (CommonUtils.isEmpty(AppContext.getInstance().preferences.getThirdLoginType())) {
                Navigator.openUpdateName(this);
            } else {
                ToastUtil.show(this, R.string.nick_not_change);
            }
        } else if (id == R.id.my_account_pwd_layout) {
            if (CommonUtils.isEmpty(AppContext.getInstance().preferences.getThirdLoginType())){
                Navigator.openUpdatePassword(this);
            } else {
                ToastUtil.show(this, R.string.password_not_change);
            }
        } else if (id == R.id.my_account_mobile_layout) {
            Navigator.openCheckOldMobile(this);
        }
    }

    public void setWindowAlpha(float alpha) {
    }

    @Override
    protected void registerReceiverActions(IntentFilter filter){
        super.registerReceiverActions(filter);
        // Both actions arrive in onReceive. Only USER_DATA_CHANGE is handled there;
        // BIND_NEW_MOBILE goes straight to the base class.
        filter.addAction("USER_DATA_CHANGE");
        filter.addAction("BIND_NEW_MOBILE");
    }
    
    @Override
	public void onReceive(String action, int code, Bundle params){
    	// Refreshes the nickname and the masked mobile, with the same masking as loadData. The
    	// avatar is not reloaded here.
    	if(action.equals("USER_DATA_CHANGE")){
	        UserData userData = AppContext.getInstance().session.userData;
	        if (userData != null) {
	        	nameValue.setText(userData.nickname);
	            String mobile = userData.mobile;
	            if(CommonUtils.isNotEmpty(mobile)){
	            	mobile = mobile.substring(0, 3) + "****" + mobile.substring(mobile.length() - 3);
	            }
	            mobileValue.setText(mobile);
	        }
    	}
    	super.onReceive(action, code, params);
    }
    
    public void openCamera(){
        Logger.debug("gotoAlbum", "gotoCamera --------------->>> ");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // imageUri must be set before launching, because the result for code 10 reads it rather
        // than the returned intent.
        imageUri = createImageUri();
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        startActivityForResult(intent, 10);
    }
    
    private Uri createImageUri() {
    	// This folder under external storage is used only when SDK_INT is below 8; otherwise
    	// DCIM/Camera is used.
    	String folder = Environment.getExternalStorageDirectory().toString() + File.separator + "cinemaapp" + File.separator + "image";
    	if (Build.VERSION.SDK_INT >= 8){
    		File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        	folder = dcim.getAbsolutePath() + "/Camera";
        }
    	// The millisecond timestamp gives each call a new name, so a crop started later writes to
    	// a different file than the photo it reads.
    	String fileName = System.currentTimeMillis() + ".jpg";
    	File path = new File(folder);
		// Creates the folder and any missing parents before the Uri is handed out.
		if(!path.exists()){
		    path.mkdirs();
		}
    	return Uri.fromFile(new File(folder, fileName));
	}

    /**
     * 打开图库
     */
    public void openAlbum() {
    	 Logger.debug("gotoAlbum", "gotoAlbum --------------->>> ");
        // The result comes back under request code 11, with the picked image's content Uri in the
        // intent data.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        startActivityForResult(intent, 11);
    }
    
    private void cropImage(Uri uri) {
        Logger.debug("gotoCrop", "---------------------->>>");
        Intent intent = new Intent("com.android.camera.action.CROP");
        // aspectX and aspectY of 10 give a square crop, scaled to 640 by 640.
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 10);
        intent.putExtra("aspectY", 10);
        intent.putExtra("outputX", 640);
        intent.putExtra("outputY", 640);
    	// Replaced only after the source uri is already on the intent, so the crop reads the old
    	// image and writes to the new file.
    	imageUri = createImageUri();
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        // With return-data false, the cropped image comes back as a file at imageUri, not as a
        // bitmap in the intent.
        intent.putExtra("return-data", false);
        intent.putExtra("noFaceDetection", true); 
        startActivityForResult(intent, 12);
        Logger.debug("gotoCrop", "<<<***************************");
    }
    
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Logger.info("onActivityResult", "resultCode:" + resultCode);
		
		// Cancelled or failed results are ignored, leaving imageUri as it was.
		if (resultCode == RESULT_OK) {
			if(requestCode == 11){//图片
				Logger.debug("onActivityResult", "--->>> Const.REQUEST_CODE.IMAGE_ALBUM");
				Logger.debug("onActivityResult", "Build.VERSION.SDK_INT：" + Build.VERSION.SDK_INT);
				//系统相册
				imageUri = data.getData(); 
				// imageUri now holds the picked content Uri from the result intent, which an OK
				// album result is expected to carry.
				Logger.debug("onActivityResult", "getData->mImageUri:" + imageUri.toString());
				// From API 19 a picked image may be a document Uri; such Uris are turned into a
				// file Uri through the MediaStore images table.
				if (Build.VERSION.SDK_INT >= 19){
					Logger.debug("onActivityResult", "mImageUri.toString().indexOf(\"/document/image%3A\"):" + imageUri.toString().indexOf("/document/image%3A"));
					String id;
					if (imageUri != null && (
							imageUri.toString().indexOf("/document/image:") > -1 || 
							imageUri.toString().indexOf("/document/image%3A") > -1)){
						// 图片类型的document Uri, 通过document id查询文件路径
						id = DocumentsContract.getDocumentId(imageUri);
						// A document id such as "image:42" splits to "42", which is then matched
						// against the images table's _ID.
						if (!TextUtils.isEmpty(id) && id.contains(":")) {
							id = id.split(":")[1];
							String[] column = { MediaStore.Images.Media.DATA };
							Logger.info("onActivityResult", "column:" + column.length);
							ContentResolver cr = this.getContentResolver();
							String selection = MediaStore.Images.Media._ID + "=?";
							
							Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, column, selection,
									new String[] { id }, null);
							 
							int columnIndex = cursor.getColumnIndex(column[0]);
							// When no row matches, imageUri stays the document Uri and cropping
							// uses it unchanged.
							if (cursor.moveToFirst()) {
								String filePath = cursor.getString(columnIndex);
								Logger.debug("onActivityResult", "filePath:" + filePath);
								imageUri = Uri.fromFile(new File(filePath));
								Logger.info("onActivityResult", "mImageUri:" + imageUri.toString());
							}
							cursor.close();
						}
					}else{
						Logger.debug("onActivityResult", "mImageUri：" + imageUri.toString());
					}
				}
				// Both album and camera results go to the crop screen; only the crop result is
				// uploaded.
				cropImage(imageUri);
			} else if(requestCode == 10){//拍摄
				Logger.debug("onActivityResult", "--->>> Const.REQUEST_CODE.IMAGE_CAREMA");
				// The camera wrote to the imageUri set in openCamera, or to the one restored in
				// onCreate if this screen was recreated.
				cropImage(imageUri);
			} else if (requestCode == 12) {
			    Logger.debug("onActivityResult", "--->>> Const.REQUEST_CODE.IMAGE_CROP");
		           // An output Uri in the result intent takes precedence; otherwise the file set
		           // in cropImage is read.
		           if (data != null && data.getData() != null) {
		        	   Logger.info("onActivityResult", "--->>> IMAGE_CROP   data != null && data.getData() != null");
		        	   imageUri = data.getData();
		           }
		           Logger.debug("onActivityResult", "--->>> IMAGE_CROP  mAvatarView:" + imageUri.toString());
		           // Shows the crop at once, before the upload; UserAccountRequestListener
		           // restores the stored avatar if the upload fails.
		           avatarView.setImageURI(imageUri);
		        	// 调用接口修改头像
		        	   try {
					    Bitmap _bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
					    ByteArrayOutputStream _baos = new ByteArrayOutputStream(); 
					    // PNG is lossless, so the quality value 100 has no effect; the bytes are
					    // then Base64-encoded for the request.
					    _bitmap.compress(Bitmap.CompressFormat.PNG,100, _baos);
					    try {
							_baos.flush();
							_baos.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					    // The DEFAULT flag wraps long Base64 output with line breaks.
					    String avatarBase64 = Base64.encodeToString(_baos.toByteArray(), Base64.DEFAULT);
					    // The request listener hides this loading view when the upload reply
					    // arrives.
					    showLoading();
					    // 调用上传头像接口
			            AccountApi.uploadAvatar(avatarBase64, requestListener);
					} catch (IOException e1) {
						// If the bitmap cannot be read, nothing is uploaded and the preview set
						// above stays.
						e1.printStackTrace();
					}
			}
	    }
    }
    
    
    /**
     * 根据uri获取文件的绝对路径
     *
     * @return 如果Uri对应的文件存在, 那么返回该文件的绝对路径, 否则返回null
     */
    @SuppressLint("NewApi")
	public static String getFilePathFromUri(Context context, Uri uri) {
        // Document Uris are decoded by their provider authority, and any other Uri by its scheme.
        // A document from an unknown provider, a non-primary volume, or an unknown scheme gives
        // null.
        if (Build.VERSION.SDK_INT >= 19 && DocumentsContract.isDocumentUri(context, uri)) {
            // 如果是document类型的 uri, 则通过document id来进行处理
            if (isExternalStorageDocument(uri)) { // ExternalStorageProvider
            	String[] split = DocumentsContract.getDocumentId(uri).split(":");
                String type = split[0];
 
                // "primary:DCIM/a.jpg" maps to the external storage root plus "/DCIM/a.jpg"; other
                // volumes fall through to null.
                if ("primary".equalsIgnoreCase(type)) {
					return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            } else if (isDownloadsDocument(uri)) { // DownloadsProvider
                String documentId = DocumentsContract.getDocumentId(uri);
                // The document id is parsed as a number; a non-numeric id makes Long.valueOf throw
                // NumberFormatException.
                Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(documentId));
                return getDataColumn(context, contentUri, null, null);
            } else if (isMediaDocument(uri)) { // MediaProvider
                // 使用':'分割
                String[] split = DocumentsContract.getDocumentId(uri).split(":");
                String type = split[0];
                Uri contentUri = null;
                // "image:42" selects the images table with _ID 42, and "video:7" selects the video
                // table with _ID 7. Types other than image, video and audio leave contentUri null.
                if ("image".equals(type)) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(type)) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(type)) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                String[] selectionArgs = {split[1]};
                return getDataColumn(context, contentUri, MediaStore.Images.Media._ID + "=?", selectionArgs);
            }
        } else {
            // Google Photos content Uris return their last path segment instead of a lookup; other
            // content Uris are looked up, and file Uris return their path.
            if (ContentResolver.SCHEME_CONTENT.equalsIgnoreCase(uri.getScheme())) {
                // 如果是 content 类型的 Uri
                return isGooglePhotosUri(uri) ? uri.getLastPathSegment() : getDataColumn(context, uri, null, null);
            }
            if (ContentResolver.SCHEME_FILE.equalsIgnoreCase(uri.getScheme())) {
                // 如果是 file 类型的 Uri,直接获取图片对应的路径
                return uri.getPath();
            }
        }
        return null;
    }
 
    /**
     * 获取数据库表中的 _data 列, 返回Uri对应的文件路径
     *
     * @return 如果找到, 那么返回Uri对应的文件路径, 否则返回null
     */
	public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
		Cursor cursor = null;
		// Requests only the DATA column, which holds the file path.
		String[] column = { MediaStore.Images.Media.DATA };
		try {
			cursor = context.getContentResolver().query(uri, column, selection, selectionArgs, null);
			if (cursor != null && cursor.moveToFirst()) {
				// Throws IllegalArgumentException if the provider lacks that column; the finally
				// block still closes the cursor.
				int index = cursor.getColumnIndexOrThrow(column[0]);
				return cursor.getString(index);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		// Reached when the query gives no cursor or no rows.
		return null;
	}

 
    /**
     * @param uri the Uri to check
     * @return Whether the Uri authority is ExternalStorageProvider
     */
    public static boolean isExternalStorageDocument(Uri uri) {
        // The comparison is called on the constant, so a Uri without an authority gives false
        // rather than an exception.
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }
 
    /**
     * @param uri the Uri to check
     * @return Whether the Uri authority is DownloadsProvider
     */
    public static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }
 
    /**
     * @param uri the Uri to check
     * @return Whether the Uri authority is MediaProvider
     */
    public static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }
 
    /**
     * @param uri the Uri to check
     * @return Whether the Uri authority is Google Photos
     */
    public static boolean isGooglePhotosUri(Uri uri) {
        return "com.google.android.apps.photos.content".equals(uri.getAuthority());
    }
    
}
