/* Stand-in for MobSMS's EventHandler (a sign-in service): receives SMSSDK's results, off the main
 * thread as the real service does. */
package cn.smssdk;

public class EventHandler {

    /** event is SMSSDK.EVENT_*, result SMSSDK.RESULT_COMPLETE or RESULT_ERROR (data is then a Throwable). */
    public void afterEvent(int event, int result, Object data) {
    }
}
