/*
 * Shows the user's children as groups in an expandable list, each with its VAB reports as rows,
 * built from the init info the app model holds after an INIT_INFO sync. onSynced sorts the
 * children and their reports in place, then creates the adapter once or refreshes it, and may
 * start a single messages and errands sync. Tapping a report shows a progress dialog and a fade,
 * and 400 ms later startApplication builds a VabApplication, checks the paid-day limit and birth
 * date, and either shows an error or opens ApplyVABActivity. Loading state runs through a
 * TextSwitcher and the refresh item's action view; every dialog uses the tag "dialog" so it can be
 * found again.
 */
package se.solvetec.android.ui;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import lorvelor.externportal.entitet.rest.ansoktfp.AvserAnmalanRestVO;
import lorvelor.externportal.entitet.rest.ansoktfp.BarnInitRestVO;
import lorvelor.externportal.entitet.rest.ansoktfp.SamboendeRestVO;
import lorvelor.externportal.entitet.rest.ansoktfp.TfpAnmalningRestVO;
import lorvelor.externportal.entitet.rest.ansoktfp.UtbetaldaVarddagarRestVO;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import se.solvetec.android.FKApplication;
import se.solvetec.android.R;
import se.solvetec.android.model.AppModel;
import se.solvetec.android.model.VabApplication;
import se.solvetec.android.provider.PersonContract;
import se.solvetec.android.service.PrivateSyncService;
import se.solvetec.android.session.SessionHelper;
import se.solvetec.android.util.AnalyticsTracker;
import se.solvetec.android.util.CalendarUtils;
import se.solvetec.android.util.FormatUtils;
import se.solvetec.android.widget.MessageDialogFragment;
import se.solvetec.android.widget.ProgressDialogFragment;

/**
 * Displays the users applications for VAB
 */
