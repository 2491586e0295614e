package com.igexin.sdk.message;

/**
 * Stand-in for GeTui's GTCmdMessage (com.igexin.sdk.message): the receipt of a command. The app
 * only names the type; this stand-in sends no commands.
 */
public class GTCmdMessage {
}
