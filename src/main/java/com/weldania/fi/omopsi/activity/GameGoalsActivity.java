/*
 * Lists the goals of one game, looked up by id in MopsiGameManager, with one GameGoalItemLayout
 * per goal. The adapter reads game.getGoals() on every call rather than holding a copy. The list's
 * scroll state is saved in onPause and restored in onResume, so it survives leaving and returning.
 */
package com.weldania.fi.omopsi.activity;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.actionbarsherlock.view.Menu;
import com.weldania.fi.MopsiActivity;
import com.weldania.fi.common.util.ResourceUtils;
import com.weldania.fi.omopsi.R;
import com.weldania.fi.omopsi.custom.GameGoalItemLayout;
import com.weldania.fi.omopsi.manager.MopsiGameManager;
import com.weldania.fi.omopsi.models.MopsiGame;

public class GameGoalsActivity extends MopsiActivity {

    public final static String SELECTED = "selected";

    /**
     * Set only when the intent carries extras; the adapter is attached only in that case too.
     */
    private MopsiGame game;

    private ListView listView;
    private Parcelable listState = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_game_goals);
        listView = (ListView) findViewById(R.id.results);

        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            int selected = extras.getInt(SELECTED);
            game = MopsiGameManager.instance().get(selected);

            setTitle(String.format(ResourceUtils.getString(R.string.game_with_title), game.getDescription()));

            listView.setAdapter(goalsAdapter);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Null on the first resume, so only a screen being returned to restores a saved scroll
        // position.
        if (listState != null)
            listView.onRestoreInstanceState(listState);
    }

    @Override
    protected void onPause() {
        super.onPause();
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

    private BaseAdapter goalsAdapter = new BaseAdapter() {

        @Override
        public int getCount() {
            return game.getGoals().size();
        }

        @Override
        public Object getItem(int position) {
            // Returns null when the manager's count() is 0, even if this game's list has items.
            if (MopsiGameManager.instance().count() > 0)
                return game.getGoals().get(position);
            return null;
        }

        @Override
        public long getItemId(int position) {
            // Row ids are goal ids, so they follow the goal rather than its position.
            return game.getGoals().get(position).getIdgoal();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GameGoalItemLayout gji;

            gji = (GameGoalItemLayout) convertView;

            // A recycled row is reused and only gets new goal data; a new row is built only when
            // none is passed in.
            if (convertView == null) {
                gji = new GameGoalItemLayout(GameGoalsActivity.this);
            }

            gji.setGameGoal(game.getGoals().get(position));

            return gji;
        }
    };

}
