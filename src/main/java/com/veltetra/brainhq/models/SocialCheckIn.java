/*
 * Keeps one shared copy of the social check-in network: a token and an array of Event entries
 * sorted newest check-in first. It also wraps the server calls that read and change that network.
 * A status request through getSocialCheckinStatus stamps lastUpdateTime, and decodeJSON parses the
 * reply, sorts it and replaces the shared fields; onBootstrap, doWithEventsNow and
 * onLeaveDisplayedCallout all go through that path. Local edits (onBlockComplete, deleteEvent,
 * deleteAllEvents) change the cached array before the matching server call is made. The remaining
 * methods ask for notification permission, register the FCM token, share an invite link, send
 * direct messages and report analytics through Metrics, while onLogout swaps inst for a fresh
 * instance.
 */
package com.veltetra.brainhq.models;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.google.firebase.messaging.FirebaseMessaging;
import com.veltetra.brainhq.alac.AlacCalloutPagerAdapter;
import com.veltetra.brainhq.app.ActivityUtils;
import com.veltetra.brainhq.app.BHQActivity;
import com.veltetra.brainhq.app.Metrics;
import com.veltetra.brainhq.app.Txt2;
import com.veltetra.brainhq.dashboard.DashMainActivity;
import com.veltetra.brainhq.services.BHQClient;
import com.veltetra.brainhq.services.BHQFirebaseMessagingService;
import com.veltetra.brainhq.services.Callback;
import com.veltetra.brainhq.services.Callback2;
import com.veltetra.brainhq.services.EventQueue;
import com.veltetra.brainhq.utils.Drawables;
import com.veltetra.brainhq.utils.Logs;
import com.veltetra.brainhq.utils.Time;

import java.util.Objects;

