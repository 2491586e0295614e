package com.xp.yizhi.ui.live;

import static com.xp.yizhi.ui.homepage.Screens.count;
import static com.xp.yizhi.ui.homepage.Screens.row;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.xp.yizhi.R;
import com.xp.yizhi.TestServer;
import com.xp.yizhi.ui.homepage.Screens;
import com.xp.yizhi.ui.homepage.act.VideoInfoAct;
import com.xp.yizhi.ui.live.act.SearchAct;
import com.xp.yizhi.ui.login.Accounts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SearchActTest {

    @Test
    public void findsTheCoursesWhoseTitlesHoldTheWordAndNoneForAnother() throws Exception {
        Accounts.reset();
        SearchAct.actionStart(RuntimeEnvironment.getApplication());
        SearchAct search = Screens.started(SearchAct.class);
        RecyclerView results = search.findViewById(R.id.recyclerView);
        TestServer.waitUntil(() -> count(results) == 10);

        ((EditText) search.findViewById(R.id.et_content)).setText("思维导图");
        search.findViewById(R.id.tv_search).performClick();
        TestServer.waitUntil(() -> count(results) == 2);
        assertEquals("思维导图回放11", ((TextView) row(results, 0).findViewById(R.id.tv_teach_content_one)).getText().toString());
        assertEquals("思维导图回放17", ((TextView) row(results, 1).findViewById(R.id.tv_teach_content_one)).getText().toString());
        row(results, 1).performClick();
        Intent opened = Accounts.nextStarted();
        assertEquals(VideoInfoAct.class.getName(), opened.getComponent().getClassName());
        assertEquals(17, opened.getIntExtra("VideoInfoAct.courseId", 0));

        ((EditText) search.findViewById(R.id.et_content)).setText("没有这个词");
        search.findViewById(R.id.tv_search).performClick();
        TestServer.waitUntil(() -> count(results) == 0);
    }
}
