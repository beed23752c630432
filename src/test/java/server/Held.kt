/*
 * Gives tests read access to the server's in-memory store: each accessor looks the login up and
 * returns one part of that account's record.
 */
package server

import org.json.JSONObject

/** What the backend replacement holds for an account (its record, help tickets, sent log zips, check-in team and messages), for tests. */
object Held {
    /**
     * The !! makes a test fail at once when the login has no account in the store.
     */
    private fun user(s: BackendServer, login: String) = s.store.byLogin(login)!!
    fun usr(s: BackendServer, login: String): JSONObject = user(s, login).usr
    fun help(s: BackendServer, login: String): List<JSONObject> = user(s, login).help
    fun logs(s: BackendServer, login: String): List<ByteArray> = user(s, login).logs
    /** Check-in: teammates' logins, messages got. */
    fun team(s: BackendServer, login: String): List<String> = user(s, login).team.keys.map { s.store.byUid(it).login }
    fun inbox(s: BackendServer, login: String): List<JSONObject> = user(s, login).inbox
    /** The server's text pairs, sent with each bootstrap. */
    fun txt(s: BackendServer): org.json.JSONArray = s.store.txt
}
