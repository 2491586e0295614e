/*
 * Checks that two CourseCloudApi URL constants equal BaseCloudApi.getFileUrl applied to their
 * paths, so both kinds of URL share one server prefix.
 */
package com.xp.api.http.api;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class BaseCloudApiTest {

    @Test
    public void requestAndFileUrlsShareTheServerPrefix() {
        assertEquals(BaseCloudApi.getFileUrl("/api/course/pageCourse"), CourseCloudApi.APP_PAGECOURSE);
        assertEquals(BaseCloudApi.getFileUrl("/apim/zb/room/getUsers"), CourseCloudApi.ZB_ROOM_GETUSERS);
    }
}
