/*
 * A confirmation dialog that reuses the pwd_dialog layout with its text field hidden, so only a
 * title and cancel/send actions show. The one-argument constructor applies the custom style and
 * lets back press or an outside touch dismiss it. onCreate binds the views, and only after that
 * can setTitle be used. Send passes the trimmed field text to the PwdListener, if one is set, and
 * both actions dismiss.
 */
package com.cyreza.team.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cyreza.team.R;

public class ExitWindow extends Dialog implements View.OnClickListener {

	public ExitWindow(Context context, boolean cancelable,
			OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);

	}

	public ExitWindow(Context context, int theme) {
		super(context, theme);
	}

	public ExitWindow(Context ctx) {
		super(ctx, R.style.custerm_dialog);
		this.setCancelable(true);
		this.setCanceledOnTouchOutside(true);
	}

	private PwdListener listener;
	private EditText msg;
	private TextView title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// init looks up views inside this layout, so the content view must be set first.
		this.setContentView(R.layout.pwd_dialog);
		init();
		super.onCreate(savedInstanceState);
	}

	private void init() {
		msg = (EditText) this.findViewById(R.id.et_msg);
		this.findViewById(R.id.tv_cancel).setOnClickListener(this);
		this.findViewById(R.id.tv_send).setOnClickListener(this);
		title = (TextView) this.findViewById(R.id.tv_title);
		msg.setVisibility(View.GONE);
		
	}
	/**
	 * This overload takes a String, separate from Dialog.setTitle(CharSequence). title is assigned
	 * only in onCreate, so calling this before the dialog is created throws NullPointerException.
	 */
	public void setTitle(String text) {
		title.setText(text);
	}

	public void setPwdListener(PwdListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_cancel:
			this.dismiss();
			break;
		case R.id.tv_send:
			String text = msg.getText().toString().trim();
			if (listener != null)
				listener.pwdFinish(text);
			this.dismiss();
			break;
		}
	}

	public interface PwdListener {
		public void pwdFinish(String pwd);
	}
}
