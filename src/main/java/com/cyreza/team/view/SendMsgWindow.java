/*
 * A dialog for writing a message in the send_msg_dialog layout, which hands the trimmed text to a
 * SendListener when send is tapped. The one-argument constructor applies the custom style and
 * allows dismissal by back press or outside touch. onCreate inflates the layout before binding the
 * cancel and send views. Cancel only dismisses, while send notifies the listener if one is set and
 * then dismisses.
 */
package com.cyreza.team.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.cyreza.team.R;

public class SendMsgWindow extends Dialog implements View.OnClickListener {

	public SendMsgWindow(Context context, boolean cancelable,
			OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);

	}

	public SendMsgWindow(Context context, int theme) {
		super(context, theme);
	}

	public SendMsgWindow(Context ctx) {
		super(ctx, R.style.custerm_dialog);
		this.setCancelable(true);
		this.setCanceledOnTouchOutside(true);
	}

	private SendListener listener;
	private EditText msg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The views that init looks up exist only after this layout is set.
		this.setContentView(R.layout.send_msg_dialog);
		init();
		super.onCreate(savedInstanceState);
	}

	private void init() {
		msg = (EditText) this.findViewById(R.id.et_msg);
		this.findViewById(R.id.tv_cancel).setOnClickListener(this);
		this.findViewById(R.id.tv_send).setOnClickListener(this);
	}

	public void setSendListener(SendListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_cancel:
			this.dismiss();
			break;
		case R.id.tv_send:
			// Trimming drops surrounding whitespace, so a blank message reaches the listener as an
			// empty string.
			String text = msg.getText().toString().trim();
			if (listener != null)
				listener.send(text);
			this.dismiss();
			break;
		}
	}

	public interface SendListener {
		public void send(String message);
	}
}
