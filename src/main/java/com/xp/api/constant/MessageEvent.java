package com.xp.api.constant;

/**
 * EventBus payload: an event id and the values posted with it, kept as the array given.
 */
public class MessageEvent {

    /** Main2Act switches to the tab in message[0] (Integer). */
    public static final int CHANGE_MAIN_INDEX = 1;
    /** The home page reloads its lists. */
    public static final int UPDATE_HOME = 2;
    /** The login state changed (login screen left). */
    public static final int CHECK_LOGIN = 3;
    /** The push client id in message[0] is to be bound. */
    public static final int GETUI_BINDCID = 4;
    /** The update download failed. */
    public static final int DOWNLOAD_FAILED = 5;
    /** Registered; message[0] is the mobile. */
    public static final int REGISTER_SUCCESS = 6;
    /** Password found again; message[0] is the mobile. */
    public static final int FIND_PSW_SUCCESS = 7;
    /** Filters for the reservation list (String[4]). */
    public static final int VIDEORESERVATION = 8;
    /** Filters for the live list (String[4]). */
    public static final int VIDEOING = 9;
    /** Filters for the playback list (String[4]). */
    public static final int VIDEOPLAYBACK = 10;
    /** An address was chosen. */
    public static final int SELECT_ADDRESS = 11;
    /** An address was added. */
    public static final int ADD_ADDRESS_SUCCESS = 12;
    /** The user was blacklisted from a live room. */
    public static final int BLACK_USER = 13;
    /** A reservation was enrolled. */
    public static final int RESERVATION_ENROLL = 14;
    /** Back to the teacher list; message[0] is a Boolean. */
    public static final int RETURN_TEACHER_LIST = 15;
    /** The user centre reloads the user. */
    public static final int RETURN_USERCENTER = 16;
    /** A payment went through. */
    public static final int PAY_SUCCESS = 17;
    /** A withdrawal was made. */
    public static final int WITHDRAW_SUCCESS = 18;

    private final int id;
    private final Object[] message;

    public MessageEvent(int id, Object... message) {
        this.id = id;
        this.message = message;
    }

    public int getId() {
        return id;
    }

    public Object[] getMessage() {
        return message;
    }
}
