/*
 * Builds share content for movies, cinemas and the app itself, picks a share platform from a click
 * id, and sends it through ShareSDK. One ShareHelper owns a single reused Platform.ShareParams and
 * the last chosen Platform. It also serves as the listener for that platform. Its onComplete,
 * onError and onCancel callbacks each package the outcome into a Message and post it through
 * UIHandler back to this object. handleMessage then turns the outcome into a Toast and, for a
 * cancel, a short-lived notification. That notification is dismissed later by a delayed message.
 */
package app.common;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.jalladex.custom.net.entity.CinemaData;
import com.jalladex.custom.net.entity.MovieData;
import com.mob.tools.utils.R;
import com.mob.tools.utils.UIHandler;

import com.nostra13.universalimageloader.core.ImageLoader;
import util.DateUtil;
import util.Logger;

import java.util.HashMap;

public class ShareHelper implements Handler.Callback,
        PlatformActionListener {
    /**
     * Values for Message.what: a plain toast, a share result, or a delayed notification dismissal.
     */
    private static final int MSG_TOAST = 1;
    private static final int MSG_SHARE_RESULT = 2;
    private static final int MSG_DISMISS_NOTIFICATION = 3;
    /**
     * Values for Message.arg1 on a share result: 1 for success, and RESULT_NONE plus 2 and plus 3,
     * that is 2 and 3, for error and cancel. The callbacks and handleMessage both write these as
     * the same expressions, so a change must be made in both places.
     */
    private static final int RESULT_NONE = 0;
    private static final int RESULT_SUCCESS = 1;

    /**
     * Always this instance, so every platform used here reports back to the callbacks below.
     */
    private PlatformActionListener listener;
    /**
     * Created once per helper and reused by every share method. A field that one call sets and the
     * next call skips, such as the URL for clickId 3, keeps its earlier value.
     */
    private Platform.ShareParams shareParams;
    private Context context;
    /**
     * Reset to null and chosen again on each share call.
     */
    private Platform currentPlatform;

    public ShareHelper(Context context) {
        this.context = context;
        this.listener = this;
        shareParams = new Platform.ShareParams();
    }

    /**
     * Fills shareParams from detail as a webpage share. The title is finally the movie name in
     * book-title marks. clickId 1 to 4 then selects Wechat, WechatMoments, QQ or QZone.
     */
    private void shareMovie(int clickId, MovieData detail, int date_type,
            String sharecontent) {
        shareParams.setTitle(sharecontent);
        String imagePath = detail.movie_img_url;
        Logger.e("sharecontent", imagePath);
        shareParams.setImageUrl(imagePath);
        shareParams.setTitleUrl(detail.movie_img_url);
        // For clickId 3 and 4 (QQ and QZone) no page URL is set. Those shares carry only the title
        // URL and the image.
        if (clickId != 3 && clickId != 4) {
            shareParams.setUrl(detail.movie_img_url);
        }
        shareParams.setSite("星映网");
        shareParams.setSiteUrl("http://www.starfilm.example");
        shareParams.setShareType(Platform.SHARE_WEBPAGE);

        currentPlatform = null;
        shareParams.setTitle("《" + detail.movie_name + "》");
        String date_content = "今日有" + "num"
                + "家影院热映";
        // date_type 0 appends the today text. Any other value appends the formatted
        // movie_show_date followed by the release word.
        if (date_type == 0) {// 今日
            shareParams.setText(detail.movie_desc + "," + date_content);
        } else {// 未来日期
            shareParams.setText(detail.movie_desc + ","
                    + DateUtil.formatDate(detail.movie_show_date)
                    + "上映");
        }
        switch (clickId) {
            case 1:
                // Only the two Wechat targets may swap the image URL for decoded bitmap data. The
                // image URL set above stays as well.
                setMotoXImage(detail.movie_img_url);
                currentPlatform = ShareSDK.getPlatform(Wechat.NAME);
                break;
            case 2:
                setMotoXImage(detail.movie_img_url);
                currentPlatform = ShareSDK.getPlatform(WechatMoments.NAME);
                break;
            case 3:
                currentPlatform = ShareSDK.getPlatform(QQ.NAME);
                break;
            case 4:
                currentPlatform = ShareSDK.getPlatform(QZone.NAME);
                break;

            default:
                break;
        }
        // share starts the action, and the listener then receives onComplete, onError or onCancel
        // for it.
        currentPlatform.share(shareParams);
        currentPlatform.setPlatformActionListener(listener);
    }

    // 部分机型改用本地缓存的图片数据分享
    private void setMotoXImage(final String img) {
        // While deviceModel is null or empty, nothing changes and the image URL already in
        // shareParams is used.
        if (CommonUtils.deviceModel != null
                && !CommonUtils.deviceModel.equals("")) {
            if (CommonUtils.deviceModel.equals("Moto X Pro") || CommonUtils.deviceModel.equals("SM-G9250")) {
                // Looks up the file that ImageLoader's disk cache holds for this image URL. The
                // decoded bitmap then becomes the share's image data.
                String cachedImagePath =  ImageLoader.getInstance().getDiskCache()
                        .get(img).getAbsolutePath();
                Logger.e("setMotoXPro", "setMotoXPro =" + cachedImagePath);
                try {
                    Bitmap bmp = BitmapFactory.decodeFile(cachedImagePath);
                    shareParams.setImageData(bmp);
                } catch (Exception e) {
                    e.printStackTrace();
                    shareParams.setImageUrl(img);
                }
            }
        }
    }

    // 分享推荐电影
    public void shareRecommendMovie(int clickId, MovieData detail, int date_type) {
        // A null detail shares nothing. The recommend title passed on is the sharecontent
        // argument.
        if (detail != null) {
            shareMovie(clickId, detail, date_type,
                    "推荐《" + detail.movie_name + "》");
        }
    }

    // 分享影院信息(详情页)
    public void shareCinema(int clickId, CinemaData data) {
        shareParams.setTitle(data.name);
        shareParams.setText("地址：" + data.address);
        shareParams.setImageUrl("http://img.partner.example/Uploads/partner/Picture/data/movie/11/2/0logo_3168_mobile_vertical+720.png");
        // Only clickId 3 (QQ) skips the page URL here. QZone, clickId 4, still gets it, unlike in
        // shareMovie.
        if (clickId != 3) {
            shareParams.setUrl("http://www.starfilm.example");
        }
        shareParams.setTitleUrl("http://www.starfilm.example");
        shareParams.setSite("星映网");
        shareParams.setSiteUrl("http://www.starfilm.example");
        shareParams.setShareType(Platform.SHARE_WEBPAGE);

        currentPlatform = null;
        switch (clickId) {
            case 1:
                currentPlatform = ShareSDK.getPlatform(Wechat.NAME);
                Logger.e("cinemaDeatilShare", "---------------" + currentPlatform);
                break;
            case 2:
                currentPlatform = ShareSDK.getPlatform(WechatMoments.NAME);
                break;
            case 3:
                currentPlatform = ShareSDK.getPlatform(QQ.NAME);
                break;

            case 4:
                currentPlatform = ShareSDK.getPlatform(QZone.NAME);
                break;

            default:
                break;
        }
        currentPlatform.share(shareParams);
        currentPlatform.setPlatformActionListener(listener);
    }

    public void shareApp(int clickId) {
        String text = null;
        currentPlatform = null;
        // The share text is the same for the four targets and is set only inside a matching case.
        // For any other clickId, text stays null.
        switch (clickId) {
            case 1:
                currentPlatform = ShareSDK.getPlatform(Wechat.NAME);
                text = "星映客户端，让您随时走进电影院，享受视觉盛宴。安装地址：http://m.starfilm.example/app（分享自@星映网）";
                break;
            case 2:
                currentPlatform = ShareSDK.getPlatform(WechatMoments.NAME);
                text = "星映客户端，让您随时走进电影院，享受视觉盛宴。安装地址：http://m.starfilm.example/app（分享自@星映网）";
                break;
            case 3:
                currentPlatform = ShareSDK.getPlatform(QQ.NAME);
                text = "星映客户端，让您随时走进电影院，享受视觉盛宴。安装地址：http://m.starfilm.example/app（分享自@星映网）";
                break;
            case 4:
                currentPlatform = ShareSDK.getPlatform(QZone.NAME);
                text = "星映客户端，让您随时走进电影院，享受视觉盛宴。安装地址：http://m.starfilm.example/app（分享自@星映网）";

                break;
            default:
                break;
        }
        shareParams.setText(text);
        shareParams.setTitle("提前观影，只在星映");
        shareParams.setImageUrl("http://img.starfilm.example/default/pic/img_mobile/logo100.jpg");
        shareParams.setTitleUrl("http://m.starfilm.example/app");
        if (clickId != 3) {
            shareParams.setUrl("http://m.starfilm.example/app");
        }
        shareParams.setSite("星映网");
        shareParams.setSiteUrl("http://www.starfilm.example");
        shareParams.setShareType(Platform.SHARE_WEBPAGE);
        currentPlatform.share(shareParams);
        currentPlatform.setPlatformActionListener(listener);
    }

    @Override
    public void onComplete(Platform platform, int action,
            HashMap<String, Object> res) {
        Logger.e("share", "platform = " + platform + " res = "
                + res.toString());
        // arg1 carries the result code and arg2 the platform action, and obj carries the platform.
        // UIHandler is given this object as the callback, so handleMessage handles the message.
        Message message = new Message();
        message.what = MSG_SHARE_RESULT;
        message.arg1 = RESULT_SUCCESS;
        message.arg2 = action;
        message.obj = platform;
        UIHandler.sendMessage(message, this);
    }

    @Override
    public void onError(Platform platform, int action, Throwable t) {
        t.printStackTrace();
        Logger.e("share", "platform = " + platform + " t = " + t.toString());
        Message message = new Message();
        message.what = MSG_SHARE_RESULT;
        // Here obj is the Throwable rather than the platform, and arg1 is 2, the error code.
        message.arg1 = RESULT_NONE + 2;
        message.arg2 = action;
        message.obj = t;
        UIHandler.sendMessage(message, this);
        ShareSDK.logDemoEvent(4, platform);
    }

    @Override
    public void onCancel(Platform platform, int action) {
        Logger.e("share", "platform = " + platform + " onCancel = " + action);
        Message message = new Message();
        message.what = MSG_SHARE_RESULT;
        message.arg1 = RESULT_NONE + 3;
        message.arg2 = action;
        message.obj = platform;
        UIHandler.sendMessage(message, this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        Logger.e("handleMessage", "what = " + msg.what + " arg1 = " + msg.arg1);
        // Dispatches on what. A share result then dispatches again on arg1: 1 success, 2 failure,
        // 3 cancel.
        switch (msg.what) {
            case MSG_TOAST: {
                String text = String.valueOf(msg.obj);
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
            }
            break;
            case MSG_SHARE_RESULT: {
                switch (msg.arg1) {
                    case RESULT_SUCCESS: {
                        int resId = R.getStringRes(context,
                                "share_completed");
                        Logger.e("share", "resId = " + resId);
                        Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
                    }
                    break;
                    case RESULT_NONE + 2: {
                        Toast.makeText(context, "分享失败",
                                Toast.LENGTH_SHORT).show();
                    }
                    break;
                    case RESULT_NONE + 3: {
                        int resId = R.getStringRes(context,
                                "share_canceled");
                        // getStringRes yields a positive id only when the string resource exists.
                        // With one, the cancel also shows a notification that is dismissed after
                        // 2000 ms.
                        if (resId > 0) {
                            showNotification(2000, context.getString(resId));
                        }
                        Toast.makeText(context, "分享取消",
                                Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
            }
            break;
            case MSG_DISMISS_NOTIFICATION: {
                // obj is the NotificationManager and arg1 the notification id, both put in by
                // showNotification.
                final NotificationManager nm = (NotificationManager) msg.obj;
                if (nm != null) {
                    nm.cancel(msg.arg1);
                }
            }
            break;
        }
        return false;
    }

    @SuppressWarnings("deprecation")
	private void showNotification(long cancelTime, String text) {
        try {
            Context app = context;
            NotificationManager nm = (NotificationManager) app
                    .getSystemService(app.NOTIFICATION_SERVICE);
            // A fixed id, cancelled before each notify, so a new notification replaces any earlier
            // one instead of stacking.
            final int id = 165191050;

            nm.cancel(id);

            long when = System.currentTimeMillis();
            Notification notification = new Notification(com.jalladex.custom.R.drawable.ic_launcher, text, when);
            PendingIntent pi = PendingIntent.getActivity(app, 0,
                    new Intent(), 0);
            notification.setLatestEventInfo(app, "", text, pi);
            // FLAG_AUTO_CANCEL removes the notification when it is tapped.
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            nm.notify(id, notification);

            // A positive cancelTime schedules a dismissal through handleMessage. The cancel path
            // passes 2000, so the notification goes away about two seconds later.
            if (cancelTime > 0) {
                Message msg = new Message();
                msg.what = MSG_DISMISS_NOTIFICATION;
                msg.obj = nm;
                msg.arg1 = id;
                UIHandler.sendMessageDelayed(msg, cancelTime, this);
            }
        } catch (Exception e) {
            // Any failure while building or posting the notification is only printed. The cancel
            // Toast in handleMessage is still shown.
            e.printStackTrace();
        }
    }
}
