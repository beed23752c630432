/* Plain stand-in for the native exercise engine (libcore), which is not to be had: it implements the
 * natives of DataBridge, SpecBridge and ExerciseBridge with a log file, the kept app spec and a
 * one-block exercise that ends after BLOCK_TRIALS touch releases, a release on the left half of the
 * surface (x < 0.5) scored correct. As the engine does, it writes the block's result into the level's
 * row of the app spec's "cfgsdb" before reporting the block. */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/stat.h>
#include <time.h>
#include <sqlite3.h>

#define DB(n) Java_com_veltetra_brainhq_bridge_DataBridge_##n
#define SB(n) Java_com_veltetra_brainhq_bridge_SpecBridge_##n
#define EB(n) Java_com_veltetra_brainhq_bridge_ExerciseBridge_##n
#define BLOCK_TRIALS 5

static char log_path[4096];
static char *app_spec, cfgs_db[4096];
static struct { int running, trials, correct, grid, x, y; time_t start; char task[256]; } ex;

static void copy_str(JNIEnv *env, jstring s, char *out, size_t n) {
    const char *c = s ? (*env)->GetStringUTFChars(env, s, NULL) : NULL;
    snprintf(out, n, "%s", c ? c : "");
    if (c) (*env)->ReleaseStringUTFChars(env, s, c);
}

static int int_getter(JNIEnv *env, jobject o, const char *name) {
    jmethodID m = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, o), name, "()I");
    return (*env)->CallIntMethod(env, o, m);
}

/* ---- DataBridge ---- */
JNIEXPORT void JNICALL DB(setupLog)(JNIEnv *env, jobject thiz, jstring filePath, jstring appVersion,
                                    jstring model, jstring uid) {
    char p[4000], v[256], m[256], u[256];
    struct stat st;
    copy_str(env, filePath, p, sizeof p);
    copy_str(env, appVersion, v, sizeof v);
    copy_str(env, model, m, sizeof m);
    copy_str(env, uid, u, sizeof u);
    /* The callers pass the files directory; the log then lives inside it. */
    snprintf(log_path, sizeof log_path, stat(p, &st) == 0 && S_ISDIR(st.st_mode) ? "%s/bhq.log" : "%s", p);
    FILE *f = fopen(log_path, "a");
    if (!f) { log_path[0] = 0; return; }
    fprintf(f, "%ld log start app=%s model=%s uid=%s\n", (long)time(NULL), v, m, u);
    fclose(f);
}

JNIEXPORT void JNICALL DB(logInfo)(JNIEnv *env, jobject thiz, jstring tag, jstring log) {
    if (!log_path[0]) return;
    const char *t = tag ? (*env)->GetStringUTFChars(env, tag, NULL) : NULL;
    const char *l = log ? (*env)->GetStringUTFChars(env, log, NULL) : NULL;
    FILE *f = fopen(log_path, "a");
    if (f) {
        fprintf(f, "%ld %s: %s\n", (long)time(NULL), t ? t : "", l ? l : "");
        fclose(f);
    }
    if (t) (*env)->ReleaseStringUTFChars(env, tag, t);
    if (l) (*env)->ReleaseStringUTFChars(env, log, l);
}

JNIEXPORT jstring JNICALL DB(getLogFilePath)(JNIEnv *env, jobject thiz, jint index) {
    return (*env)->NewStringUTF(env, index == 0 ? log_path : "");
}

JNIEXPORT void JNICALL DB(setAppVersion)(JNIEnv *env, jobject thiz, jstring appVersion) {}
JNIEXPORT void JNICALL DB(setDeviceOS)(JNIEnv *env, jobject thiz) {}
JNIEXPORT void JNICALL DB(setDeviceType)(JNIEnv *env, jobject thiz, jint type) {}
JNIEXPORT void JNICALL DB(setDeviceID)(JNIEnv *env, jobject thiz, jstring id) {}
JNIEXPORT void JNICALL DB(setDeviceUUID)(JNIEnv *env, jobject thiz, jstring countryCode) {}
JNIEXPORT jboolean JNICALL DB(canDeviceRunExercises)(JNIEnv *env, jobject thiz) { return JNI_TRUE; }

/* ---- SpecBridge ---- */
JNIEXPORT jboolean JNICALL SB(loadAppSpec)(JNIEnv *env, jobject thiz, jstring rawspec) {
    const char *s = rawspec ? (*env)->GetStringUTFChars(env, rawspec, NULL) : NULL;
    free(app_spec);
    app_spec = strdup(s ? s : "");
    if (s) (*env)->ReleaseStringUTFChars(env, rawspec, s);
    /* The spec is JSON; its "cfgsdb" string (escapes taken literally) names the results database. */
    const char *p = strstr(app_spec, "\"cfgsdb\":\"");
    size_t n = 0;
    for (p = p ? p + 10 : ""; *p && *p != '"' && n < sizeof cfgs_db - 1; p++)
        cfgs_db[n++] = *p == '\\' && p[1] ? *++p : *p;
    cfgs_db[n] = 0;
    return app_spec[0] != 0;
}

