/*
 * Lists the games held by the shared game manager and sends the user into one of them. The adapter
 * reads the count and each game straight from the manager singleton on every call, so calling
 * notifyDataSetChanged after a sort or a load is all the refresh it needs. Tapping a row opens the
 * results screen for a finished game and the goal map otherwise, passing the row position. On
 * resume the list is sorted and a load is requested, and the spinner shows while the list is empty
 * until a load event hides it. The first resume after creation jumps to the map of a game already
 * in progress, and a later resume with a game in progress closes this screen.
 */
package com.weldania.fi.omopsi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.actionbarsherlock.view.Menu;
import com.weldania.fi.MopsiActivity;
import com.weldania.fi.common.util.Utils;
import com.weldania.fi.omopsi.R;
import com.weldania.fi.omopsi.custom.GameItemLayout;
import com.weldania.fi.omopsi.events.LoadGameFailed;
import com.weldania.fi.omopsi.events.LoadGameFinished;
import com.weldania.fi.omopsi.manager.MopsiGameManager;

public class GamesActivity extends MopsiActivity {

	private ListView listView;
	private ProgressBar progressBar;
	
	private boolean showAll = true;
	/**
	 * True from onCreate until the first onResume, which tells the first resume apart from
	 * returning to this screen.
	 */
	private boolean create = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_games);
		progressBar = (ProgressBar)findViewById(R.id.progress);
		listView = (ListView)findViewById(R.id.results);
		listView.setAdapter(gamesAdapter);
		
		create = true;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	
	@Override
	protected void onStart() {
		
		super.onStart();
		gamesAdapter.notifyDataSetChanged();
	}
	
	private BaseAdapter gamesAdapter = new BaseAdapter() {
		
		@Override 
		public View getView(final int position, View convertView, ViewGroup parent) {
			
			// Recycled rows are assumed to be GameItemLayouts made by this adapter, and a new one
			// is built only when nothing is recycled.
			GameItemLayout view = (GameItemLayout)convertView;
			if(null == convertView) {
				view = new GameItemLayout(GamesActivity.this);
			}
			
			view.setGame(MopsiGameManager.instance().get(position));
			// A fresh listener is bound on every bind, so the captured position always matches the
			// row. The game is looked up again at click time, so a game that finished after
			// binding opens its results.
			view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					if(MopsiGameManager.instance().get(position).isFinished()) {
						Intent intent = new Intent(GamesActivity.this, GameResultsActivity.class);
						// The list position is passed rather than the game id, so the receiver
						// must read the same sorted list. The key matches
						// GoalMapActivity.SELECTED.
						intent.putExtra("selected", position);
						GamesActivity.this.startActivity(intent);
					} else {
						Intent intent = new Intent(GamesActivity.this, GoalMapActivity.class);
						intent.putExtra(GoalMapActivity.SELECTED, position);
						GamesActivity.this.startActivity(intent);
					}
				}
			});
			
			return view;
		}
		
		@Override
		public long getItemId(int position) {
			return MopsiGameManager.instance().get(position).getId();
		}
		
		@Override
		public Object getItem(int position) {
			// Returns null on an empty list instead of indexing into it, whereas getItemId has no
			// such guard.
			return  MopsiGameManager.instance().count()>0 ? MopsiGameManager.instance().get(position) : null;
		}
		
		@Override
		public int getCount() {
			return MopsiGameManager.instance().count();
		}
	};
	
	
	@Override
	protected void onResume() {
		
		super.onResume();
		// Sorting runs before the load request, and a finished load sorts again in the
		// LoadGameFinished handler.
		MopsiGameManager.instance().sortGames();
		MopsiGameManager.instance().loadGames();
		
		// The spinner shows only while the manager holds no games, so an earlier list stays
		// visible while it reloads.
		if(MopsiGameManager.instance().count() == 0) {
			progressBar.setVisibility(View.VISIBLE);
		} else {
			progressBar.setVisibility(View.GONE);
		}
		
		if(create) {
			// A current game other than -1 is a list position, which is passed on as the selected
			// extra.
			if(MopsiGameManager.instance().getCurrentGame() != -1) {
				Intent intent = new Intent(GamesActivity.this, GoalMapActivity.class);
				intent.putExtra(GoalMapActivity.SELECTED, MopsiGameManager.instance().getCurrentGame());
				startActivity(intent);
			}
			
			create = false;
		} else {
			// On any later resume, a game in progress closes the list and leaves whatever screen
			// is below it.
			if(MopsiGameManager.instance().getCurrentGame() != -1) {
				finish();
			}
		}
		
		gamesAdapter.notifyDataSetChanged();
	}
		
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}
	
	public void onEvent(LoadGameFinished event) {
		
		MopsiGameManager.instance().sortGames();
		gamesAdapter.notifyDataSetChanged();
		progressBar.setVisibility(View.GONE);
	}
	
	public void onEvent(LoadGameFailed event) {
		progressBar.setVisibility(View.GONE);
		Utils.showToast(R.string.load_game_failed);
	}
}
