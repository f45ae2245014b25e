/*
 * Part of the app's back-end stand-in (AppServer): accounts beyond login: number check, register, password reset, profile, avatar upload and images, version and APK (issue 7).
 */
package standin;

import java.util.Map;

final class AccountApi {

    static void routes(Map<String, AppServer.Route> routes) {
    }
}
