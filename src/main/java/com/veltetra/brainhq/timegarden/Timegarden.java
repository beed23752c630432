/*
 * Keeps a per-user daily menu of items in five groups (exhausted, alac, qaire, video, trainer) and
 * decides when it has to be fetched again. fetch loads the cached JSON from LocalStorage and hands
 * it on if it is still valid and not empty. Otherwise it flushes the event queue, asks the server
 * for a new menu, parses its "menu" object, saves it back and delivers it. A menu counts as valid
 * while its server expiry, shifted by the time-zone offset, lies in the future and it has not gone
 * stale after 2am on a later day. Completing an item wipes the cache so that the next fetch goes
 * to the server.
 */
package com.veltetra.brainhq.timegarden;

import com.veltetra.brainhq.models.U;
import com.veltetra.brainhq.models.ViewState;
import com.veltetra.brainhq.services.BHQClient;
import com.veltetra.brainhq.services.Callback;
import com.veltetra.brainhq.services.Callback2;
import com.veltetra.brainhq.services.EventQueue;
import com.veltetra.brainhq.trainer.TrainerCfg;
import com.veltetra.brainhq.utils.JSON;
import com.veltetra.brainhq.utils.LocalStorage;
import com.veltetra.brainhq.utils.Logs;
import com.veltetra.brainhq.utils.Time;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class Timegarden {

    static final String TG_EXHAUSTED = "exhausted";
    static final String TG_ALAC = "alac";
    static final String TG_QAIRE = "qaire";
    static final String TG_VIDEO = "video";
    static final String TG_TRAINER = "trainer";
    private static final String TG_EXPIRY = "expiry";
    private static final String TG_TS = "ts";
    /**
     * LocalStorage key for the user's menu JSON; clear writes an empty string here, which
     * init(String) treats as nothing cached.
     */
    private static String KEY = "tgmenu";
    private static String TAG="bhq:Timegarden";
    /**
     * Server-supplied expiry in seconds; it is only compared after secsRemaining adds the
     * time-zone offset.
     */
    private long expiry;
    /**
     * Generation time in seconds: the server's "ts", or the load time if that is absent; save
     * persists it, so later loads keep the first value.
     */
    private long ts;
    private List<TGItem> exhausted;
    private List<TGItem> alac;
    private List<TGItem> qaire;
    private List<TGItem> video;
    private List<TGItem> trainer;

    private String _uid;

    private Timegarden(String uid) {
        _uid = uid;
    }

    /**
     * Drops both the stored menu and the ViewState copy, so the next fetch cannot be answered from
     * the cache.
     */
    public static void clear(String _uid) {
        LocalStorage.inst().put(_uid, KEY, "");
        ViewState.INSTANCE.setTimegarden(null);
    }

    /**
     * Delivers a Timegarden menu, taken from the cache if it is still valid,
     * otherwise fetched from the server after flushing the event queue.
     **/
    public static void fetch(String userId,
                             Callback<Timegarden> cb,
                             Callback2<String, String> errCb) {
        Logs.c(TAG, "Timegarden.fetch()");

        // The same final instance is first filled from the cache and, if that is rejected,
        // re-initialised from the server response inside the lambdas.
        final Timegarden tg = new Timegarden(userId);
        tg.load();

        // isValid is tested first, so isEmpty is only reached for a menu that is within its
        // lifetime.
        if (tg.isValid() && !tg.isEmpty()) {
            Logs.c(TAG, "Timegarden.fetch() loaded valid menu from cache. going with that...");
            cb.call(tg);
        } else {
            Logs.c(TAG, "Timegarden.fetch() no valid cached menu. fetching new one...");
            // The menu request is issued only from the flush callback; a flush error is passed to
            // errCb with code "400".
            EventQueue.get().flush(userId, ignore ->
                            BHQClient.getTimegardenMenu(resp -> {
                                        try {
                                            Logs.c(TAG, "Timegarden.fetch() SUCCESS");
                                            // A response that is not JSON or has no "menu" object
                                            // is reported as "400" with the exception text.
                                            // init(JSONObject) catches its own parse errors,
                                            // though, so a menu without "expiry" still reaches
                                            // save and cb.
                                            tg.init(new JSONObject(resp).getJSONObject("menu"));
                                            tg.save();

                                            cb.call(tg);
                                        } catch (Exception e) {
                                            Logs.c(TAG, e.toString());
                                            errCb.call("400", e.toString());
                                        }
                                    },
                                    (code, resp) -> {
                                        Logs.c(TAG, "Timegarden.fetch() FAIL");
                                        errCb.call(code, resp);
                                    }),
                    err -> errCb.call("400", err));
        }
    }

    /**
     * Malformed cached text is logged and leaves every field as it was.
     */
    private void init(String jsonStr) {
        if (jsonStr.length() > 0) {
            try { init(new JSONObject(jsonStr)); } catch (JSONException e) { Logs.c(TAG, e.toString()); }
        }
    }

    private void init(JSONObject cfg) {
        try {
            // expiry is mandatory: if getLong throws here, none of the assignments below run.
            expiry = cfg.getLong(TG_EXPIRY);
            ts = cfg.optLong(TG_TS, Time.tsSecs());
            exhausted = TGItem.ListOf(TG_EXHAUSTED, cfg);
            alac = TGItem.ListOf(TG_ALAC, cfg);
            qaire = TGItem.ListOf(TG_QAIRE, cfg);
            video = TGItem.ListOf(TG_VIDEO, cfg);
            trainer = TGItem.ListOf(TG_TRAINER, cfg);
        } catch (JSONException e) {
            Logs.c(TAG, e.toString());
        }
    }

    /**
     * @return true if the menu was generated before today's midnight and it is now 2am or later
     */
    private boolean isFromYesterdayOrBefore() {
        // Day boundaries use the device's default time zone. Example: a menu with ts at 23:30
        // yesterday is old, but at 01:00 afterTwoAm is false, so it stays usable. From 02:00 it is
        // stale.
        final Calendar todayStart = new GregorianCalendar();
        todayStart.set(Calendar.HOUR_OF_DAY, 0);
        todayStart.set(Calendar.MINUTE, 0);
        todayStart.set(Calendar.SECOND, 0);
        todayStart.set(Calendar.MILLISECOND, 0);
        final long todayStartTS = todayStart.getTimeInMillis() / 1000;

        final boolean oldMenu = ts < todayStartTS;
        final Calendar twoAm = new GregorianCalendar();
        twoAm.set(Calendar.HOUR_OF_DAY, 2);
        twoAm.set(Calendar.MINUTE, 0);
        twoAm.set(Calendar.SECOND, 0);
        twoAm.set(Calendar.MILLISECOND, 0);
        final long twoAmTs = twoAm.getTimeInMillis() / 1000;
        final boolean afterTwoAm = Time.tsSecs() >= twoAmTs;

        final boolean yesterdayish = oldMenu && afterTwoAm;
        Logs.c(TAG, "Timegarden.isFromYesterdayOrBefore() " + yesterdayish);
        return yesterdayish;
    }

    /**
     * @return true if menu is expired
     */
    private boolean expired() {
        final boolean expired = secsRemaining() <= 0;
        Logs.c(TAG, "Timegarden.expired() " + expired);
        return expired;
    }

    /**
     * @return secs remaining (could be negative)
     */
    private long secsRemaining() {
        final long offSets = Time.getTimeZoneOffset();
        // The offset is multiplied by 60 before being added. Example: expiry 1000, offset 60, now
        // 4000 gives 1000 + 3600 − 4000 = 600 seconds left.
        final long secsRem = expiry + (offSets * 60) - Time.tsSecs();
        Logs.c(TAG, "Timegarden.secsRemaining() " + secsRem);
        return secsRem;
    }


    /**
     * Keys that are not on the menu are ignored. Only a valid menu is cleared and has the
     * completion queued, stamped with the menu's ts. The clear uses U.uid() rather than this
     * instance's _uid.
     */
    public void completeItem(List<String> keyPath) {
        Logs.c(TAG, "completeItem() key: " + keyPath);

        if (findItem(keyPath) == null) {
            return;
        }

        if (isValid()) {
            clear(U.uid());
            EventQueue.completeItem(keyPath, ts);
        }
    }

    /**
     * Searches the groups in a fixed order (exhausted, alac, qaire, video, trainer) and returns
     * the first hit. Objects.equals on two lists compares the path elements pairwise, so both the
     * order and the length must match.
     */
    public TGItem findItem(List<String> keyPath) {
        for (TGItem i : exhausted) {
            if (Objects.equals(i.getKey(), keyPath)) {
                return i;
            }
        }

        for (TGItem i : alac) {
            if (Objects.equals(i.getKey(), keyPath)) {
                return i;
            }
        }

        for (TGItem i : qaire) {
            if (Objects.equals(i.getKey(), keyPath)) {
                return i;
            }
        }

        for (TGItem i : video) {
            if (Objects.equals(i.getKey(), keyPath)) {
                return i;
            }
        }

        for (TGItem i : trainer) {
            if (Objects.equals(i.getKey(), keyPath)) {
                return i;
            }
        }

        return null;
    }

    public List<TrainerCfg> findTrainerCfgs(List<String> keyPath) {
        // A new empty list is returned for a missing or non-trainer key, while a match returns the
        // item's own dat list itself.
        List<TrainerCfg> empty = new ArrayList<>();

        TGItem match = findItem(keyPath);
        if (match != null && match.getTag() == ItemType.TRAINER) {
            TrainerItem tgt = (TrainerItem) match;
            return tgt.dat;
        }
        return empty;
    }

    /**
     * @return true if the Timegarden has active items of a given type
     */
    public boolean hasItemOfType(ItemType check) {
        // Each ItemType constant has a case; a group counts as present when its list has at least
        // one element.
        switch (check) {
            case EXHAUSTED:
                return exhausted.size() > 0;
            case ALAC:
                return alac.size() > 0;
            case QAIRE:
                return qaire.size() > 0;
            case VIDEO:
                return video.size() > 0;
            case TRAINER:
                return trainer.size() > 0;
        }

        return false;
    }

    /**
     * @return true if Timegarden is empty
     */
    public boolean isEmpty() {
        boolean noItems = true;

        // Checks every type without stopping early; a single non-empty group makes the menu
        // non-empty.
        for (ItemType t : ItemType.values()) {
            if (hasItemOfType(t))
                noItems = false;
        }
        return noItems;
    }

    /**
     * Both conditions must hold: not past the adjusted expiry, and not a pre-midnight menu once
     * 2am has passed.
     */
    public boolean isValid() {
        if (expired())
            return false;

        if (isFromYesterdayOrBefore())
            return false;

        return true;
    }

    /**
     * loads the cached menu of this user
     */
    public void load() {
        init(LocalStorage.inst().get(_uid, KEY));
    }

    /**
     * If a put throws, the remaining keys are skipped and the partial object is still written to
     * storage.
     */
    public void save() {
        JSONObject cfg = new JSONObject();

        try {
            cfg.put(TG_EXPIRY, expiry);
            cfg.put(TG_TS, ts);
            cfg.put(TG_EXHAUSTED, JSON.toJSONArray(exhausted));
            cfg.put(TG_ALAC, JSON.toJSONArray(alac));
            cfg.put(TG_QAIRE, JSON.toJSONArray(qaire));
            cfg.put(TG_VIDEO, JSON.toJSONArray(video));
            cfg.put(TG_TRAINER, JSON.toJSONArray(trainer));
        } catch (JSONException e) {
            Logs.c(TAG, "Error saving TG Menu");
        }


        String jsonStr = cfg.toString();
        LocalStorage.inst().put(_uid, KEY, jsonStr);
    }

    public void setTrainerCfgs(List<String> keyPath, List<TrainerCfg> cfgs) {
        TGItem match = findItem(keyPath);
        // A key that is gone from the menu, or that is no trainer's, has nowhere to keep the configs.
        if (match == null || match.getTag() != ItemType.TRAINER) {
            return;
        }
        TrainerItem tgt = (TrainerItem) match;
        // The new configs replace the item's list, and the whole menu is saved right away so that
        // the cache holds them.
        tgt.dat = cfgs;
        save();
    }

    /**
     * @return the key of the trainer item if the menu has no exhausted, qaire or video items
     * and exactly one trainer item, else null
     */
    public List<String> trainerOnlyKey() {
        // ONLY PICK UP IF IT HAS ONE TRAINER EX ITEM LEFT

        if (exhausted.size() > 0) {
            return null;
        }

        if (qaire.size() > 0) {
            return null;
        }

        if (video.size() > 0) {
            return null;
        }

        // Both zero trainer items and several trainer items give null.
        if (trainer.size() != 1) {
            return null;
        }

        return trainer.get(0).getKey();
    }

    public enum ItemType {
        EXHAUSTED,
        ALAC,
        QAIRE,
        VIDEO,
        TRAINER
    }
}
