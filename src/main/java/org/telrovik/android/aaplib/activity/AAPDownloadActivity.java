/*
 * Shows a blocking download screen that asks ContentService to download the products and online
 * content listed in its launch intent, then reports the outcome to its caller through setResult.
 * onResume registers the progress receiver and starts the service, and onPause unregisters the
 * receiver, so progress is only shown while the screen is visible. Each matching broadcast either
 * advances the bar, finishes with RESULT_OK, or opens an error dialog whose button finishes with
 * RESULT_CANCELED and the error type. The RBO flag picks the colours, drawable and titles, and the
 * update flag picks the wording.
 */
package org.telrovik.android.aaplib.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;

import org.telrovik.android.aaplib.R;
import org.telrovik.android.aaplib.api.content.ContentService;

public class AAPDownloadActivity extends AAPActivity{
	/**
	 * Extra keys read from the launching intent; AAPLoginActivity fills these same keys when it
	 * starts this screen.
	 */
	public static final String ARGS_IS_RBO = "args_is_rbo";
	public static final String ARGS_PASSWORD = "args_password";
	public static final String ARGS_UPDATE = "args_update";
	public static final String ARGS_USERNAME = "args_username";
	public static final String ARGS_PRODUCT_LIST = "args_product_list";
	public static final String ARGS_ONLINE_CONTENT_LIST = "args_online_content_list";
	/**
	 * Local broadcast action the progress receiver listens on; AAPLoginActivity also listens on it
	 * for check-updates replies, so receivers must filter by request_type.
	 */
	public static final String REQUEST_PROGRESS_ACTION = "broadcast.download_progress_fragment";
	public static final String REQUEST_PROGRESS = "request_progress";
	public static final String REQUEST_USER_TOKEN = "request_user_token";
	public static final String REQUEST_IMAGE_OF_DAY = "image_of_day";
	public static final String CHECK_UPDATES_NEEDS_UPDATING = "check_updates_needs_updating";
	public static final String DOWNLOAD_PROGRESS_PERCENT = "download_progress_percent";
	public static final String DOWNLOAD_PROGRESS_BOOKTYPE = "download_progress_book";
	/**
	 * Values of the REQUEST_PROGRESS extra; REQUEST_FAILED is also the fallback when a broadcast
	 * carries no such extra.
	 */
	public static final int DOWNLOAD_STARTED = 0x001;
	public static final int DOWNLOAD_IN_PROGRESS = 0x002;
	public static final int REQUEST_COMPLETE = 0x003;
	public static final int REQUEST_FAILED = 0x004;
	/**
	 * Set to true on this activity's own intent each time it pauses.
	 */
	private static final String DOWNLOAD_INTERRUPTED = "download_interrupted";
	private ProgressReceiver progressReceiver;
	private TextView mainText, subText, progressBarCaption;
	private ProgressBar progressBar;
	private boolean isRBO;
	/**
	 * Highest percent seen so far; reset to 0 in onCreate and only ever raised by getMaxProgress.
	 */
	private int maxProgress;

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_download);
		
		progressReceiver = new ProgressReceiver();
		mainText = (TextView)findViewById(R.id.download_main_text);
		subText = (TextView)findViewById(R.id.download_sub_text);
		progressBar = (ProgressBar)findViewById(R.id.download_progressbar);
		progressBarCaption = (TextView)findViewById(R.id.download_progressbar_caption);
		
		isRBO = getIntent().getBooleanExtra(ARGS_IS_RBO, false);
		boolean isUpdate = getIntent().getBooleanExtra(ARGS_UPDATE, false);
		// The update flag wins over the RBO flag for the main text, so an RBO update still shows
		// the shared update text.
		if(isUpdate){
			mainText.setText(getString(R.string.download_update_main_text));
		}else if(isRBO){
			mainText.setText(getString(R.string.download_download_main_text_rbo));
		}else{
			mainText.setText(getString(R.string.download_download_main_text_pco));
		}
		
		if(isRBO){
			mainText.setTextColor(getResources().getColor(R.color.rbo_red));
		}else{
			mainText.setTextColor(getResources().getColor(R.color.pco_blue));	
		}
		
		if(isUpdate){
			subText.setText(getString(R.string.download_update_sub_text));
		}else{
			subText.setText(getString(R.string.download_download_sub_text));
		}
		
		// Bar works in percent, matching the DOWNLOAD_PROGRESS_PERCENT values shown in the
		// caption.
		progressBar.setMax(100);
		if(isRBO){
			progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.rbo_progress_bar));
		}else{
			progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.pco_progress_bar));
		}
		
		// getActionBar returns null when the window has no action bar, so the title is only set
		// when one exists.
		if(getActionBar() != null){
			if(isRBO){
				getActionBar().setTitle(getString(R.string.actionbar_rbo_title));	
			}else{
				getActionBar().setTitle(getString(R.string.actionbar_pco_title));	
			}
		}
		
		deleteUserEntry();
		
		maxProgress = 0;
	}
	
	@Override
	public void onPause(){
		super.onPause();
		// Pairs with the registration in onResume; progress broadcasts sent while paused are not
		// seen here.
		broadcastManager.unregisterReceiver(progressReceiver);
		getIntent().putExtra(DOWNLOAD_INTERRUPTED, true);
		// The screen is kept on only between onResume and onPause.
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}
	
	@Override
	public void onResume(){
		super.onResume();
		IntentFilter intentFilter = new IntentFilter(REQUEST_PROGRESS_ACTION);
		broadcastManager.registerReceiver(progressReceiver, intentFilter);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		// The download request is sent on every onResume, so coming back from a pause sends the
		// same lists and credentials to ContentService again.
		Intent service = new Intent(this, ContentService.class);
		ArrayList<Integer> productList = getIntent().getIntegerArrayListExtra(ARGS_PRODUCT_LIST);
		ArrayList<Integer> onlineContentList = getIntent().getIntegerArrayListExtra(ARGS_ONLINE_CONTENT_LIST);
		service.putExtra("content_type", productList);
		service.putExtra("online_content_type", onlineContentList);
		service.putExtra("request_type", ContentService.REQUEST_DOWNLOAD_CONTENT);
		service.putExtra("args_password", getIntent().getStringExtra(ARGS_PASSWORD));
		service.putExtra("args_username", getIntent().getStringExtra(ARGS_USERNAME));
		startService(service);
	}
	
	private class ProgressReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent){
			// Broadcasts on the shared action for any other request type, such as check-updates,
			// are ignored here.
			if(intent.getIntExtra("request_type", -1) != ContentService.REQUEST_DOWNLOAD_CONTENT){
				return;
			}else{
				switch(intent.getIntExtra(REQUEST_PROGRESS, REQUEST_FAILED)){
				case DOWNLOAD_IN_PROGRESS:
					// Percent goes through getMaxProgress so the bar never moves back; reports of
					// 40 then 35 show 40 both times.
					int progress = getMaxProgress(intent.getIntExtra(DOWNLOAD_PROGRESS_PERCENT, 0));
					int booktype = intent.getIntExtra(DOWNLOAD_PROGRESS_BOOKTYPE, -1);
					progressBar.setProgress(progress);
					progressBarCaption.setText(progress + getString(R.string.download_caption_append_text));
					break;
				case DOWNLOAD_STARTED:
					break;
				case REQUEST_COMPLETE:
					// Success finishes at once with RESULT_OK and error type 0.
					finishDownload(RESULT_OK, 0);
					break;
				case REQUEST_FAILED:
					// A failure broadcast without an error type is treated as ERROR_CONTENT.
					createErrorMessage(intent.getIntExtra("content_error_type", ContentService.ERROR_CONTENT));
				}
			}
		}
	}
	
	/**
	 * The result intent always carries content_error_type, so the caller can read it for both
	 * outcomes.
	 */
	private void finishDownload(int resultCode, int errorType){
		Intent intent = new Intent();
		intent.putExtra("content_error_type", errorType);
		setResult(resultCode, intent);
		finish();
	}
	
	private void createErrorMessage(int errorType){
		String errorMessage;
		switch(errorType){
		// ERROR_NETWORK and every code not listed below share the network message.
		case ContentService.ERROR_NETWORK:
		default:
			errorMessage = getString(R.string.error_network_data);
			break;
		case ContentService.ERROR_AUTH:
			errorMessage = getString(R.string.error_authentication);
			break;
		case ContentService.ERROR_SPACE:
			errorMessage = getString(R.string.error_space);
			break;
		}
		
		// The dialog cannot be cancelled, so its OK button is the only way out; it finishes with
		// RESULT_CANCELED and the error code.
		new AlertDialog.Builder(this).setTitle(getString(R.string.error_failed_download_title)).setMessage(errorMessage)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int which){
						finishDownload(RESULT_CANCELED, errorType);
					}
				}).setCancelable(false).setIcon(android.R.drawable.ic_dialog_alert).show();
	}
	
	/**
	 * Keeps maxProgress as a running maximum and returns it, e.g. stored 60 and input 55 returns
	 * 60.
	 */
	private int getMaxProgress(int progress){
		maxProgress = Math.max(maxProgress, progress);
		return maxProgress;
	}
	
	@Override
	public void onBackPressed(){
		//do nothing
	}
}
