/*
 * Lists the user's MyBeitie items, each with a button whose role follows its download state: open
 * the local copy, start, pause or resume. State is checked in order. A non-empty folder at
 * rname/cname under the download directory means the item is done. Otherwise the shared
 * DownloadManager from DownLoadService is asked about task id "rname-cname". addDownloadListener
 * then keeps the row's label and button in step as the task starts, progresses, stops, fails or
 * succeeds. toBrowseActivity opens the finished copy.
 */
package com.ellelor.lnkfun.adapter.zhanghu;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.ellelor.lnkfun.MyApplication;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.activity.zhanghu.ActivityMyBeitieBrowse;
import com.ellelor.lnkfun.entity.MyBeitieList;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import download.DownLoadService;
import download.DownloadListener2;
import download.DownloadManager;
import download.DownloadProgress;
import download.core.DownloadPaths;
import download.core.entity.DownloadTaskInfo;

import java.io.File;
import java.util.List;

/**
 * 我的碑帖 - 适配器
 * 
 */
public class MyBeitieAdapter extends BaseAdapter {

	private Context context;
	private List<MyBeitieList.MyBeitie> lists;

	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;

	private DownloadManager manager;

	public MyBeitieAdapter(Context context, List<MyBeitieList.MyBeitie> lists) {

		this.context = context;
		this.lists = lists;

		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_error).showImageForEmptyUri(R.drawable.ic_error).showImageOnFail(R.drawable.ic_error).cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true).build();

		manager = DownLoadService.getManager();

		// 设置 断点续传
		manager.setAutoResume(true);
	}

	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public Object getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final MyBeitieList.MyBeitie bt = lists.get(position);

		final ViewHolder vh;

		if (convertView == null) {
			vh = new ViewHolder();
			convertView = View.inflate(context, R.layout.adapter_beitie_listviw_item, null);

			vh.tv_title = (TextView) convertView.findViewById(R.id.cache_item_title);

			vh.tv_storage = (TextView) convertView.findViewById(R.id.cache_item_storage);

			vh.tv_progress = (TextView) convertView.findViewById(R.id.cache_item_progress);

			vh.btn_cache = (Button) convertView.findViewById(R.id.btn_cache);

			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		// The number shown is 1-based, so the row at position 0 reads "1、" followed by the title.
		vh.tv_title.setText((position + 1) + "、" + bt.getTitle());
		vh.tv_storage.setText(bt.getSize().toUpperCase());
		// Marks which task this row currently shows, so listeners of other tasks leave it alone.
		vh.btn_cache.setTag(bt.getRname() + "-" + bt.getCname());

		// This is the same folder the download call below names (rname) and the zip file is named
		// after (cname), so a finished download shows up here.
		File file = new File(DownloadPaths.getDownloadDir() + "/" + bt.getRname() + "/" + bt.getCname());
		if (file.exists() && file.isDirectory() && file.listFiles().length > 0) {
			vh.tv_progress.setText("已下载");
			vh.btn_cache.setText("跳转");

			vh.btn_cache.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// The item is read from the list at click time by position, not from the bt
					// captured during binding.
					toBrowseActivity(lists.get(position).getCname(), lists.get(position).getRname());

				}
			});

		} else {

			// This id is built exactly like the button tag above, so the listener's tag comparison
			// matches only while this row still shows this item.
			final String taskId = bt.getRname() + "-" + bt.getCname();
			final String url = "http://static.downloads.example/download/beitie/" + bt.getRid() + "-" + bt.getCid() + ".zip";

			// A non-null progress means the manager already knows the task. Null means it was
			// never queued, so the row shows 0% and the click starts a fresh download.
			if (manager.getProgress(taskId) != null) {
				if (manager.isRunning(taskId)) {
					vh.btn_cache.setText("暂停");

					vh.btn_cache.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							manager.pause(taskId);
						}
					});

					// The listener is attached again on every bind so that progress updates reach
					// this row's current views after recycling.
					addDownloadListener(taskId, url, bt.getCname(), bt.getRname(), vh.tv_progress, vh.btn_cache);

				} else {

					vh.btn_cache.setText("下载");

					final ViewHolder finalVh = vh;
					vh.btn_cache.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							// start resumes the task the manager already holds instead of
							// registering a new one.
							manager.start(taskId);

							addDownloadListener(taskId, url, bt.getCname(), bt.getRname(), finalVh.tv_progress, finalVh.btn_cache);

						}
					});

					DownloadProgress progress = manager.getProgress(taskId);
					// Percent is truncated: 3,500,000 of 10,000,000 bytes gives 35.0, shown as
					// "35%".
					vh.tv_progress.setText((int) (progress.getDownloaded() * 100d / progress.getTotal()) + "%");
				}
			} else {
				vh.tv_progress.setText("0%");
				vh.btn_cache.setText("下载");

				final ViewHolder finalVh = vh;
				vh.btn_cache.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// Registers the task with its url, the file name cname + ".zip" and the
						// folder rname, which matches the folder checked during binding.
						manager.download(taskId, url, bt.getCname() + ".zip", bt.getRname());

						addDownloadListener(taskId, url, bt.getCname(), bt.getRname(), finalVh.tv_progress, finalVh.btn_cache);
					}
				});
			}
		}

		return convertView;
	}

	private void addDownloadListener(String taskId, String url, String cname, String rname, final TextView tv_progress, final Button btn_cache) {

		// Removing first keeps one listener per task id. Binding again replaces the old listener,
		// whose captured views may now show another item.
		manager.removeListener(taskId);

		final String finalTaskId = taskId;
		final String finalUrl = url;

		final String finalCname = cname;
		final String finalRname = rname;

		manager.addListener(taskId, new DownloadListener2() {

			@Override
			public void onStart(DownloadTaskInfo dti) {
				// State changes touch the button only while its tag still names this task, but the
				// toast is shown either way.
				if (finalTaskId.equals(btn_cache.getTag())) {
					btn_cache.setText("暂停");
					btn_cache.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							manager.pause(finalTaskId);
						}
					});
				}

				// The toast name is the file name up to its first dot, so "Lanting.zip" shows
				// "Lanting".
				Toast.makeText(context, "《" + dti.getFileName().split("\\.")[0] + "》开始下载", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onProgress(DownloadTaskInfo dti, boolean b) {
				if (!finalTaskId.equals(btn_cache.getTag())) {
					return;
				}
				// When downloaded equals total, all bytes have arrived, and this label stays until
				// onSuccess replaces it.
				if (dti.getDownloadedSize() == dti.getTotalSize()) {
					tv_progress.setText("解压中");
				} else {
					tv_progress.setText((int) (dti.getDownloadedSize() * 100d / dti.getTotalSize()) + "%");
				}
			}

			@Override
			public void onStop(DownloadTaskInfo dti, boolean b) {
				if (finalTaskId.equals(btn_cache.getTag())) {
					btn_cache.setText("下载");
					// After a stop, the button resumes the existing task through start rather than
					// downloading again.
					btn_cache.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							manager.start(finalTaskId);
						}
					});
				}

				Toast.makeText(context, "《" + dti.getFileName().split("\\.")[0] + "》已暂停下载", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onError(DownloadTaskInfo dti) {
				if (finalTaskId.equals(btn_cache.getTag())) {
					btn_cache.setText("重试");
					tv_progress.setText("下载出错");
					btn_cache.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// A retry registers the download again and reattaches the listener to
							// the same row views.
							manager.download(finalTaskId, finalUrl, finalCname + ".zip", finalRname);

							addDownloadListener(finalTaskId, finalUrl, finalCname, finalRname, tv_progress, btn_cache);
						}
					});
				}

				Toast.makeText(context, "《" + dti.getFileName().split("\\.")[0] + "》下载失败，请重试", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(DownloadTaskInfo dti) {

				// On success, the row switches to the open-copy state, the same state that binding
				// shows when the folder exists.
				if (finalTaskId.equals(btn_cache.getTag())) {
					tv_progress.setText("已下载");
					btn_cache.setText("跳转");
					btn_cache.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							toBrowseActivity(finalCname, finalRname);
						}
					});
				}

				Toast.makeText(MyApplication.getContext(), "《" + dti.getFileName().split("\\.")[0] + "》下载成功", Toast.LENGTH_SHORT).show();
			}
		});
	}

	private void toBrowseActivity(String cname, String rname) {

		// The browse screen receives the item's cname and rname under those key names.
		Intent skip = new Intent(context, ActivityMyBeitieBrowse.class);

		skip.putExtra("cname", cname);
		skip.putExtra("rname", rname);

		context.startActivity(skip);
	}

	class ViewHolder {

		public TextView tv_title;
		public TextView tv_storage;
		public TextView tv_progress;

		public Button btn_cache;
	}
}
