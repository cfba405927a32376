/*
 * Builds a themed dialog from a layout resource looked up by name, showing a title, a message and
 * up to two text buttons. Callers set values on Builder through chained setters and then call
 * create. create inflates the layout, binds the text and click handlers, hides any button or
 * message left null, and sizes the window to the full screen width. Every style, layout and view
 * id is resolved by name through MResource.getIdByName, so those names must exist in the host
 * package's resources.
 */
package com.belnedor.sdk.plugin.util;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

public class ExitDialog extends Dialog {

	/**
	 * Uses the default dialog theme. Builder.create uses the themed constructor instead.
	 */
	public ExitDialog(Context context) {
		super(context);
	}

	/**
	 * 要显示的dialog相关数据配置及显示
	 *
	 */
	public static class Builder {
		private Context context;
		private String title;
		private String message;
		private String positiveButtonText;
		private String negativeButtonText;
		private View.OnClickListener onClick;
		private View contentView;
		/**
		 * These listeners have package access and are read later by the anonymous click handlers
		 * in create, so they must be set before create runs.
		 */
		DialogInterface.OnClickListener positiveButtonClickListener;
		DialogInterface.OnClickListener negativeButtonClickListener;

		public Builder(Context context) {
			this.context = context;
		}

		/**
		 * 设置dialog显示的内容
		 */
		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		/**
		 * 设置dialog显示的内容
		 */
		public Builder setMessage(int message) {
			// The int overloads resolve a string resource through the stored context right away,
			// so that context must not be null.
			this.message = context.getString(message);
			return this;
		}

		/**
		 * 设置dialog的标题
		 */
		public Builder setTitle(int title) {
			this.title = context.getString(title);
			return this;
		}

		/**
		 * 设置dialog的标题
		 */
		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		/**
		 * 设置dialog的内容视图
		 */
		public Builder setContentView(View v) {
			this.contentView = v;
			return this;
		}

		/**
		 * 设置确定按钮
		 */
		public Builder setPositiveButton(int positiveButtonText,
				DialogInterface.OnClickListener listener) {
			// A button counts as present once its text is non-null. Passing a null listener still
			// shows the button, but clicking it does nothing.
			this.positiveButtonText = context
					.getString(positiveButtonText);
			this.positiveButtonClickListener = listener;
			return this;
		}

		/**
		 * 设置确定按钮
		 */
		public Builder setPositiveButton(String positiveButtonText,
				DialogInterface.OnClickListener listener) {
			this.positiveButtonText = positiveButtonText;
			this.positiveButtonClickListener = listener;
			return this;
		}

		/**
		 * 设置取消按钮
		 */
		public Builder setNegativeButton(int negativeButtonText,
				DialogInterface.OnClickListener listener) {
			this.negativeButtonText = context
					.getString(negativeButtonText);
			this.negativeButtonClickListener = listener;
			return this;
		}

		/**
		 * 设置取消按钮
		 */
		public Builder setNegativeButton(String negativeButtonText,
				DialogInterface.OnClickListener listener) {
			this.negativeButtonText = negativeButtonText;
			this.negativeButtonClickListener = listener;
			return this;
		}

		/**
		 * 创建dialog
		 */
		@SuppressLint("InflateParams")
		public ExitDialog create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			// If the style name cannot be found, getIdByName returns 0, and the dialog is built
			// with that value as its theme.
			final ExitDialog dialog = new ExitDialog(context,
					MResource.getIdByName(context,"style","game_sdk_dialog_exit"));
			int layoutId = MResource.getIdByName(context,"layout", "game_sdk_dialog_exit_game");
			// Inflating with a null root drops the root's XML layout params. The next call
			// therefore supplies match-parent width and wrap-content height explicitly.
			View layout = inflater.inflate(layoutId, null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

			((TextView) layout.findViewById(MResource.getIdByName(context,"id","game_sdk_dialog_title"))).setText(title);

			TextView positiveBtn = ((TextView) layout.findViewById(MResource
					.getIdByName(context,"id","game_sdk_dialog_positiveButton")));

			TextView negativeBtn = ((TextView) layout.findViewById(MResource
					.getIdByName(context,"id","game_sdk_dialog_negativeButton")));

			TextView messageView = ((TextView) layout.findViewById(MResource.getIdByName(context,"id","game_sdk_dialog_message")));

			// set the confirm button
			if (positiveButtonText != null) {
				positiveBtn.setText(positiveButtonText);
				// Nothing here dismisses the dialog on click. The supplied listener receives the
				// dialog and must close it itself if that is wanted.
				if (positiveButtonClickListener != null) {
					positiveBtn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Passing the dialog and BUTTON_POSITIVE matches the standard
							// DialogInterface callback, so one listener can handle both buttons by
							// checking the button code.
							positiveButtonClickListener.onClick(dialog,
									DialogInterface.BUTTON_POSITIVE);
						}
					});
				}
			} else {
				positiveBtn.setVisibility(View.GONE);
			}

			// set the cancel button
			if (negativeButtonText != null) {
				negativeBtn.setText(negativeButtonText);
				if (negativeButtonClickListener != null) {
					negativeBtn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							negativeButtonClickListener.onClick(dialog,
									DialogInterface.BUTTON_NEGATIVE);
						}
					});
				}
			} else {
				negativeBtn.setVisibility(View.GONE);
			}

			// A null message hides its view entirely rather than leaving an empty gap in the
			// layout.
			if (message != null) {
				messageView.setText(message);
			} else {
				messageView.setVisibility(View.GONE);
			}

			dialog.setContentView(layout);

			// A factor of 1.0 makes the dialog exactly as wide as the display, for example 1080 px
			// on a 1080 px wide screen.
			setWindowSize(dialog, 1.0);
			return dialog;
		}

	}

	/**
	 * Used by create with a style id resolved by name.
	 */
	public ExitDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * 根据手机屏幕大小设dialog窗口大小
	 * @param dialog
	 * @param multipleofWindowWidth
	 *            实际宽度占手机屏幕宽度的倍数
	 */
	private static void setWindowSize(ExitDialog dialog,
			double multipleofWindowWidth) {
		Window dialogWindow = dialog.getWindow();
		Display display = dialogWindow.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高度
		WindowManager.LayoutParams params = dialogWindow.getAttributes(); // 获取对话框当前的参数值
		params.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度设置为屏幕的自适应
		// The product is truncated toward zero by the cast. For example, a factor of 0.85 on a
		// 1001 px display gives 850.85, which becomes 850.
		params.width = (int) (display.getWidth() * multipleofWindowWidth); // 宽度设置为屏幕的倍数

		// The width and height above take effect only once the modified params are written back to
		// the window.
		dialogWindow.setAttributes(params);
	}
}