/* No star bands are to be had: stars are the threshold rounded into 0..5. */
static int stars_for(float thresh) {
    return thresh < 0.5f ? 0 : thresh >= 4.5f ? 5 : (int)(thresh + 0.5f);
}

JNIEXPORT jint JNICALL SB(pkStarsForThresh)(JNIEnv *env, jobject thiz, jstring task, jint grid, jint x,
                                            jint y, jfloat thresh) {
    return stars_for(thresh);
}

/* ---- ExerciseBridge ---- */
JNIEXPORT void JNICALL EB(setBundlePath)(JNIEnv *env, jobject thiz, jstring path) {}
JNIEXPORT void JNICALL EB(setScale)(JNIEnv *env, jobject thiz, jint scale) {}
JNIEXPORT void JNICALL EB(setContextSize)(JNIEnv *env, jobject thiz, jint w, jint h) {}
JNIEXPORT void JNICALL EB(setEffectsVolume)(JNIEnv *env, jobject thiz, jfloat val) {}
JNIEXPORT void JNICALL EB(renderView)(JNIEnv *env, jobject thiz) {}
JNIEXPORT jboolean JNICALL EB(updateView)(JNIEnv *env, jobject thiz) { return ex.running; }
JNIEXPORT void JNICALL EB(setShellCallback)(JNIEnv *env, jobject thiz) {}
JNIEXPORT jboolean JNICALL EB(setupSoundManager)(JNIEnv *env, jobject thiz) { return JNI_TRUE; }
JNIEXPORT void JNICALL EB(destroySoundManager)(JNIEnv *env, jobject thiz) {}
JNIEXPORT void JNICALL EB(didBecomeActive)(JNIEnv *env, jobject thiz) {}
JNIEXPORT void JNICALL EB(willResignActive)(JNIEnv *env, jobject thiz) {}
JNIEXPORT void JNICALL EB(notifyButtonEvent)(JNIEnv *env, jobject thiz, jstring sFired, jint type) {}

JNIEXPORT jboolean JNICALL EB(startExercise)(JNIEnv *env, jobject thiz, jobject eld) {
    ex.running = 0;
    if (!eld) return JNI_FALSE;
    jfieldID f = (*env)->GetFieldID(env, (*env)->GetObjectClass(env, eld), "path",
                                    "Lcom/veltetra/brainhq/JNItypes/JNI_exercise_level_path;");
    jobject p = (*env)->GetObjectField(env, eld, f);
    if (!p) return JNI_FALSE;
    jmethodID m = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, p), "getExercise_name", "()Ljava/lang/String;");
    jstring name = (*env)->CallObjectMethod(env, p, m);
    if (!name) return JNI_FALSE;
    copy_str(env, name, ex.task, sizeof ex.task);
    ex.grid = int_getter(env, p, "getGrid_index");
    ex.x = int_getter(env, p, "getX_index");
    ex.y = int_getter(env, p, "getY_index");
    ex.trials = ex.correct = 0;
    ex.start = time(NULL);
    ex.running = 1;
    return JNI_TRUE;
}

/* A block ended early goes unreported: the app ends it from its own exerciseTerminated/exerciseComplete. */
JNIEXPORT void JNICALL EB(endExercise)(JNIEnv *env, jobject thiz) { ex.running = 0; }

/* The level's row gets one more completion with this threshold (best: the higher one, the lower one
 * for a flipped exercise), its stars if more, and the threshold appended to pk. */
static void write_result(float thresh, int stars) {
    sqlite3 *db;
    sqlite3_stmt *st;
    if (sqlite3_open_v2(cfgs_db, &db, SQLITE_OPEN_READWRITE, NULL) == SQLITE_OK && sqlite3_prepare_v2(db,
            "UPDATE cfgs SET times_completed = times_completed + 1, last_thresh = ?1, "
            "orig_thresh = coalesce(orig_thresh, ?1), best_thresh = CASE WHEN best_thresh IS NULL THEN ?1 "
            "WHEN (SELECT flipped FROM exs WHERE ex = ?4) THEN min(best_thresh, ?1) ELSE max(best_thresh, ?1) END, "
            "stars = max(stars, ?2), pk = json_insert(coalesce(pk, '[]'), '$[#]', ?1), last_ts = ?3 "
            "WHERE ex = ?4 AND grid = ?5 AND x = ?6 AND y = ?7", -1, &st, NULL) == SQLITE_OK) {
        sqlite3_bind_double(st, 1, thresh);
        sqlite3_bind_int(st, 2, stars);
        sqlite3_bind_int64(st, 3, time(NULL));
        sqlite3_bind_text(st, 4, ex.task, -1, SQLITE_STATIC);
        sqlite3_bind_int(st, 5, ex.grid);
        sqlite3_bind_int(st, 6, ex.x);
        sqlite3_bind_int(st, 7, ex.y);
        sqlite3_step(st);
        sqlite3_finalize(st);
    }
    sqlite3_close(db);
}

