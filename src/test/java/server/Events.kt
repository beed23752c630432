package server

/** The events the backend replacement took from the app for this login (tests read its in-memory store). */
fun BackendServer.events(login: String): List<org.json.JSONObject> = store.byLogin(login).evts
