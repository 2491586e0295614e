/*
 * Rebuilds one stroke from a get_line reply by parsing each entry of board_data_list through
 * ReportParser and keeping only entries that become WhiteboardAction; a reply without the list
 * leaves no actions.
 */
package com.tencent.boardsdk.board.report;

import com.tencent.boardsdk.board.action.WhiteboardAction;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One stroke fetched again with get_line: the actions in the reply's board_data_list.
 */
public class SpecificLineReport extends ReportData {
    /**
     * Marked transient so field-based JSON binding of the report leaves it out.
     */
    private final transient List<WhiteboardAction> actions = new ArrayList<>();

    public SpecificLineReport(JSONObject response) {
        JSONArray array = response.optJSONArray("board_data_list");
        for (int i = 0; array != null && i < array.length(); i++) {
            ReportData data = ReportParser.parseReport(array.optJSONObject(i).optString("type"), array.optJSONObject(i));
            if (data instanceof WhiteboardAction) {
                actions.add((WhiteboardAction) data);
            }
        }
    }

    public List<WhiteboardAction> getActions() {
        return actions;
    }
}
