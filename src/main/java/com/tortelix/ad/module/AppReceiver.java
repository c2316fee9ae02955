package com.tortelix.ad.module;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tortelix.ad.model.ADEntity;
import com.tortelix.ad.util.ReportUtil;
import com.tortelix.ad.util.download.DownloadTask;

import java.util.Iterator;

/**
 * Registered by DownUtil: when an app that an ad downloaded gets installed, its install is
 * reported and its download is forgotten.
 */
public class AppReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction()) || intent.getData() == null) {
            return;
        }
        // For package: data, the scheme-specific part is the package name.
        String packageName = intent.getData().getSchemeSpecificPart();
        // An iterator is used so entries can be removed while walking. Each match is reported and
        // dropped, so a repeated broadcast for the same package reports nothing.
        Iterator<DownloadTask> it = DownUtil.map_downloadsuccess.values().iterator();
        while (it.hasNext()) {
            ADEntity adEntity = it.next().getAdEntity();
            // Tasks without an ad are skipped. The ad is transient and is lost when a task is
            // serialized.
            if (adEntity != null && packageName.equals(adEntity.app_package)) {
                ReportUtil.reprot(adEntity.report_installsucc);
                it.remove();
            }
        }
    }
}
