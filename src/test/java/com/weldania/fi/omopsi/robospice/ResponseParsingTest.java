/*
 * Checks how server JSON becomes the app's game models, and how a refused request reaches its
 * listener. The JSON is written with single quotes and switched to double quotes before the Google
 * HTTP client's Gson parser maps it onto GetGamesResponsePojo. Its toGames then builds the
 * MopsiGame list.
 */
package com.weldania.fi.omopsi.robospice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.api.client.json.JsonObjectParser;
import com.google.api.client.json.gson.GsonFactory;
import com.weldania.fi.AppTest;
import com.weldania.fi.models.MopsiGameGoal;
import com.weldania.fi.omopsi.models.MopsiGame;
import com.weldania.fi.omopsi.models.MopsiGameResult;
import com.weldania.fi.omopsi.robospice.requests.MopsiGetGameResultRequest;
import com.weldania.fi.omopsi.robospice.responses.pojos.GetGamesResponsePojo;

import org.junit.Test;

import java.io.StringReader;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public class ResponseParsingTest extends AppTest {

    /**
     * A goal with coordinates; the first %s takes the goal id and the second the name.
     */
    private static final String GOAL = "{'idgoal':'%s','name':'%s','latitude':'62.6','longitude':'29.7'}";

    /**
     * Builds one game whose timestamp equals its id, with the given flags spliced in. It has three
     * goals, the third without coordinates, and one visited goal with id 2. It also has three
     * results whose distance is a number, a text and missing.
     */
    private static String game(String id, String flags) {
        return "{'ID':'" + id + "','CREATOR':'1','latitude':'62.6','longitude':'29.7','timestamp':'" + id + "',"
                + flags + ",'goals':[" + String.format(GOAL, "1", "a") + "," + String.format(GOAL, "2", "b")
                + ",{'idgoal':'3','name':'no place'}],'visited':[" + String.format(GOAL, "2", "b") + "],"
                + "'results':{'results':[{'player':'p','distance':1.2E+3,'seconds':60},"
                + "{'player':'q','distance':'2 km','seconds':90},{'player':'r','seconds':99}]}}";
    }

    @Test
    public void gamesTakeTheirFlagsVisitedGoalsAndResultsFromTheServersJson() throws Exception {
        String json = "{'games':[" + game("1", "'started':'1','locked':'0','finished':'1'") + ","
                + game("2", "'started':'0','locked':'1','finished':1") + ","
                + game("3", "'finished':'0'") + "],'idgame':['3'],'finished':[]}";
        List<MopsiGame> games = new JsonObjectParser(new GsonFactory())
                .parseAndClose(new StringReader(json.replace('\'', '"')), GetGamesResponsePojo.class).toGames();

        // toGames returns 3, 2, 1, the reverse of the JSON order.
        assertEquals(3, games.size());
        MopsiGame ongoing = games.get(0), open = games.get(1), finished = games.get(2);
        assertEquals(3, ongoing.getId());
        // Game 3 is ongoing because idgame names it, yet it is not started. Game 2 gives finished
        // as the number 1 and counts as unfinished, while game 1's string '1' counts as finished.
        assertTrue(ongoing.isOnGoing());
        assertFalse(ongoing.isStarted());
        assertEquals(2, open.getId());
        assertFalse(open.isFinished());
        assertTrue(open.isLocked());
        assertEquals(1, finished.getId());
        assertTrue(finished.isFinished());
        assertTrue(finished.isStarted());
        assertFalse(finished.isLocked());

        List<MopsiGameGoal> goals = open.getGoals();
        // The goal without coordinates is dropped, and goal 2 is marked visited because the
        // visited list names it.
        assertEquals(2, goals.size());
        assertFalse(goals.get(0).isVisited());
        assertTrue(goals.get(1).isVisited());
        assertEquals(2, goals.get(1).getIdgoal());

        List<MopsiGameResult> results = open.getResults();
        // The number 1.2E+3 becomes the text 1200, a text distance is kept as given, and a missing
        // distance becomes NAN.
        assertEquals("1200", results.get(0).getDistance());
        assertEquals("2 km", results.get(1).getDistance());
        assertEquals("NAN", results.get(2).getDistance());
        assertEquals(60, results.get(0).getSeconds());
    }

    @Test
    public void aRefusedRequestReachesItsListenerAsInvalid() throws Exception {
        // Stays null until the listener runs. It then holds false on success, or the refused flag
        // on failure. The test expects game 99 to be refused and then also waits for the request
        // to finish.
        AtomicReference<Boolean> invalid = new AtomicReference<Boolean>();
        MopsiGetGameResultRequest request = MopsiGetGameResultRequest.newInstance(99).execute(new MopsiGetGameResultRequest.GameResultRequestListener() {
            @Override
            public void onSuccess(List<MopsiGameResult> result) {
                invalid.set(false);
            }

            @Override
            public void onFailed(boolean refused) {
                invalid.set(refused);
            }
        });
        waitFor(() -> invalid.get() != null);
        assertTrue(invalid.get());
        waitFor(request::isFinished);
    }
}
