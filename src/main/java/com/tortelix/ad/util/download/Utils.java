/*
 * Static helpers for the ad download flow. They name cached files from a URL's MD5 and extension,
 * build an install intent for a cached APK, choose which action label to show for an app, and
 * launch installed apps. They also format byte counts and watch on a background thread for a
 * package's process to appear. The string constants are the labels and the bundle key shared with
 * the notification and download code.
 */
package com.tortelix.ad.util.download;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import androidx.annotation.Keep;
import android.text.TextUtils;
import android.util.Log;

import com.tortelix.ad.model.ADEntity;
import com.tortelix.ad.util.FileProvider7;
import com.tortelix.ad.util.StorageUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.util.List;

public class Utils {

	public static final String DOWNLOADWHAT="what";
	
	/**
	 * Read from Environment once at class load; getInstalledApp looks for <title>.apk in this
	 * directory.
	 */
	public static final String SAVEPATH=Environment.getExternalStorageDirectory().getAbsolutePath()+"/appDownLoad";

	public static final String OPENAPP="打 开 应 用";

	public static final String INSTALLAPP="安 装 应 用";

	public static final String DOWNLOADAPP="完成任务获取";

	public static final String DOWN_ERROR="下 载 失 败(重试)";
	//下载成功
	public static final int ONSUCCESS = 0;
	//下载失败
	public static final int ONFAIL = 1;
	/**
	 * Polls on a new thread with doubling sleeps of 1, 2, 4 … 256 seconds, nine passes and about
	 * 511 seconds in all. A match sets the entity's type to 2 and forces mil to 300, which ends
	 * the loop after the current pass. app_package is used as a regular expression against each
	 * process name.
	 */
	public static void getAppOpen(final Context context, final ADEntity AdEntity){
		new Thread(new Runnable() {
			@Override
			@Keep
			public void run() {
				ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
				// The list is read here and again on every pass, so processes started later are
				// seen.
				List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();//查看当前正在运行的应用进程
				int mil = 1;
				// When the first read returns null, the thread ends without polling at all.
				if (list != null) {
					while (mil < 300) {
						try {
							Thread.sleep(mil * 1000);
							mil *= 2;
							list = am.getRunningAppProcesses();
							if (list == null) continue;
							for (int i = 0; i < list.size(); ++i) {
								if (AdEntity.app_package.matches(list.get(i).processName)) {
									Log.i("test Ok!", "founded!!");
									AdEntity.type = 2;
									mil = 300;
								}
							}
						} catch (InterruptedException e) {
							e.printStackTrace();
						}


					}
				}
			}
		}).start();
	}
	public static String getInstalledApp(Context context, ADEntity AdEntity) {
		return null;
	}

	/**
	 * Returns OPENAPP when the package is installed, else INSTALLAPP when SAVEPATH/<title>.apk
	 * exists. Otherwise it returns DOWNLOADAPP with icon and url appended directly, with no
	 * separator.
	 */
	public static String getInstalledApp(Context context,String packageName,String title,String icon,String url) {
		List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
		int count = packages.size();
		String buyou = DOWNLOADAPP+icon+url;
		for (int i = 0; i < count; i++) {
			PackageInfo packageInfo = packages.get(i);
			if (packageInfo.packageName.equals(packageName)) {
				buyou = OPENAPP;
				return buyou;
			}
		}
		String	    apkPath=SAVEPATH+"/"+ title +".apk";

		File path = new File(SAVEPATH);
		Log.e("test",""+path.exists());
		if (path.exists() && new File(apkPath).exists()){
			buyou = INSTALLAPP;
		}
		return buyou;
	}

	public static void openApp(Context ctx, String packageName){
		if (TextUtils.isEmpty(packageName)){
			return;
		}
		try {
			Intent intent = ctx.getPackageManager().getLaunchIntentForPackage(packageName);
			if (intent != null){
				intent.addCategory(Intent.CATEGORY_LAUNCHER);
				// FLAG_ACTIVITY_NEW_TASK lets the launch work from a context that is not an
				// Activity.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
				ctx.startActivity(intent);
			}
		}catch (Exception e){
			e.printStackTrace();
		}

	}

