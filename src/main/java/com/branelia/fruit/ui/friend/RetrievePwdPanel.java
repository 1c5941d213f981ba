/*
 * Offers three verification routes, mail, phone and a direct verify, each opening a VerifyRequest
 * with mode 0, 1 or 2 plus the fromMain flag. onOpen inflates the layout into the activity's main
 * container and wires the four buttons, and onClose removes that view again. The back button
 * returns through activity.goBack.
 */
package com.branelia.fruit.ui.friend;

import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;

import com.branelia.fruit.R;
import com.branelia.fruit.ui.dialog.VerifyRequest;

public final class RetrievePwdPanel extends MapPanel implements OnClickListener {

	private ViewGroup root;
	private Button backMailButton;
	private Button backPhoneButton;
	private Button verifyButton;
	private Button backButton;

	/**
	 * True only when the panel is built with the no-argument constructor; the byte constructor
	 * leaves it false.
	 */
	private boolean fromMain = false;

	@Override
	protected void initViews() {
	}

	public RetrievePwdPanel() {
		fromMain = true;
	}

	@Override
	protected void onClose() {
		ViewGroup parent = (ViewGroup) activity.findViewById(R.id.main);
		parent.removeView(root);
	}

	@Override
	protected View getRootView() {
		return root;
	}

	@Override
	protected void onOpen() {
		root = (ViewGroup) activity.getViewAt(R.layout.retrieve_pwd);
		// The root is attached to the main container here, and onClose detaches it from the same
		// container.
		ViewGroup parent = (ViewGroup) activity.findViewById(R.id.main);
		parent.addView(root);
		backMailButton = (Button) root.findViewById(R.id.backmailverify);
		backMailButton.setOnClickListener(this);
		backPhoneButton = (Button) root.findViewById(R.id.backphoneverify);
		backPhoneButton.setOnClickListener(this);

		verifyButton = (Button) root.findViewById(R.id.verify);
		backButton = (Button) root.findViewById(R.id.back);
		verifyButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == backButton) {
			activity.goBack();
		} else if (v == backMailButton) {
			// The first argument selects the route: 0 for mail, 1 for phone, 2 for the verify
			// button.
			VerifyRequest verifyRequest = new VerifyRequest(0, fromMain);
			verifyRequest.show();
		} else if (v == backPhoneButton) {
			VerifyRequest verifyRequest = new VerifyRequest(1, fromMain);
			verifyRequest.show();
		} else if (v == verifyButton) {
			VerifyRequest verifyRequest = new VerifyRequest(2, fromMain);
			verifyRequest.show();
		}
	}

	public RetrievePwdPanel(byte b) {
		super();
	}

}
