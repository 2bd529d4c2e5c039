/*
 * Builds the app's AlertDialogs and a progress dialog. The alert and confirm variants all go
 * through create, which sends each button tap or cancellation to a DialogListener together with
 * the id given when the dialog was shown. The choice variants build a plain item list and report
 * the tapped index. Every built alert is returned, but it is shown only while its activity is not
 * finishing. createProgressDialog is the one builder that returns a dialog without showing it.
 */
package com.jalladex.custom.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.jalladex.custom.R;

/**
 * 界面上的对话框：提示框（一个按钮）、确认框（两个按钮）、列表选择框和等待框。
 * 按钮结果交给 DialogListener，回调参数是显示时给的对话框 id。
 */
public class DialogUtil {

	/**
	 * 按钮回调：确定、取消和第三个按钮（或对话框被取消）。
	 */
	public interface DialogListener {
		void onPositive(int id);

		void onNegative(int id);

		/**
		 * In create this is reached only from the cancel listener, because no neutral button is
		 * ever set.
		 */
		void onNeutral(int id);
	}

	/**
	 * 列表选择框回调：显示时和选中一项时。
	 */
	public interface ChoiceListener {
		/**
		 * Called once, before the dialog is built, by the ChoiceListener form of showChoiceDialog.
		 */
		void onShow(int id, CharSequence[] items);

		void onSelect(int id, CharSequence[] items, int which);
	}

	/**
	 * 提示框：一个按钮 button。
	 */
	public static Dialog showAlertDialog(Activity activity, int id, String title, String message, String button,
			int icon, DialogListener listener) {
		// Passing null as the negative text leaves create with a single button.
		return create(activity, id, title, message, button, null, icon, listener, true);
	}

	/**
	 * 确认框：确定、取消两个按钮。
	 */
	public static Dialog showConfirmDialog(Activity activity, int id, String title, String message, int icon,
			DialogListener listener) {
		// Button labels come from string resources, so they follow the app's locale.
		return create(activity, id, title, message, activity.getString(R.string.common_confirm),
				activity.getString(R.string.common_cancel), icon, listener, true);
	}

	/**
	 * 确认框：按钮文字 positive、negative。
	 */
	public static Dialog showConfirmDialog(Activity activity, int id, String title, String message, String positive,
			String negative, int icon, DialogListener listener) {
		return create(activity, id, title, message, positive, negative, icon, listener, true);
	}

	/**
	 * 确认框：按钮文字 positive、negative，cancelable 为 false 时点外面和返回键不关闭。
	 */
	public static Dialog showConfirmDialog(Activity activity, String title, String message, String positive,
			String negative, DialogListener listener, boolean cancelable) {
		// Id and icon are both 0, so the listener always receives id 0 and no icon is set.
		return create(activity, 0, title, message, positive, negative, 0, listener, cancelable);
	}

	/**
	 * If listener is null, the buttons still close the dialog but report nothing. If negative is
	 * null, the dialog has only the positive button.
	 */
	private static Dialog create(Activity activity, final int id, String title, String message, String positive,
			String negative, int icon, final DialogListener listener, boolean cancelable) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(title);
		builder.setMessage(message);
		// Zero means no icon, because a resource id is never 0.
		if (icon != 0) {
			builder.setIcon(icon);
		}
		builder.setCancelable(cancelable);
		builder.setPositiveButton(positive, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (listener != null) {
					listener.onPositive(id);
				}
			}
		});
		if (negative != null) {
			builder.setNegativeButton(negative, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (listener != null) {
						listener.onNegative(id);
					}
				}
			});
		}
		// Fires on the back key or an outside touch, which can only happen when cancelable is
		// true. A button tap dismisses the dialog rather than cancelling it, so onNeutral never
		// follows onPositive or onNegative.
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (listener != null) {
					listener.onNeutral(id);
				}
			}
		});
		AlertDialog dialog = builder.create();
		// Showing a dialog on an activity that is finishing can fail, so the dialog is only built
		// and returned in that case.
		if (!activity.isFinishing()) {
			dialog.show();
		}
		return dialog;
	}

	/**
	 * 列表选择框，选中一项后关闭。
	 */
	public static Dialog showChoiceDialog(Activity activity, boolean cancelable, final int id, String title,
			final String[] items, int icon, final ChoiceListener listener) {
		// The caller hears about the list before the dialog exists, even if the dialog is then not
		// shown because the activity is finishing.
		if (listener != null) {
			listener.onShow(id, items);
		}
		return showChoiceDialog(activity, cancelable, id, title, items, icon, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (listener != null) {
					listener.onSelect(id, items, which);
				}
			}
		});
	}

	public static Dialog showChoiceDialog(Activity activity, boolean cancelable, int id, String title,
			String[] items, int icon, DialogInterface.OnClickListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(title);
		if (icon != 0) {
			builder.setIcon(icon);
		}
		builder.setCancelable(cancelable);
		// The item listener receives the tapped index, which is the same index into items.
		builder.setItems(items, listener);
		AlertDialog dialog = builder.create();
		if (!activity.isFinishing()) {
			dialog.show();
		}
		return dialog;
	}

	/**
	 * 等待框（转圈和 message），由调用方 show 和 dismiss。
	 */
	public static Dialog createProgressDialog(Context context, String message) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage(message);
		dialog.setIndeterminate(true);
		// Outside touches are ignored, but the back key can still cancel the dialog because
		// cancelable is left at its default.
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}
}