	/**
	 * Resolves <path>.apk inside the disk cache directory. It returns null when the intent cannot
	 * be built, including when the resolved file lies outside that directory, as with a path of
	 * "../x".
	 */
	public static Intent getInstallIntent(Context context,String path){
		Intent intent = null;
		try {
			File cacheDir = new File(StorageUtils.getDiskCacheDir(context), ".");
			File apkFile = new File(StorageUtils.getDiskCacheDir(context), path+".apk");
			if (!isInDirectory(cacheDir, apkFile)) {
				return null;
			}
			intent = new Intent(Intent.ACTION_VIEW);
			//设置intent的file与MIME
			FileProvider7.setIntentDataAndType(context, intent, "application/vnd.android.package-archive",
					apkFile, true);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return intent;
	}

	private static boolean isInDirectory(File dir, File file) throws IOException {
		String base = dir.getCanonicalPath();
		String target = file.getCanonicalPath();
		// Appending the separator keeps a sibling such as /data/cache2/a.apk from passing as
		// inside /data/cache; the "." in cacheDir disappears on canonicalization.
		String prefix = base.endsWith(File.separator) ? base : base + File.separator;
		return target.startsWith(prefix);
	}

	/** * 获取文件大小 * @param file * @return */
	public static long getFileSize(File file) throws Exception { long size = 0;
		// A missing file is created empty and 0 is returned; an existing file reports
		// FileInputStream.available().
		if (file.exists()) {
			FileInputStream fis = null;
			fis = new FileInputStream(file);
			size = fis.available();
		} else {
			file.createNewFile();
			Log.e("获取文件大小", "文件不存在!"); }
		return size; }
	public static String FormetFileSize(long fileS) {
		// Units are powers of 1024, and "#.00" always prints two decimals: 1536 gives 1.50KB and
		// 512 gives 512.00B, while zero is special-cased to 0B.
		DecimalFormat df = new DecimalFormat("#.00");
		String fileSizeString = "";
		if (fileS == 0) return "0B";
		if (fileS < 1024) {
			fileSizeString = df.format((double) fileS) + "B";
		} else if (fileS < 1048576) {
			fileSizeString = df.format((double) fileS / 1024) + "KB";
		} else if (fileS < 1073741824) {
			fileSizeString = df.format((double) fileS / 1048576) + "MB";
		} else {
			fileSizeString = df.format((double) fileS / 1073741824) + "GB";
		} return fileSizeString; }

	/**
	 * 获取扩展名。
	 * @param filename
	 * @return
	 */
	public static String getExtension(String filename) {
		int dotIndex = filename.lastIndexOf('.');
		int slashIndex = filename.lastIndexOf('/');
		// 没有扩展名，或者 . 一定在 / 的前面
		String result = "";
		// The extension must come after the last slash and be at most five characters: "a/b.mp4"
		// gives "mp4", while "a.b/c" and "x.abcdef" give an empty string.
		if ((dotIndex != -1) && (dotIndex > slashIndex) && (dotIndex + 6 > filename.length())){
			result = filename.substring(dotIndex + 1, filename.length());
		}
		return result;
	}

	/**
	 * MD5计算。
	 * @param s
	 * @return
	 */
	public static String computeMD5(String s) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			// Hashes the string's bytes in the platform default charset; the hex form is 32
			// lowercase characters.
			return bytesToHexString(digest.digest(s.getBytes()));
		} catch (NoSuchAlgorithmException e) {
			// never happened
			throw new IllegalStateException(e);
		}
	}
	private static String bytesToHexString(byte[] bytes){
		StringBuffer sb = new StringBuffer();
		for(byte b : bytes){
			// %02x prints each byte as two digits, with negative bytes shown unsigned, so -1
			// becomes ff.
			sb.append(String.format("%02x", b));
		}
		return sb.toString();
	}
	/**
	 * Gives <md5>.<ext>, or just <md5> when there is no extension; VideoDownloadTask renames a
	 * finished download to this name.
	 */
	public static String getFileName(String url){
		String ext = getExtension(url);
		String name= computeMD5(url);
		StringBuilder nameBuilder = new StringBuilder(name);
		if (!TextUtils.isEmpty(ext)){
			nameBuilder.append(".").append(ext);
		}
		return nameBuilder.toString();
	}

	public static String getFileNameTemp(String url){
		String name= computeMD5(url);
		StringBuilder nameBuilder = new StringBuilder(name);
		nameBuilder.append(".").append("temp");
		return nameBuilder.toString();
	}


	/**
	 * 视频下载路径
	 *
	 * @param context
	 * @return
	 */
	public static File getVideoCacheDir(Context context) {
		return StorageUtils.getIndividualCacheDirectory(context, "video-cache");
	}

}
