/*
 * Builds themed dialogs from one of eight layouts chosen by an index (tapy). The Builder collects
 * a title, messages, button labels and a single click listener. create() inflates layoutlu[tapy],
 * fills in the views that layout needs and returns an EnterDialog in the ENTER_PWD_Dialog style
 * that stays open on an outside touch. For the progress layout (index 6), create() keeps the
 * progress bar and its text view so that setProgress and setProgressValue can update them later.
 */
package com.student.mobile.customview;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.student.mobile.R;

/**
 * 自定义对话框
 * */
public class EnterDialog extends Dialog {

	public EnterDialog(Context context, int theme) {
		super(context, theme);

	}

	/**
	 * Helper class for creating a custom dialog
	 */
	public static class Builder {

		private Context ctx;

		private String titlelu = "";

		private String messagelu = "";

		/**
		 * Read only by layout 1, where it replaces messagelu whenever it is non-empty.
		 */
		private CharSequence message;

		/**
		 * Assigned only by create() for layout 6; setProgress writes to it, so that create() call
		 * has to come first.
		 */
		ProgressBar progressBar1;

		private String progressValue;

		private String butoks;

		private String butcancels;

		private int progress;

		/**
		 * Assigned only by create() for layout 6 and written by setProgressValue.
		 */
		TextView textView;

		private View.OnClickListener listener;

		private AdapterView.OnItemClickListener listListener;

		/**
		 * Index into layoutlu; it must be 0 to 7, or create() throws
		 * ArrayIndexOutOfBoundsException when inflating.
		 */
		int tapy = 0;

		/**
		 * Array position is the tapy value, and the matching case in create() knows which view ids
		 * that layout has; reordering entries breaks that pairing.
		 */
		Integer[] layoutlu = new Integer[] { R.layout.alertdialog_one_layout,
				R.layout.alertdialog_two_layout,
				R.layout.alertdialog_three_layout,
				R.layout.alertdialog_four_layout,
				R.layout.alertdialog_five_layout,
				R.layout.alertdialog_six_layout,
				R.layout.alertdialog_eight_layout,
				R.layout.alertdialog_eleven_layout };

		/**
		 * 
		 * @param ctx
		 *            环境变量
		 * @param mTapy
		 *            选择dialog样式
		 * @param listener
		 *            按钮监听
		 * **/
		public Builder(Context ctx, int mTapy, View.OnClickListener listener) {
			this.ctx = ctx;
			this.listener = listener;
			this.tapy = mTapy;
			// Button labels default to the dialog_ok and dialog_calcel strings; setbutOK and
			// setbutCancel replace them, but only if called before create().
			butoks = ctx.getResources().getString(R.string.dialog_ok);
			butcancels = ctx.getResources().getString(R.string.dialog_calcel);

		}

		/**
		 * Leaves tapy at 0, the layout with confirm and cancel buttons.
		 */
		public Builder(Context ctx, View.OnClickListener listener) {
			this.ctx = ctx;
			this.listener = listener;
			butoks = ctx.getResources().getString(R.string.dialog_ok);
			butcancels = ctx.getResources().getString(R.string.dialog_calcel);

		}

		public void setTitle(String title) {

			titlelu = title;
		}

		public int getProgress() {

			return progress;
		}

		/**
		 * A String argument picks this overload, not the CharSequence one, so in layout 1 it shows
		 * only while the CharSequence message is empty.
		 */
		public void setMessage(String message) {

			messagelu = message;
		}

		public void setMessage(CharSequence message) {
			this.message = message;
		}

		public void setTapy(int i) {

			tapy = i;
		}

		public void setbutOK(String i) {

			butoks = i;
		}

		public void setbutCancel(String i) {

			butcancels = i;
		}

		public void setProgress(final int progress) {

			// new Handler() binds to the calling thread's Looper, so this must be called on a
			// thread that has one; the bar is updated when that looper handles the message, not
			// immediately.
			Handler handler = new Handler() {

				@Override
				public void handleMessage(Message msg) {

					switch (msg.what) {

					case 1:

						progressBar1.setProgress(progress);

						break;

					default:
						break;

					}

				}

			};
			// Code 1 is the only code handled, and the progress captured by the anonymous class is
			// applied when the message runs.
			handler.sendEmptyMessage(1);

		}

		public String getProgressValue() {

			return progressValue;
		}

