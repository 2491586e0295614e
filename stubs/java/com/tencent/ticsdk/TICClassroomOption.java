package com.tencent.ticsdk;

import com.tencent.ticsdk.listener.IClassEventListener;
import com.tencent.ticsdk.listener.IClassroomIMListener;

/**
 * Stand-in for the Tencent classroom SDK's join options.
 */
public class TICClassroomOption {

    public enum Role {
        TEACHER, STUDENT
    }

    int roomId;
    String controlRole;
    Role role = Role.STUDENT;
    boolean autoSpeaker, autoCamera, autoMic;
    IClassroomIMListener classroomIMListener;
    IClassEventListener classEventListener;

    public TICClassroomOption setRoomId(int roomId) {
        this.roomId = roomId;
        return this;
    }

    public TICClassroomOption controlRole(String controlRole) {
        this.controlRole = controlRole;
        return this;
    }

    public TICClassroomOption setRole(Role role) {
        this.role = role;
        return this;
    }

    public TICClassroomOption autoSpeaker(boolean on) {
        autoSpeaker = on;
        return this;
    }

    public TICClassroomOption autoCamera(boolean on) {
        autoCamera = on;
        return this;
    }

    public TICClassroomOption autoMic(boolean on) {
        autoMic = on;
        return this;
    }

    public TICClassroomOption setClassroomIMListener(IClassroomIMListener listener) {
        classroomIMListener = listener;
        return this;
    }

    public TICClassroomOption setClassEventListener(IClassEventListener listener) {
        classEventListener = listener;
        return this;
    }
}
