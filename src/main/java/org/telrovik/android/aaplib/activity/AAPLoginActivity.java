/*
 * Drives an abstract login screen whose layout ids, product lists, access rule and success action
 * come from subclasses. A login click sends credentials to AuthService as api_type 2; a successful
 * reply's customer key triggers api_type 3, and if the returned access level passes hasAccess,
 * ContentService is asked with request type 2 about product updates. The check-updates reply
 * either completes the login at once or starts AAPDownloadActivity for a result, after a cellular
 * warning when isOnCellular reports one. Both receivers are active only between onResume and
 * onPause. The login button stays disabled while a field is empty and from a submit until an
 * error, a cancelled warning or a cancelled download re-enables it.
 */
package org.telrovik.android.aaplib.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import org.telrovik.android.aaplib.R;
import org.telrovik.android.aaplib.api.auth.AuthService;
import org.telrovik.android.aaplib.api.content.ContentService;
import org.telrovik.android.aaplib.application.AppTypeSingleton;
import org.telrovik.android.aaplib.provider.UriMatcher;
import org.telrovik.android.aaplib.provider.user.UserContentValues;
import org.telrovik.android.aaplib.view.FloatLabeledEditText;

public abstract class AAPLoginActivity extends AAPActivity implements TextWatcher, View.OnClickListener{
	/**
	 * Identifies the AAPDownloadActivity result in onActivityResult.
	 */
	private static final int DOWNLOAD_REQUEST_CODE = 1230;
	
	protected TextView secondMessage;
	protected FloatLabeledEditText userField, passField;
	protected View loginButton;
	/**
	 * accessLevel and customerKey are collected from the AuthService replies and stored by
	 * loginComplete.
	 */
	private int accessLevel = 0;
	private String customerKey = null;
	private AuthReceiver authReceiver;
	private CheckUpdatesReceiver checkUpdatesReceiver;
	