		public void setProgressValue(final String value) {

			Handler handler = new Handler() {

				@Override
				public void handleMessage(Message msg) {

					switch (msg.what) {

					case 1:

						textView.setText(value);

						break;

					default:
						break;

					}

				}

			};
			handler.sendEmptyMessage(1);

		}

		public EnterDialog create() {

			// instantiate the dialog with the custom Theme
			final EnterDialog dialog = new EnterDialog(ctx,
					R.style.ENTER_PWD_Dialog);
			LayoutInflater inflater = (LayoutInflater) ctx
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View layout = null;

			// An index outside 0 to 7 throws here, before the switch, so the default branch never
			// gets a layout.
			layout = inflater.inflate(layoutlu[tapy], null);

			switch (tapy) {

			// Confirm and cancel share the one listener, which must tell them apart by the clicked
			// view.
			case 0:
				// set the confirm button
				TextView confirm = (TextView) layout
						.findViewById(R.id.btn_dialog_ok);
				TextView cancle = (TextView) layout
						.findViewById(R.id.btn_dialog_cancel);
				TextView title = (TextView) layout
						.findViewById(R.id.text_dialog_title);
				TextView message = (TextView) layout
						.findViewById(R.id.Text_dialog_message);
				confirm.setText(butoks);
				cancle.setText(butcancels);
				confirm.setOnClickListener(listener);
				cancle.setOnClickListener(listener);
				title.setText(titlelu);
				message.setText(messagelu);
				dialog.setContentView(layout);
				dialog.setCanceledOnTouchOutside(false);
				break;

			case 1:

				// set the confirm button
				TextView confirmOKLu = (TextView) layout
						.findViewById(R.id.btn_dialog_ok);
				TextView title1Lu = (TextView) layout
						.findViewById(R.id.text_dialog_title);
				TextView messageLu = (TextView) layout
						.findViewById(R.id.Text_dialog_message);
				confirmOKLu.setText(butoks);
				confirmOKLu.setOnClickListener(listener);
				title1Lu.setText(titlelu);
				// the CharSequence message takes precedence over the String one
				if (!TextUtils.isEmpty(this.message))
					messageLu.setText(this.message);
				else
					messageLu.setText(messagelu);
				dialog.setContentView(layout);
				dialog.setCanceledOnTouchOutside(false);
				break;

			// Layouts 2 and 3 show only messagelu, each through a different text view id.
			case 2:

				TextView message2Lu = (TextView) layout
						.findViewById(R.id.Text_dialog_message);
				message2Lu.setText(messagelu);
				dialog.setContentView(layout);
				dialog.setCanceledOnTouchOutside(false);
				break;

			case 3:

				TextView messagelk = (TextView) layout
						.findViewById(R.id.Text_dialog_messagek);
				messagelk.setText(messagelu);
				dialog.setContentView(layout);
				dialog.setCanceledOnTouchOutside(false);
				break;

			case 4:

				// All three choices go to the shared listener; this layout gets no title or
				// message.
				TextView locality = (TextView) layout
						.findViewById(R.id.Text_dialog_locality);
				TextView photograph = (TextView) layout
						.findViewById(R.id.Text_dialog_photograph);
				TextView calcel = (TextView) layout
						.findViewById(R.id.Text_dialog_calcel);

				locality.setOnClickListener(listener);
				photograph.setOnClickListener(listener);
				calcel.setOnClickListener(listener);

				dialog.setContentView(layout);
				dialog.setCanceledOnTouchOutside(false);
				break;

			case 5:

				// Layouts 5 and 7 are shown exactly as inflated, with nothing filled in.
				dialog.setContentView(layout);
				dialog.setCanceledOnTouchOutside(false);

				break;

			case 6:

				// Keeps the bar and its text view in the Builder, so later progress updates reach
				// this dialog only through the same Builder object.
				progressBar1 = (ProgressBar) layout
						.findViewById(R.id.update_progress);
				TextView confirms = (TextView) layout
						.findViewById(R.id.btn_dialog_ok);
				textView = (TextView) layout
						.findViewById(R.id.update_progress_text);
				TextView title6Lu = (TextView) layout
						.findViewById(R.id.text_dialog_title);
				confirms.setText(butoks);
				confirms.setOnClickListener(listener);

				title6Lu.setText(titlelu);
				dialog.setContentView(layout);
				dialog.setCanceledOnTouchOutside(false);

				break;

			case 7:

				dialog.setContentView(layout);
				dialog.setCanceledOnTouchOutside(false);
				break;

			default:

				break;

			}

			return dialog;
		}
	}

}
