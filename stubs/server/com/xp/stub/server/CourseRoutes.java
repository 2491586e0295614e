package com.xp.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Teachers and courses: the gold teachers (paged), a teacher's page, following a teacher
 * (collects: userId, targetUserId), course lists filtered and paged, a course's detail with its
 * video's URL, the buy check, joining and leaving a course (learns: userId, courseId) and reports
 * on a teacher (reports).
 */
class CourseRoutes {

    static void register(StubServer s) {
        s.route("Muser/pageGoldMaster", req -> {
            JsonObject user = req.optUser();
            JsonArray items = new JsonArray();
            for (JsonElement e : s.list("teachers")) {
                JsonObject teacher = e.getAsJsonObject();
                if (teacher.get("gold").getAsInt() == 1) {
                    JsonObject item = new JsonObject();
                    item.addProperty("teacherId", teacher.get("userId").getAsInt());
                    item.addProperty("head", teacher.get("head").getAsString());
                    item.addProperty("realName", teacher.get("realName").getAsString());
                    item.addProperty("introduce", teacher.get("introduce").getAsString());
                    item.addProperty("collect", user != null && collect(s, user, teacher.get("userId").getAsInt()) != null);
                    items.add(item);
                }
            }
            return s.page(items, req);
        });
        s.route("Muser/getMaster", req -> {
            JsonObject teacher = teacher(s, req.intParam("masterId"));
            JsonObject user = s.find("users", "id", teacher.get("userId").getAsInt());
            JsonObject master = new JsonObject();
            master.addProperty("userId", teacher.get("userId").getAsInt());
            master.addProperty("head", teacher.get("head").getAsString());
            master.addProperty("nick", user != null ? user.get("nick").getAsString() : teacher.get("realName").getAsString());
            master.addProperty("introduce", teacher.get("introduce").getAsString());
            master.addProperty("teacherIntroduce", teacher.get("teacherIntroduce").getAsString());
            master.addProperty("collect", count(s.list("collects"), "targetUserId", teacher.get("userId").getAsInt()));
            return master;
        });

        s.route("collect/add", req -> {
            JsonObject user = req.user();
            int target = teacher(s, req.intParam("targetUserId")).get("userId").getAsInt();
            if (collect(s, user, target) != null) {
                throw new StubServer.Fail(400, "已经关注过了");
            }
            JsonObject collect = new JsonObject();
            collect.addProperty("userId", user.get("id").getAsInt());
            collect.addProperty("targetUserId", target);
            s.list("collects").add(collect);
            return null;
        });
        s.route("collect/cancel", req -> {
            JsonObject collect = collect(s, req.user(), req.intParam("targetUserId"));
            if (collect == null) {
                throw new StubServer.Fail(400, "还没有关注");
            }
            s.list("collects").remove(collect);
            return null;
        });
        s.route("collect/yesOrNo", req -> collect(s, req.user(), req.intParam("targetUserId")) != null ? 1 : 2);

        // By category, or by the live tab's filters and a keyword; "-1" or no value is any.
        s.route("course/pageCourse", req -> {
            JsonObject user = req.optUser();
            String keyword = req.opt("keyword");
            JsonArray items = new JsonArray();
            for (JsonElement e : s.list("courses")) {
                JsonObject course = e.getAsJsonObject();
                if (course.get("hidden").getAsInt() == 1
                        || !matches(req.opt("categoryId"), course.get("categoryId").getAsInt())
                        || !matches(req.opt("state"), course.get("state").getAsInt())
                        || !matches(req.opt("type"), course.get("type").getAsInt())
                        || !matches(req.opt("teachType"), course.get("teachType").getAsInt())
                        || !hasGrade(course, req.opt("grade"))
                        || keyword != null && !course.get("title").getAsString().contains(keyword)) {
                    continue;
                }
                JsonObject teacher = teacher(s, course.get("teacherId").getAsInt());
                JsonObject teacherUser = s.find("users", "id", teacher.get("userId").getAsInt());
                JsonObject item = course.deepCopy();
                item.addProperty("head", teacher.get("head").getAsString());
                item.addProperty("realName", teacher.get("realName").getAsString());
                item.addProperty("nick", teacherUser != null ? teacherUser.get("nick").getAsString() : "");
                item.addProperty("introduce", teacher.get("introduce").getAsString());
                item.addProperty("black", user != null && black(s, user, course) ? 1 : 0);
                items.add(item);
            }
            return s.page(items, req);
        });
        s.route("course/listCourse", req -> {
            int teacherId = teacher(s, req.intParam("teacherId")).get("userId").getAsInt();
            JsonArray items = new JsonArray();
            for (JsonElement e : s.list("courses")) {
                JsonObject course = e.getAsJsonObject();
                if (course.get("teacherId").getAsInt() == teacherId && course.get("hidden").getAsInt() == 0) {
                    JsonObject item = new JsonObject();
                    item.addProperty("id", course.get("id").getAsInt());
                    item.addProperty("title", course.get("title").getAsString());
                    items.add(item);
                }
            }
            return s.page(items, req);
        });
        s.route("course/getCourse", req -> {
            JsonObject course = course(s, req.intParam("courseId"));
            JsonObject user = req.optUser();
            JsonObject teacher = teacher(s, course.get("teacherId").getAsInt());
            JsonObject teacherUser = s.find("users", "id", teacher.get("userId").getAsInt());
            JsonObject teacherData = new JsonObject();
            teacherData.addProperty("userId", teacher.get("userId").getAsInt());
            teacherData.addProperty("head", teacher.get("head").getAsString());
            teacherData.addProperty("nick", teacherUser != null ? teacherUser.get("nick").getAsString() : teacher.get("realName").getAsString());
            teacherData.addProperty("introduce", teacher.get("introduce").getAsString());
            JsonObject courseData = course.deepCopy();
            courseData.addProperty("courseId", course.get("id").getAsInt());
            courseData.addProperty("recordUrl", s.fileUrl(course.get("recordUrl").getAsString()));
            courseData.addProperty("learned", user != null && learn(s, user, course) != null);
            JsonObject result = new JsonObject();
            result.add("teacher", teacherData);
            result.add("course", courseData);
            return result;
        });

        // 1 not bought, 2 bought (a paid order of the course).
        s.route("course/ifBuy", req -> {
            JsonObject user = req.user();
            JsonObject course = course(s, req.intParam("courseId"));
            return LiveRoutes.bought(s, user.get("id").getAsInt(), course.get("id").getAsInt()) ? 2 : 1;
        });
        s.route("course/learn", req -> {
            JsonObject user = req.user();
            JsonObject course = course(s, req.intParam("courseId"));
            if (learn(s, user, course) != null) {
                throw new StubServer.Fail(400, "已经加入学习");
            }
            if (course.get("type").getAsInt() == 0 && !LiveRoutes.bought(s, user.get("id").getAsInt(), course.get("id").getAsInt())) {
                throw new StubServer.Fail(400, "请先购买该课程");
            }
            JsonObject learn = new JsonObject();
            learn.addProperty("userId", user.get("id").getAsInt());
            learn.addProperty("courseId", course.get("id").getAsInt());
            s.list("learns").add(learn);
            course.addProperty("count", course.get("count").getAsInt() + 1);
            return null;
        });
        s.route("course/cancelLearn", req -> {
            JsonObject course = course(s, req.intParam("courseId"));
            JsonObject learn = learn(s, req.user(), course);
            if (learn == null) {
                throw new StubServer.Fail(400, "没有加入学习");
            }
            s.list("learns").remove(learn);
            course.addProperty("count", course.get("count").getAsInt() - 1);
            return null;
        });

        s.route("report/save", req -> {
            JsonObject user = req.user();
            JsonObject report = new JsonObject();
            report.addProperty("id", s.nextId("reports"));
            report.addProperty("userId", user.get("id").getAsInt());
            report.addProperty("targetUserId", teacher(s, req.intParam("targetUserId")).get("userId").getAsInt());
            report.addProperty("type", req.intParam("type"));
            report.addProperty("content", req.param("content"));
            s.list("reports").add(report);
            return null;
        });
    }

