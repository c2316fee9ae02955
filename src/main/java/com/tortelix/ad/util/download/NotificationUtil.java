/*
 * Posts status-bar notifications for a download task's progress, success and failure. Each method
 * takes a Message whose bundle carries the DownloadTask as a Serializable under the key "what"
 * (Utils.DOWNLOADWHAT). Each method fetches the NotificationManager into the shared static field
 * on first use, creating channel "10001" on API 26 and later. It then posts under the task's
 * notifyID, so later calls for the same task replace its notification.
 */
package com.tortelix.ad.util.download;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;

import com.tortelix.ad.model.ADEntity;
import com.tortelix.ad.util.LogUtils;

import java.util.Locale;

public class NotificationUtil {
	/** 通知栏管理 */
	static NotificationManager nm = null;
	/*
	 * 通知下载成功
	 */
	public static void notifyDownLoadSuccess(Context context ,Message msg) {
		int notifyId=0;
		try {
			// The channel is created only with the first manager lookup, so whichever of the three
			// methods runs first registers it for all of them.
			if (nm == null) {
				nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
				if (Build.VERSION.SDK_INT >= 26) {
					NotificationChannel notificationChannel = new NotificationChannel("10001",
							"default", NotificationManager.IMPORTANCE_LOW);
					nm.createNotificationChannel(notificationChannel);
				}
			}
			DownloadTask task = (DownloadTask) msg.getData().getSerializable("what");
			ADEntity AdEntity = task.getAdEntity();
			// Name fallback: a non-empty app_name wins, otherwise a non-empty title, otherwise the
			// hex MD5 of click_url; for example, empty app_name and title give a 32-character
			// hash.
			String name = !TextUtils.isEmpty(AdEntity.app_name) ? AdEntity.app_name : (TextUtils.isEmpty(AdEntity.title) ? Utils.computeMD5(AdEntity.click_url) : AdEntity.title);
			notifyId = task.notifyID;
			Notification.Builder builder = null;
			if (Build.VERSION.SDK_INT >= 26) {
				builder = new Notification.Builder(context,"10001");
				builder.setChannelId("10001");
			} else {
				builder = new Notification.Builder(context);
			}
			builder.setContentTitle("下载 " + name);
			builder.setProgress(100, 100, false).setContentText("已下载成功");
			builder.setSmallIcon(android.R.drawable.stat_sys_download_done);

			// The install intent is looked up by app_name, or by title when app_name is empty;
			// unlike the display name, there is no MD5 fallback here.
			Intent intent = Utils.getInstallIntent(context,!TextUtils.isEmpty(AdEntity.app_name) ? AdEntity.app_name : AdEntity.title);
			PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			builder.setAutoCancel(true);
			// The install PendingIntent is attached as the full-screen intent; no content intent
			// is set on this builder.
			builder.setFullScreenIntent(pendingIntent, true);
			nm.notify(notifyId, builder.build());
		}catch (Exception e){
			e.printStackTrace();
			// notifyId is still 0 if the failure happens before the task is read, so the cancel
			// then targets id 0.
			nm.cancel(notifyId);
		}
	}
	
	/*
	 * 通知下载错误
	 */
	public static void notificationError(Context context ,Message msg) {
		int notifyId=0;
		try {
			if (nm == null) {
				nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
				if (Build.VERSION.SDK_INT >= 26) {
					NotificationChannel notificationChannel = new NotificationChannel("10001",
							"default", NotificationManager.IMPORTANCE_LOW);
					nm.createNotificationChannel(notificationChannel);
				}
			}
			DownloadTask task = (DownloadTask) msg.getData().getSerializable("what");
			ADEntity AdEntity = task.getAdEntity();
			String name = !TextUtils.isEmpty(AdEntity.app_name) ? AdEntity.app_name : (TextUtils.isEmpty(AdEntity.title) ? Utils.computeMD5(AdEntity.click_url) : AdEntity.title);
			// Only a task with non-zero progress gets a failure notification; a task at zero
			// progress posts nothing here.
			if(AdEntity.progress != 0){
				notifyId = task.notifyID;
				Notification.Builder builder = null;
				if (Build.VERSION.SDK_INT >= 26) {
					builder = new Notification.Builder(context,"10001");
					builder.setChannelId("10001");
				} else {
					builder = new Notification.Builder(context);
				}
				builder.setContentTitle("下载 " + name);
				builder.setProgress(100, 0, false).setContentText("下载失败");
				builder.setSmallIcon(android.R.drawable.stat_sys_download_done);
				nm.notify(notifyId, builder.build());
				// Posting and then cancelling the same id replaces the progress notification with
				// the failure one and removes it at once, so the id ends up cleared.
				nm.cancel(notifyId);
			}
		}catch (Exception e){
			nm.cancel(notifyId);
			e.printStackTrace();
		}
	}
	
	
	/*
	 * 通知下载进度 
	 */
	public static void notifyDownLoadProgress(Context context,Message msg) {
		int notifyId=0;
		try {
			if (nm == null) {
				nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
				if (Build.VERSION.SDK_INT >= 26) {
					NotificationChannel notificationChannel = new NotificationChannel("10001",
							"default", NotificationManager.IMPORTANCE_LOW);
					nm.createNotificationChannel(notificationChannel);
				}
			}
			LogUtils.i("NotificationUtil", "notifyDownLoadProgress");
			DownloadTask task = (DownloadTask) msg.getData().getSerializable("what");
			ADEntity AdEntity = task.getAdEntity();
			String name = !TextUtils.isEmpty(AdEntity.app_name) ? AdEntity.app_name : (TextUtils.isEmpty(AdEntity.title) ? Utils.computeMD5(AdEntity.click_url) : AdEntity.title);
			 notifyId = task.notifyID;
			int process = AdEntity.progress;
			Notification.Builder builder = null;
			if (Build.VERSION.SDK_INT >= 26) {
				builder = new Notification.Builder(context,"10001");
				builder.setChannelId("10001");
			} else {
				builder = new Notification.Builder(context);
			}
			builder.setContentTitle(String.format(Locale.US, "下载 %s", name));
			// progress is taken as a percentage of 100; for example, 42 fills 42% of the bar and
			// the text ends in 42%.
			builder.setProgress(100, process, false).setContentText("已下载"+process+"%");
			builder.setSmallIcon(android.R.drawable.stat_sys_download);
			nm.notify(notifyId, builder.build());
		}catch (Exception e){
			nm.cancel(notifyId);
			e.printStackTrace();
		}
	}
	
}
