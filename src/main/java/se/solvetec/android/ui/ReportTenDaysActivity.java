/*
 * Lets the user report ten days for a caregiver and a child, where the child is entered as either
 * a personal number or a date. The caregiver is picked in ReportVabPickPersonActivity and reaches
 * this screen through the PersonSelection from getTenDaysInstance. Its listener callback,
 * onPersonPicked, binds the caregiver into the caregiver button. Pressing send runs submitReport,
 * which turns the text field into a child, builds an AnmalTFPRestVO and stores it on the
 * selection. SendTenDaysReportTask then posts the report on a background thread and opens the
 * confirmation screen on success.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import lorvelor.externportal.entitet.rest.anmaltfp.AnmalTFPRestVO;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import se.solvetec.android.PersonalNumberWatcher;
import se.solvetec.android.R;
import se.solvetec.android.api.SyncRepository;
import se.solvetec.android.api.SyncResult;
import se.solvetec.android.util.FieldValidator;
import se.solvetec.android.util.ImageLoader;
import se.solvetec.android.model.Person;
import se.solvetec.android.model.PersonSelection;
import se.solvetec.android.ui.dialog.DialogCallback;
import se.solvetec.android.widget.ActionDialogFragment;
import se.solvetec.android.widget.InfoAndErrorTextView;
import se.solvetec.android.widget.ProgressDialogFragment;

public class ReportTenDaysActivity extends BaseActivity2 implements PersonSelection.PersonSelectionListener, DialogCallback {
	private final String TAG = ReportTenDaysActivity.class.getSimpleName();
	
	private LinearLayout caregiverButton;
	private Button sendButton;
	private CheckBox papersCheckBox;

	private ImageLoader imageLoader;
	private SyncRepository apiClient;
	private PersonSelection personSelection;

	private EditText personalNumberField;
	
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
	 * Returns true when the parsed yyyyMMdd date is less than 60 whole days after now. The
	 * difference is date minus now, and the conversion to days truncates toward zero. So a date 30
	 * days ahead gives 30 and passes, one 75 days ahead gives 75 and fails, and any past date
	 * gives a negative count and passes. Unparseable input returns false.
	 */
	private boolean isWithin60DaysOfChild(String aDate) {

		boolean ret = false;
		
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		Date date;
		try {
			date = sdf.parse(aDate);
		} catch (ParseException e) {
			e.printStackTrace();
			return ret;
		}
		long diffInMillis = date.getTime() - new Date().getTime();
		long daysTo = TimeUnit.DAYS.convert(diffInMillis, TimeUnit.MILLISECONDS);
		Log.d(TAG, "Child was "+daysTo + " days when application was reported");
		if(daysTo < 60)
			ret = true;
		

		return ret;
	}
	/**
	 * Rebinds a caregiver that the selection already holds when the screen is created, then syncs
	 * the send button.
	 */
	private void refreshCaregiver() {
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
	 * Either sets the child on the selection or puts an error on the field and leaves the child
	 * unset. Entries longer than 8 characters are checked as personal numbers. Entries of 8 or
	 * fewer are checked as yyyyMMdd dates and must also pass the 60-day check. An empty field also
	 * leaves the child unset.
	 */
	private void validateAndSend() {
		if(FieldValidator.isNotEmpty(this, personalNumberField)){
			//personalnr
			if(personalNumberField.getText().toString().length() > 8){//personnr len
				if(!FieldValidator.isValidPersonalNumber(personalNumberField.getText().toString(), this)){
					personalNumberField.setError(getString(R.string.invalid_personalnumber));
					return;
				}
			}
			else{
				//datum
				if(!FieldValidator.isValidDate(personalNumberField.getText().toString())){
					personalNumberField.setError(getString(R.string.invalid_date_format));
					return;
				}
				
				if(!isWithin60DaysOfChild(personalNumberField.getText().toString())){
					personalNumberField.setError(getString(R.string.more_than_60_days_in_future));
					return;
				}			
			}
			
			personSelection.setPerson(new Person(Person.PersonType.CHILD, personalNumberField.getText().toString()));
		}		
	
	}
	
	private void submitReport() {
		// Clearing the child first means a failed validation cannot reuse the child from an
		// earlier attempt, so the null check below blocks the send.
		personSelection.clearChild();
		validateAndSend();
		if(personSelection.getCaregiver() != null && personSelection.getChild() != null) {
			AnmalTFPRestVO anmalVo = new AnmalTFPRestVO();


			String childPnr = personSelection.getChild().getPersonalNumber();
			String caregiverPnr = personSelection.getCaregiver().getPersonalNumber();
			

			// Hyphens are removed from both numbers, so a hyphenated personal number is sent as
			// digits only.
			String letters = childPnr.replace("-", "");
			anmalVo.setPersonnummerVuxen(caregiverPnr.replace("-", ""));
			anmalVo.setBarnId(letters);

			// The paper flag is the inverse of the check box, so checking the box sends false.
			// setPappadagar(true) marks this as a ten-days report, while the VAB screen sends
			// false.
			anmalVo.setPapper(!papersCheckBox.isChecked());
			anmalVo.setPappadagar(true);
			
			personSelection.setReport(anmalVo);

			SendTenDaysReportTask sendTenDaysReportTask = new SendTenDaysReportTask();
			sendTenDaysReportTask.execute();			
		}	
	}
	
	/**
	 * Runs the send off the main thread. onPreExecute shows a progress dialog tagged "dialog",
	 * doInBackground posts the report stored on the selection, and onPostExecute handles the
	 * result back on the main thread.
	 */
	class SendTenDaysReportTask extends AsyncTask<Void, Void, SyncResult<Void>> {

		private DialogFragment progressDialog;

		protected SyncResult<Void> sendReport(Void... params) {
			return getApiClient().sendReport(personSelection.getReport());
		}

		protected void handleResult(SyncResult<Void> syncResult) {
			// The dialog is dismissed only while it is still attached to a FragmentManager.
			if(progressDialog != null && progressDialog.getFragmentManager() != null) {
				progressDialog.dismiss();
			}

			// STATUS_OK opens the confirmation, and STATUS_ERROR shows the server message in an error
			// dialog. Any other status only closes the progress dialog.
			if(syncResult.getStatus() == SyncResult.STATUS_OK) {
				openConfirmation();
			}
			else if(syncResult.getStatus() == SyncResult.STATUS_ERROR) {
		        ActionDialogFragment dialogFragment = ActionDialogFragment.newInstance(R.string.something_went_wrong, syncResult.getMessage(), 0, true, ReportTenDaysActivity.this);
		        dialogFragment.show(getSupportFragmentManager(), "dialog");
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
			progressDialog = ProgressDialogFragment.newInstance(R.string.sending_tendays_report, getString(R.string.please_wait));
			progressDialog.show(getSupportFragmentManager(), "dialog");

			super.onPreExecute();
		}

	}

	
	
	/**
	 * Passes the caregiver and the paper flag under the keys that
	 * ReportTenDaysConfirmationActivity reads. It then finishes, so pressing back does not return
	 * to the filled form.
	 */
	private void openConfirmation() {
		Intent intent = new Intent(this, ReportTenDaysConfirmationActivity.class);
		intent.putExtra("se.solvetec.android.EXTRA_PERSON_CAREGIVER", personSelection.getCaregiver());
		intent.putExtra("se.solvetec.android.EXTRA_APPLY_PAPER", personSelection.getReport().isPapper());
		
		startActivity(intent);
		finish();
		
	}
	
	/**
	 * Only the caregiver gates the button; the child is validated when send is pressed.
	 */
	private void updateSendButton() {
		sendButton.setEnabled(personSelection.getCaregiver() != null);
	}
	
	@Override
	public void onPersonPicked(Person aPerson) {
		// Child picks are ignored here because the child comes from the text field.
		if(aPerson.getType() == Person.PersonType.CAREGIVER) {
			bindPersonView(aPerson, caregiverButton);
			updateSendButton();
		}
	}

	public void onButtonClick(View aView) {
		switch(aView.getId()) {
		
		case R.id.buttonSend:
			submitReport();
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_report_ten_days);
		
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP
				| ActionBar.DISPLAY_SHOW_TITLE);
		actionBar.setTitle(R.string.report_ten_days);
		actionBar.setIcon(R.drawable.ic_tendays_ab);

		caregiverButton = (LinearLayout) findViewById(R.id.buttonPickCaregiver);
		caregiverButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
        		Intent intent = new Intent(ReportTenDaysActivity.this, ReportVabPickPersonActivity.class);
        		// The picker receives the person type as its enum ordinal.
        		intent.putExtra("person_type", Person.PersonType.CAREGIVER.ordinal());
        		
        		startActivity(intent);
				
			}
		});

		((TextView) caregiverButton.findViewById(R.id.textViewName)).setText( R.string.pick_parent);

		// Registering as the listener is what lets picks made in the picker screen reach
		// onPersonPicked.
		this.personSelection = PersonSelection.getTenDaysInstance();
		this.personSelection.setListener(this);		

		imageLoader = new ImageLoader();
		
		personalNumberField =  (EditText) findViewById(R.id.editTextPersonalNumberOrDate);
		personalNumberField.addTextChangedListener(new PersonalNumberWatcher(personalNumberField));
		papersCheckBox  = (CheckBox)  findViewById(R.id.checkBoxPaper);
		sendButton  = (Button)  findViewById(R.id.buttonSend);
		
		// Restores the display of a caregiver chosen before this screen was created.
		refreshCaregiver();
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
	/**
	 * The positive and negative dialog buttons need no action on this screen.
	 */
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
