/*
 * Each constant pairs an action type with the class fromJson parses it into and a draw flag that
 * isDrawAction returns; the constant's name is what the JSON "type" holds.
 */
package com.tencent.boardsdk.board.action;

/**
 * Type of a board action, with the class it is read back into and whether it draws.
 */
public enum ShapeType {
    /**
     * The nine point, shape, text and laser types have draw set; the rest do not.
     */
    START(StartAction.class, true),
    MOVE(MoveAction.class, true),
    END(EndAction.class, true),
    LINE(LineAction.class, true),
    RECTANGLE(RectangleAction.class, true),
    CIRCLE(CircleAction.class, true),
    TEXT(TextAction.class, true),
    LASER_PEN(LaserPointAction.class, true),
    LASER_PEN_END(LaserEndAction.class, true),
    DISPLAY(EraseAction.class, false),
    CLEAR(ClearAction.class, false),
    CLEAR_DRAW(ClearDrawAction.class, false),
    SHAPE_MOVE(ShapeMoveAction.class, false),
    PAGE_CTRL(PageCtrlAction.class, false),
    UPDATE_BG(BackgroundAction.class, false),
    CANCEL_BG(CancelBackgroundAction.class, false),
    BG_COLOR(BgColorAction.class, false),
    CLEAR_GROUP_DRAW(ClearGroupDrawAction.class, false),
    VIEWPORT(ViewportAction.class, false);

    /**
     * Renaming a constant changes the JSON name, and a name that valueOf does not know makes
     * fromJson throw.
     */
    final Class<? extends WhiteboardAction> actionClass;
    final boolean draw;

    ShapeType(Class<? extends WhiteboardAction> actionClass, boolean draw) {
        this.actionClass = actionClass;
        this.draw = draw;
    }
}
