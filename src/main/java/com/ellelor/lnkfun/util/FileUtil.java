package com.ellelor.lnkfun.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.StrictMode;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;

/**
 * 文件、图片文件与存储空间工具类
 */
public class FileUtil {

    /**
     * 下载图片保存的目录
     */
    private static final String DOWNLOAD_DIR_NAME = "墨趣图库";

    /**
     * 调用系统相机拍照，照片保存到公共图片目录下的 时间戳+imageFilename，返回照片的 Uri
     */
    public static Uri openCamera(Activity activity, int requestCode, String imageFilename) {
        // 换用新的VM策略，以便把file://的Uri交给相机
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        // A fresh builder installs an empty VM policy. This drops every VM policy check for the
        // whole process, not only for this call.
        StrictMode.setVmPolicy(builder.build());

        Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intentCamera.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The timestamp prefix gives each capture a new file; imageFilename should carry the
        // extension.
        String imageFileName = System.currentTimeMillis() + imageFilename;
        File out = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), imageFileName);
        Uri imageUri = Uri.fromFile(out);
        intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        activity.startActivityForResult(intentCamera, requestCode);
        // With EXTRA_OUTPUT set, the camera writes to this file. The caller has to keep this Uri
        // to find the photo.
        return imageUri;
    }

    /**
     * 调用系统裁剪，结果写到新的 时间戳+imageFilename 文件，返回该文件的 Uri
     */
    public static Uri startCropImage(Activity activity, int requestCode, Uri inputUri, String imageFilename) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(inputUri, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("scale", true);
        String imageFileName = System.currentTimeMillis() + imageFilename;
        File file;
        // From Android 10 the crop goes to the public Pictures directory; below it, to the app's
        // external cache directory.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), imageFileName);
        } else {
            file = new File(activity.getExternalCacheDir(), imageFileName);
        }
        try {
            // The output file is recreated empty before the cropper runs. A cancelled crop leaves
            // that empty file behind.
            if (file.exists()) {
                file.delete();
            }
            file.getParentFile().mkdirs();
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Uri cropUri = Uri.fromFile(file);
        // The cropped image comes back through the output file, not as a bitmap in the result
        // extras.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
        activity.startActivityForResult(intent, requestCode);
        return cropUri;
    }

    /**
     * 打开相册选择图片
     */
    public static void openSelectImage(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Uri 对应的文件路径；content:// 的 Uri 查询 MediaStore，查不到时返回 null
     */
    public static String getRealFilePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        // A Uri without a scheme is treated as a plain file path.
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        String data = null;
        if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        data = cursor.getString(index);
                    }
                }
                cursor.close();
            }
        }
        return data;
    }

    /**
     * 在 Constants.BASE_DIR 下新建（覆盖）文件，返回路径
     */
    public static String createNewFile(Activity activity, String fileName) {
        File dir = new File(Constants.BASE_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, fileName);
        try {
            if (file.exists()) {
                // An existing file is removed so the caller always starts from an empty file.
                file.delete();
            }
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file.getAbsolutePath();
    }

    public static void writeImageToPath(Bitmap bitmap, String path, Bitmap.CompressFormat format) {
        if (bitmap == null || path == null) {
            return;
        }
        File file = new File(path);
        // Missing parent directories are created before writing.
        if (file.getParentFile() != null && !file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Quality 100 is ignored for PNG.
            bitmap.compress(format, 100, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 把 PNG 图片保存到系统相册
     *
     * @param fileName 相册中的文件名
     * @param path     已写好的本地文件路径（Android 10 以下直接登记该文件）
     */
    public static void savePngPictureToGallery(Activity activity, Bitmap bitmap, String fileName, String path) {
        ContentResolver resolver = activity.getContentResolver();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
            Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            // When the gallery insert fails, nothing is written.
            if (uri == null) {
                return;
            }
            OutputStream out = null;
            try {
                out = resolver.openOutputStream(uri);
                if (out != null) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            try {
                // Here the bitmap is not used; path must already hold the image. The scan below
                // also registers the file at path itself.
                MediaStore.Images.Media.insertImage(resolver, path, fileName, null);
            } catch (IOException e) {
                e.printStackTrace();
            }
            activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
        }
    }

    /**
     * 字节转两位小写十六进制字符串
     */
    public static String byte2hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking with 0xFF turns the signed byte into 0..255. For example, -1 gives "ff", and
            // 10 gives "a", padded to "0a".
            String hex = Integer.toHexString(b & 0xFF);
            if (hex.length() == 1) {
                sb.append('0');
            }
            sb.append(hex);
        }
        return sb.toString();
    }

    public static boolean externalMemoryAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 外部存储可用字节数
     */
    public static long getAvailableExternalMemorySize() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        // Both factors are long, so large volumes do not overflow.
        return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
    }

    /**
     * 外部存储总字节数
     */
    public static long getTotalExternalMemorySize() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return stat.getBlockCountLong() * stat.getBlockSizeLong();
    }

    /**
     * 读取 assets 文件为字符串，encoding 为 null 时用 UTF-8
     */
    public static String readAssets(Context context, String fileName, String encoding) {
        InputStream in = null;
        try {
            in = context.getAssets().open(fileName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // An unknown encoding name throws an IOException, so the method returns "".
            return out.toString(encoding == null ? "UTF-8" : encoding);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 目录下名字包含 nameFilter 的文件和目录的总大小（字节）
     */
    public static long calculateFileSize(File dir, String nameFilter) {
        long size = 0;
        File[] files = dir.listFiles();
        if (files == null) {
            return 0;
        }
        for (File file : files) {
            // Only names directly under dir are matched. A matching entry counts with all its
            // contents, whatever their names.
            if (file.getName().contains(nameFilter)) {
                size += calculateFileSize(file);
            }
        }
        return size;
    }

    /**
     * 文件或目录（含子目录）的总大小（字节）
     */
    public static long calculateFileSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File child : files) {
                size += calculateFileSize(child);
            }
        }
        return size;
    }

    /**
     * 删除目录下名字包含 nameFilter 的文件和目录
     */
    public static void deleteFolderFile(File dir, String nameFilter) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Only names directly under dir are matched. A matching directory is removed with
            // everything inside it.
            if (file.getName().contains(nameFilter)) {
                deleteFolderFile(file, true);
            }
        }
    }

    /**
     * 删除目录下的所有内容；deleteThisPath 为 true 时连目录本身一起删除
     */
    public static void deleteFolderFile(File file, boolean deleteThisPath) {
        if (file == null || !file.exists()) {
            return;
        }
        // Children go first because a non-empty directory cannot be deleted.
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File child : files) {
                    deleteFolderFile(child, true);
                }
            }
        }
        // Children are always deleted, since the recursion passes true. With false, only the top
        // directory stays; a plain file is always deleted.
        if (deleteThisPath || !file.isDirectory()) {
            file.delete();
        }
    }

    /**
     * 删除文件夹及其中的内容
     */
    public static void delFolder(String folderPath) {
        deleteFolderFile(new File(folderPath), true);
    }

    /**
     * 删除文件夹中的所有内容，保留文件夹
     */
    public static void delAllFile(String path) {
        deleteFolderFile(new File(path), false);
    }

    /**
     * 下载图片的本地文件：下载目录下以 url 的 MD5 命名
     */
    public static File getMD5FileName(String url) {
        File dir = new File(Environment.getExternalStorageDirectory(), DOWNLOAD_DIR_NAME);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The same url always maps to the same file, so a repeated download reuses that name. The
        // extension is .jpg whatever the image format.
        return new File(dir, MD5.md5(url) + ".jpg");
    }

    /**
     * 字节数格式化为 B/KB/MB/GB
     */
    public static String formatFileSize(long size) {
        DecimalFormat df = new DecimalFormat("#0.00");
        // Units step by 1024; for example, 1536 gives "1.50KB", and 1023 stays "1023B".
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return df.format(size / 1024.0) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            return df.format(size / 1024.0 / 1024.0) + "MB";
        } else {
            return df.format(size / 1024.0 / 1024.0 / 1024.0) + "GB";
        }
    }
}
