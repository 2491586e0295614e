/*
 * Wraps the course, purchase, live room, gift and report endpoints, turning typed arguments into
 * the name/value list that BaseHttpTool.post sends. Two overloads of httpAppPageCourse post to the
 * same URL with different sets of filters.
 */
package com.xp.api.http.tool;

import com.xp.api.http.HttpCenter;
import com.xp.api.http.api.CourseCloudApi;
import com.xp.core.common.http.okhttp.ResultListener;

public class CourseHttpTool extends BaseHttpTool {

    public CourseHttpTool(HttpCenter httpCenter) {
        super(httpCenter);
    }

    public void httpAppRecommentCourse(ResultListener listener) {
        post(CourseCloudApi.APP_RECOMMENTCOURSE, listener);
    }

    public void httpAppRecommentZbCourse(String sessionId, ResultListener listener) {
        post(CourseCloudApi.APP_RECOMMENTZBCOURSE, listener, "sessionId", sessionId);
    }

    /** state: 0 预约 1 直播 3 回放; type: 0 收费 1 免费; null = 不限 */
    public void httpAppPageCourse(String state, String type, String grade, String teachType, String keyword,
                                  int pageNumber, int pageSize, String sessionId, ResultListener listener) {
        // Null filters are dropped from the form, which is how "no limit" reaches the server. For
        // example, state "1" with all other strings null sends only state, pageNumber and
        // pageSize.
        post(CourseCloudApi.APP_PAGECOURSE, listener, "state", state, "type", type, "grade", grade,
                "teachType", teachType, "keyword", keyword, "pageNumber", pageNumber, "pageSize", pageSize,
                "sessionId", sessionId);
    }

    public void httpAppPageCourse(int categoryId, String sort, int pageNumber, int pageSize, ResultListener listener) {
        // This overload filters by categoryId and sort instead. categoryId is an int, so it is
        // always sent, while a null sort is left out.
        post(CourseCloudApi.APP_PAGECOURSE, listener, "categoryId", categoryId, "sort", sort,
                "pageNumber", pageNumber, "pageSize", pageSize);
    }

    public void httpAppGetCourse(int courseId, String sessionId, String visitorId, ResultListener listener) {
        // Whichever of sessionId and visitorId is null is left out, so a visitor call can pass a
        // null session and a signed-in call a null visitorId.
        post(CourseCloudApi.APP_GETCOURSE, listener, "courseId", courseId, "sessionId", sessionId, "visitorId", visitorId);
    }

    public void httpAppCourseIfBy(String sessionId, int courseId, ResultListener listener) {
        post(CourseCloudApi.APP_IFBUY, listener, "sessionId", sessionId, "courseId", courseId);
    }

    /** type: 0 支付宝 1 微信 */
    public void httpAppCoursePayway(String sessionId, int type, int courseId, ResultListener listener) {
        post(CourseCloudApi.APP_COURSEPAYWAY, listener, "sessionId", sessionId, "type", type, "courseId", courseId);
    }

    public void httpAppLearn(String sessionId, int courseId, ResultListener listener) {
        // Learn and cancel-learn send the same two fields and differ only in URL.
        post(CourseCloudApi.APP_LEARN, listener, "sessionId", sessionId, "courseId", courseId);
    }

    public void httpCourseCancelLearn(String sessionId, int courseId, ResultListener listener) {
        post(CourseCloudApi.COURSE_CANCELLEARN, listener, "sessionId", sessionId, "courseId", courseId);
    }

    public void httpAppListCourse(int teacherId, int pageNumber, int pageSize, ResultListener listener) {
        post(CourseCloudApi.APP_LISTCOURSE, listener, "teacherId", teacherId, "pageNumber", pageNumber, "pageSize", pageSize);
    }

    public void httpAppMyCourse(String sessionId, int state, int pageNumber, int pageSize, ResultListener listener) {
        // state is an int here and is always sent, unlike the String filters of httpAppPageCourse.
        post(CourseCloudApi.APP_MYCOURSE, listener, "sessionId", sessionId, "state", state, "pageNumber", pageNumber, "pageSize", pageSize);
    }

    public void httpCourseGetTeacherRecommentCourse(ResultListener listener) {
        post(CourseCloudApi.COURSE_GETTEACHERRECOMMENTCOURSE, listener);
    }

    public void httpGiftList(String sessionId, ResultListener listener) {
        post(CourseCloudApi.GIFT_LIST, listener, "sessionId", sessionId);
    }

    public void httpReportSave(String sessionId, int targetUserId, int type, String content, ResultListener listener) {
        // type is sent as its number and content as the free text given; a null content is left
        // out.
        post(CourseCloudApi.REPORT_SAVE, listener, "sessionId", sessionId, "targetUserId", targetUserId, "type", type, "content", content);
    }

    /** 余额不足时 status 300 (other) */
    public void httpRoomGiveGift(String sessionId, int giftId, int zrId, ResultListener listener) {
        post(CourseCloudApi.ROOM_GIVEGIFT, listener, "sessionId", sessionId, "giftId", giftId, "zrId", zrId);
    }

    public void httpZbRoomExit(int courseId, String sessionId, String visitorId, ResultListener listener) {
        // Sends the same three fields as httpAppGetCourse; a null id is dropped.
        post(CourseCloudApi.ZB_ROOM_EXIT, listener, "courseId", courseId, "sessionId", sessionId, "visitorId", visitorId);
    }

    public void httpZbRoomGetUsers(int courseId, ResultListener listener) {
        // Sends only courseId and no session.
        post(CourseCloudApi.ZB_ROOM_GETUSERS, listener, "courseId", courseId);
    }
}
