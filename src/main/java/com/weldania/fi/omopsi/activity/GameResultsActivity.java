/*
 * Shows the ranked results of one game. It shows them at once from the cached list, or, when
 * opened with the LOADING extra set, after requesting them from MopsiGameManager and waiting for a
 * load event. onResume picks the path from the loading flag. The LoadGameResultFinished and
 * LoadGameResultFailed handlers end the waiting state: they hide the spinner and message, attach
 * the adapter and clear the flag, so a later resume goes straight to the list.
 */
package com.weldania.fi.omopsi.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.weldania.fi.MopsiActivity;
import com.weldania.fi.common.util.ResourceUtils;
import com.weldania.fi.omopsi.R;
import com.weldania.fi.omopsi.custom.GameResultItemLayout;
import com.weldania.fi.omopsi.events.LoadGameResultFailed;
import com.weldania.fi.omopsi.events.LoadGameResultFinished;
import com.weldania.fi.omopsi.manager.MopsiGameManager;
import com.weldania.fi.omopsi.models.MopsiGame;

public class GameResultsActivity extends MopsiActivity {

    public final static String SELECTED = "selected";
    /**
     * Intent extra key for a boolean; true makes the screen request fresh results before showing
     * the list.
     */
    public final static String LOADING = "loading";

    private MopsiGame game;

    private ListView listView;
    private Parcelable listState = null;

    private ProgressBar progressBar;
    private TextView noResultsTextView;
    private TextView waitingTextView;

    /**
     * Stays false when the LOADING extra is absent.
     */
    private boolean loading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_game_results);
        listView = (ListView) findViewById(R.id.results);
        waitingTextView = (TextView) findViewById(R.id.status);

        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            int selected = extras.getInt(SELECTED);

            if (extras.containsKey(LOADING))
                loading = extras.getBoolean(LOADING);

            game = MopsiGameManager.instance().get(selected);

            setTitle(String.format(ResourceUtils.getString(R.string.game_with_title), game.getDescription()));
        }

        progressBar = (ProgressBar) findViewById(R.id.progress);
        noResultsTextView = (TextView) findViewById(R.id.noResults);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Hidden first, then shown again below only when there is nothing to list.
        noResultsTextView.setVisibility(View.GONE);

        if (!loading) {
            listView.setAdapter(resultsAdapter);
            // Restored after the adapter is set, which would otherwise reset the scroll position.
            if (listState != null)
                listView.onRestoreInstanceState(listState);

            if (game.getResults().size() == 0) {
                noResultsTextView.setVisibility(View.VISIBLE);
            }
            progressBar.setVisibility(View.GONE);
            waitingTextView.setVisibility(View.GONE);

        } else {
            progressBar.setVisibility(View.VISIBLE);
            waitingTextView.setVisibility(View.VISIBLE);
            waitingTextView.setText(String.format(ResourceUtils.getString(R.string.waiting_for_results), game.getDescription()));
            // Requested on every resume while loading is still true, so returning before the load
            // event arrives sends another request.
            MopsiGameManager.instance().loadGameResult(game.getId());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saved on every pause, also during loading, so the next normal resume can restore it.
        listState = listView.onSaveInstanceState();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    private BaseAdapter resultsAdapter = new BaseAdapter() {

        @Override
        public int getCount() {
            return game.getResults().size();
        }

        @Override
        public Object getItem(int position) {
            // Returns null when the manager's count() is 0, even if this game has results.
            if (MopsiGameManager.instance().count() > 0)
                return game.getResults().get(position);
            return null;
        }

        @Override
        public long getItemId(int position) {
            // Row ids are the list positions.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GameResultItemLayout gri;

            gri = (GameResultItemLayout) convertView;

            if (convertView == null) {
                gri = new GameResultItemLayout(GameResultsActivity.this);
            }

            gri.setGameResult(game.getResults().get(position));

            // the first three places are highlighted
            if (position < 3) {
                // Rows 0 to 2, ranks 1 to 3, get a solid red background and the highlighted font
                // colour, and the rest get gray with the plain colour. Both branches set the
                // colours because rows are reused and may carry the other style.
                gri.setBackgroundColor(Color.argb(255, 190, 0, 0));
                gri.setFontColor(true);
            } else {
                gri.setFontColor(false);
                gri.setBackgroundColor(Color.GRAY);
            }
            
            // The grade shown is the 1-based rank, so position 0 shows 1.
            gri.setGrade(position + 1);

            return gri;
        }
    };

    /**
     * Events for other games are ignored; the adapter is attached here because the loading path in
     * onResume skipped it.
     */
    public void onEvent(LoadGameResultFinished event) {
        if (event.getId() == game.getId()) {
            progressBar.setVisibility(View.GONE);
            waitingTextView.setVisibility(View.GONE);
            listView.setAdapter(resultsAdapter);

            if (game.getResults().size() > 0) {
                noResultsTextView.setVisibility(View.GONE);
            } else {
                noResultsTextView.setVisibility(View.VISIBLE);
            }
            loading = false;
        }
    }

    public void onEvent(LoadGameResultFailed event) {
        if (event.getId() == game.getId()) {
            progressBar.setVisibility(View.GONE);
            // On failure any cached results are still listed, and the no-results text shows when
            // there are none.
            listView.setAdapter(resultsAdapter);

            if (game.getResults().size() > 0) {
                noResultsTextView.setVisibility(View.GONE);
            } else {
                noResultsTextView.setVisibility(View.VISIBLE);
            }
            waitingTextView.setVisibility(View.GONE);
            loading = false;
        }
    }
}
