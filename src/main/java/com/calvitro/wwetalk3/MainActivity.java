package com.calvitro.wwetalk3;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.calvitro.wwetalk3.imageloader.ImageLoader;
import com.calvitro.wwetalk3.utils.PurchaseManager;
import com.calvitro.wwetalk3.utils.TwitterUtilityActivity;

/**
 * The main activity for the app. It handles the UI and some background work.
 */
public class MainActivity extends TabActivity implements OnClickListener
{
	//Used to hold the current instance and other non-configurational details
	TweetRefresher retainedState;
	/**
	 * Set by onRetainNonConfigurationInstance so onDestroy can tell a rotation from a real exit;
	 * only a real exit closes the database.
	 */
	boolean configChanging;
	boolean destroyed;

	//UI variables
	TabHost tabHost;
	LayoutInflater layoutInflater;
	private AdView adView;
	ListView[] listViews = null;
	TweetCursorAdapter[] adapters = null;
	/**
	 * Order must match TweetCategories.names and TweetType, since index i picks the list, the tab
	 * name and retainedState.cursors[i].
	 */
	int[] listIds = { R.id.teamTweetsList, R.id.playerTweetsList, R.id.expertTweetsList, R.id.fansTweetsList };		// list views indexed by tab order.
	final int tabCount = listIds.length;
	private boolean adFree;
	
	//Tweet fetching interval variables
	final int defaultUpdateInterval = 60000;
	int updateInterval = defaultUpdateInterval;

	private boolean contextMenuOpen = false;
	private static Activity currentActivity;
	
	private void addTab(String tabName , int viewId)
	{
		TabSpec tabSpec =tabHost.newTabSpec(tabName);				
		tabSpec.setContent(viewId);
		View tabIndicatorView = layoutInflater.inflate(R.layout.tab_layout, null);
		TextView tabIndicatorText = tabIndicatorView.findViewById(R.id.tabIndicatorText);
		tabIndicatorText.setText(tabName);						
		tabSpec.setIndicator(tabIndicatorView);		
		tabHost.addTab(tabSpec);		
	}
	
	/**
	 * Returns the current instance of the activity object.
	 * @return the current activity
	 */
	public static Activity getCurrentInstance()
	{
		return currentActivity;		
	}
	
	/**
	 * Loads saved preferences. Good to call whenever app is brought to the foreground.
	 * This will help it to operate with any preferences that were changed by the user
	 * whilst the app was in the background;
	 */
	private void loadPreferences()
	{
		//Get access to our shared preferences
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		
		//Get the time to wait between updates
		String updateFrequencyString = sharedPrefs.getString(getString(R.string.update_frequency_key), "1");
		// The preference holds whole minutes as a string, e.g. "5" gives 300000 ms; a non-numeric
		// value throws NumberFormatException here.
		updateInterval = Integer.parseInt(updateFrequencyString) * 60000;
		
		//should ads appear
		if(sharedPrefs.getBoolean("isAdFree", false))
			hideAds();
		else
			PurchaseManager.checkAdFreeStatus(this);
	}
	
	
	/**
	 * Calculates and restores position so that the new Tweets do not disrupt the 
	 * users' current focus.
	 */
	public void restoreScrollPositions()
	{
		// Per-tab snapshots taken before the lists are refreshed, used afterwards to keep the same
		// tweet under the user's eye.
		int[] previousTops = new int[tabCount];
		int[] previousCounts = new int[tabCount];		
		int[] previousPositions = new int[tabCount];
		boolean[] viewFound = new boolean[tabCount];
		
		//Get the current information about view positions and item counts
		//These will be used calculate the position after update is done
		for(int i = 0; i < tabCount; i++)
		{
			// An empty list has no child 0, so getChildAt(0) returns null and getTop throws; the
			// catch marks that tab as skipped.
			try
			{
				ListView currentList = listViews[i];
				previousPositions[i] = currentList.getFirstVisiblePosition();
				previousCounts[i] = currentList.getCount();
				previousTops[i] = currentList.getChildAt(0).getTop();
				
				viewFound[i]= true;
			}
			catch(Exception e)
			{
				viewFound[i] = false;
			}				
		}
		
		// While a context menu is open the lists are left untouched so the menu's target row does
		// not move under it.
		if(!contextMenuOpen)
		{
			//Restore the position of the views so that the updates do not disrupt the user's current context
			retainedState.requeryCursors();
			for(int i = 0; i < tabCount; i++)
			{
				if(!viewFound[i]) continue;

				ListView currentList = listViews[i];
				int updatedCount = currentList.getCount();
				
				//Nothing to do if current or previous count is zero
				if(updatedCount == 0 || previousCounts[i] == 0) continue;
				
				//The difference between the previous and updated counts gives
				//us the number of items we must skip to get to the correct position.
				int positionDiff = updatedCount - previousCounts[i];
				currentList.setSelectionFromTop(previousPositions[i] + positionDiff, previousTops[i]);
			}
		}
		// Called whether or not the lists were refreshed, so the update always ends.
		retainedState.scheduleRefresh();
		
		if(!adFree && adView != null)
			adView.loadAd(new AdRequest());
	}
	
