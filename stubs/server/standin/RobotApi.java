/*
 * Part of the app's back-end stand-in (AppServer): robots and their users, binding, messages, feedback, help videos, banner, rooms, dances, emoticon history, voice log (issues 8, 9).
 */
package standin;

import java.util.Map;

final class RobotApi {

    static void routes(Map<String, AppServer.Route> routes) {
    }
}