/* A release is one trial; the last trial of the block writes and reports the block (a block without a
 * correct trial has no result) and completes the exercise. */
static void release(JNIEnv *env, jobject thiz, jobject t) {
    if (!ex.running) return;
    jmethodID gx = t ? (*env)->GetMethodID(env, (*env)->GetObjectClass(env, t), "get_x", "()F") : NULL;
    if (gx && (*env)->CallFloatMethod(env, t, gx) < 0.5f) ex.correct++;
    if (++ex.trials < BLOCK_TRIALS) return;
    ex.running = 0;
    float thresh = (float)ex.correct;
    if (ex.correct > 0) write_result(thresh, stars_for(thresh));
    jclass c = (*env)->GetObjectClass(env, thiz);
    jmethodID done = (*env)->GetMethodID(env, c, "notifyTrainingViewOfBlockComplete",
        "(Ljava/lang/String;IIIIFIIIFLjava/lang/String;Ljava/lang/String;)V");
    jstring empty = (*env)->NewStringUTF(env, "");
    (*env)->CallVoidMethod(env, thiz, done, (*env)->NewStringUTF(env, ex.task), ex.grid, ex.x, ex.y,
                           (jint)(time(NULL) - ex.start), thresh, stars_for(thresh), ex.trials, ex.correct,
                           0.0f, empty, empty);
    if ((*env)->ExceptionCheck(env)) return;
    (*env)->CallVoidMethod(env, thiz, (*env)->GetMethodID(env, c, "exerciseComplete", "()V"));
}

/* Of several touches, the one released (phase ended) is the trial's. */
static jobject released(JNIEnv *env, jobjectArray a) {
    jsize n = a ? (*env)->GetArrayLength(env, a) : 0;
    for (jsize i = 0; i < n; i++) {
        jobject t = (*env)->GetObjectArrayElement(env, a, i);
        jobject ph = t ? (*env)->CallObjectMethod(env, t, (*env)->GetMethodID(env, (*env)->GetObjectClass(env, t),
                         "get_phase", "()Lcom/veltetra/brainhq/JNItypes/JNI_touch_phase;")) : NULL;
        if (ph && int_getter(env, ph, "getValue") == 3) return t;
    }
    return n ? (*env)->GetObjectArrayElement(env, a, 0) : NULL;
}

JNIEXPORT void JNICALL EB(touchStart__Lcom_veltetra_brainhq_JNItypes_JNI_1touch_2)(JNIEnv *env, jobject thiz, jobject t) {}
JNIEXPORT void JNICALL EB(touchMove__Lcom_veltetra_brainhq_JNItypes_JNI_1touch_2)(JNIEnv *env, jobject thiz, jobject t) {}
JNIEXPORT void JNICALL EB(touchCanceled__Lcom_veltetra_brainhq_JNItypes_JNI_1touch_2)(JNIEnv *env, jobject thiz, jobject t) {}
JNIEXPORT void JNICALL EB(touchRelease__Lcom_veltetra_brainhq_JNItypes_JNI_1touch_2)(JNIEnv *env, jobject thiz, jobject t) { release(env, thiz, t); }
JNIEXPORT void JNICALL EB(touchStart___3Lcom_veltetra_brainhq_JNItypes_JNI_1touch_2)(JNIEnv *env, jobject thiz, jobjectArray t) {}
JNIEXPORT void JNICALL EB(touchMove___3Lcom_veltetra_brainhq_JNItypes_JNI_1touch_2)(JNIEnv *env, jobject thiz, jobjectArray t) {}
JNIEXPORT void JNICALL EB(touchCanceled___3Lcom_veltetra_brainhq_JNItypes_JNI_1touch_2)(JNIEnv *env, jobject thiz, jobjectArray t) {}
JNIEXPORT void JNICALL EB(touchRelease___3Lcom_veltetra_brainhq_JNItypes_JNI_1touch_2)(JNIEnv *env, jobject thiz, jobjectArray t) { release(env, thiz, released(env, t)); }

/* An MP3 is valid when it starts with an ID3 tag or an MPEG frame sync. */
JNIEXPORT jboolean JNICALL EB(validFile)(JNIEnv *env, jobject thiz, jstring file) {
    char p[4096];
    unsigned char b[3] = {0};
    copy_str(env, file, p, sizeof p);
    FILE *f = fopen(p, "rb");
    if (!f) return JNI_FALSE;
    size_t n = fread(b, 1, 3, f);
    fclose(f);
    return n == 3 && (!memcmp(b, "ID3", 3) || (b[0] == 0xFF && (b[1] & 0xE0) == 0xE0));
}
