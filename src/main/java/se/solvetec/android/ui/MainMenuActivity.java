/*
 * Main menu screen that reacts to the app's expiry notices. Each onResume registers one receiver
 * for two actions, will-expire and expired. registerReceiver hands back any sticky broadcast
 * already stored, so a notice sent while the screen was away is handled at once. Broadcasts that
 * arrive while the screen is resumed reach ExpiryReceiver instead. Either path shows the
 * will-expire dialog or swaps in the expired layout, then removes the sticky intent so it is
 * handled only once. onPause unregisters the receiver, keeping registration strictly paired with
 * resume.
 */
package se.solvetec.android.ui;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import se.solvetec.android.R;

public class MainMenuActivity extends BaseActivity {

	private static final String TAG = MainMenuActivity.class.getSimpleName();

	/**
	 * Created on first resume and reused afterwards, so the same instance is registered and
	 * unregistered each cycle.
	 */
	private ExpiryReceiver expiryReceiver;

	private AlertDialog.Builder dialogBuilder;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_menu);
	}

	private void checkExpiryIntents() {
		IntentFilter f1 = new IntentFilter("se.solvetec.android.ACTION_APP_WILL_EXPIRE");
		IntentFilter f2 = new IntentFilter("se.solvetec.android.ACTION_APP_EXPIRED");
		if(expiryReceiver == null) {
			expiryReceiver = new ExpiryReceiver();
		}

		// Each call returns the latest sticky intent matching its filter, or null; both filters
		// share one receiver.
		Intent intent1 = this.registerReceiver(expiryReceiver, f1);
		Intent intent2 = this.registerReceiver(expiryReceiver, f2);

		String message = "Intent 1: " + intent1;
		String message2 = "Intent 2: " + intent2;

		if( intent1 != null && "se.solvetec.android.ACTION_APP_WILL_EXPIRE".equals(intent1.getAction())) {
			showWillExpireDialog();
			// Removing the sticky intent stops the dialog from reappearing on every later resume.
			this.removeStickyBroadcast(intent1);
		}

		if( intent2 != null && "se.solvetec.android.ACTION_APP_EXPIRED".equals(intent2.getAction())) {
			showExpiredLayout();
			this.removeStickyBroadcast(intent2);
		}
	}


	/**
	 * Hides the normal start content and shows the expired one; nothing here reverses it.
	 */
	private void showExpiredLayout() {
		findViewById(R.id.normal_start_layout).setVisibility(View.GONE);
		findViewById(R.id.expired_layout).setVisibility(View.VISIBLE);
	}

	private void showWillExpireDialog() {
		dialogBuilder = new AlertDialog.Builder(this);
		dialogBuilder.setMessage("Den 23 juni 2021 kommer Exempelverkets nya app för vab. Då behöver du ladda ner den istället.");
		dialogBuilder.setTitle("Snart dags att byta app!");
		// Back and outside taps cannot close the dialog; only the OK button does.
		dialogBuilder.setCancelable(false);

		dialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});

		AlertDialog alertDialog = dialogBuilder.create();

		alertDialog.show();
	}


	/**
	 * Inner class, so it can call the activity's dialog, layout and removeStickyBroadcast methods
	 * directly.
	 */
	private class ExpiryReceiver  extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if("se.solvetec.android.ACTION_APP_WILL_EXPIRE".equals(intent.getAction())) {
				showWillExpireDialog();
				removeStickyBroadcast(intent);
			}

			if("se.solvetec.android.ACTION_APP_EXPIRED".equals(intent.getAction())) {
				showExpiredLayout();
				removeStickyBroadcast(intent);
			}
		}
	}



	@Override
	protected void onPause() {
		super.onPause();
        // Removes both registrations made in checkExpiryIntents. onPause always follows onResume,
        // so the receiver is non-null here.
        this.unregisterReceiver(expiryReceiver);
	}

	@Override
	protected void onResume() {
		super.onResume();
		this.checkExpiryIntents();
	}
}
