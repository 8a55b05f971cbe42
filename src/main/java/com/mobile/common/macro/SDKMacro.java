package com.mobile.common.macro;

/**
 * Command codes handed to the native SDK: PTZ commands (Client_PTZ_Command.cmd) and playback
 * control commands (sdkHardplayControl). Cruise start and stop (121, 123) are sent as plain
 * numbers by their callers, so no code here may take those values.
 */
public class SDKMacro {
	public static final int PTZ_CMD_STOP = 0;
	public static final int PTZ_CMD_MOVE_UP = 1;
	public static final int PTZ_CMD_MOVE_DOWN = 2;
	public static final int PTZ_CMD_MOVE_LEFT = 3;
	public static final int PTZ_CMD_MOVE_RIGHT = 4;
	public static final int PTZ_CMD_MOVE_UPLEFT = 5;
	public static final int PTZ_CMD_MOVE_UPRIGHT = 6;
	public static final int PTZ_CMD_MOVE_DOWNLEFT = 7;
	public static final int PTZ_CMD_MOVE_DOWNRIGHT = 8;
	public static final int PTZ_CMD_ZOOM_IN = 9;
	public static final int PTZ_CMD_ZOOM_OUT = 10;
	public static final int PTZ_CMD_FOCUS_ON = 11;
	public static final int PTZ_CMD_FOCUS_OUT = 12;

	public static final int PLAYER_PLAY = 1;
	public static final int PLAYER_PAUSE = 2;
	public static final int PLAYER_FAST = 3;
	public static final int PLAYER_BACKWARD = 4;
	public static final int PLAYER_STEP = 5;
	public static final int PLAYER_OPEN_AUDIO = 6;
	public static final int PLAYER_CLOSE_AUDIO = 7;
	/**
	 * Asks for the time now playing; the native side writes it into the out value (0 when it
	 * has none).
	 */
	public static final int HARD_PLAYER_BY_TIME_PLAY_TIME_EX = 8;
}
