package com.velvivan.appointment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.support.v4.app.Fragment;
import android.widget.PopupWindow;

/**
 * Base for fragments that show a popup and a loading dialog. Subclasses hand out their popup.
 */
public abstract class BaseLoadingFragment extends Fragment {

	public BaseLoadingFragment() {
	}

	public abstract PopupWindow getPopupWindow();

	/**
	 * Only the returned dialog is configured and shown to callers. Touching outside it does not
	 * cancel it, but cancelling by other means triggers LoadingCancelListener.
	 */
	protected Dialog createLoadingDialog() {
		ProgressDialog titledDialog = new ProgressDialog(getActivity());
		titledDialog.setTitle("\u6B63\u5728\u52A0\u8F7D");
		ProgressDialog dialog = new ProgressDialog(getActivity());
		dialog.setMessage("\u6B63\u5728\u52A0\u8F7D\u6570\u636E\u8BF7\u7A0D\u540E...");
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnCancelListener(new LoadingCancelListener(this));
		return dialog;
	}
}