    private static boolean matches(String filter, int value) {
        return filter == null || filter.equals("-1") || filter.equals(String.valueOf(value));
    }

    private static boolean hasGrade(JsonObject course, String grade) {
        if (grade == null || grade.equals("-1")) {
            return true;
        }
        for (JsonElement e : course.getAsJsonArray("grade")) {
            if (e.getAsJsonObject().get("grade").getAsString().equals(grade)) {
                return true;
            }
        }
        return false;
    }

    /** On the black list of the course's teacher or of its room. */
    private static boolean black(StubServer s, JsonObject user, JsonObject course) {
        for (JsonElement e : s.list("blacks")) {
            JsonObject black = e.getAsJsonObject();
            if (black.get("toUserId").getAsInt() == user.get("id").getAsInt()
                    && (black.get("userId").getAsInt() == course.get("teacherId").getAsInt()
                    || black.get("recordId").getAsInt() == course.get("zrId").getAsInt())) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject teacher(StubServer s, int userId) {
        JsonObject teacher = s.find("teachers", "userId", userId);
        if (teacher == null) {
            throw new StubServer.Fail(400, "老师不存在");
        }
        return teacher;
    }

    private static JsonObject course(StubServer s, int courseId) {
        JsonObject course = s.find("courses", "id", courseId);
        if (course == null) {
            throw new StubServer.Fail(400, "课程不存在");
        }
        return course;
    }

    private static JsonObject collect(StubServer s, JsonObject user, int targetUserId) {
        return entry(s.list("collects"), user, "targetUserId", targetUserId);
    }

    private static JsonObject learn(StubServer s, JsonObject user, JsonObject course) {
        return entry(s.list("learns"), user, "courseId", course.get("id").getAsInt());
    }

    /** The entry of list that pairs the user with key = value, or null. */
    private static JsonObject entry(JsonArray list, JsonObject user, String key, int value) {
        for (JsonElement e : list) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("userId").getAsInt() == user.get("id").getAsInt() && o.get(key).getAsInt() == value) {
                return o;
            }
        }
        return null;
    }

    private static int count(JsonArray list, String key, int value) {
        int count = 0;
        for (JsonElement e : list) {
            if (e.getAsJsonObject().get(key).getAsInt() == value) {
                count++;
            }
        }
        return count;
    }
}
