/*
 * Gates logging calls behind static flags, and each method returns at once unless its gate is
 * open. With isDebug, every level flag and OUTPUT_ENABLED all false, every call returns at its
 * guard. When a gate is open, most variants that take a Throwable print its stack trace to
 * standard error, while messages are only appended to a local StringBuilder.
 */
package com.jd.smartcloudmobilesdk.utils;

public class JLog {

	/**
	 * A d, e, i, v or w call gets past its guard only when isDebug and the matching level flag are
	 * both true.
	 */
	public static final boolean isDebug = false;
	/**
	 * output开关
	 */
	private static final boolean OUTPUT_ENABLED;
	private static final String TAG = "JDSmartSDK";
	private static final boolean VERBOSE_ENABLED = false;
	private static final boolean DEBUG_ENABLED = false;
	private static final boolean INFO_ENABLED = false;
	private static final boolean WARN_ENABLED = false;
	private static final boolean ERROR_ENABLED = false;
	public static boolean isOpenDebug = false;

	static {
		// Because OUTPUT_ENABLED is assigned in this static block rather than at its declaration,
		// it is not a compile-time constant, unlike the other flags; it is still false once the
		// class is initialised.
		OUTPUT_ENABLED = false;
	}

	public static void d(String tag, String message) {
		if (!(isDebug && DEBUG_ENABLED))
			return;

		StringBuilder sb = new StringBuilder();
		sb.append(message);

	}

	public static void d(String tag, String message, Throwable tr) {
		if (!(isDebug && DEBUG_ENABLED))
			return;

		StringBuilder sb = new StringBuilder();
		sb.append(message);
		// When tr is null, only the message is appended.
		if (tr != null) {
			sb.append("\n");
			tr.printStackTrace();
		}
	}

	public static void e(String tag, String message) {
		if (!(isDebug && ERROR_ENABLED))
			return;

		StringBuilder sb = new StringBuilder();
		sb.append(message);
	}

	public static void e(String tag, String message, Throwable tr) {
		if (!(isDebug && ERROR_ENABLED))
			return;

		StringBuilder sb = new StringBuilder();
		sb.append(message);
		if (tr != null) {
			sb.append("\n");
			tr.printStackTrace();
		}
	}

	public static void e(Throwable tr) {
		if (!(isDebug && ERROR_ENABLED))
			return;

		if (tr != null) {
			tr.printStackTrace();
		}
	}

	public static void i(String tag, String message) {
		if (!(isDebug && INFO_ENABLED))
			return;

		StringBuilder sb = new StringBuilder();
		sb.append(message);
	}

	public static void i(String tag, String message, Throwable tr) {
		if (!(isDebug && INFO_ENABLED))
			return;

		StringBuilder sb = new StringBuilder();
		sb.append(message);
		if (tr != null) {
			sb.append("\n");
			tr.printStackTrace();
		}
	}

	public static void output(String message) {
		// Goes through o with the fixed SDK tag, so it is gated by OUTPUT_ENABLED rather than by
		// isDebug.
		o(TAG, message);
	}

	public static void o(String tag, String message) {
		if (!OUTPUT_ENABLED)
			return;

		StringBuilder sb = new StringBuilder();
		sb.append(message);
	}

	public static void o(String tag, String message, Throwable tr) {
		if (!OUTPUT_ENABLED)
			return;

		StringBuilder sb = new StringBuilder();
		sb.append(message);
	}

	public static void o(Throwable tr) {
		if (!OUTPUT_ENABLED)
			return;

		if (tr != null) {
			tr.printStackTrace();
		}
	}

	public static void v(String tag, String message) {
		if (!(isDebug && VERBOSE_ENABLED))
			return;

		StringBuilder sb = new StringBuilder();
		sb.append(message);
	}

	public static void v(String tag, String message, Throwable tr) {
		if (!(isDebug && VERBOSE_ENABLED))
			return;

		StringBuilder sb = new StringBuilder();
		sb.append(message);
		if (tr != null) {
			sb.append("\n");
			tr.printStackTrace();
		}
	}

	public static void w(String tag, String message) {
		if (!(isDebug && WARN_ENABLED))
			return;

		StringBuilder sb = new StringBuilder();
		sb.append(message);
	}

	public static void w(String tag, String message, Throwable tr) {
		if (!(isDebug && WARN_ENABLED))
			return;

		StringBuilder sb = new StringBuilder();
		sb.append(message);
		if (tr != null) {
			sb.append("\n");
			tr.printStackTrace();
		}
	}
}
