/*
 * Unit tests for picking and merging weighted configs, for how the session manager merges server
 * replies, and for the progress updater's indeterminate mode and hiding.
 */
package co.renverix.hrjtks.ptvg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.widget.ProgressBar;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    @Test
    public void weightedConfigPicksByWeightAndMergesOverride() throws Exception {
        // The first config's override sets _weight to 0, so it must lose all 50 picks; the second
        // has no _weight in either object and wins every time.
        WeightedConfig never = new WeightedConfig(new JSONObject("{\"_weight\":10}"), new JSONObject("{\"_weight\":0}"));
        WeightedConfig always = new WeightedConfig(new JSONObject("{\"name\":\"base\",\"list\":[1]}"), new JSONObject("{\"name\":\"over\",\"list\":[2]}"));
        for (int i = 0; i < 50; ++i) {
            assertSame(always, WeightedConfig.pickWeighted(Arrays.asList(never, always)));
        }
        // When merging, a scalar in the override replaces the base value, while arrays are joined
        // base first, giving [1,2].
        assertEquals("over", always.getString("name"));
        assertEquals("[1,2]", always.getArray("list").toString());
    }

    @Test
    public void pickWeightedCopesWithNoChoiceZeroWeightsAndQuickCalls() throws Exception {
        assertNull(WeightedConfig.pickWeighted(Collections.emptyList()));
        WeightedConfig first = new WeightedConfig(new JSONObject("{\"_weight\":0}"), null);
        WeightedConfig second = new WeightedConfig(new JSONObject("{\"_weight\":0}"), null);
        // With every weight at zero, the first choice is returned.
        assertSame(first, WeightedConfig.pickWeighted(Arrays.asList(first, second)));
        WeightedConfig even = new WeightedConfig(new JSONObject(), null);
        WeightedConfig odd = new WeightedConfig(new JSONObject(), null);
        Set<WeightedConfig> picked = new HashSet<WeightedConfig>();
        long start;
        // Retries until all 40 picks land in one millisecond, so two distinct results show the
        // choice varies even when the clock does not.
        do {
            picked.clear();
            start = System.currentTimeMillis();
            for (int i = 0; i < 40; ++i) {
                picked.add(WeightedConfig.pickWeighted(Arrays.asList(even, odd)));
            }
        } while (System.currentTimeMillis() != start);
        assertEquals(2, picked.size());
    }

    /**
     * Builds a reply in the stats server's shape, with a fixed free count of 2.
     */
    private static UsageState reply(int devId, int userId, int audited) throws Exception {
        return new UsageState(new JSONObject().put("kk_edev_id", devId).put("kk_euser_id", userId).put("kk_frees", 2).put("kk_audited", audited));
    }

    @Test
    public void mergeKeepsHeldIdsAndAuditedZero() throws Exception {
        SessionManager sessions = new SessionManager();
        sessions.load();
        // A fresh test sandbox has no saved state, so loading gives an invalid state.
        assertEquals(false, sessions.getState().valid);
        sessions.mergeState(RulesTest.reply(5, 7, 0));
        // The second reply offers new ids and audited 1, but the ids held from the first reply
        // stay, and audited stays 0.
        sessions.mergeState(RulesTest.reply(9, 9, 1));
        UsageState state = sessions.getState();
        assertEquals(5L, state.edevId);
        assertEquals(7L, state.euserId);
        assertEquals(0, state.audited);
        sessions.mergeState(null);
        // Merging null keeps the very same state object.
        assertSame(state, sessions.getState());
    }

    @Test
    public void progressUpdaterIndeterminateStepsByOneAndHides() {
        ProgressBar bar = new ProgressBar(RuntimeEnvironment.getApplication(), null, android.R.attr.progressBarStyleHorizontal);
        ProgressUpdater updater = new ProgressUpdater(bar);
        // Max 0 makes the updater indeterminate, so each advance moves the bar by one whatever the
        // amount: two calls of 50 give 2.
        updater.setMax(0);
        updater.advance(50);
        updater.advance(50);
        assertEquals(2, bar.getProgress());
        bar.setIndeterminate(true);
        updater.run();
        assertEquals(View.GONE, bar.getVisibility());
        View plain = new View(RuntimeEnvironment.getApplication());
        // run hides even a view that is not a ProgressBar.
        new ProgressUpdater(plain).run();
        assertEquals(View.GONE, plain.getVisibility());
    }
}