	private class AuthReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent){
			// A status of 0, or a reply without one, is handled as an error.
			int status = intent.getIntExtra("api_status", 0);
			int apiType = intent.getIntExtra("api_type", 0);
			
			if(status == 0){
				handleError(intent.getIntExtra("auth_error_type", -1));
			}else{
				// Read from every successful reply, so a reply without this extra sets the key to
				// null.
				customerKey = intent.getStringExtra("api_customer_key");
				switch(apiType){
				// The credentials step; its customer key is sent straight on to the access-info
				// step.
				case 2:
					Intent service = new Intent(getBaseContext(), AuthService.class);
					service.putExtra("api_type", 3);
					service.putExtra("args_customer_key", customerKey);
					startService(service);
					break;
				case 3:
					// The subclass decides whether this access level may log in.
					accessLevel = intent.getIntExtra("product_access_info", 0);
					if(hasAccess(accessLevel)){
						//Check the products for updates
						ArrayList<Integer> productList = addAllProductsToDownload();
						Intent service2 = new Intent(AAPLoginActivity.this, ContentService.class);
						service2.putExtra("content_type", productList);
						service2.putExtra("request_type", 2);
						// Credentials are read again from the fields here, not taken from the
						// values given to login.
						service2.putExtra("args_username", userField.getText().toString());
						service2.putExtra("args_password", passField.getText().toString());
						startService(service2);
					}else{
						handleError(3);
					}
					break;
				}
			}
		}
	}
	
	private class CheckUpdatesReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent){
			if(intent.getIntExtra("request_type", -1) != ContentService.REQUEST_CHECK_UPDATES){
				return;
			}else{
				// A reply without REQUEST_PROGRESS reads as 0, which matches no case and is
				// ignored.
				switch(intent.getIntExtra(AAPDownloadActivity.REQUEST_PROGRESS, 0)){
				case AAPDownloadActivity.REQUEST_COMPLETE:
					ArrayList<Integer> list = intent.getIntegerArrayListExtra(AAPDownloadActivity.CHECK_UPDATES_NEEDS_UPDATING);
					if(list.size() < 1){
						//There are no updates, complete the login
						loginComplete();
					}else if(isOnCellular(AAPLoginActivity.this)){
						//Warn before downloading over cellular
						new AlertDialog.Builder(AAPLoginActivity.this)
							.setMessage(getString(R.string.download_cellular_warning_message))
							.setCancelable(false)
							.setPositiveButton(getString(R.string.download_cellular_warning_message_proceed),new DialogInterface.OnClickListener(){
								public void onClick(DialogInterface dialog, int which){
									startDownloadActivity();
								}
							})
							.setNegativeButton(getString(R.string.download_cellular_warning_message_cancel),new DialogInterface.OnClickListener(){
								public void onClick(DialogInterface dialog, int which){
									// Declining the cellular warning downloads nothing and leaves
									// the user logged out, but lets them submit again.
									activateLoginButton(true);
									dialog.cancel();
								}
							})
							.create().show();
					}else{
						//There are updates, start the download activity
						startDownloadActivity();
					}
					break;
				case AAPDownloadActivity.REQUEST_FAILED:
					// A failure without an error type is treated as ERROR_CONTENT.
					handleError(intent.getIntExtra("content_error_type", ContentService.ERROR_CONTENT));
					break;
				}
			}
		}
	}
	
	/**
	 * Subclass hooks: product lists for the download, view ids for init, the access rule, and the
	 * action run after login succeeds.
	 */
	public abstract ArrayList<Integer> addAllProductsToDownload(); 
	public abstract ArrayList<Integer> addOnlineContentToInstall();
	public abstract int getAAPLogo();
	public abstract boolean hasAccess(int availableAccess);
	public abstract int getLayoutId();
	public abstract int getSecondMessageTextId();
	public abstract int getUserFieldId();
	public abstract int getPasswordFieldId();
	public abstract int getLoginButtonId();
	public abstract boolean isRBO();
	public abstract void onLoginSuccessful();
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		init();
		
		//Analytics
		AppTypeSingleton.getInstance().getAapTools().sendAnalyticsScreenView(getString(R.string.tm_screen_login));
	}
	
	protected void init(){
		// Every view lookup below uses ids from the subclass, so those ids must exist in the
		// layout it returns.
		setContentView(getLayoutId());
		
		//Setting variables to views
		secondMessage = (TextView)findViewById(getSecondMessageTextId());
		userField = (FloatLabeledEditText)findViewById(getUserFieldId());
		passField = (FloatLabeledEditText)findViewById(getPasswordFieldId());
		loginButton = findViewById(getLoginButtonId());
		
		// Only the first link in the HTML message gets the analytics click handler.
		Spanned htmlSpan = Html.fromHtml(getString(R.string.pco_login_message_second_html));
		SpannableStringBuilder strBuilder = new SpannableStringBuilder(htmlSpan);
		URLSpan[] spans = strBuilder.getSpans(0, htmlSpan.length(), URLSpan.class);
		if(spans.length > 0){
			makeLinkClickable(strBuilder, spans[0]);
		}
		secondMessage.setText(strBuilder);
		secondMessage.setLinksClickable(true);
		secondMessage.setMovementMethod(LinkMovementMethod.getInstance());
		
		userField.getEditText().addTextChangedListener(this);
		userField.setIsRBO(isRBO());
		
		passField.getEditText().addTextChangedListener(this);
		passField.setIsRBO(isRBO());
		loginButton.setOnClickListener(this);
		// Disabled until onTextChanged sees text in both fields.
		activateLoginButton(false);
		
		ImageView img = (ImageView)findViewById(getAAPLogo());
		// The logo view is hidden when the landscape resource flag is set.
		if(getResources().getBoolean(R.bool.isLandscape)){
			img.setVisibility(View.GONE);
		}

		// Created here but only registered in onResume.
		authReceiver = new AuthReceiver();
		checkUpdatesReceiver = new CheckUpdatesReceiver();
	}
	
	@SuppressWarnings("deprecation")
	protected void makeLinkClickable(SpannableStringBuilder strBuilder, final URLSpan span){
		int start = strBuilder.getSpanStart(span);
		int end = strBuilder.getSpanEnd(span);
		int flags = strBuilder.getSpanFlags(span);
		ClickableSpan clickable = new ClickableSpan(){
			public void onClick(View view){
				AppTypeSingleton.getInstance().getAapTools().sendAnalyticsEvent(getString(R.string.tm_event_forgot_password));
				Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(span.getURL()));
		    	startActivity(i);
			}
		};
		strBuilder.setSpan(clickable, start, end, flags);
		// URLSpan is itself clickable, so leaving it would open the link a second time without the
		// event.
		strBuilder.removeSpan(span);
	}
	
	@Override
	public void onResume(){
		super.onResume();
		IntentFilter authFilter = new IntentFilter("Api_broadcast");
		// The auth receiver listens on the action Api_broadcast, and the check-updates receiver on
		// the download progress action.
		broadcastManager.registerReceiver(authReceiver, authFilter);
		IntentFilter checkUpdatesFilter = new IntentFilter(AAPDownloadActivity.REQUEST_PROGRESS_ACTION);
		broadcastManager.registerReceiver(checkUpdatesReceiver, checkUpdatesFilter);
	}
	
	@Override
	public void onPause(){
		super.onPause();
		broadcastManager.unregisterReceiver(authReceiver);
		broadcastManager.unregisterReceiver(checkUpdatesReceiver);
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after){
		//do nothing
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count){
		// Any edit re-checks both fields; user "a" with an empty password keeps the button
		// disabled.
		if(inputEmpty(userField.getEditText()) || inputEmpty(passField.getEditText())){
			activateLoginButton(false);
		}else{
			activateLoginButton(true);
		}
	}
	
	private boolean inputEmpty(EditText target){
		// A null or zero-length text counts as empty.
		if(target.getText() == null || target.getText().length() < 1){
			return true;
		}
		return false;
	}

	@Override
	public void afterTextChanged(Editable s){
		//do nothing
	}
	
	private void activateLoginButton(boolean activate){
		if(activate){
			// Clickable and enabled are always switched together.
			loginButton.setClickable(true);
			loginButton.setEnabled(true);
		}else{
			loginButton.setClickable(false);
			loginButton.setEnabled(false);
		}
	}

	@Override
	public void onClick(View v){
		if(v == loginButton){
			login(userField.getText().toString(), passField.getText().toString());
		}
	}
	
	protected void login(String username, String password){
		// Disabled first so repeated taps cannot send several logins before a reply arrives.
		activateLoginButton(false);
		
		//Hide keyboard
		InputMethodManager inputManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
	    View currentFocusView = getCurrentFocus();
	    if(currentFocusView != null){
	    	// The keyboard is only hidden when some view has focus to supply a window token.
	    	inputManager.hideSoftInputFromWindow(currentFocusView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	    }
		
		//Authenticate with api service
	    Intent service = new Intent(AAPLoginActivity.this, AuthService.class);
	    // Starts the two-step auth chain that AuthReceiver continues.
	    service.putExtra("api_type", 2);
	    service.putExtra("args_username", username);
	    service.putExtra("args_password", password);
	    startService(service);
	}
	
	private void handleError(int error){
		// Every error shows a toast and re-enables the button so the user can retry.
		Toast.makeText(getBaseContext(), generateErrorMessage(error), Toast.LENGTH_LONG).show();
		activateLoginButton(true);
		
		//Analytics
		HashMap<String, String> eventMap = new HashMap<String, String>();
		String name = null;
		// The three known codes send a segmented failed-login event; any other code sends the
		// plain event.
		if(error == AuthService.ERROR_LOGIN){
			name = getString(R.string.tm_event_login_failed_segment_incorrect_password);
		}else if(error == AuthService.ERROR_NETWORK){
			name = getString(R.string.tm_event_login_failed_segment_network_error);
		}else if(error == AuthService.ERROR_PRODUCT_ACCESS){
			name = getString(R.string.tm_event_login_failed_segment_insufficient_product_access);
		}
		
		if(name != null){
			eventMap.put(getString(R.string.tm_event_login_failed_segment_name), name);
			AppTypeSingleton.getInstance().getAapTools().sendAnalyticsEvent(getString(R.string.tm_event_login_failed), eventMap);
		}else{
			AppTypeSingleton.getInstance().getAapTools().sendAnalyticsEvent(getString(R.string.tm_event_login_failed));
		}
	}
	
	private void loginComplete(){
		// Saves access level and customer key through the content provider, then the credentials
		// through the inherited setters, and runs the subclass callback last.
		UserContentValues values = new UserContentValues();
		values.putAccessrights(accessLevel);
		values.putCstidkey(customerKey);
		getContentResolver().insert(UriMatcher.getUri("user"), values.values());
		setPassword(passField.getText().toString());
		setUserName(userField.getText().toString());
		AppTypeSingleton.getInstance().getAapTools().sendAnalyticsEvent(getString(R.string.tm_event_login_successful));
		// The customer key is also set as the analytics field cd1.
		AppTypeSingleton.getInstance().getAapTools().setAnalyticsField("cd1", customerKey);
		onLoginSuccessful();
	}
	
	private void startDownloadActivity(){
		Intent intent = new Intent(this, AAPDownloadActivity.class);
		intent.putExtra(AAPDownloadActivity.ARGS_IS_RBO, isRBO());
		intent.putIntegerArrayListExtra(AAPDownloadActivity.ARGS_PRODUCT_LIST, addAllProductsToDownload());
		intent.putIntegerArrayListExtra(AAPDownloadActivity.ARGS_ONLINE_CONTENT_LIST, addOnlineContentToInstall());
		// Always marked as a first download, so the download screen shows its download texts, not
		// the update texts.
		intent.putExtra(AAPDownloadActivity.ARGS_UPDATE, false);
		intent.putExtra(AAPDownloadActivity.ARGS_USERNAME, userField.getText().toString());
		intent.putExtra(AAPDownloadActivity.ARGS_PASSWORD, passField.getText().toString());
		startActivityForResult(intent, DOWNLOAD_REQUEST_CODE);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		// Only cancel and OK are handled; any other result code leaves the login button disabled.
		if(requestCode == DOWNLOAD_REQUEST_CODE){
			if(resultCode == RESULT_CANCELED){
				activateLoginButton(true);
			}else if(resultCode == RESULT_OK){
				loginComplete();
			}
		}
	}
}