	/**
	 * Updates the refreshing state on the UI thread.
	 * @param refreshing
	 */
	public void setRefreshing(boolean refreshing)
	{
		// Callable from background threads; the view change is posted to the UI thread.
		runOnUiThread(new ProgressVisibilityRunnable(this, refreshing));
	}
	
	/**
	 * Sets up all the tabs
	 */
	public void setupTabs()
	{
		tabHost = getTabHost();
		
		// inflate our tab layout from a XML layout file
		layoutInflater = LayoutInflater.from(this);
				
		//add names
		for(int i = 0; i < tabCount; i++)
		{
			addTab(TweetCategories.names[i], listIds[i]);			
		}
	}
	
	/**
	 * Set various listeners and other setup related to the various list views.
	 */
	public void setupListViews()
	{
		listViews = new ListView[tabCount];
		adapters = new TweetCursorAdapter[tabCount];
		for(int i = 0; i < tabCount; i++)
		{
			listViews[i] = findViewById(listIds[i]);
			adapters[i] = new TweetCursorAdapter(this,retainedState.cursors[i]);			
			listViews[i].setAdapter(adapters[i]);
			registerForContextMenu(listViews[i]);				
		}
		
		//Setup some handlers for various buttons
		findViewById(R.id.shareButton).setOnClickListener(this);
		findViewById(R.id.settingsButton).setOnClickListener(this);
	}

