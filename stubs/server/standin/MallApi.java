/*
 * Part of the app's back-end stand-in (AppServer): the mall catalogue, search, comments, collections, obtaining and paying, the user's apps, skills, MeiTuan, expressions and tones (issues 10, 11).
 */
package standin;

import java.util.Map;

final class MallApi {

    static void routes(Map<String, AppServer.Route> routes) {
    }
}
