package com.tencent.boardsdk.board.report;

import com.google.gson.Gson;
import com.tencent.boardsdk.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One entry of a room's board data on the board server. Its fields, with its "type", are the JSON
 * that report_board_data stores and get_board_data hands back to ReportParser.
 */
public abstract class ReportData {
    protected static final Gson GSON = new Gson();

    public static long newReportId() {
        return Utils.generateSequence();
    }

    public JSONObject toJson() {
        try {
            return new JSONObject(GSON.toJson(this));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
