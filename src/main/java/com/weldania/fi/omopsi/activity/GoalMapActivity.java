/*
 * Shows one game's goals on a map and drives joining, tracking and leaving that game. The game is
 * found by its list position in the shared manager. Before the game is joined and while it is
 * unfinished, only a translucent rectangle around all goals is drawn. Once it is joined or
 * finished, one marker per goal is drawn, and the nearest unvisited goal is highlighted with its
 * distance and direction. GPS, visit, tracking and load events re-rank the markers and refresh the
 * counters and the best-time and route-stat buttons. mapStatusUpdate clears and redraws the map,
 * and onPause removes what was drawn so the next onResume can rebuild it.
 */
package com.weldania.fi.omopsi.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.weldania.fi.MopsiApplication;
import com.weldania.fi.MopsiFragmentActivity;
import com.weldania.fi.common.util.FormatUtils;
import com.weldania.fi.common.util.MapUtils;
import com.weldania.fi.common.util.ResourceUtils;
import com.weldania.fi.common.util.Utils;
import com.weldania.fi.custom.NetworkImageButton;
import com.weldania.fi.events.GpsLocationEvent;
import com.weldania.fi.events.TrackingPointEvent;
import com.weldania.fi.fragment.MopsiCustomMapFragment;
import com.weldania.fi.models.MopsiGameGoal;
import com.weldania.fi.omopsi.R;
import com.weldania.fi.omopsi.custom.GameGoalMarkerLayout;
import com.weldania.fi.omopsi.events.LeaveGameEvent;
import com.weldania.fi.omopsi.events.LoadGameGoalsFinished;
import com.weldania.fi.omopsi.events.VisitGameGoal;
import com.weldania.fi.omopsi.manager.MopsiGameManager;
import com.weldania.fi.omopsi.models.MopsiGame;
import com.weldania.fi.omopsi.models.MopsiGameResult;
import com.weldania.fi.service.MopsiLocationService;

import java.util.ArrayList;
import java.util.List;

public class GoalMapActivity extends MopsiFragmentActivity {
	
	public static final String SELECTED = "selected";
	
	private Button showAll;
	private LinearLayout topView;
	private MopsiCustomMapFragment mapFragment;
	private NetworkImageButton startButton;
	private NetworkImageButton leaveButton;
	private NetworkImageButton visitedButton;
	private NetworkImageButton resultsButton;
	private NetworkImageButton bestButton;
	private NetworkImageButton statButton;
	private TextView distance;
	/**
	 * Position of the game in the manager's list, read from the SELECTED extra and passed on to
	 * every screen this one opens.
	 */
	private int selected;
	
	private MopsiGame game;
	private List<GameGoalMarkerLayout> goalsMarker = new ArrayList<GameGoalMarkerLayout>();
	private Polygon polygon = null;
	
	/**
	 * Marker of the nearest unvisited goal, or null when markers still have to be inserted on the
	 * map.
	 */
	private GameGoalMarkerLayout closestMarker = null;
	
	/**
	 * Index of the next leave-button animation frame, cycling 0, 1, 2.
	 */
	private int animStep = 0;
	
