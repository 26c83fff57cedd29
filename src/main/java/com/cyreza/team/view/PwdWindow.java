/*
 * A dialog that collects one line of text in the pwd_dialog layout and passes the trimmed entry to
 * a PwdListener. The one-argument constructor applies the custom style and lets back press or an
 * outside touch dismiss it. onCreate sets the layout and wires the cancel and send actions. Both
 * actions dismiss the dialog, and send first notifies the listener when one is set.
 */
package com.cyreza.team.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.cyreza.team.R;

public class PwdWindow extends Dialog implements View.OnClickListener {

	public PwdWindow(Context context, boolean cancelable,
			OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);

	}

	public PwdWindow(Context context, int theme) {
		super(context, theme);
	}

	public PwdWindow(Context ctx) {
		super(ctx, R.style.custerm_dialog);
		this.setCancelable(true);
		this.setCanceledOnTouchOutside(true);
	}

	private PwdListener listener;
	private EditText msg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// init finds its views in this layout, so the content view has to be set before it runs.
		this.setContentView(R.layout.pwd_dialog);
		init();
		super.onCreate(savedInstanceState);
	}

	private void init() {
		msg = (EditText) this.findViewById(R.id.et_msg);
		this.findViewById(R.id.tv_cancel).setOnClickListener(this);
		this.findViewById(R.id.tv_send).setOnClickListener(this);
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
			// Trimming drops whitespace at both ends, so an entry of only spaces arrives as an
			// empty string.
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
