/*
 * Lets the user report VAB for a child and a caregiver. Both are picked in
 * ReportVabPickPersonActivity and held in the PersonSelection from getInstance. Picks arrive
 * through onPersonPicked, which binds each person into its button and enables send only when both
 * are set. The send button disables itself and calls validateAndSend, which builds an
 * AnmalTFPRestVO, stores it on the selection and starts SendVabReportTask. That task posts the
 * report in the background, then either opens ReportVABConfirmationActivity with the server
 * message or shows an error dialog that onOkClick closes.
 */
package se.solvetec.android.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import lorvelor.externportal.entitet.rest.anmaltfp.AnmalTFPRestVO;

import se.solvetec.android.R;
import se.solvetec.android.api.SyncRepository;
import se.solvetec.android.api.SyncResult;
import se.solvetec.android.util.ImageLoader;
import se.solvetec.android.model.Person;
import se.solvetec.android.model.PersonSelection;
import se.solvetec.android.util.MessageToasts;
import se.solvetec.android.ui.dialog.DialogCallback;
import se.solvetec.android.widget.ActionDialogFragment;
import se.solvetec.android.widget.InfoAndErrorTextView;
import se.solvetec.android.widget.ProgressDialogFragment;

public class ReportVABActivity extends BaseActivity2 implements PersonSelection.PersonSelectionListener, DialogCallback {
	private final String TAG = ReportVABActivity.class.getSimpleName();
	
	private LinearLayout childButton;
	private LinearLayout caregiverButton;
	private Button sendButton;
	private CheckBox papersCheckBox;

	private ImageLoader imageLoader;
	private SyncRepository apiClient;
	private PersonSelection personSelection;
	
	/**
	 * The name shown falls back to the personal number and then to an empty string. The picture
	 * falls back to the default avatar.
	 */
	private void bindPersonView(Person aPerson, View aView) {
		((TextView) aView.findViewById(R.id.textViewName)).setText(aPerson.getName() != null ? aPerson.getName() : aPerson.getPersonalNumber() != null ? aPerson.getPersonalNumber() : "");

		ImageView imageView = (ImageView) aView.findViewById(R.id.imageViewPicture);
		if(aPerson.getPicture() != null) {
			imageLoader.load(aPerson.getPicture(), imageView);
		}
		else {
			imageView.setImageResource(R.drawable.avatar);
		}
	}
	
	/**
	 * Rebinds both persons the selection already holds when the screen is created, then syncs the
	 * send button.
	 */
	private void refreshPersons() {
		if(personSelection.getChild() != null) {
			onPersonPicked(personSelection.getChild());
		}
		
		if(personSelection.getCaregiver() != null) {
			onPersonPicked(personSelection.getCaregiver());
		}
		updateSendButton();
	}

	/**
	 * Creates the repository on first use. The background task reaches it only through this
	 * method.
	 */
	private SyncRepository getApiClient() {
		if(apiClient == null)
			apiClient = new SyncRepository(this);

		return apiClient;
	}
	
	/**
	 * Shows a cancelable progress dialog tagged "dialog", posts the report stored on the selection
	 * in doInBackground, and handles the status on the main thread.
	 */
	class SendVabReportTask extends AsyncTask<Void, Void, SyncResult<Void>> {

		private ProgressDialogFragment progressDialog;

		protected SyncResult<Void> sendReport(Void... params) {
			Log.d(TAG, "working in background");
			return getApiClient().sendReport(personSelection.getReport());
		}

		protected void handleResult(SyncResult<Void> syncResult) {
			progressDialog.dismiss();
			Log.d(TAG, "working in postexecute");
			// STATUS_OK opens the confirmation with the server message. STATUS_ERROR shows the error,
			// and updateSendButton re-enables the button disabled in onButtonClick while both
			// persons are still set.
			if(syncResult.getStatus() == SyncResult.STATUS_OK) {
	            openConfirmation(syncResult.getMessage());
			}
			else if(syncResult.getStatus() == SyncResult.STATUS_ERROR) {
		        ActionDialogFragment dialogFragment = ActionDialogFragment.newInstance(R.string.something_went_wrong, syncResult.getMessage(), 0, true, ReportVABActivity.this);
		        dialogFragment.show(getSupportFragmentManager(), "dialog");
		        updateSendButton();
			}
		}

		@Override
		protected SyncResult<Void> doInBackground(Void... params) {
			return sendReport(params);			
		}

		@Override
		protected void onPostExecute(SyncResult<Void> result) {
			handleResult(result);
		}

		@Override
		protected void onPreExecute() {
			Log.d(TAG, "on pre execute");
			progressDialog = ProgressDialogFragment.newInstance(R.string.sending_vab_report, getString(R.string.please_wait));
			progressDialog.setCancelable(true);
			progressDialog.show(getSupportFragmentManager(), "dialog");
			super.onPreExecute();
		}

	}
	