	/**
	 * This provides a way for users to share the app with others.
	 */
	public void shareApp()
	{
		 Intent sendIntent = new Intent(Intent.ACTION_SEND);
		 sendIntent.setType("text/plain");
		 sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_subject));
		 
		 String appName = getString(R.string.app_name);
		 String shareText = getString(R.string.share_text);
		 String packageName = getPackageName();
		 shareText = shareText.replace("$APP_NAME$",appName).replace("$PACKAGE_NAME$",packageName);
		 
		 sendIntent.putExtra(Intent.EXTRA_TEXT, shareText);
		 Intent chooser = Intent.createChooser(sendIntent, getString(R.string.share_heading).replace("$APP_NAME$",appName));
		 startActivity(chooser);	
	}
	
	public ImageLoader getImageLoader()
	{
		ImageLoader imageLoader = null;
		
		if(retainedState != null)
			imageLoader = retainedState.imageLoader;
			
		return imageLoader;		
	}

	public void hideAds()
	{
		adFree = true;
		//Disable the ads by hiding the layout control
		View adLayout = findViewById(R.id.adLayout);
		adLayout.setVisibility(View.GONE);
		
		if(adView != null)
			adView.destroy();
		adView = null;	
	}
	
	public void showAds()
	{
		adFree = false;
		if(adView != null)
			adView.destroy();
		ViewGroup adLayout = findViewById(R.id.adLayout);
		adLayout.removeView(adView);
		if(currentActivity != null)
		{
			// AdView is built against the static current activity and is skipped when none is
			// live.
			adView = new AdView(currentActivity,AdSize.BANNER,getString(R.string.ad_Id));
			adLayout.addView(adView);
			adView.loadAd(new AdRequest());
		}
		View purchaseButton = findViewById(R.id.purchaseButton);
		purchaseButton.setOnClickListener(this);
		purchaseButton.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
			case R.id.purchaseButton:
				PurchaseManager.purchaseAdFree(this);
				break;
			case R.id.shareButton:
				shareApp();
				break;
			case R.id.settingsButton:
				Intent settingsIntent = new Intent(this, SettingsActivity.class);
				startActivity(settingsIntent);
				break;
		}
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		boolean handled = false;

		TextView tweetText = null;
		String userId = "";
		String name = "";
		String tweetId = "";
		
		AdapterView.AdapterContextMenuInfo info = (AdapterContextMenuInfo)item.getMenuInfo();
		// Read from the menu info rather than by position, because the list may have scrolled
		// since the menu was built.
		View parentView = info.targetView;
		tweetText = parentView.findViewById(R.id.tweetText);
		
		if(tweetText != null)
		{
			try
			{
				// The tag holds "userId;name;tweetId". If it is missing or short, the names fall
				// back to empty strings, while tweetId keeps whatever was parsed before the
				// failure.
				String[] data = ((String)tweetText.getTag()).split(";");
				userId = data[0];
				name = data[1];
				tweetId = data[2];
			}
			catch(Exception e)
			{
				userId = "";
				name = "";
			}
		}
				
		switch(item.getItemId())
		{
			case R.id.context_menu_reply:
				handled = true;
				TwitterUtilityActivity.openReply(currentActivity, tweetId, userId);
				break;
			case R.id.context_menu_retweet:
				handled = true;
				TwitterUtilityActivity.postTweetOrLogin(currentActivity, tweetId, tweetText.getText().toString());
				break;
			case R.id.context_menu_share:
			    handled = true;
			    String appName = getString(R.string.app_name);
			    Intent sendIntent = new Intent(Intent.ACTION_SEND);
				 sendIntent.setType("text/plain");
				 sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_tweet_subject).replace("$USER_NAME$", userId).replace("$ACTUAL_NAME$", name));	
				 String shareText = getString(R.string.share_tweet_text);
				 String tweetTextString = tweetText.getText().toString();
				 String packageName = getPackageName();
				 shareText = shareText.replace("$APP_NAME$",appName).replace("$TWEET_TEXT$", tweetTextString).replace("$PACKAGE_NAME$",packageName);				 
				 sendIntent.putExtra(Intent.EXTRA_TEXT, shareText);				 
				 Intent chooser = Intent.createChooser(sendIntent, getString(R.string.context_menu_share));
				 startActivity(chooser);
				 break;
			default:
				handled = super.onContextItemSelected(item);
				break;
		}
		
		return handled;
	}
	
	@Override
	public void onContextMenuClosed(Menu menu)
	{
		super.onContextMenuClosed(menu);
		contextMenuOpen = false;
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{	
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.activity_main);
		currentActivity = this;
		configChanging = false;
		destroyed = false;
				
		// Check if we have had state retained in memory
		retainedState = (TweetRefresher)getLastNonConfigurationInstance();
		if (retainedState != null)
		{
			//if so, re-establish references to the activity object
			retainedState.setActivity(this);
			
			if(retainedState.refreshing)
			{
				//the update is still in progress, so show
				//the refreshing state
				setRefreshing(true);
			}
		}
		else
		{
			// If no saved state was available, initialise some state
			//This is a fresh (non-configuration change) so setup all the state objects
			retainedState = new TweetRefresher(this,this);			
		}			
		
		setupTabs();		
		setupListViews();
		
		//NOTE: Attempts to force GC to clean up memory
		System.gc();
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View view,
			ContextMenuInfo menuInfo)
	{
		super.onCreateContextMenu(menu, view, menuInfo);
		
		// Set here and cleared in onContextMenuClosed; restoreScrollPositions checks it.
		contextMenuOpen = true;
		
		MenuInflater menuInflater = getMenuInflater();
		
		menuInflater.inflate(R.menu.context_menu, menu);
		
		int position = ((AdapterContextMenuInfo)menuInfo).position;
		ListView parentListView = (ListView)view;
		// getChildAt indexes only the visible rows, so the adapter position is offset by the first
		// visible position.
		View parentView = parentListView.getChildAt(position - parentListView.getFirstVisiblePosition());
		TextView tweetText = null;
		String userId = "";
		String name = "";
		
		tweetText = parentView.findViewById(R.id.tweetText);
		if(tweetText != null)
		{
			try
			{
				String[] data = ((String)tweetText.getTag()).split(";");
				userId = data[0];
				name = data[1];
			}
			catch(Exception e)
			{
				userId = "";
				name = "";
			}
		}
		
		//Set header title
		menu.setHeaderTitle(R.string.context_menu_heading);
		
		//Add data to all the menu items 
		for(int i= 0; i < menu.size();i++)
		{
			MenuItem item = menu.getItem(i);
			// Titles carry $USER_NAME$ and $ACTUAL_NAME$ placeholders from the menu XML, filled
			// from the row's tag.
			String originalTitle = (String)item.getTitle();
			String newTitle = originalTitle.replace("$USER_NAME$", userId).replace("$ACTUAL_NAME$", name);
			item.setTitle(newTitle);
		}						
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.main_menu, menu);
		return true;
	}


	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		
		// A configuration change keeps retainedState alive for the next instance, so updates and
		// the database are only shut down on a real exit.
		if(!configChanging)
		{
			//Stops the updates, trims the tweet table and closes the database.
			retainedState.stopRefresh();
			retainedState.cancelFetch();
			// Trimming happens before closing, because close nulls the handles.
			MainApplication.database.trimOldTweets();
			MainApplication.closeDatabase();
		}
		
		if(PurchaseManager.restoreHelper != null)
		{
			PurchaseManager.restoreHelper.dispose();
			PurchaseManager.restoreHelper = null;				
		}
		if(adView != null) 
		{
			adView.destroy();
			adView = null;
		}
		
		// Drops the back-reference so the retained state does not point at a dead activity.
		retainedState.setActivity(null);
		currentActivity = null;
		
		destroyed = true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean processed = true;
		switch(item.getItemId())
		{
			case R.id.share_app:
				shareApp();
				break;
			case R.id.purchase_app:
				PurchaseManager.purchaseAdFree(this);
				break;
			case R.id.settings:
				Intent settingsIntent = new Intent(this, SettingsActivity.class);
				startActivity(settingsIntent);
				break;
			default:
				processed = false;
				break;			
		}
		
		return processed;
	}
	
	@Override
	public void onPause()
	{	
		super.onPause();
		if(retainedState != null)
		{
			retainedState.stopRefresh();
			retainedState.cancelFetch();
		}			
	}
	
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		MenuItem item = menu.findItem(R.id.purchase_app);
		item.setVisible(!adFree);
		return true;
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		loadPreferences();
		
		if(retainedState != null)
			retainedState.startFetch();
	}
	
	@Override
	public Object onRetainNonConfigurationInstance()
	{
		// This flag must be set before onDestroy runs, which the framework guarantees for this
		// callback.
		configChanging = true;
			
		return retainedState;
	}
}
