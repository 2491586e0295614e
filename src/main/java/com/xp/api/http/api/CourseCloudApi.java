/*
 * Holds the URLs for course listing, recommendation, purchase and cancellation requests. It also
 * holds the URLs for live-room blacklist checks, replay lists, room users, room exit, reports,
 * gifts and gift giving. All but one are resolved under the "/api/" prefix at class load.
 */
package com.xp.api.http.api;

public class CourseCloudApi extends BaseCloudApi {


    public static String APP_RECOMMENTCOURSE = getHttpUrl("course/getRecommentCourse");//课堂推荐课程
    public static String APP_RECOMMENTZBCOURSE = getHttpUrl("course/getRecommentZbCourse");//录播推荐课程
    public static String APP_PAGECOURSE = getHttpUrl("course/pageCourse");//课程相关
    public static String APP_GETCOURSE = getHttpUrl("course/getCourse");//获取课程相关
    public static String APP_IFBUY = getHttpUrl("course/ifBuy");//是否购买

    public static String APP_LISTCOURSE = getHttpUrl("course/listCourse");//附近的课堂
    public static String APP_LEARN = getHttpUrl("course/learn");//购买视频
    public static String APP_MYCOURSE = getHttpUrl("course/getMyCourse");//已购买的课程


    //视频课堂相关接口
    public static String APP_USERBLACKBYUSERID = getHttpUrl("black/getUserBlackByUserId");//检查当前是否被该老师拉入黑名单
    public static String APP_REMOVEBLACK = getHttpUrl("black/removeBlack");//从黑名单移除
    public static String APP_COURSEPAYWAY = getHttpUrl("course/payWay");//支付方式
    public static String ZB_ROOM_GETROOMLIST = getHttpUrl("zb/room/getRoomList");//获取直播房间回放列表
    /**
     * Built with getFileUrl, not getHttpUrl, so it skips the "/api/" prefix and resolves to base +
     * "/apim/zb/room/getUsers". The leading slash is needed because getFileUrl adds no separator.
     */
    public static String ZB_ROOM_GETUSERS = getFileUrl("/apim/zb/room/getUsers");// 获取房间中的所有用户
    public static String ZB_ROOM_EXIT = getHttpUrl("zb/room/exit");// 退出房间接口
    public static String REPORT_SAVE = getHttpUrl("report/save");// 添加记录
    public static String GIFT_LIST = getHttpUrl("gift/list");// 礼物列表
    public static String ROOM_GIVEGIFT = getHttpUrl("zb/room/giveGift");// 赠送礼物
    public static String COURSE_CANCELLEARN = getHttpUrl("course/cancelLearn");// 取消购买
    public static String COURSE_GETTEACHERRECOMMENTCOURSE = getHttpUrl("course/getTeacherRecommentCourse");// 老师推荐课程
}
