/*
 * Part of the app's back-end stand-in (AppServer): the smart-home calls of the app: JD account link, Blink token and devices, Sharp devices (issue 12).
 */
package standin;

import java.util.Map;

final class IotApi {

    static void routes(Map<String, AppServer.Route> routes) {
    }
}