	/**
	 * The server message is split on newlines into an array, so "A\nB" becomes {"A", "B"}. The
	 * child, the caregiver and the paper flag go along with it. finish removes the form from the
	 * back stack.
	 */
	private void openConfirmation(String messages) {
		Intent intent = new Intent(this, ReportVABConfirmationActivity.class);
		intent.putExtra("se.solvetec.android.EXTRA_PERSON_CHILD", personSelection.getChild());
		intent.putExtra("se.solvetec.android.EXTRA_PERSON_CAREGIVER", personSelection.getCaregiver());
		intent.putExtra("se.solvetec.android.EXTRA_ANSWER_MESSAGES", messages.split("\n"));
		intent.putExtra("se.solvetec.android.EXTRA_APPLY_PAPER", personSelection.getReport().isPapper());
		
		startActivity(intent);
		finish(); 
		
	}
	
	private void validateAndSend() {
		// The child is checked first, and each missing person gets its own toast; nothing is sent
		// in either case.
		if(personSelection.getChild() == null) {
			MessageToasts.error(getString(R.string.must_pick_child), this).show();
		} else if(personSelection.getCaregiver() == null) {
			MessageToasts.error(getString(R.string.must_pick_caregiver), this).show();
		} else {

			AnmalTFPRestVO anmalVo = new AnmalTFPRestVO();

			String childPnr = personSelection.getChild().getPersonalNumber();
			String caregiverPnr = personSelection.getCaregiver().getPersonalNumber();
			// Hyphens are removed from both numbers before they go into the report.
			String letters = childPnr.replace("-", "");
			String caregiverId = caregiverPnr.replace("-", "");
			
			
			anmalVo.setBarnId(letters);
			anmalVo.setPersonnummerVuxen(caregiverId);
			// The paper flag is the inverse of the check box. setPappadagar(false) marks this as a
			// VAB report rather than ten days.
			anmalVo.setPapper(!papersCheckBox.isChecked());
			anmalVo.setPappadagar(false);
			
			personSelection.setReport(anmalVo);

			SendVabReportTask sendVabReportTask = new SendVabReportTask();
			sendVabReportTask.execute();			
		}	
	}
	
	private void updateSendButton() {
		// Both persons must be present for send to be enabled.
		sendButton.setEnabled(personSelection.getCaregiver() != null && personSelection.getChild() != null);
	}
	
	@Override
	public void onPersonPicked(Person aPerson) {
		if(aPerson.getType() == Person.PersonType.CAREGIVER) {
			bindPersonView(aPerson, caregiverButton);
		}
		else if(aPerson.getType() == Person.PersonType.CHILD) {
			bindPersonView(aPerson, childButton);
		}

		updateSendButton();
	}

	public void onButtonClick(View aView) {
		switch(aView.getId()) {
		
		case R.id.buttonSend:
			// Disabling the button first stops a second tap from starting another task while this
			// one runs.
			aView.setEnabled(false);
			validateAndSend();
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_report_vab);
		
		ActionBar actionBar = getSupportActionBar();
		assert(actionBar != null);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP
				| ActionBar.DISPLAY_SHOW_TITLE);
		actionBar.setTitle(R.string.report_vab);
		actionBar.setIcon(R.drawable.ic_vab_ab);

		childButton = (LinearLayout) findViewById(R.id.buttonPickChild);
		// Each pick button opens the picker with the wanted person type as its enum ordinal.
		childButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
        		Intent intent = new Intent(ReportVABActivity.this, ReportVabPickPersonActivity.class);
        		intent.putExtra("person_type", Person.PersonType.CHILD.ordinal());
        		
        		startActivity(intent);
				
			}
		});

		((TextView) childButton.findViewById(R.id.textViewName)).setText( R.string.pick_child);
		
		caregiverButton = (LinearLayout) findViewById(R.id.buttonPickCaregiver);
		caregiverButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
        		Intent intent = new Intent(ReportVABActivity.this, ReportVabPickPersonActivity.class);
        		intent.putExtra("person_type", Person.PersonType.CAREGIVER.ordinal());
        		
        		startActivity(intent);
				
			}
		});

		((TextView) caregiverButton.findViewById(R.id.textViewName)).setText( R.string.pick_caregiver);

		// Registering as the listener is what lets picks made in the picker screen reach
		// onPersonPicked.
		this.personSelection = PersonSelection.getInstance();
		this.personSelection.setListener(this);

		imageLoader = new ImageLoader();

		papersCheckBox  = (CheckBox)  findViewById(R.id.checkBoxPaper);
		sendButton  = (Button)  findViewById(R.id.buttonSend);
		
		refreshPersons();
		updateSendButton();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The home arrow only finishes this screen.
		case android.R.id.home:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
	
	public void showInfoOrError(View view) {
		// Compares the exact class, so subclasses of InfoAndErrorTextView are not handled.
		if(view.getClass() == InfoAndErrorTextView.class) {
			((InfoAndErrorTextView)view).showMessage(getSupportFragmentManager());
		}
	}
	@Override
	public void onPositiveClick() {
	}

	@Override
	public void onOkClick() {
        // Close dialog
        Fragment dialog = getSupportFragmentManager().findFragmentByTag("dialog");
        // The progress and error dialogs share the "dialog" tag, so this closes whichever one is
        // found.
        if (dialog != null) {
            ((DialogFragment)dialog).dismiss();
        }	             
	}

	@Override
	public void onNegativeClick() {
	}

}
