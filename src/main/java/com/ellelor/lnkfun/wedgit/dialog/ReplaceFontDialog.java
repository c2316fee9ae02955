/*
 * Shows a three-button dialog built from the dialog_replace_font layout. initView wires each
 * button so that a click first calls the matching method of the optional AlterDialogBtnListener
 * and then dismisses the dialog. Callers create it through newInstance or a constructor, attach a
 * listener with the chainable setter, and show it. The listener may be set before or after
 * showing, because the click handlers read the field only when a click happens.
 */
package com.ellelor.lnkfun.wedgit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ellelor.lnkfun.R;

public class ReplaceFontDialog extends Dialog{

	public ReplaceFontDialog(Context context) {
		this(context, 0);
	}

	public ReplaceFontDialog(Context context, int themeResId) {
		// The style is fixed to MoquDialog, and setContentView must run before initView so that
		// findViewById can find the buttons.
		super(context, R.style.MoquDialog);
		this.mContext = context;

		setContentView(R.layout.dialog_replace_font);
		initView();
	}



	public ReplaceFontDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
		// Builds the full dialog first, then applies the caller's cancel settings on top of it.
		this(context, 0);
		setCancelable(cancelable);
		setOnCancelListener(cancelListener);
	}

	
	private TextView mContentTextView;
	private Button mLeftBtn;
	private Button mRightBtn;
	private Button mCenterBtn;
	private Context mContext;
	
	private AlterDialogBtnListener mAlterDialogBtnListener;

	
	/*
	 * 初始化布局
	 */
	private void initView() {
		mContentTextView = (TextView) findViewById(R.id.message);
		mLeftBtn = (Button) findViewById(R.id.left_btn);
		mRightBtn = (Button) findViewById(R.id.right_btn);
		mCenterBtn = (Button) findViewById(R.id.center_btn);
		
		mLeftBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A null listener is allowed, and the click still closes the dialog.
				if (mAlterDialogBtnListener != null) {
					mAlterDialogBtnListener.onDialogLeftClick(ReplaceFontDialog.this);
				}
				ReplaceFontDialog.this.dismiss();
			}
		});
		
		mRightBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mAlterDialogBtnListener != null) {
					mAlterDialogBtnListener.onDialogRightClick(ReplaceFontDialog.this);
				}
				ReplaceFontDialog.this.dismiss();
			}
		});
		
		mCenterBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mAlterDialogBtnListener != null) {
					mAlterDialogBtnListener.onDialogCenterClick(ReplaceFontDialog.this);
				}
				ReplaceFontDialog.this.dismiss();
			}
		});
	}

	public static ReplaceFontDialog newInstance(Context context) {
		return new ReplaceFontDialog(context);
	}

	

	/**
	 * Returns this so the call can be chained, e.g.
	 * newInstance(ctx).setOnAlterDialogBtnListener(l).show().
	 */
	public ReplaceFontDialog setOnAlterDialogBtnListener(
			AlterDialogBtnListener alterDialogBtnListener) {
		this.mAlterDialogBtnListener = alterDialogBtnListener;
		return this;
	}

	public interface AlterDialogBtnListener {

		/**
		 * Gets called when dialog's left button gets clicked
		 *
		 * @param dialog
		 */
		public void onDialogLeftClick(ReplaceFontDialog dialog);

		/**
		 * Gets called when dialog's right button gets clicked
		 *
		 * @param dialog
		 */
		public void onDialogRightClick(ReplaceFontDialog dialog);

		/**
		 * Gets called when dialog's center button gets clicked
		 *
		 * @param dialog
		 */
		public void onDialogCenterClick(ReplaceFontDialog dialog);

		/**
		 * Gets called when dialog's close button gets clicked
		 *
		 * @param dialog
		 */
		public void onCloseClick(ReplaceFontDialog dialog);
	}
}