import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SocialCheckIn
{
    private final static String TAG = "bhq:SocialCheckin";
    /**
     * Holds all mutable state for the static methods below; every read and write goes through this
     * one object, so replacing it in onLogout clears the token, the events and the update time
     * together.
     */
    private static SocialCheckIn inst = new SocialCheckIn();

    /**
     * Measured in seconds, to match Time.tsSecs(): 60 * 5 = 300.
     */
    private static final int FIVE_MINUTES = 60 * 5;

    public final static String INVITE_ERROR_KEY = "social-event.alert-share-title";
    public final static String GENERIC_ERROR_KEY = "err-generic";
    private static final String INVITE_LINK_TEXT_KEY = "social-checkin.invite-msg";
    private static final String INVITE_SUBJECT_TEXT_KEY = "social-checkin.invite-title";
    private static final String PRIVACY_TITLE_KEY = "social-checkin.privacy-title";
    private static final String PRIVACY_TEXT_KEY = "social-checkin.privacy-msg";
    /**
     * INVITE_IMAGE_KEY_1 and INVITE_IMAGE_KEY_2 are not used directly; getImageURI passes them
     * through Txt2.get and puts the package name between the two results.
     */
    private static final String INVITE_IMAGE_KEY_1 = "android.resource://";
    private static final String INVITE_IMAGE_KEY_2 = "/drawable/ic_launcher";
    private static final String SOCIAL_CHECKIN_ICON_KEY = "social_checkin_icon";

    public final static String NOTIF_DENIED_KEY = "notif_denied_key";
    private final static String NOTIF_MESSAGE_KEY = "notif_message_key";
    private final static String DIALOG_OK_KEY = "dialog-ok";
    private final static String DIALOG_CANCEL_KEY = "dialog-cancel";
    private static final String NOTIF_PUSH_KEY = "social-event-mob.push-checkin-msg";
    private static final String LEAVE_ERROR_KEY = "social-event.social-leave-checkin-fail-title";

    public enum Emoji
    {
        FIRE("\ud83d\udd25"),
        STARY("\ud83e\udd29"),
        ARMBRAIN("\ud83d\udcaa\ud83e\udde0"),
        WAVY("\ud83d\udc4b"),
        ;
        public final String string;
        Emoji(String string)
        {
            this.string = string;
        }
    }

    public static final String TOKEN_LINK_KEY = "tok";
    public static final String FIRST_NAME_LINK_KEY = "first";
    public static final String LAST_NAME_LINK_KEY = "last";

    /**
     * token and events are set only together, by a decodeJSON pass that completes; events stays
     * null until the first decode and becomes null again after deleteAllEvents or onLogout.
     */
    private String token = null;
    private Event[] events = null;
    /**
     * Seconds timestamp of the last status request, set when the request is sent rather than when
     * a reply arrives.
     */
    private int lastUpdateTime = 0;


    public final static String NAME_PLACEHOLDER_KEY = "{{name}}";
    private static final String ERROR_MESSAGE_KEY = "spark-request-failed-msg";
    private static final String TOKEN_KEY = "tok";
    private static final String NETWORK_KEY = "network";
    private static final String CHECKIN_PATH = "checkin";

    private static final String CHECKOUT_KEY = "from";
    private static final String CHECKOUT_ALL_KEY = "all";
    public static final String TOOSOON_SERVER_ERROR  = "toosoon";

    private static final String DM_TO_KEY = "to";
    private static final String DM_TITLE_KEY = "title";
    private static final String DM_BODY_KEY = "body";

    /**
     * Built once, when the class loads, from the U values and Time.tsSecs() at that moment, so its
     * contents do not follow later changes. decodeJSON falls back to it on a JSONException, and
     * getDefaultEvents also reads it; its token is the literal JSON_EXCEPTION.
     */
    private static final String defaultData = "{\"tok\":\"JSON_EXCEPTION\",\"network\":[{\"first_name\":" + JSONObject.quote(String.valueOf(U.firstName())) + ",\"last_name\":" + JSONObject.quote(String.valueOf(U.firstName())) + ",\"email\":" + JSONObject.quote(String.valueOf(U.email())) + ",\"goal_avatar\":\"default\",\"uid\":" + JSONObject.quote(String.valueOf(U.uid())) + ",\"last_checkin\":" + Time.tsSecs() + "}]}";

    private static final String JOIN_TOKEN_KEY = TOKEN_KEY;

    private static final String JSON_ERROR_CODE_KEY = "JSON_EXCEPTION";
    private static final String JSON_ERROR_EXPL_KEY = "JSON exception was thrown, your message never made it out";

    private static final String OK_KEY = "dialog-ok";

    /**
     * One network member, read from a status reply. The fields keep their "default" or 0 values
     * until setParams runs, and the natural order is newest check-in first.
     */
    public static class Event implements Comparable<SocialCheckIn.Event>
    {
        final String FIRST_NAME_KEY = "first_name";
        final String LAST_NAME_KEY = "last_name";
        final String EMAIL_KEY = "email";
        final String GOAL_AVATAR_KEY =  "goal_avatar";
        final String UID_KEY = "uid";
        final String LAST_CHECKIN_KEY = "last_checkin";

        String firstName = "default";
        String lastName = "default";
        String email = "default";
        String goalAvatar = "default";
        String uID = "default";
        int lastCheckin = 0;

        /**
         * Every key is required: getString or getInt throws JSONException when one is missing, and
         * decodeJSON then discards the whole reply. Fields assigned before the failing key remain
         * set on this object.
         */
        public void setParams(JSONObject jsonObject) throws JSONException
        {
            this.firstName = jsonObject.getString(FIRST_NAME_KEY);
            this.lastName = jsonObject.getString(LAST_NAME_KEY);
            this.email = jsonObject.getString(EMAIL_KEY);
            this.goalAvatar = jsonObject.getString(GOAL_AVATAR_KEY);
            this.uID = jsonObject.getString(UID_KEY);
            this.lastCheckin = jsonObject.getInt(LAST_CHECKIN_KEY);
        }

        public String getEmail() {
            return email;
        }

        public String getFirstName() {
            return firstName;
        }

        public String getGoalAvatar() {
            return goalAvatar;
        }

        public int getLastCheckin() {
            return lastCheckin;
        }

        public String getLastName() {
            return lastName;
        }

        public String getuID() {
            return uID;
        }

        public void setLastCheckin(int lastCheckin) {
            this.lastCheckin = lastCheckin;
        }

        public String logEvent()
        {
            return "First name: " + getFirstName() + ", Last name: " + getLastName() + ", Email: " + getEmail() + ", Last Checkin: " + getLastCheckin();
        }

        @Override
        public int compareTo(SocialCheckIn.Event o)
        {
            // Reversed subtraction sorts descending: with lastCheckin 200 for o and 100 for this,
            // the result is 100, positive, so this sorts after o.
            return o.lastCheckin - this.lastCheckin;
        }

    }

    private static final String CHECKIN_LOG_KEY = "checkin";
    private static final String EVENT_LOG_KEY = "event";
    private static final String ACTIVE_LOG_KEY = "active";
    private static final String ABSENT_LOG_KEY = "absent";
    private static final String NOT_SYNCED_LOG_KEY = "notSynced";
    private static final String ACCEPTED_LOG_KEY = "accepted";
    private static final String MODIFIED_LOG_KEY = "mod";
    private static final String STATE_LOG_KEY = "state";
    private static final String TRUE_LOG_KEY = "true";
    private static final String SUCESS_LOG_KEY = "success";
    private static final String FALSE_LOG_KEY = "false";
    private static final String USER_LOG_KEY = "user";
    private static final String TERMINATED_LOG_KEY = "terminated";
    private static final String ENROLLED_LOG_KEY = "enrolled";
    private static final String INVITED_LOG_KEY = "invited";
    private static final String MESSAGE_CHANNEL_LOG_KEY = "channel";
    private static final String EMOJI_LOG_KEY = "emoji";

    private static final String EMOJI_BRAIN_LOG_KEY = "";
    private static final String EMOJI_FIRE_LOG_KEY = "";
    private static final String EMOJI_STARY_LOG_KEY = "";
    private static final String EMOJI_WAVE_LOG_KEY = "";

    private static final String SOC_CHECK_CALLOUT_TITLE_KEY = "social_check.callout_title";
    private static final String SOC_CHECK_CALLOUT_BODY_KEY = "social_check.active_recent";

    private static final String NO_CHECKIN_KEY = "social-checkin.active-none";


    /**
     * Parses a status reply into a new sorted array. It then carries over the current user's local
     * check-in time when that is newer than the server's, and only then publishes the token and
     * events to inst. A parse failure anywhere replaces the cache with the defaultData entry
     * instead.
     */
    private static void decodeJSON(String rawData)
    {
        JSONArray jsonArray;
        try
        {
            JSONObject data = new JSONObject(rawData);
            String token = data.getString(TOKEN_KEY);

            jsonArray = data.getJSONArray(NETWORK_KEY);
            Event[] events = new Event[jsonArray.length()];
            for (int i = 0; i < jsonArray.length(); i++)
            {
                Event newEvent = new Event();
                newEvent.setParams(jsonArray.getJSONObject(i));
                events[i] = newEvent;
            }

            // Sorting puts the most recent check-in at index 0; shouldShowCheckinCallout and
            // onBlockComplete both read index 0 as the latest.
            Arrays.sort(events);

            int activeNetworkLoc = -1;
            int newLocationOfNetwork = -1;

            // The scan runs over the old cached array's length; the i < events.length guard keeps
            // the new array from being read past its end when the reply is shorter.
            if (inst.events != null && inst.events.length > 0)

                for (int i = 0; i < inst.events.length; i++)
                {
                    // Only the first entry whose uid equals U.uid() is taken from each array.
                    if(activeNetworkLoc == -1 && Objects.equals(inst.events[i].getuID(), U.uid()))
                    {
                        activeNetworkLoc = i;
                    }

                    if(newLocationOfNetwork == -1 && i < events.length && Objects.equals(events[i].getuID(), U.uid()))
                    {
                        newLocationOfNetwork = i;
                    }
                }

            // Both positions must be found; otherwise the server values are kept as they are.
            // Example: a cached time of 1000 and a reply of 900 give 1000, while a reply of 1100
            // is kept. The array is not re-sorted after this overwrite.
            if(activeNetworkLoc != -1 && newLocationOfNetwork != -1)
                // keep the newer local check-in time if the server reports an older one
                if(inst.events[activeNetworkLoc].getLastCheckin() > events[newLocationOfNetwork].getLastCheckin())
                {
                    events[newLocationOfNetwork].setLastCheckin(inst.events[activeNetworkLoc].getLastCheckin());
                }

            // Reached only when every entry parsed, so a bad reply never leaves a half-updated
            // token or events pair.
            inst.token = token;
            inst.events = events;

        } catch (JSONException error)
        {
            // After this fallback the cache holds a single entry, so hasNoNetwork reports true
            // until a later status reply decodes.
            decodeJSON(defaultData);
        }
    }

    /**
     * A null argument logs the cached events instead; a null or empty result returns a fixed
     * message rather than an empty list.
     */
    public static String logEvents(Event[] events)
    {
        Event[] eventsToLog = events;
        if(eventsToLog == null) eventsToLog = inst.events;
        if (eventsToLog == null || eventsToLog.length == 0)
        {
            return "There were no events";
        }
        StringBuilder string = new StringBuilder("Here are the events");
        for (int i = 0; i < eventsToLog.length; i++)
        {
            string.append("\n").append(eventsToLog[i].logEvent());
        }
        return string.toString();
    }

    /**
     * Fetches status, decodes it into the cache and hands the cached array to the callback only
     * when the network has two or more entries. The status call uses the no-op error callback, so
     * on a failed request the callback is never run.
     */
    public static void doWithEventsNow(Callback<Event[]> callback)
    {
        if (!isAvailable()) return;
        getSocialCheckinStatus(s ->
        {
            SocialCheckIn.decodeJSON(s);
            if(SocialCheckIn.hasNoNetwork()) return;
            callback.call(SocialCheckIn.getEvents());
        });

    }

    public static Event[] getEvents()
    {
        return inst.events;
    }

    /**
     * A single entry, such as the one defaultData yields, counts as having no network.
     */
    public static boolean hasNoNetwork() {
        return inst.events == null || inst.events.length < 2;
    }

    /**
     * True when there are at least two entries and the newest one, at index 0 after sorting,
     * belongs to U.uid().
     */
    public static boolean shouldShowCheckinCallout() {
        return getEvents() != null && getEvents().length > 1 && Objects.equals(getEvents()[0].getuID(), U.uid());
    }

    /**
     * Returns a new one-element array parsed from defaultData without touching inst; if parsing
     * throws, the slot stays null.
     */
    public static Event[] getDefaultEvents() {
        JSONArray jsonArray;
        Event[] events = new Event[1];
        try {
            JSONObject data = new JSONObject(defaultData);
            jsonArray = data.getJSONArray(NETWORK_KEY);

            Event newEvent = new Event();
            newEvent.setParams(jsonArray.getJSONObject(0));
            events[0] = newEvent;

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return events;
    }

    /**
     * A negative value means no check-in and yields the NO_CHECKIN_KEY text; any other value is
     * passed to Time for a relative-time string.
     */
    public static String interpretTime(int lastCheckin)
    {

        if(lastCheckin < 0) return Txt2.get(NO_CHECKIN_KEY, "No Check In");

        return Time.INSTANCE.getRelativeTimeSince(lastCheckin);
    }

    public static void onLogout() {

        // Does nothing at all when U.currentUid() is "missing", so inst is not reset in that case.
        if(U.currentUid().equals("missing")) return;

        // Sends the "deleted" token value through EventQueue before asking Firebase to delete its
        // own token. The Firebase result only logs, and inst is replaced right away without
        // waiting for that task to finish.
        EventQueue.updateFirebaseToken("deleted");
        FirebaseMessaging.getInstance().deleteToken().addOnCompleteListener(task ->
        {
            if (!task.isSuccessful())
            {
                Logs.c(TAG, "Deleting the FCM token failed, they might get messages they don't expect. -- " + task.getException());
            }
            else
            {
                Logs.c(TAG, "Deleting the FCM token succeeded");
            }

        });

        inst = new SocialCheckIn();
    }

    /**
     * Sends a GET to the create path with an empty argument map; the reply and any error go
     * straight to the caller's callbacks.
     */
    public static void postSocialCheckinCreate(Callback<String> callback, Callback2<String, String> errorCallback)
    {
        HashMap<String, String> args = new HashMap<>();
        BHQClient.get(BHQClient.getSocialCheckinPath(SocialCheckinServerPath.CREATE), args, callback, errorCallback);
    }

    /**
     * success becomes true as soon as postJSON returns without a JSONException, so logJoin reports
     * that the request was built and sent, not that the server accepted it. The finally block
     * makes sure one join event is logged either way.
     */
    public static void postSocialCheckinJoin(String tok, Callback<String> callback, Callback2<String, String> errorCallback)
    {
        boolean success = false;

        JSONObject data;
        try
        {
            data = new JSONObject();
            data.put(JOIN_TOKEN_KEY, tok);
            BHQClient.postJSON(BHQClient.getSocialCheckinPath(SocialCheckinServerPath.JOIN), data, callback, errorCallback);
            success = true;
        } catch (JSONException e)
        {
            errorCallback.call(JSON_ERROR_CODE_KEY, JSON_ERROR_EXPL_KEY);
        }
        finally
        {
            logJoin(success);
        }
    }

    public static void postSocialCheckinCheckoutAll(Callback<String> callback, Callback2<String, String> errorCallback)
    {
        // The literal "all" in the from field asks for checkout from the whole network rather than
        // from one member.
        postSocialCheckinCheckout(CHECKOUT_ALL_KEY, callback, errorCallback);
    }

    /**
     * Posts the given uid in the from field. The checkout is logged right after the request is
     * handed off, with the flag true only for "all"; on a JSONException nothing is logged and the
     * error callback gets the JSON_EXCEPTION code.
     */
    public static void postSocialCheckinCheckout(String networkUserUid, Callback<String> callback, Callback2<String, String> errorCallback)
    {
        JSONObject data;
        try
        {
            data = new JSONObject();
            data.put(CHECKOUT_KEY, networkUserUid);
            BHQClient.postJSON(BHQClient.getSocialCheckinPath(SocialCheckinServerPath.CHECKOUT), data, callback, errorCallback);
            logCheckout(networkUserUid.equals(CHECKOUT_ALL_KEY));
        } catch (JSONException e)
        {
            errorCallback.call(JSON_ERROR_CODE_KEY, JSON_ERROR_EXPL_KEY);
        }
    }

    /**
     * Posts recipient, title and body under to, title and body; the same body text is then
     * reported to analytics under the emoji key.
     */
    public static void postSocialCheckinDirectMessage(String uid, String title, String body, Callback<String> callback, Callback2<String, String> errorCallback)
    {
        JSONObject data;
        try
        {
            data = new JSONObject();
            data.put(DM_TO_KEY, uid);
            data.put(DM_TITLE_KEY, title);
            data.put(DM_BODY_KEY, body);
            BHQClient.postJSON(BHQClient.getSocialCheckinPath(SocialCheckinServerPath.DIRECT_MESSAGE), data, callback, errorCallback);
            logEventDM(body);
        } catch (JSONException e)
        {
            errorCallback.call(JSON_ERROR_CODE_KEY, JSON_ERROR_EXPL_KEY);
        }
    }

    /**
     * Acts only on API 33 and above; older versions fall through with no dialog. If the permission
     * is already granted, nothing is shown. If a rationale is due, the dialog offers OK, which
     * launches the system request, and Cancel. Otherwise the dialog offers only OK.
     */
    private static void askNotificationPermission(BHQActivity activity, ActivityResultLauncher<String> resultLauncher) {
        // This is only necessary for API level >= 33 (TIRAMISU)
        if (Build.VERSION.SDK_INT >= 33 ) {
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS) ==
                    PackageManager.PERMISSION_GRANTED) {
                // FCM SDK (and your app) can post notifications.
            } else if (activity.shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {

                AlertDialog permissionDialog = new AlertDialog.Builder(activity).create();

                String messageToShow = Txt2.get(NOTIF_MESSAGE_KEY, "Tap OK to advance to activating notifications related to Social Checkins.  Tap Cancel to prevent this.");
                permissionDialog.setMessage(messageToShow) ;
                permissionDialog.setButton(AlertDialog.BUTTON_POSITIVE, Txt2.get(DIALOG_OK_KEY, "OK"), (dialogInterface, i) ->  {
                    resultLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
                });

                permissionDialog.setButton(AlertDialog.BUTTON_NEGATIVE, Txt2.get(DIALOG_CANCEL_KEY), (dialog, which) -> {
                    permissionDialog.dismiss();
                });
                permissionDialog.show();

            } else {
                AlertDialog permissionDialog = new AlertDialog.Builder(activity).create();

                permissionDialog.setMessage(Txt2.get(NOTIF_PUSH_KEY, "Push notifications let you know when your friends have trained and allow them to send you congratulatory messages."));
                permissionDialog.setButton(AlertDialog.BUTTON_POSITIVE, Txt2.get(DIALOG_OK_KEY, "OK"), (dialogInterface, i) -> resultLauncher.launch(Manifest.permission.POST_NOTIFICATIONS));
                permissionDialog.show();
            }
        }
    }

    /**
     * The FCM token is fetched and stored right after the prompt is started, whatever the user
     * later answers; a failed fetch only logs and stores nothing.
     */
    public static void requestPermission(BHQActivity activity, ActivityResultLauncher<String> resultLauncher)
    {
        askNotificationPermission(activity, resultLauncher);

        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task ->
        {
            if (!task.isSuccessful())
            {
                Logs.c("AndroidRuntime", "Fetching FCM registration token failed: " + task.getException());
                return;
            }


            BHQFirebaseMessagingService.putFCMToken(task.getResult());

        });
    }

    public static void getSocialCheckinStatus(Callback<String> callback)
    {
        // Overload that drops errors by passing an empty error callback.
        getSocialCheckinStatus(callback, (code, explanation) -> {});
    }

    public static void getSocialCheckinStatus(Callback<String> callback, Callback2<String, String> errorCallback)
    {
        // The timer is stamped right after the request is issued, so a failed request still pushes
        // back the next refresh in onLeaveDisplayedCallout.
        BHQClient.get(BHQClient.getSocialCheckinPath(SocialCheckinServerPath.STATUS), null, callback, errorCallback);

        inst.updateTimer();
    }

    // Loads the team's check-ins for the user just bootstrapped.
    public static void onBootstrap()
    {
        // Gated by isAvailable; the reply is decoded straight into the cache, and errors are
        // ignored through the one-argument overload.
        if (!isAvailable()) return;
        getSocialCheckinStatus(SocialCheckIn::decodeJSON);
    }

    // Leaving a shown check-in callout reloads the team's check-ins when they are over five minutes old.
    public static void onLeaveDisplayedCallout()
    {
        // Example: with lastUpdateTime 1000, a time of 1301 gives 301 > 300 and reloads, while
        // 1300 does not.
        if (Time.tsSecs() - inst.lastUpdateTime > FIVE_MINUTES) onBootstrap();
    }

    /**
     * Sets ts as the check-in time on the first entry matching U.uid(). With needsRefresh the
     * cache is re-sorted, so a newest ts moves that entry to index 0. When that entry is already
     * at index 0, ts is not written at all.
     */
    public static void onBlockComplete(int ts, boolean needsRefresh)
    {
        // nothing to do when there are no events or the user is already first in the events array
        if(SocialCheckIn.getEvents() == null || SocialCheckIn.getEvents().length <= 0 || Objects.equals(SocialCheckIn.getEvents()[0].getuID(), U.uid())) return;

        // search for the user in the events array and update the last checkin time
        for (int i = 0; i < SocialCheckIn.getEvents().length; i++) {
            if (Objects.equals(SocialCheckIn.getEvents()[i].getuID(), U.uid())) {
                SocialCheckIn.getEvents()[i].setLastCheckin(ts);
                break;
            }
        }

        // Sorts inst.events in place; every caller that holds the array returned by getEvents sees
        // the new order.
        if(needsRefresh) Arrays.sort(inst.events);
    }

    /**
     * Joins the text for the first image key, the app's package name and the text for the second
     * image key into one URI string.
     */
    private static String getImageURI(Context context)
    {
        return Txt2.get(INVITE_IMAGE_KEY_1) + context.getPackageName() + Txt2.get(INVITE_IMAGE_KEY_2);
    }

    public static ActivityResultLauncher<String> prepareResultLauncher(BHQActivity activity)
    {

        // registerForActivityResult must be called while the activity is still being set up,
        // before it starts, so the launcher has to be prepared early and passed to
        // requestPermission later. A grant does nothing; a denial shows the NOTIF_DENIED_KEY
        // message.
        return activity.registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted ->
        {
            if (isGranted) return;

            ActivityUtils.showMsg(activity, "", Txt2.get(NOTIF_DENIED_KEY, "Notifications will not be sent if you receive a message.  You will still be able to read them in the app."));
        });
    }

    public static ActivityResultLauncher<Intent> registerForInviteClickListening(ComponentActivity activity)
    {
        // Runs whatever the share chooser returns, canceled or not; only a DashMainActivity hides
        // its check-in fragment.
        return activity.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result ->
        {
            if(activity instanceof DashMainActivity)
            {
                ((DashMainActivity) activity).hideSocCheckFrag();
            }

        });
    }

    /**
     * Asks the server for an invite link under the checkin path, then builds the share text and
     * subject with the first name filled in and the link on a new line. It opens the system
     * chooser through resultLauncher and logs the invite as sent with an empty channel. A link
     * failure only writes two log lines, and nothing is shown to the user.
     */
    public static void inviteClickListener(FragmentActivity activity, ActivityResultLauncher<Intent> resultLauncher)
    {
        SocialCheckIn.getSocialLink(link -> {

            String inviteLink = Txt2.get(INVITE_LINK_TEXT_KEY + U.socCheckInviteFtuxSuffix(), "{{name}} is inviting you to join their BrainHQ training team! Each time you use BrainHQ, you'll prompt {{name}} to get back to training, so they can meet their goal of gaining a cognitive edge");
            // replace is case-sensitive: the body uses NAME_PLACEHOLDER_KEY, "{{name}}", while the
            // subject below matches "{{Name}}", so each text has to use its own spelling.
            inviteLink = inviteLink.replace(SocialCheckIn.NAME_PLACEHOLDER_KEY, U.firstName());

            String inviteSubject = Txt2.get(INVITE_SUBJECT_TEXT_KEY, "Help {{Name}} stay motivated");
            inviteSubject = inviteSubject.replace("{{Name}}", U.firstName());

            Uri imageUri;

            imageUri = Uri.parse(getImageURI(activity));

            inviteLink += "\n" + link;
            if (imageUri == null)
            {
                return;
            }
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(Intent.EXTRA_TEXT, inviteLink);
                intent.putExtra(Intent.EXTRA_SUBJECT, inviteSubject);
                intent.setType("text/plain");
            // The chooser has no title; its result goes to the callback of the launcher, which is
            // the DashMainActivity handler when it comes from registerForInviteClickListening.
            resultLauncher.launch( Intent.createChooser(intent, null));
            logInvite("", true, false);


        },error -> {
            Logs.c("AndroidRuntime", error);
            Logs.c("AndroidRuntime", "If you are on a Debug Build Variant, this is supposed to fail.  This may be a feature working as intended");

        }, "checkin", new JSONObject());
    }

    public static void onPrivacyClick(Context context)
    {
        // The privacy click is logged before the message is shown, so it counts even if showing
        // the message fails.
        logPrivacyClicked();

        ActivityUtils.showMsg(context, Txt2.get(PRIVACY_TITLE_KEY, "CHECK-IN PRIVACY"), Txt2.get(PRIVACY_TEXT_KEY, "Your privacy is important to us.  For check-ins the only information that will be shared with your training teammates is that you trained - we will not share your performance or progress, stars or how much you have trained."));
    }

    public static void deleteAllEvents(Activity activity)
    {

        // Does nothing when the cache is already null or empty. Otherwise the cache is cleared
        // before the request and is not restored if the server call fails; the error only shows
        // the LEAVE_ERROR_KEY message.
        if(getEvents() != null && getEvents().length > 0)
        {
            inst.events = null;

            postSocialCheckinCheckoutAll(s -> {}, (code, explanation) ->
            ActivityUtils.showMsg(activity, Txt2.get(LEAVE_ERROR_KEY), ""));
        }
    }

    public static void deleteEvent(int eventChoice)
    {
        // eventChoice must be a valid index into the current cache. The kept entries shift down
        // over the removed one: with four entries and eventChoice 1, the new array is old[0],
        // old[2], old[3].
        if(getEvents() != null && getEvents().length > eventChoice)
        {
            Event eventToDelete = getEvents()[eventChoice];
            int length = getEvents().length - 1;
            Event[] eventsToNotDelete = new Event[length];

            for(int i = 0; i < length; i++)
            {
                eventsToNotDelete[i] = i < eventChoice ?  getEvents()[i] : getEvents()[i+1];
            }

            inst.events = eventsToNotDelete;

            // Sends the removed entry's uid; failures are ignored, and the entry stays removed
            // from the cache.
            postSocialCheckinCheckout(eventToDelete.uID, s -> {}, (code, explanation) ->
                {});
        }
    }

    public static void sendDirectMessageOptimistically(Activity activity, int position, String message)
    {
        // position indexes the cache in its current sorted order, so a re-sort between display and
        // send can change the recipient.
        if(Objects.equals(SocialCheckIn.inst.events, null) || inst.events.length <= position) return;
        postSocialCheckinDirectMessage(SocialCheckIn.inst.events[position].uID, U.firstName(), message, s -> {
        }, (code, explanation) -> {
            // A "toosoon" explanation from the server is silently dropped; any other failure shows
            // the generic error message.
            if (!explanation.equals(TOOSOON_SERVER_ERROR))
            {
                ActivityUtils.showMsg(activity, Txt2.get(GENERIC_ERROR_KEY), "");
            }
        });
    }

    /**
     * Posts to path + "/get_link" under the social path, so "checkin" becomes "checkin/get_link".
     * The link is the reply's "ok" value. A reply that isn't JSON or has no "ok" key reaches
     * errorCallback as the exception's text, and a request failure reaches it as the server's
     * explanation.
     */
    private static void getSocialLink(Callback<String> callback, Callback<String> errorCallback, String path, JSONObject jsonObject)
    {
        String linkPath = path + "/get_link";
        BHQClient.postJSON(BHQClient.getSocialPath(linkPath), jsonObject, s ->
        {
            try
            {
                JSONObject data = new JSONObject(s);
                if (!data.has("ok")) throw new Exception("Link generation error.");
                callback.call(data.getString("ok"));

            }
            catch(Exception error)
            {
                errorCallback.call(error.toString());
            }

        }, (code, explanation) -> errorCallback.call(explanation));
    }

    public static boolean isAvailable()
    {
        try
        {
            // Requires locale "en-us" and study "bhq" or "ma"; any exception while reading them is
            // logged and treated as unavailable.
            boolean isValidLocale = Objects.equals(U.locale(), "en-us");
            return  isValidLocale && (Objects.equals(U.study(), "bhq") || Objects.equals(U.study(), "ma"));
        }
        catch (Exception error)
        {
            Logs.c(TAG, error.getMessage());
        }

        return false;
    }

    private void updateTimer()
    {
        // Writes to the shared inst, not to this receiver, so the stamp lands on the live instance
        // whichever object it is called on.
        SocialCheckIn.inst.lastUpdateTime = Time.tsSecs();
    }

