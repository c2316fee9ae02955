package com.calroza.adsdk.view.natives;

import android.text.TextUtils;

import com.calroza.adsdk.model.ADModel;
import com.calroza.adsdk.model.MoModel;
import com.calroza.adsdk.utils.HttpUtils;

/**
 * Reports a native ad's first impression and first click to its third-party monitors.
 */
public class NativeAdManager {

	public void recordImpression(ADModel model) {
		// Reports only on the first call. A later call for the same model sends nothing.
		if (model.isShow()) {
			return;
		}
		// The flag is set before sending, so a report that fails is never retried.
		model.setShow(true);
		if (model.getMo() != null) {
			for (MoModel mo : model.getMo()) {
				if (!TextUtils.isEmpty(mo.getS())) {
					// No callback is passed, so the monitor's answer is ignored.
					HttpUtils.doGetAsyn(mo.getS(), null, null);
				}
			}
		}
	}

	public void handleClick(ADModel model) {
		if (model.isClick()) {
			return;
		}
		// The click is marked at once, so several taps give one click report.
		model.setClick(true);
		if (model.getMo() != null) {
			for (MoModel mo : model.getMo()) {
				if (!TextUtils.isEmpty(mo.getC())) {
					HttpUtils.doGetAsyn(mo.getC(), null, null);
				}
			}
		}
	}
}