	/**
	 * Each tap on the location button moves to the next of three views in turn: the user's
	 * position, then the goal bounds with false, then the goal bounds with true, and then back to
	 * the start.
	 */
	private class ShowLocationListener implements View.OnClickListener {
		private int type = 0;
		@Override
		public void onClick(View v) {
			
			if(type == 0) {
				mapFragment.showMyLocation();
				type = 1;
			} else if(type == 1) {
				mapFragment.showBounds(getGoalBounds(), false);
				type = 2;
			} else if(type == 2) {
				mapFragment.showBounds(getGoalBounds(), true);
				type = 0;
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goal_map);
		
		// Start Button
		startButton = (NetworkImageButton)findViewById(R.id.start);
		startButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The game is joined only when no route is being tracked, but the tracking layout
				// is shown in both cases.
				if (!MopsiApplication.getTrackingService().isTracking()) {
					MopsiGameManager.instance().joinGame(selected);
				}
				
				startButton.setVisibility(View.GONE);
				resultsButton.setVisibility(View.GONE);
				topView.setVisibility(View.VISIBLE);
				// Resets the route figures to zero distance and zero time until the first tracking
				// point updates them.
				statButton.setText(String.format(ResourceUtils.getString(R.string.route_stat), "0 m", "00:00:00"));
				mapStatusUpdate();
			}
		});
		
		// Leave Button
		leaveButton = (NetworkImageButton)findViewById(R.id.leave);
		leaveButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MopsiGameManager.instance().leaveGame();
				topView.setVisibility(View.INVISIBLE);
				startButton.setVisibility(View.VISIBLE);
				resultsButton.setVisibility(View.VISIBLE);
				// Replaces whatever animation frame the tracking events left on the button.
				leaveButton.setDefaultImage(R.drawable.standing_dog);
				mapStatusUpdate();
			}
		});
		
		visitedButton = (NetworkImageButton)findViewById(R.id.goals);
		resultsButton = (NetworkImageButton)findViewById(R.id.results);
		bestButton = (NetworkImageButton)findViewById(R.id.best);
		statButton = (NetworkImageButton)findViewById(R.id.stat);
		topView = (LinearLayout)findViewById(R.id.topView);
		topView.setVisibility(View.INVISIBLE);
		distance = (TextView)findViewById(R.id.distance);
		
		mapFragment = (MopsiCustomMapFragment)getSupportFragmentManager().findFragmentById(R.id.map);
		showAll = (Button)findViewById(R.id.showall);
		
		Bundle bundle = getIntent().getExtras();
		// Without extras, game stays null and none of the buttons below get listeners.
		if(null != bundle) {
			selected = bundle.getInt(SELECTED);
			game = MopsiGameManager.instance().get(selected);
			
			updateBestButton();
			
			setTitle(String.format(ResourceUtils.getString(R.string.game_with_title), game.getDescription()));
			
			visitedButton.setText(String.format(ResourceUtils.getString(R.string.visited_game_button), game.getVisited(), game.getGoals().size()));
			visitedButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(GoalMapActivity.this, GameGoalsActivity.class);
					intent.putExtra("selected", selected);
					GoalMapActivity.this.startActivity(intent);
				}
			});
			
			resultsButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(GoalMapActivity.this, GameResultsActivity.class);
					intent.putExtra("selected", selected);
					GoalMapActivity.this.startActivity(intent);
				}
			});
			
			bestButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(GoalMapActivity.this, GameResultsActivity.class);
					intent.putExtra("selected", selected);
					GoalMapActivity.this.startActivity(intent);
				}
			});
			
			// The route's figures open the game's profile.
			statButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(GoalMapActivity.this, GameActivity.class);
					intent.putExtra(GameActivity.SELECTED, selected);
					GoalMapActivity.this.startActivity(intent);
				}
			});
			
			// Before the game is joined and while it is unfinished, the show-all button is
			// disabled.
			if(MopsiGameManager.instance().getCurrentGame() == -1 && !game.isFinished()) {
				showAll.setEnabled(false);
			}
			
			showAll.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mapFragment.showBounds(getGoalBounds(), false);
				}
			});
			
			ViewTreeObserver observer = mapFragment.getView().getViewTreeObserver();
			observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				
				@SuppressWarnings("deprecation")
				@Override
				public void onGlobalLayout() {
					
					// Removing the listener makes the marker setup run once, after the map view
					// has been laid out.
					mapFragment.getView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
					
					mapFragment.setShowLocationClickListener(new ShowLocationListener());
					
					// Builds one marker per goal, and mapStatusUpdate then decides whether to draw
					// these markers or the area.
					for(MopsiGameGoal ggoal : game.getGoals()) {
						GameGoalMarkerLayout layout = new GameGoalMarkerLayout(GoalMapActivity.this, mapFragment.getMap());
						layout.setGame(ggoal);
						goalsMarker.add(layout);
					}
					
					mapStatusUpdate();
				}
			});
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		mapFragment.setHiddenGPSLabel(true);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		gameStatusUpdate();
		mapStatusUpdate();
		
		updateDistanceStatus();
		updateBestButton();
		updateVisisted();
		updateTrackingStatus(); 
	}
	
	@Override
	protected void onPause() {
		
		super.onPause();
		
		removeMarkers();
		if(null != polygon) polygon.remove();
	}
	
	private void removeMarkers() {
		for(GameGoalMarkerLayout layout : goalsMarker) {
			layout.remove();
		}
	}
	
	/**
	 * Nothing happens until the game is joined or finished. The ranking keeps the smallest
	 * distance among unvisited goals, and NaN means nothing has been ranked yet. Example:
	 * unvisited goals 300 m and 120 m away and a visited goal 50 m away give a marker at 120 m.
	 */
	private void updateMarkers() {
		
		double closestest = Double.NaN;
		GameGoalMarkerLayout marker = null;
		
		if (MopsiGameManager.instance().getCurrentGame() != -1 || game.isFinished()) {
			for (GameGoalMarkerLayout layout : goalsMarker) {
				
				double distance = MapUtils.distance(layout.getGameGoal().getLatLng(), Utils.getCurrentLocation().getLatLng());
				
				if (!layout.getGameGoal().isVisited() && (Double.isNaN(closestest) || (closestest > distance))) {
					marker = layout;
					closestest = distance;
				}
				
				// Only when no closest marker is set, as after mapStatusUpdate, is every marker
				// put on the map. This happens inside the same loop that ranks them.
				if (null == closestMarker) {
					layout.insertMap();
				}
			}
			
			if (goalsMarker.size() > 0) {
				// The first pass highlights the nearest goal. Later passes swap the highlight only
				// when a different goal is nearest, re-inserting both markers so their changed
				// look is drawn.
				// With every goal visited there is no closest goal to highlight or measure.
				if (!game.isFinished() && null != marker && (null == closestMarker || Double.isNaN(closestest))) {
					marker.setClosest(true);
					marker.insertMap();
					closestMarker = marker;
				} else if ((closestMarker != marker) && null != marker && !game.isFinished()) {
					closestMarker.remove();
					closestMarker.setClosest(false);
					closestMarker.insertMap();
					
					marker.remove();
					marker.setClosest(true);
					marker.insertMap();
					
					closestMarker = marker;
				}
				
				if (!game.isFinished() && null != marker) {
					distance.setVisibility(View.VISIBLE);
					updateDistanceStatus();
					// At zero distance the direction is left off and only the distance is shown.
					if (closestest != 0) {
						distance.setText(FormatUtils.formatDistance(closestest) + ", "
								+ FormatUtils.formatDirection(Utils.getCurrentLocation().getLatLng(), closestMarker.getGameGoal().getLatLng()));
					} else {
						distance.setText(FormatUtils.formatDistance(closestest));
					}
				} else {
					distance.setVisibility(View.GONE);
				}
			} else {
				distance.setVisibility(View.INVISIBLE);
			}
		}
	}
	
	private void gameStatusUpdate() {
		
		// -1 means no game is in progress.
		if (MopsiGameManager.instance().getCurrentGame() != -1) {
			startButton.setVisibility(View.GONE);
			resultsButton.setVisibility(View.GONE);
			topView.setVisibility(View.VISIBLE);
		} else {
			topView.setVisibility(View.INVISIBLE);
			startButton.setVisibility(View.VISIBLE);
			resultsButton.setVisibility(View.VISIBLE);
			leaveButton.setDefaultImage(R.drawable.standing_dog);
		}
	}
	
	private void mapStatusUpdate() {
		
		// Clears the previous drawing first so switching between the area view and the marker view
		// leaves nothing behind. With every marker off the map, a null closestMarker makes the next
		// updateMarkers insert them all again and pick a fresh closest.
		if(null != polygon) polygon.remove();
		removeMarkers();
		closestMarker = null;
		
		// The area is drawn only before joining an unfinished game. Otherwise the view moves to
		// the goal bounds and markers are drawn.
		if(MopsiGameManager.instance().getCurrentGame() == -1 && !game.isFinished()) {
			displayGameArea();
		} else {
			mapFragment.showBounds(getGoalBounds(), false);
			updateMarkers();
		}
	}
	
	private void updateDistanceStatus() {
		
		MopsiLocationService.GpsStatusType status = Utils.getGpsStatus();
		
		// Colours the distance label by GPS state. Unknown, waiting and disabled share one look,
		// and any other state leaves the label unchanged.
		switch(status) {
		
		case LOCATION_UNKNOWN:
		case WAITING_FOR_GPS:
			distance.setBackgroundResource(R.drawable.location_unknown);
			distance.setTextColor(ResourceUtils.getColor(R.color.location_unknown_text_color));
			break;
		case GPS_LOCATION:
			distance.setBackgroundResource(R.drawable.gps_location);
			distance.setTextColor(ResourceUtils.getColor(R.color.gps_location_text_color));
			break;
		case NETWORK_LOCATION:
			distance.setBackgroundResource(R.drawable.network_location);
			distance.setTextColor(ResourceUtils.getColor(R.color.network_location_text_color));
			break;
		case EXPIRED_LOCATION:
			distance.setBackgroundResource(R.drawable.expired_location);
			distance.setTextColor(ResourceUtils.getColor(R.color.expired_location_text_color));
			break;
		case DISABLED:
			distance.setBackgroundResource(R.drawable.location_unknown);
			distance.setTextColor(ResourceUtils.getColor(R.color.location_unknown_text_color));
			break;
		default:
			break;
		}
	}
	
	/**
	 * Each fix re-ranks the goals while the game is unfinished.
	 */
	public void onEvent(GpsLocationEvent event) {
		if(!game.isFinished()) {
			updateMarkers();
		}
	}
	
	/**
	 * A visit can change which goal is nearest and also raises the visited count.
	 */
	public void onEvent(VisitGameGoal event) {
		updateMarkers();
		updateVisisted();
	}
	
	public void updateVisisted() {
		visitedButton.setText(String.format(ResourceUtils.getString(R.string.visited_game_button), game.getVisited(), game.getGoals().size()));
	}
	
	/**
	 * Before joining an unfinished game, the area is drawn for any loaded game. Otherwise markers
	 * are added only when the loaded id matches this game.
	 */
	public void onEvent(LoadGameGoalsFinished event) {
		
		if(MopsiGameManager.instance().getCurrentGame() == -1 && !game.isFinished()) {
			displayGameArea();
		} else {
			if(event.getId() == game.getId()) {
				for(MopsiGameGoal ggoal : game.getGoals()) {
					GameGoalMarkerLayout layout = new GameGoalMarkerLayout(GoalMapActivity.this, mapFragment.getMap());
					layout.setGame(ggoal);
					goalsMarker.add(layout);
				}
				updateMarkers();
				mapFragment.showBounds(getGoalBounds(), false);
			}
		}
	}
	
	/**
	 * Returns the four corners of the box around every goal, in drawing order, ready for a
	 * polygon. Example: goals at (60.0, 29.0) and (62.0, 30.5) give (60,29), (62,29), (62,30.5),
	 * (60,30.5). With no goals, all four corners are NaN.
	 */
	private List<LatLng> getGoalBounds() {
		
		double minLatitude  = Double.NaN;
		double minLongitude = Double.NaN;
		double maxLatitude  = Double.NaN;
		double maxLongitude = Double.NaN;
		
		for(MopsiGameGoal ggoal : game.getGoals()) {
			// All four values are NaN only before the first goal, so the first goal starts the
			// box.
			if(Double.isNaN(minLatitude) && Double.isNaN(minLongitude) && Double.isNaN(maxLatitude) && Double.isNaN(maxLongitude)) {
				minLatitude  = maxLatitude  = ggoal.getLatitude();
				minLongitude = maxLongitude = ggoal.getLongitude();
			} else {
				
				if(ggoal.getLatitude() < minLatitude) minLatitude = ggoal.getLatitude();
				if(ggoal.getLongitude() < minLongitude) minLongitude = ggoal.getLongitude();

				if(ggoal.getLatitude() > maxLatitude) maxLatitude = ggoal.getLatitude();
				if(ggoal.getLongitude() > maxLongitude) maxLongitude = ggoal.getLongitude();
			}
		}
		
		List<LatLng> bounds = new ArrayList<LatLng>();
		
		bounds.add(new LatLng(minLatitude, minLongitude));
		bounds.add(new LatLng(maxLatitude, minLongitude));
		bounds.add(new LatLng(maxLatitude, maxLongitude));
		bounds.add(new LatLng(minLatitude, maxLongitude));
		
		return bounds;
	}
	
	private void displayGameArea() {
		
		// Skipping an empty goal list avoids drawing the all-NaN box that getGoalBounds returns
		// for it.
		if(game.getGoals().size() > 0) {
			
			List<LatLng> bounds = getGoalBounds();
			
			PolygonOptions options = new PolygonOptions();
			options.addAll(bounds);
			// Red at half opacity, so the map still shows through the area.
			options.fillColor(Color.argb(128, 255, 0, 0));
			
			// Kept so that mapStatusUpdate and onPause can remove it later.
			polygon = mapFragment.getMap().addPolygon(options);
			mapFragment.showBounds(bounds, false);
		}
	}
	
	public void onEvent(LeaveGameEvent event) {
		if(game.getId() == event.getId()) {
			// Only a matching, finished game closes this screen and opens its results with the
			// loading extra set.
			if(game.isFinished()) {
				
				this.finish();
				
				Intent intent = new Intent(GoalMapActivity.this, GameResultsActivity.class);
				intent.putExtra("selected", selected);
				intent.putExtra("loading", true);
				GoalMapActivity.this.startActivity(intent);
			}
		}
	}
	
	public void onEvent(TrackingPointEvent point) {
		
		updateTrackingStatus();
		
		// Each tracking point shows the next of three frames on the leave button.
		if(animStep == 0) {
			leaveButton.setDefaultImage(R.drawable.anim1);
			animStep = 1;
		} else if(animStep == 1) {
			leaveButton.setDefaultImage(R.drawable.anim2);
			animStep = 2;
		} else {
			leaveButton.setDefaultImage(R.drawable.anim3);
			animStep = 0;
		}
		
		if(game.getResults().size() > 0) {
			
			// The first result is treated as the best, as updateBestButton does. The loop keeps
			// the last result before the first one whose seconds reach the route's duration.
			// Example: with results 100, 200 and 300 and a duration of 250, the label shows 200.
			// With a duration of 50 it stays at 100.
			long best = game.getResults().get(0).getSeconds();
			
			for(MopsiGameResult result : game.getResults()) {
				if(MopsiApplication.getTrackingService().getCurrentRoute().getDuration() <= result.getSeconds()) {
					break;
				}
				
				best = result.getSeconds();
			}
			
			bestButton.setText("best\n" + FormatUtils.formatDiffTracking(best));
		}
	}
	
	private void updateTrackingStatus() {
		
		// The route figures are left unchanged until the tracking service has a current route.
		if(null != MopsiApplication.getTrackingService().getCurrentRoute()) {
			
			String time = FormatUtils.formatDiffTracking(MopsiApplication.getTrackingService().getCurrentRoute().getDuration());
			String distance = FormatUtils.formatDistance(MopsiApplication.getTrackingService().getCurrentRoute().getDistance());
			
			statButton.setText(distance + "\n" + time);
		}
	}
	
	private void updateBestButton() {
		
		// Falls back to a zero time when the game has no results yet.
		if(game.getResults().size() > 0) {
			
			MopsiGameResult best = game.getResults().get(0);
			bestButton.setText("best\n" + FormatUtils.formatDiffTracking(best.getSeconds()));
		} else {
			bestButton.setText(String.format(ResourceUtils.getString(R.string.best_player), "00:00:00"));
		}
	}
}
