package com.ellelor.lnkfun.activity.zhanghu;

import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ellelor.lnkfun.BaseMoquActivity;
import com.ellelor.lnkfun.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import download.core.DownloadPaths;

/**
 * Pages of a purchased rubbing downloaded for offline reading (extras cname = the rubbing, rname =
 * its calligrapher): the downloaded zip in the calligrapher's folder is unpacked once into a folder
 * named after the rubbing, whose pictures are shown in name order.
 */
public class ActivityMyBeitieBrowse extends BaseMoquActivity {

    private final List<File> pages = new ArrayList<>();

    @Override
    protected int getContentView() {
        return R.layout.activity_my_beitie_browse;
    }

    @Override
    protected void initView() {
        findViewById(R.id.browse_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.browse_title)).setText(getIntent().getStringExtra("cname"));
    }

    @Override
    protected void initData() {
        String cname = getIntent().getStringExtra("cname");
        // Layout: download dir / rname / cname.zip, unpacked into download dir / rname / cname.
        File dir = new File(DownloadPaths.getDownloadDir() + "/" + getIntent().getStringExtra("rname"));
        File folder = new File(dir, cname);
        File zip = new File(dir, cname + ".zip");
        // An existing folder is taken as already unpacked; a failed unpack deletes its folder, so
        // the next open tries again.
        if (!folder.isDirectory() && zip.isFile()) {
            unzip(zip, folder);
        }
        File[] files = folder.listFiles();
        if (files != null) {
            // Files sort by path string, so 10.jpg comes before 2.jpg; pages read in order only
            // when names sort that way.
            Arrays.sort(files);
            for (File f : files) {
                String n = f.getName().toLowerCase();
                // Only picture files by extension become pages; anything else in the folder is
                // ignored.
                if (n.endsWith(".jpg") || n.endsWith(".jpeg") || n.endsWith(".png") || n.endsWith(".webp")) {
                    pages.add(f);
                }
            }
        }
        ListView listView = findViewById(R.id.browse_listview);
        listView.setEmptyView(findViewById(R.id.browse_empty));
        listView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public Object getItem(int position) {
                return pages.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Every row is an ImageView made here, so a recycled view can be cast back
                // directly.
                ImageView image = (ImageView) convertView;
                if (image == null) {
                    image = new ImageView(ActivityMyBeitieBrowse.this);
                    image.setAdjustViewBounds(true);
                }
                image.setImageBitmap(BitmapFactory.decodeFile(pages.get(position).getPath()));
                return image;
            }
        });
    }

    private static void unzip(File zip, File folder) {
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            folder.mkdirs();
            ZipEntry e;
            byte[] buf = new byte[8192];
            while ((e = in.getNextEntry()) != null) {
                // Only the last name of each entry's path is kept, so every file lands directly in
                // folder: a/b/003.jpg becomes 003.jpg, and entries with the same last name
                // overwrite each other.
                File out = new File(folder, new File(e.getName()).getName());
                // Directory entries are skipped because the output is flat.
                if (e.isDirectory() || out.getName().isEmpty()) {
                    continue;
                }
                try (OutputStream os = new FileOutputStream(out)) {
                    int n;
                    while ((n = in.read(buf)) > 0) {
                        os.write(buf, 0, n);
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Partly written pages are removed with the folder, so an unfinished unpack is never
            // mistaken for a finished one.
            File[] partial = folder.listFiles();
            if (partial != null) {
                for (File f : partial) {
                    f.delete();
                }
            }
            folder.delete();
        }
    }
}
