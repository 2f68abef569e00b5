// Stand-in for the company's REST server (the "cfp" REST API the app calls): the weekly breed
// standards, interpolated from the anchor rows of seed.json for WEEK_1..WEEK_72.
package cfpserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class Standards {
    static final int LAST_WEEK = 72;
    static final int FIRST_LAYING_WEEK = 19;

    // indexed by week number 1..72
    final double[] bodyWeightGms = new double[LAST_WEEK + 1];
    final double[] feedPerBirdPerDay = new double[LAST_WEEK + 1];
    final double[] weeklyDepletion = new double[LAST_WEEK + 1];
    final double[] henDayProduction = new double[LAST_WEEK + 1];
    final double[] averageEggWeight = new double[LAST_WEEK + 1];
    final double[] cumulativeFeedPerBird = new double[LAST_WEEK + 1];
    final double[] cumulativeWeeklyDepletion = new double[LAST_WEEK + 1];
    final double[] henHousedEggs = new double[LAST_WEEK + 1];
    final double[] cumulativeHenHousedProduction = new double[LAST_WEEK + 1];
    final double[] feedPerEgg = new double[LAST_WEEK + 1];
    final double[] cumulativeFeedPerEgg = new double[LAST_WEEK + 1];

    Standards(JSONArray anchors) throws JSONException {
        String[] keys = {"bodyWeightGms", "feedPerBirdPerDay", "weeklyDepletion", "henDayProduction", "averageEggWeight"};
        double[][] out = {bodyWeightGms, feedPerBirdPerDay, weeklyDepletion, henDayProduction, averageEggWeight};
        int n = anchors.length();
        int[] weeks = new int[n];
        double[][] values = new double[keys.length][n];
        for (int i = 0; i < n; i++) {
            JSONObject a = anchors.getJSONObject(i);
            weeks[i] = a.getInt("week");
            for (int k = 0; k < keys.length; k++) values[k][i] = a.optDouble(keys[k], 0);
        }
        for (int w = 1; w <= LAST_WEEK; w++)
            for (int k = 0; k < keys.length; k++) out[k][w] = interpolate(weeks, values[k], w);

        double feed = 0, depletion = 0, eggs = 0, layingFeedGrams = 0;
        for (int w = 1; w <= LAST_WEEK; w++) {
            feed += feedPerBirdPerDay[w] * 7 / 1000;
            cumulativeFeedPerBird[w] = feed;
            if (w >= FIRST_LAYING_WEEK) {
                // hens left of those housed at the start of lay, before this week's depletion
                double alive = 1 - (depletion - cumulativeWeeklyDepletion[FIRST_LAYING_WEEK - 1]) / 100;
                henHousedEggs[w] = henDayProduction[w] / 100 * 7 * alive;
                eggs += henHousedEggs[w];
                cumulativeHenHousedProduction[w] = eggs;
                feedPerEgg[w] = henDayProduction[w] > 0 ? feedPerBirdPerDay[w] / (henDayProduction[w] / 100) : 0;
                layingFeedGrams += feedPerBirdPerDay[w] * 7 * alive;
                cumulativeFeedPerEgg[w] = eggs > 0 ? layingFeedGrams / eggs : 0;
            }
            depletion += weeklyDepletion[w];
            cumulativeWeeklyDepletion[w] = depletion;
        }
    }

    private static double interpolate(int[] weeks, double[] values, int w) {
        if (w <= weeks[0]) return values[0];
        for (int i = 1; i < weeks.length; i++) {
            if (w <= weeks[i]) {
                double t = (double) (w - weeks[i - 1]) / (weeks[i] - weeks[i - 1]);
                return values[i - 1] + t * (values[i] - values[i - 1]);
            }
        }
        return values[values.length - 1];
    }

    static boolean isLaying(int week) {
        return week >= FIRST_LAYING_WEEK;
    }

    /** The standards of one week (clamped to 1..72): bodyWeightInGms for brooding weeks, bodyWeightInKgs for laying weeks. */
    JSONObject forWeek(int week) throws JSONException {
        int w = Math.max(1, Math.min(LAST_WEEK, week));
        JSONObject s = new JSONObject();
        s.put("week", "WEEK_" + w);
        if (isLaying(w)) s.put("bodyWeightInKgs", round(bodyWeightGms[w] / 1000, 3));
        else s.put("bodyWeightInGms", Math.round(bodyWeightGms[w]));
        s.put("feedPerBirdPerDay", round(feedPerBirdPerDay[w], 1));
        s.put("cumulativeFeedPerBird", round(cumulativeFeedPerBird[w], 3));
        s.put("weeklyDepletion", round(weeklyDepletion[w], 2));
        s.put("cumulativeWeeklyDepletion", round(cumulativeWeeklyDepletion[w], 2));
        s.put("henDayProduction", round(henDayProduction[w], 1));
        s.put("henHousedEggs", round(henHousedEggs[w], 3));
        s.put("cumulativeHenHousedProduction", round(cumulativeHenHousedProduction[w], 2));
        s.put("feedPerEgg", round(feedPerEgg[w], 1));
        s.put("averageEggWeight", round(averageEggWeight[w], 1));
        s.put("cumulativeFeedPerEgg", round(cumulativeFeedPerEgg[w], 1));
        return s;
    }

    static double round(double v, int places) {
        if (Double.isNaN(v) || Double.isInfinite(v)) return 0;
        double f = Math.pow(10, places);
        return Math.round(v * f) / f;
    }
}