//    ANALYTICS

    private static void logInvite(String channel, boolean success, boolean modified)
    {
        // Every analytics map carries event=checkin; here success and mod are sent as the strings
        // "true" or "false".
        HashMap<String, String> message = new HashMap<>();
        message.put(EVENT_LOG_KEY, CHECKIN_LOG_KEY);
        message.put(MESSAGE_CHANNEL_LOG_KEY, channel);
        message.put(SUCESS_LOG_KEY, success ? TRUE_LOG_KEY : FALSE_LOG_KEY);
        message.put(MODIFIED_LOG_KEY, modified ? TRUE_LOG_KEY : FALSE_LOG_KEY);

        Metrics.reportCheckinInvite(message);
    }

    private static void logSignup()
    {
        HashMap<String, String> message = new HashMap<>();
        message.put(EVENT_LOG_KEY, CHECKIN_LOG_KEY);

        Metrics.reportCheckinSignup(message);
    }

    private static void logOpenActivity(String state)
    {
        HashMap<String, String> message = new HashMap<>();
        message.put(EVENT_LOG_KEY, CHECKIN_LOG_KEY);
        // state is passed on unchanged under the state key.
        message.put(STATE_LOG_KEY, state);


        Metrics.reportCheckinOpenActivity(message);
    }

    private static void logPrivacyClicked()
    {
        HashMap<String, String> message = new HashMap<>();
        message.put(EVENT_LOG_KEY, CHECKIN_LOG_KEY);

        Metrics.reportCheckinPrivacy(message);

    }

    private static void logJoin(boolean accepted)
    {
        HashMap<String, String> message = new HashMap<>();
        message.put(EVENT_LOG_KEY, CHECKIN_LOG_KEY);
        // Reports whether the join request was sent, as "true" or "false" under the accepted key.
        message.put(ACCEPTED_LOG_KEY, accepted ? TRUE_LOG_KEY : FALSE_LOG_KEY);

        Metrics.reportCheckinEnroll(message);

    }

    private static void logCheckout(boolean userInitiated)
    {
        HashMap<String, String> message = new HashMap<>();
        message.put(EVENT_LOG_KEY, CHECKIN_LOG_KEY);
        // A true flag, which postSocialCheckinCheckout passes for "all", is sent as "terminated",
        // and false as "user", under the accepted key.
        message.put(ACCEPTED_LOG_KEY, userInitiated ? TERMINATED_LOG_KEY : USER_LOG_KEY);

        Metrics.reportCheckinUnenroll(message);
    }

    private static void logEventDM(String body)
    {
        HashMap<String, String> message = new HashMap<>();
        message.put(EVENT_LOG_KEY, CHECKIN_LOG_KEY);
        // The whole message body is reported under the emoji key.
        message.put(EMOJI_LOG_KEY, body);

        Metrics.reportCheckinDM(message);
    }

    public static AlacCalloutPagerAdapter.CalloutData getCalloutData()
    {
        // Builds the callout from the drawable named social_checkin_icon and the callout title and
        // body texts, each with its fallback.
        return new AlacCalloutPagerAdapter.CalloutData(Drawables.INSTANCE.getRidFromDrawableName(SOCIAL_CHECKIN_ICON_KEY), Txt2.get(SOC_CHECK_CALLOUT_TITLE_KEY, "CHECK-IN COMPLETE!"), Txt2.get(SOC_CHECK_CALLOUT_BODY_KEY, "Your check-in is the most recent in your training team."));
    }

    /**
     * Each constant holds a server path: STATUS is the bare checkin path and the others append a
     * segment to it. BHQClient.getSocialCheckinPath takes a constant and getString returns its
     * path.
     */
    public enum SocialCheckinServerPath
    {
        STATUS(CHECKIN_PATH),
        CREATE(CHECKIN_PATH + "/create"),
        CHECKIN(CHECKIN_PATH + "/checkin"),
        JOIN(CHECKIN_PATH + "/join"),
        CHECKOUT(CHECKIN_PATH + "/checkout"),
        DIRECT_MESSAGE(CHECKIN_PATH + "/directmessage");

        private final String path;

        SocialCheckinServerPath(final String path)
        {
            this.path = path;
        }

        public String getString()
        {
            return path;
        }
    }
}