public class ApplyVABListFragment extends SyncFragment implements ExpandableListView.OnChildClickListener,
		ViewSwitcher.ViewFactory, PersonDialogListener {

	private static final String TAG = ApplyVABListFragment.class.getSimpleName();

	private ExpandableListView expandableList;

	/**
	 * Created on the first sync that has at least one report; later syncs only call
	 * notifyDataSetChanged on it.
	 */
	private VabReportAdapter adapter;

	/**
	 * Set in onCreateView and again by the adapter constructor; makeView and the row views inflate
	 * through it.
	 */
	private LayoutInflater inflater;

	/**
	 * The list's empty view, switching between downloadingText and emptyText.
	 */
	private TextSwitcher statusSwitcher;

	private String downloadingText;

	private String emptyText;

	/**
	 * Stays null until onCreateOptionsMenu runs, which is why the loading helpers check it.
	 */
	private MenuItem refreshItem;

	/**
	 * Holds the flag that allows the messages and errands sync to be requested only once.
	 */
	private ApplyVABListActivity activity;

	private void showLoading() {
		// Text is set only when it differs, because TextSwitcher.setText animates to its other
		// view even for the same text.
		if (!((TextView) statusSwitcher.getCurrentView()).getText().equals(downloadingText)) {
			statusSwitcher.setText(downloadingText);
		}
		if (refreshItem != null) {
			// Swaps the refresh item's action view for the iv_refresh layout while a sync runs;
			// hideLoading resets it to null.
			refreshItem.setActionView(R.layout.iv_refresh);
		}
	}

	private void hideLoading() {
		if (!((TextView) statusSwitcher.getCurrentView()).getText().equals(emptyText)) {
			statusSwitcher.setText(emptyText);
		}
		if (refreshItem != null) {
			refreshItem.setActionView(null);
		}
	}

	private void hideFade() {
		// The fade view covers the list while an application starts: shown in onChildClick, hidden
		// on resume or when startApplication shows an error.
		getView().findViewById(R.id.fade).setVisibility(View.GONE);
	}

	private void showFade() {
		getView().findViewById(R.id.fade).setVisibility(View.VISIBLE);
	}

	private void dismissDialog() {
		// Closes whichever dialog fragment the fragment manager currently returns for the shared
		// "dialog" tag.
		DialogFragment dialog = (DialogFragment) getFragmentManager().findFragmentByTag(
				"dialog");
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	private void syncMessagesAndErrands() {
		requestSync(false, PrivateSyncService.SyncType.MESSAGES, PrivateSyncService.SyncType.ERRANDS);
	}

	/**
	 * @return the application model
	 */
	private AppModel getAppModel() {
		return ((FKApplication) getActivity().getApplication()).getModel();
	}

	/**
	 * Returns the number of VAB days already paid for the child in the year
	 * of the given date.
	 */
	private double countPaidVabDays(Date anmalningsDatum, BarnInitRestVO avserBarn) {
		// Example: in the report's year the child has VAB entries of 3.5 and 2 days, plus a VAB
		// entry of 4 days for the year before and a KONTAKTDAGAR entry for the same year; the
		// result is 5.5.
		Calendar anmalningsCal = CalendarUtils.newCalendar();
		anmalningsCal.setTime(anmalningsDatum);

		// Only the year of the report date matters; each entry's year is compared with it.
		short anmalningsYear = (short) anmalningsCal.get(Calendar.YEAR);

		double paidDays = 0;
		for (UtbetaldaVarddagarRestVO u : avserBarn.getUtbetaldaDagar()) {
			if (u.getTyp().equals("VAB")) {
				Log.d(TAG, "artal " + u.getArtal());
				Log.d(TAG, "paid days " + u.getAntalDagar());
				if (u.getArtal() == anmalningsYear) {
					paidDays += u.getAntalDagar();
				}
			}
		}

		return paidDays;
	}

	/**
	 * Returns the paid days of a specified type
	 */
	private List<UtbetaldaVarddagarRestVO> getPaidDaysOfType(String type, BarnInitRestVO avserBarn) {

		List<UtbetaldaVarddagarRestVO> utbetalddagar = avserBarn.getUtbetaldaDagar();
		// A new list in the source order, holding entries of every year; it is empty when no entry
		// has the type.
		List<UtbetaldaVarddagarRestVO> filteredDays = new ArrayList<UtbetaldaVarddagarRestVO>();

		for (UtbetaldaVarddagarRestVO u : utbetalddagar) {
			if (u.getTyp().equals(type)) {
				Log.d(TAG, "artal " + u.getArtal());
				Log.d(TAG, "paid days " + u.getAntalDagar());

				filteredDays.add(u);
			}
		}
		return filteredDays;
	}

	private void startApplication(BarnInitRestVO barn, TfpAnmalningRestVO anmalning) {
		// The analytics event is only tracked in the branch that launches ApplyVABActivity.
		final AnalyticsTracker gat = new AnalyticsTracker();
		gat.start();

		// Skicka tidstampel till application activity
		long timestamp = getAppModel().getInitInfo().getTidsStampel();
		VabApplication application = new VabApplication(getAppModel());
		application.setCtn(getAppModel().getInitInfo().getCtn());
		application.setAnmalning(anmalning);

		// Copies the report date, errand id and child identity into the part that names the report
		// the application concerns.
		AvserAnmalanRestVO avserAnmalan = new AvserAnmalanRestVO();
		avserAnmalan.setAnmalningsDatum(anmalning.getAnmalningsdatum());
		avserAnmalan.setArendeId(anmalning.getArendeID());
		avserAnmalan.setBarnId(barn.getPersonnummer());
		avserAnmalan.setNamn(barn.getVisningsnamn());

		application.setAvserAnmalan(avserAnmalan);

		application.setAvserBarnet(barn);

		application.setMinaUppgifter(getAppModel().getMinaUppgifter());
		application.setBarnomsorgKontaktuppgifter(barn.getBarnomsorgKontaktuppgifter());

		// Set the number of VAB days already paid for this child in the year
		// of the report
		application.getAnmalning().setAntalRedanUtbetaldaDagar(
				countPaidVabDays(anmalning.getAnmalningsdatum(), barn));

		// Create new samboende in case one does not exist.
		SamboendeRestVO s = application.getSamboende();
		if (s == null) {
			s = new SamboendeRestVO();
		}

		// Set the personnummer for "andra forldern"
		if (barn.getBorIhop() != null) {
			if (barn.getBorIhop().getVardnadshavare() != null) {
				String andraforalderPnr = barn.getBorIhop().getVardnadshavare().getPersonnummer();
				if (andraforalderPnr != null) {
					// A number without a hyphen that is not blank is reformatted; one with a
					// hyphen or a blank one is kept as it is.
					if (!andraforalderPnr.contains("-") && andraforalderPnr.trim().length() > 0) {
						andraforalderPnr = FormatUtils.formatPersonalNumber(andraforalderPnr);
					}
					s.setAndraForalderPersonnummer(andraforalderPnr);
					// The samboende is attached only when the other guardian has a non-null
					// personal number.
					application.setSamboende(s);
				}
			}
		}

		// Example: with a limit of N from resources, a child with N or more VAB days already paid
		// in the report year gets the error instead of the application.
		if (application.getAnmalning().getAntalRedanUtbetaldaDagar() >= getResources()
				.getInteger(R.integer.max_vab_per_year_per_child)) {
			MessageDialogFragment outOfVabDaysError = MessageDialogFragment.newInstance(
					R.string.out_of_vab_days, getString(R.string.out_of_vab_days_error), 0, false, null);
			outOfVabDaysError
					.show(
							getFragmentManager(), "dialog");
			// The progress dialog from onChildClick and this error dialog share the tag "dialog",
			// so dismissDialog acts on whichever one the fragment manager returns for it.
			dismissDialog();
			hideFade();

		}
		else if (barn.getFodelsedatum() == null) {
			MessageDialogFragment missingBirthDateError = MessageDialogFragment.newInstance(
					R.string.error_title, getString(R.string.unable_to_receive_application), 0, false,
					null);
			missingBirthDateError
					.show(
							getFragmentManager(), "dialog");
			dismissDialog();
			hideFade();

		}
		else {
			// If everything is ok start the application process.
			Intent intent = new Intent(getActivity(), ApplyVABActivity.class);

			// The server timestamp and the built application go to ApplyVABActivity as extras with
			// request code 0.
			intent.putExtra("se.solvetec.android.EXTRA_SERVER_TIMESTAMP", timestamp);
			intent.putExtra("extra_vab_application", application);

			startActivityForResult(intent, 0);
			gat.trackEvent("VAB report clicked");
		}
	}

	/**
	 * Groups are the children in sorted order and rows are each child's reports; positions serve
	 * as ids, so hasStableIds returns false.
	 */
	private class VabReportAdapter extends BaseExpandableListAdapter {

		private final List<BarnInitRestVO> barn;

		private final ContentResolver contentResolver;

		public VabReportAdapter(Context context, List<BarnInitRestVO> barn) {
			this.barn = barn;
			// Sets the fragment's shared inflater field, not one held by the adapter.
			inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			contentResolver = context.getContentResolver();
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			// Positions index the report list sorted in sortBarnList, so row order matches
			// newest-first display.
			return barn.get(groupPosition).getAnmalningar().get(childPosition);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public View getChildView(int groupPosition, final int childPosition, boolean isLastChild,
				View convertView, ViewGroup parent) {
			final View v;

			if (convertView == null) {
				v = inflater.inflate(R.layout.list_row_vab_report, null);
			}
			else {
				v = convertView;
			}

			TfpAnmalningRestVO anmalningar = barn.get(groupPosition).getAnmalningar()
					.get(childPosition);

			// Show anmaln efter datum..
			TextView dates = (TextView) v.findViewById(R.id.textTwo);
			// A report row shows only its report date.
			dates.setText(FormatUtils.formatDate(anmalningar.getAnmalningsdatum()));

			return v;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return barn.get(groupPosition).getAnmalningar().size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return barn.get(groupPosition);
		}

		@Override
		public int getGroupCount() {
			return barn.size();
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
				ViewGroup parent) {
			final View v;

			if (convertView == null) {
				v = inflater.inflate(R.layout.list_header_vab_report, null);
			}
			else {
				v = convertView;
			}

			final BarnInitRestVO avserBarn = barn.get(groupPosition);
			String pnr = FormatUtils.formatPersonalNumber(avserBarn.getPersonnummer());
			Log.d(TAG, "================= Pnr " + pnr);

			TextView nameText = (TextView) v.findViewById(R.id.textOne);
			TextView pnrText = (TextView) v.findViewById(R.id.textTwo);

			// All four day views are hidden first, since a recycled convertView may still show
			// another child's days.
			v.findViewById(R.id.textContentVabdagar).setVisibility(View.GONE);
			v.findViewById(R.id.textRubrikVabdagar).setVisibility(View.GONE);
			v.findViewById(R.id.textContentKontaktdagar).setVisibility(View.GONE);
			v.findViewById(R.id.textRubrikKontaktdagar).setVisibility(View.GONE);

			// Show VAB dagar for specific barn
			if (barn.get(groupPosition).getAnmalningar().size() > 0) {
				// VAB
				List<UtbetaldaVarddagarRestVO> vabDays = getPaidDaysOfType("VAB", avserBarn);
				if (vabDays.size() > 0) {
					TextView vabText = (TextView) v.findViewById(R.id.textContentVabdagar);

					String s = "";
					for (UtbetaldaVarddagarRestVO vd : vabDays) {
						// Example: 5.0 days becomes "5" and 2.5 days becomes "2,5", with a comma
						// as the decimal sign.
						String antalDagar = Double.toString(vd.getAntalDagar())
								.replaceAll(
										"\\.0$", "").replaceAll("\\.", ",");
						s += getString(R.string.vabDaysText,
									vd.getArtal() + "",
									antalDagar);
						s += "\n";
					}

					if (!s.equals("")) {
						vabText.setText(s);
						v.findViewById(R.id.textContentVabdagar).setVisibility(View.VISIBLE);
						v.findViewById(R.id.textRubrikVabdagar).setVisibility(View.VISIBLE);
					}
				}

				// KONTAKTDAGAR
				List<UtbetaldaVarddagarRestVO> kontaktDagar = getPaidDaysOfType("KONTAKTDAGAR",
						avserBarn);
				if (kontaktDagar.size() > 0) {
					TextView kontaktdagarText = (TextView) v
							.findViewById(R.id.textContentKontaktdagar);

					String s = "";
					for (UtbetaldaVarddagarRestVO kd : kontaktDagar) {
						// Contact-day entries with zero days are skipped, while VAB entries are
						// listed whatever their count.
						if (kd.getAntalDagar() > 0) {
							String antalDagar = Double.toString(kd.getAntalDagar())
									.replaceAll("\\.0$", "").replaceAll("\\.", ",");
							s += getString(
									R.string.contactDaysText,
										kd.getArtal() + "",
										antalDagar);
							s += "\n";
						}
					}

					if (!s.equals("")) {
						kontaktdagarText.setText(s);
						v.findViewById(R.id.textContentKontaktdagar).setVisibility(View.VISIBLE);
						v.findViewById(R.id.textRubrikKontaktdagar).setVisibility(View.VISIBLE);
					}
				}

			}

			nameText.setText(avserBarn.getVisningsnamn());
			pnrText.setText(pnr);

			ImageView pictureView = (ImageView) v.findViewById(R.id.imageViewPicture);
			// The default avatar is set before the query so a recycled row never keeps the
			// previous child's picture.
			pictureView.setImageResource(R.drawable.avatar);
			// Looks up the picture URI stored for the formatted personal number; when no row or no
			// URI is found, the avatar stays.
			Cursor cursor = contentResolver.query(PersonContract.Persons.CONTENT_URI,
					new String[] {
						"picture_uri"
					},
					"personal_number=?",
					new String[] {
						pnr
					}, null);
			Log.d(TAG, "cursor count = " + cursor.getCount());
			if (cursor.moveToFirst()) {
				String pictureUri = cursor.getString(cursor
						.getColumnIndex("picture_uri"));
				if (pictureUri != null) {
					Log.d(TAG, "Applying image " + pictureUri + " to view " + pictureView);
					pictureView.setImageURI(Uri.parse(pictureUri));
				}
			}
			// Each group view opens and closes its own cursor.
			cursor.close();

			return v;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

	}

	@Override
	public void onPause() {
		hideLoading();
		super.onPause();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Without this, onCreateOptionsMenu is not called and refreshItem stays null.
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.inflater = (LayoutInflater) getActivity().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		// The root view comes from the inflater parameter, while the field uses the activity's
		// inflater service.
		final View v = inflater.inflate(R.layout.fragment_apply_vab_list, null);
		expandableList = (ExpandableListView) v.findViewById(R.id.sticky_list);

		final LayoutInflater layoutInflater = getLayoutInflater();
		final View footerView = layoutInflater.inflate(R.layout.apply_vab_list_footer, null);
		// The footer is added here, before onSynced sets the adapter, which older ListView
		// versions require.
		expandableList.addFooterView(footerView);
		expandableList.setId(android.R.id.list);
		expandableList.setOnChildClickListener(this);

		statusSwitcher = (TextSwitcher) v.findViewById(android.R.id.empty);
		// The factory must be set before any setText; makeView supplies the two views the switcher
		// alternates.
		statusSwitcher.setFactory(this);

		emptyText = getString(R.string.empty_apply_vab_list);
		downloadingText = getString(R.string.downloading,
					getString(R.string.reports_vab));

		// Casting requires the host to be ApplyVABListActivity, otherwise a ClassCastException is
		// thrown here.
		activity = (ApplyVABListActivity) getActivity();
		return v;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.refresh_menu_items, menu);
		refreshItem = menu.findItem(R.id.menu_refresh);

		// Refresh is offered only while a session is logged in.
		refreshItem.setVisible(SessionHelper.isLoggedIn(getContext()));

	}

	@Override
	public PrivateSyncService.SyncType getSyncType() {
		// INIT_INFO is the sync type the callbacks below react to for the list.
		return PrivateSyncService.SyncType.INIT_INFO;
	}

	@Override
	public void onLoginRequired(PrivateSyncService.SyncType t, String message) {

		// We need to release the dialog.
		ApplyVABListActivity activity = (ApplyVABListActivity) getActivity();
		// Releases the activity's dialog before the login flow, then clears the loading state.
		activity.releaseDialog();
		
		hideLoading();
		
	}

	@Override
	public void onSyncing(PrivateSyncService.SyncType t) {
		Log.i(TAG, "ApplyVABListFragment.onSyncing(t)" + t);
		if (t == PrivateSyncService.SyncType.INIT_INFO) {
			// Loading is shown only for the init-info sync and only when logged in.
			if (SessionHelper.isLoggedIn(getActivity().getApplicationContext())) {
				showLoading();
			}
		}
	}

	@Override
	public void onSyncError(PrivateSyncService.SyncType t, String errorMessage) {
		if (t == PrivateSyncService.SyncType.INIT_INFO) {
			hideLoading();
			if (SessionHelper.isLoggedIn(getActivity())) {
				// This fragment is passed as the dialog's listener; its onDialogDismissed closes
				// the fragment tagged "dialog".
				MessageDialogFragment syncError = MessageDialogFragment.newInstance(
						R.string.something_went_wrong, errorMessage, 0, true,
						this);
				syncError.show(getFragmentManager(), "dialog");
			}

		}
	}

	@Override
	public void onSynced(PrivateSyncService.SyncType t, String message, boolean reload) {
		if (t == PrivateSyncService.SyncType.INIT_INFO) {
			AppModel appModel = getAppModel();

			Log.d(TAG, "ApplyVABListFragment.onSynced(t, message, reload) " + t + ", " + message + ", reload: " + reload + ", instance = " + appModel);

			if (appModel != null) {
				List<BarnInitRestVO> barn = appModel.getInitInfo().getBarn();

				sortBarnList(barn);

				// When no child has a report, no adapter is set and the status switcher's empty
				// text shows.
				if (hasAnmalningar(barn)) {
					if (adapter == null) {
						adapter = new VabReportAdapter(getActivity(), barn);
						expandableList.setAdapter(adapter);
						// Every group is expanded only when the adapter is first created.
						for (int i = 0; i < adapter.getGroupCount(); i++) {
							expandableList.expandGroup(i);
						}
					}
					else {
						adapter.notifyDataSetChanged();
					}

					if (activity.shouldSyncMessages()) {
						syncMessagesAndErrands();
						// The flag is cleared right after the request, so later syncs do not
						// repeat it.
						activity.setShouldSyncMessages(false);
					}
				}
			}
			else {
				// A missing model triggers a new init-info sync through requestData.
				requestData();
			}
			hideLoading();
		}
	}

	/**
	 * Requests a new sync of the init info.
	 */
	public void requestData() {

		Log.d(TAG, "requestData()");
		showLoading();
		// The true argument is passed only here, for the init-info request; the messages sync
		// passes false.
		requestSync(true, PrivateSyncService.SyncType.INIT_INFO);
	}

	private void sortBarnList(List<BarnInitRestVO> barn) {
		// Sorts the model's own list in place, so the adapter sees the new order.
		Collections.sort(barn, new Comparator<BarnInitRestVO>() {
			@Override
			public int compare(BarnInitRestVO lhs, BarnInitRestVO rhs) {
				int value = 0;

				// Order: later birth date first; same date with different names sorts names
				// descending; same date and name sorts by last digit ascending. Every child needs
				// a non-null birth date and name, and a personal number ending in a digit, or an
				// exception is thrown.
				if (rhs.getFodelsedatum().equals(lhs.getFodelsedatum()) && !rhs.getVisningsnamn().equals(lhs.getVisningsnamn())){

					value = rhs.getVisningsnamn().compareTo(lhs.getVisningsnamn());
				}else if (rhs.getFodelsedatum().equals(lhs.getFodelsedatum()) && rhs.getVisningsnamn().equals(lhs.getVisningsnamn())) {
					// Same birth date and name, compare the last digit of the personnummer
					String rhsCandidate = rhs.getPersonnummer();
					String lhsCandidate = lhs.getPersonnummer();

					// Get the last one!
					Integer rhsInt = Integer.parseInt(rhsCandidate.substring(rhsCandidate.length()-1));
					Integer lhsInt = Integer.parseInt(lhsCandidate.substring(lhsCandidate.length()-1));

					// Value starts at 0, so this yields lhs against rhs: last digits 7 (lhs) and 3
					// (rhs) give 1, placing digit 3 before 7.
					value = value-rhsInt.compareTo(lhsInt);
				}
				else {
					// more recent birthday first
					value = rhs.getFodelsedatum().compareTo(lhs.getFodelsedatum());
				}
				return value;
			}
		});

		for (BarnInitRestVO b : barn) { // most recent reports first
			// The parameters are named in reverse, so second.compareTo(first) is returned: reports
			// dated later come first.
			Collections.sort(b.getAnmalningar(), new Comparator<TfpAnmalningRestVO>() {
				@Override
				public int compare(TfpAnmalningRestVO rhs, TfpAnmalningRestVO lhs) {
					return lhs.getAnmalningsdatum().compareTo(rhs.getAnmalningsdatum());
				}
			});
		}
	}

	private boolean hasAnmalningar(List<BarnInitRestVO> barn) {
		// Returns true at the first child with a report; an empty list or all-empty children give
		// false.
		for (BarnInitRestVO b : barn) {
			if (!b.getAnmalningar().isEmpty()) {
				return true;
			}
		}
		return false;
	}

	@Override
	public View makeView() {
		// Each call inflates a new centered TextView from the empty_view layout.
		final TextView textView = (TextView) inflater.inflate(R.layout.empty_view, null);
		textView.setGravity(Gravity.CENTER);
		return textView;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
			int childPosition, long id) {

		// Display waiting screen and start application
		String dialogMsg = getString(R.string.please_wait);
		ProgressDialogFragment d = ProgressDialogFragment.newInstance(
				R.string.starting_application, dialogMsg, false);
		d.show(getFragmentManager(), "dialog");
		showFade();
		// The report and child are captured now, so the delayed start uses the row tapped even if
		// the list changes.
		final TfpAnmalningRestVO anmalning = (TfpAnmalningRestVO) adapter.getChild(groupPosition,
				childPosition);
		final BarnInitRestVO barn = (BarnInitRestVO) adapter.getGroup(groupPosition);

		// startApplication runs 400 ms later through the view's message queue, after the dialog
		// and fade have been requested.
		getView().postDelayed(new Runnable() {
			@Override
			public void run() {
				startApplication(barn, anmalning);
			}
		}, 400);

		// Returning false leaves the click unconsumed.
		return false;
	}

	@Override
	public void onStop() {
	}

	@Override
	public void onResume() {

		// Clears the fade and progress dialog left from starting an application when the user
		// returns from it.
		hideFade();
		dismissDialog();
		super.onResume();
	}

	@Override
	public void onDialogDismissed() {

		Fragment dialog = getFragmentManager()
				.findFragmentByTag("dialog");
		if (dialog != null) {
			((DialogFragment) dialog).dismiss();
		}
	}
}
