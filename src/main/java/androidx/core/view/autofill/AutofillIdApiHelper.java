/*
 * Static, stateless helpers that make one direct call into Android framework APIs for ad
 * selection, advertising IDs, accessibility nodes, animators, handlers, activities, input editors
 * and content capture. Most methods do a single step: a cast from Object, a field read or write,
 * or one framework call whose result is returned unchanged. Cast helpers let callers hold
 * framework objects as plain Object and recover the real type on use; AutofillIdCompat, for
 * example, stores its id as Object and reads it back through castToAutofillId. The builder helpers
 * are meant to be chained: create the builder, apply setters to the returned builder, then pass it
 * to the matching build overload. The asynchronous ad calls deliver their outcome to the given
 * receiver through the given executor.
 */
package androidx.core.view.autofill;

import android.adservices.adid.AdId;
import android.adservices.adid.AdIdManager;
import android.adservices.adselection.AdSelectionConfig;
import android.adservices.adselection.AdSelectionFromOutcomesConfig;
import android.adservices.adselection.AdSelectionManager;
import android.adservices.adselection.AdSelectionOutcome;
import android.adservices.adselection.GetAdSelectionDataOutcome;
import android.adservices.adselection.GetAdSelectionDataRequest;
import android.adservices.adselection.PersistAdSelectionResultRequest;
import android.adservices.adselection.ReportEventRequest;
import android.adservices.adselection.ReportImpressionRequest;
import android.adservices.adselection.UpdateAdCounterHistogramRequest;
import android.adservices.common.AdSelectionSignals;
import android.adservices.common.AdTechIdentifier;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Region;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.OutcomeReceiver;
import android.util.FloatProperty;
import android.view.InputEvent;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.autofill.AutofillId;
import android.view.contentcapture.ContentCaptureSession;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputContentInfo;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

/**
 * Static helpers that call framework APIs directly.
 */
public final class AutofillIdApiHelper {

    // AutofillId
    public static AutofillId castToAutofillId(Object autofillId) {
        // A plain Java cast: an object of any other type throws ClassCastException, while null
        // passes through as null.
        return (AutofillId) autofillId;
    }

    // ReportImpressionRequest
    public static ReportImpressionRequest newReportImpressionRequest(
            long adSelectionId) {
        // Overload taking only the selection id; the config for that selection is not supplied.
        return new ReportImpressionRequest(adSelectionId);
    }

    /**
     * Overload that also passes the AdSelectionConfig to the request constructor, together with
     * the id.
     */
    public static ReportImpressionRequest newReportImpressionRequest(
            long adSelectionId, AdSelectionConfig adSelectionConfig) {
        return new ReportImpressionRequest(adSelectionId, adSelectionConfig);
    }

    // AccessibilityAction

    public static AccessibilityNodeInfo.AccessibilityAction actionDragCancel() {
        // Returns the framework's static constant, so repeated calls yield the same action
        // instance.
        return AccessibilityNodeInfo.AccessibilityAction.ACTION_DRAG_CANCEL;
    }

    // AdId
    public static String getAdId(AdId adId) {
        // Reads the id string from an AdId that has already been obtained; the overload with a
        // manager argument starts the asynchronous lookup instead.
        return adId.getAdId();
    }

    /**
     * Meant for results delivered through the raw OutcomeReceiver, which arrive typed as Object; a
     * wrong type throws ClassCastException.
     */
    public static AdId castToAdId(Object adId) {
        return (AdId) adId;
    }

    public static boolean isLimitAdTrackingEnabled(AdId adId) {
        // Reports the limit-ad-tracking flag carried by the same AdId whose string getAdId
        // returns.
        return adId.isLimitAdTrackingEnabled();
    }

    public static void getAdId(AdIdManager adIdManager, Executor executor,
            @SuppressWarnings("KotlinInternal") OutcomeReceiver callback) {
        // Starts the asynchronous lookup. Because the receiver is raw, its result reaches the
        // callback as Object and can be turned back into an AdId with castToAdId.
        adIdManager.getAdId(executor, callback);
    }

    // AdIdManager

    public static AdIdManager getAdIdManager(Context context) {
        // Obtains the manager from the framework for the given context; the other AdId helpers
        // then operate on that manager or on the AdId it delivers.
        return AdIdManager.get(context);
    }

    public static AdIdManager castToAdIdManager(Object adIdManager) {
        return (AdIdManager) adIdManager;
    }

    /**
     * Returns the class literal as a raw Class, for callers that need the type itself rather than
     * an instance.
     */
    public static Class getAdIdManagerClass() {
        return AdIdManager.class;
    }

    // AdSelectionConfig
    public static AdSelectionConfig.Builder newAdSelectionConfigBuilder() {
        // First step of the chain: each setter below returns the builder from the framework
        // setter, and build turns the finished builder into a config.
        return new AdSelectionConfig.Builder();
    }

    public static AdSelectionConfig.Builder setSeller(
            AdSelectionConfig.Builder builder, AdTechIdentifier seller) {
        return builder.setSeller(seller);
    }

    public static AdSelectionConfig.Builder setDecisionLogicUri(
            AdSelectionConfig.Builder builder, Uri decisionLogicUri) {
        return builder.setDecisionLogicUri(decisionLogicUri);
    }

    public static AdSelectionConfig.Builder setCustomAudienceBuyers(
            AdSelectionConfig.Builder builder, List<AdTechIdentifier> customAudienceBuyers) {
        // The buyers list is handed to the framework setter as it is; this helper neither copies
        // nor checks it.
        return builder.setCustomAudienceBuyers(customAudienceBuyers);
    }

    public static AdSelectionConfig.Builder setAdSelectionSignals(
            AdSelectionConfig.Builder builder, AdSelectionSignals adSelectionSignals) {
        return builder.setAdSelectionSignals(adSelectionSignals);
    }

    public static AdSelectionConfig.Builder setSellerSignals(
            AdSelectionConfig.Builder builder, AdSelectionSignals sellerSignals) {
        return builder.setSellerSignals(sellerSignals);
    }

    public static AdSelectionConfig.Builder setPerBuyerSignals(
            AdSelectionConfig.Builder builder,
            Map<AdTechIdentifier, AdSelectionSignals> perBuyerSignals) {
        // Signals are keyed by buyer identifier, so each entry pairs one buyer with the signals
        // meant for it.
        return builder.setPerBuyerSignals(perBuyerSignals);
    }

    public static AdSelectionConfig.Builder setTrustedScoringSignalsUri(
            AdSelectionConfig.Builder builder, Uri trustedScoringSignalsUri) {
        return builder.setTrustedScoringSignalsUri(trustedScoringSignalsUri);
    }

    public static AdSelectionConfig build(AdSelectionConfig.Builder builder) {
        // Ends the chain; after this the config can be passed to the selectAds overload that takes
        // an AdSelectionConfig.
        return builder.build();
    }

    // AdSelectionFromOutcomesConfig

    public static AdSelectionFromOutcomesConfig.Builder newAdSelectionFromOutcomesConfigBuilder() {
        // Starts the builder for selecting among earlier outcomes, which are identified by the
        // selection ids given to setAdSelectionIds.
        return new AdSelectionFromOutcomesConfig.Builder();
    }

    public static AdSelectionFromOutcomesConfig.Builder setSelectionSignals(
            AdSelectionFromOutcomesConfig.Builder builder, AdSelectionSignals selectionSignals) {
        return builder.setSelectionSignals(selectionSignals);
    }

    public static AdSelectionFromOutcomesConfig.Builder setSeller(
            AdSelectionFromOutcomesConfig.Builder builder, AdTechIdentifier seller) {
        return builder.setSeller(seller);
    }

    public static AdSelectionFromOutcomesConfig.Builder setSelectionLogicUri(
            AdSelectionFromOutcomesConfig.Builder builder, Uri selectionLogicUri) {
        return builder.setSelectionLogicUri(selectionLogicUri);
    }

    public static AdSelectionFromOutcomesConfig.Builder setAdSelectionIds(
            AdSelectionFromOutcomesConfig.Builder builder, List<Long> adSelectionIds) {
        // The ids name earlier selections whose outcomes this config chooses between, such as ids
        // taken from getAdSelectionId.
        return builder.setAdSelectionIds(adSelectionIds);
    }

    public static AdSelectionFromOutcomesConfig build(
            AdSelectionFromOutcomesConfig.Builder builder) {
        // The result feeds the selectAds overload that takes an AdSelectionFromOutcomesConfig.
        return builder.build();
    }

    // AdSelectionManager
    public static AdSelectionManager getAdSelectionManager(Context context) {
        // Obtains the manager for the given context; the asynchronous selection and reporting
        // calls below all run on an instance obtained this way or cast from Object.
        return AdSelectionManager.get(context);
    }

    public static AdSelectionManager castToAdSelectionManager(Object obj) {
        return (AdSelectionManager) obj;
    }

    public static Class getAdSelectionManagerClass() {
        return AdSelectionManager.class;
    }

    public static void selectAds(AdSelectionManager adSelectionManager,
            AdSelectionConfig adSelectionConfig, Executor executor,
            @SuppressWarnings("KotlinInternal") OutcomeReceiver outcomeReceiver) {
        // The overload is chosen by the static type of the config argument. The outcome arrives on
        // the receiver through the executor, typed as Object because the receiver is raw;
        // castToAdSelectionOutcome recovers it.
        adSelectionManager.selectAds(adSelectionConfig, executor, outcomeReceiver);
    }

    public static void selectAds(AdSelectionManager adSelectionManager,
            AdSelectionFromOutcomesConfig adSelectionFromOutcomesConfig, Executor executor,
            @SuppressWarnings("KotlinInternal") OutcomeReceiver outcomeReceiver) {
        // Same as the other selectAds, but for a config built from earlier outcomes.
        adSelectionManager.selectAds(adSelectionFromOutcomesConfig, executor, outcomeReceiver);
    }

    public static void getAdSelectionData(AdSelectionManager adSelectionManager,
            GetAdSelectionDataRequest request, Executor executor,
            @SuppressWarnings("KotlinInternal") OutcomeReceiver outcomeReceiver) {
        // The outcome reaching the receiver can be cast with castToGetAdSelectionDataOutcome to
        // read its id and data bytes.
        adSelectionManager.getAdSelectionData(request, executor, outcomeReceiver);
    }

    public static void persistAdSelectionResult(AdSelectionManager adSelectionManager,
            PersistAdSelectionResultRequest request, Executor executor,
            @SuppressWarnings("KotlinInternal") OutcomeReceiver outcomeReceiver) {
        // Takes a request built with the persist-result builder below, which carries the selection
        // id, seller and result bytes.
        adSelectionManager.persistAdSelectionResult(request, executor, outcomeReceiver);
    }

    public static void reportEvent(AdSelectionManager adSelectionManager,
            ReportEventRequest request, Executor executor,
            @SuppressWarnings("KotlinInternal") OutcomeReceiver outcomeReceiver) {
        // The request comes from the report-event builder below; completion or failure is reported
        // to the receiver on the executor.
        adSelectionManager.reportEvent(request, executor, outcomeReceiver);
    }

    public static void updateAdCounterHistogram(AdSelectionManager adSelectionManager,
            UpdateAdCounterHistogramRequest request, Executor executor,
            @SuppressWarnings("KotlinInternal") OutcomeReceiver outcomeReceiver) {
        // Forwards the request unchanged; like the other manager calls, this helper returns
        // nothing, and any outcome reaches the receiver.
        adSelectionManager.updateAdCounterHistogram(request, executor, outcomeReceiver);
    }

    public static void reportImpression(AdSelectionManager adSelectionManager,
            ReportImpressionRequest request, Executor executor,
            @SuppressWarnings("KotlinInternal") OutcomeReceiver outcomeReceiver) {
        // The request may come from either newReportImpressionRequest overload.
        adSelectionManager.reportImpression(request, executor, outcomeReceiver);
    }

    // AdSelectionOutcome
    public static long getAdSelectionId(AdSelectionOutcome adSelectionOutcome) {
        // Overloaded with the GetAdSelectionDataOutcome version; the argument's static type picks
        // which one runs.
        return adSelectionOutcome.getAdSelectionId();
    }

    public static AdSelectionOutcome castToAdSelectionOutcome(Object adSelectionOutcome) {
        return (AdSelectionOutcome) adSelectionOutcome;
    }

    public static Uri getRenderUri(AdSelectionOutcome adSelectionOutcome) {
        // Returns the render Uri carried by the selection outcome.
        return adSelectionOutcome.getRenderUri();
    }

    // GetAdSelectionDataOutcome
    public static long getAdSelectionId(GetAdSelectionDataOutcome getAdSelectionDataOutcome) {
        return getAdSelectionDataOutcome.getAdSelectionId();
    }

    public static byte[] getAdSelectionData(GetAdSelectionDataOutcome getAdSelectionDataOutcome) {
        // Returns whatever array the outcome hands back; this helper makes no copy of its own.
        return getAdSelectionDataOutcome.getAdSelectionData();
    }

    public static GetAdSelectionDataOutcome castToGetAdSelectionDataOutcome(Object obj) {
        return (GetAdSelectionDataOutcome) obj;
    }

    // GetAdSelectionDataRequest
    public static GetAdSelectionDataRequest.Builder newGetAdSelectionDataRequestBuilder() {
        // Builder chain for the data request: set seller and coordinator origin, then build, and
        // pass the request to getAdSelectionData.
        return new GetAdSelectionDataRequest.Builder();
    }

    public static GetAdSelectionDataRequest.Builder setSeller(
            GetAdSelectionDataRequest.Builder builder, AdTechIdentifier seller) {
        return builder.setSeller(seller);
    }

    public static GetAdSelectionDataRequest.Builder setCoordinatorOriginUri(
            GetAdSelectionDataRequest.Builder builder, Uri decisionLogicUri) {
        return builder.setCoordinatorOriginUri(decisionLogicUri);
    }

    public static GetAdSelectionDataRequest build(GetAdSelectionDataRequest.Builder builder) {
        return builder.build();
    }

    // PersistAdSelectionResultRequest

    public static PersistAdSelectionResultRequest.Builder
            newPersistAdSelectionResultRequestBuilder() {
        // Builder chain for persisting a result: set the selection id, seller and result bytes,
        // then build and pass to persistAdSelectionResult.
        return new PersistAdSelectionResultRequest.Builder();
    }

    public static PersistAdSelectionResultRequest.Builder setAdSelectionId(
            PersistAdSelectionResultRequest.Builder builder, long adSelectionId) {
        // The id links the result being persisted to an earlier selection, for example one read
        // with getAdSelectionId.
        return builder.setAdSelectionId(adSelectionId);
    }

    public static PersistAdSelectionResultRequest.Builder setSeller(
            PersistAdSelectionResultRequest.Builder builder, AdTechIdentifier seller) {
        return builder.setSeller(seller);
    }

    public static PersistAdSelectionResultRequest.Builder setAdSelectionResult(
            PersistAdSelectionResultRequest.Builder builder, byte[] adSelectionResult) {
        return builder.setAdSelectionResult(adSelectionResult);
    }

    public static PersistAdSelectionResultRequest build(
            PersistAdSelectionResultRequest.Builder builder) {
        return builder.build();
    }

    // ReportEventRequest

    public static ReportEventRequest.Builder newReportEventRequestBuilder(long adSelectionId,
            String eventKey, String eventData, int type) {
        // Unlike the other builders, the four values here go to the builder constructor;
        // setInputEvent and build are then applied to the builder it returns.
        return new ReportEventRequest.Builder(adSelectionId, eventKey, eventData, type);
    }

    public static ReportEventRequest.Builder setInputEvent(ReportEventRequest.Builder builder,
            InputEvent inputEvent) {
        return builder.setInputEvent(inputEvent);
    }

    public static ReportEventRequest build(ReportEventRequest.Builder builder) {
        return builder.build();
    }

    // Methods with empty bodies

    public static void noOp() {

    }

    /**
     * Has an empty body: calling it changes no state and returns at once.
     */
    public static void doNothing() {

    }

    /**
     * Also empty, so a call has no effect.
     */
    public static void skip() {

    }

    // Handler

    public static Handler createAsyncHandler(Looper looper) {
        // Handler.createAsync makes a handler whose messages are asynchronous, so synchronization
        // barriers on the looper do not hold them back.
        return Handler.createAsync(looper);
    }

    // ValueAnimator
    public static boolean registerDurationScaleChangeListener(
            ValueAnimator.DurationScaleChangeListener listener) {
        // Returns the framework's boolean result for the registration; the same listener instance
        // must be passed to the unregister helper to remove it.
        return ValueAnimator.registerDurationScaleChangeListener(listener);
    }

    public static boolean unregisterDurationScaleChangeListener(
            ValueAnimator.DurationScaleChangeListener listener) {
        // Returns the framework's boolean result for the removal.
        return ValueAnimator.unregisterDurationScaleChangeListener(listener);

    }

    public static float getDurationScale() {
        // The scale multiplies animator durations; for example, 2.0 doubles a 300 ms animation to
        // 600 ms, and 0 turns animations off.
        return ValueAnimator.getDurationScale();
    }

    // Activity
    public static void registerActivityLifecycleCallbacks(
            Activity activity, Application.ActivityLifecycleCallbacks callbacks) {
        // Registers the callbacks on this one activity, not on the whole application.
        activity.registerActivityLifecycleCallbacks(callbacks);
    }

    // FloatProperty

    public static void setValue(FloatProperty floatProperty, Object object, float value) {
        // setValue takes a primitive float, so the value is not boxed on the way in.
        floatProperty.setValue(object, value);
    }

    public static Object getValue(FloatProperty floatProperty, Object object) {
        // Uses the inherited get, which returns the value typed as Object because the property is
        // raw.
        return floatProperty.get(object);
    }

    public static String getName(FloatProperty floatProperty) {
        // Returns the name the property was created with.
        return floatProperty.getName();
    }

    // InputContentInfo

    public static InputContentInfo castToInputContentInfo(Object inputContentInfo) {
        // Plain cast for objects held as Object; any other type throws ClassCastException.
        return (InputContentInfo) inputContentInfo;
    }
    // ContentCaptureSession

    public static ContentCaptureSession castToContentCaptureSession(Object contentCaptureSession) {
        // Same casting rule as the other cast helpers.
        return (ContentCaptureSession) contentCaptureSession;
    }

    // TouchDelegateInfo

    public static int getRegionCount(AccessibilityNodeInfo.TouchDelegateInfo touchDelegateInfo) {
        // Use with getRegionAt: valid indices run from 0 to count minus 1, so a count of 2 means
        // indices 0 and 1.
        return touchDelegateInfo.getRegionCount();
    }

    public static Region getRegionAt(AccessibilityNodeInfo.TouchDelegateInfo touchDelegateInfo,
            int index) {
        // The returned Region can then be passed to getTargetForRegion to find the node it
        // delegates to.
        return touchDelegateInfo.getRegionAt(index);
    }

    public static AccessibilityNodeInfo getTargetForRegion(
            AccessibilityNodeInfo.TouchDelegateInfo touchDelegateInfo, Region region) {
        return touchDelegateInfo.getTargetForRegion(region);
    }

    public static AccessibilityNodeInfo.TouchDelegateInfo newTouchDelegateInfo(
            Map<Region, View> viewMap) {
        // Each map entry pairs a touch region with the view that receives touches in it.
        return new AccessibilityNodeInfo.TouchDelegateInfo(viewMap);
    }

    // Selection

    public static AccessibilityNodeInfo.Selection newSelection(
            AccessibilityNodeInfo.SelectionPosition start,
            AccessibilityNodeInfo.SelectionPosition end) {
        // Both ends are SelectionPosition objects, made with one of the newSelectionPosition
        // overloads.
        return new AccessibilityNodeInfo.Selection(start, end);
    }

    public static AccessibilityNodeInfo.SelectionPosition getStart(
            AccessibilityNodeInfo.Selection selection) {
        return selection.getStart();
    }

    public static AccessibilityNodeInfo.SelectionPosition getEnd(
            AccessibilityNodeInfo.Selection selection) {
        return selection.getEnd();
    }

    public static boolean selectionEquals(AccessibilityNodeInfo.Selection selection, Object object) {
        // Delegates equality to the framework object, so helpers and framework code agree on when
        // two selections match.
        return selection.equals(object);
    }

    public static int selectionHashCode(AccessibilityNodeInfo.Selection selection) {
        // Kept with selectionEquals so hash-based collections stay consistent with that equality.
        return selection.hashCode();
    }

    // SelectionPosition

    public static AccessibilityNodeInfo.SelectionPosition newSelectionPosition(
            AccessibilityNodeInfo node, int position) {
        // Overload that anchors the position to an AccessibilityNodeInfo instead of a View.
        return new AccessibilityNodeInfo.SelectionPosition(node, position);
    }

    public static AccessibilityNodeInfo.SelectionPosition newSelectionPosition(View view,
            int offset, int affinity) {
        // View overload with an explicit affinity as well as an offset.
        return new AccessibilityNodeInfo.SelectionPosition(view, offset, affinity);
    }

    public static AccessibilityNodeInfo.SelectionPosition newSelectionPosition(View view,
            int offset) {
        // View overload that passes only the offset, leaving the affinity to the framework
        // constructor.
        return new AccessibilityNodeInfo.SelectionPosition(view, offset);
    }

    public static AccessibilityNodeInfo getNode(
            AccessibilityNodeInfo.SelectionPosition selectionPosition) {
        // Returns the node the position refers to; getOffset gives its offset within that node.
        return selectionPosition.getNode();
    }

    public static int getOffset(AccessibilityNodeInfo.SelectionPosition selectionPosition) {
        return selectionPosition.getOffset();
    }

    public static boolean selectionPositionEquals(
            AccessibilityNodeInfo.SelectionPosition selectionPosition, Object object) {
        // Equality as defined by the framework class, paired with selectionPositionHashCode.
        return selectionPosition.equals(object);
    }

    public static int selectionPositionHashCode(
            AccessibilityNodeInfo.SelectionPosition selectionPosition) {
        return selectionPosition.hashCode();
    }

    // CollectionItemInfo

    public static int getSortDirection(AccessibilityNodeInfo.CollectionItemInfo itemInfo) {
        // Returns the sort direction stored in the item info, as set through setSortDirection on
        // its builder.
        return itemInfo.getSortDirection();
    }

    // AccessibilityAction

    public static AccessibilityNodeInfo.AccessibilityAction actionPageDown() {
        // Returns the framework's shared page-down action constant.
        return AccessibilityNodeInfo.AccessibilityAction.ACTION_PAGE_DOWN;
    }

    // CollectionItemInfo.Builder

    public static AccessibilityNodeInfo.CollectionItemInfo.Builder newCollectionItemInfoBuilder() {
        // Builder chain: create, apply any of the setters below in any order, then build the item
        // info.
        return new AccessibilityNodeInfo.CollectionItemInfo.Builder();
    }

    public static AccessibilityNodeInfo.CollectionItemInfo.Builder setRowIndex(
            AccessibilityNodeInfo.CollectionItemInfo.Builder builder, int rowIndex) {
        return builder.setRowIndex(rowIndex);
    }

    public static AccessibilityNodeInfo.CollectionItemInfo.Builder setColumnSpan(
            AccessibilityNodeInfo.CollectionItemInfo.Builder builder, int columnSpan) {
        return builder.setColumnSpan(columnSpan);
    }

    public static AccessibilityNodeInfo.CollectionItemInfo.Builder setRowSpan(
            AccessibilityNodeInfo.CollectionItemInfo.Builder builder, int rowSpan) {
        return builder.setRowSpan(rowSpan);
    }

    public static AccessibilityNodeInfo.CollectionItemInfo.Builder setColumnIndex(
            AccessibilityNodeInfo.CollectionItemInfo.Builder builder, int columnIndex) {
        return builder.setColumnIndex(columnIndex);
    }

    public static AccessibilityNodeInfo.CollectionItemInfo.Builder setSortDirection(
            AccessibilityNodeInfo.CollectionItemInfo.Builder builder, int sortDirection) {
        return builder.setSortDirection(sortDirection);
    }

    public static AccessibilityNodeInfo.CollectionItemInfo.Builder setSelected(
            AccessibilityNodeInfo.CollectionItemInfo.Builder builder, boolean selected) {
        return builder.setSelected(selected);
    }

    public static AccessibilityNodeInfo.CollectionItemInfo.Builder setHeading(
            AccessibilityNodeInfo.CollectionItemInfo.Builder builder, boolean heading) {
        return builder.setHeading(heading);
    }

    public static AccessibilityNodeInfo.CollectionItemInfo.Builder setRowTitle(
            AccessibilityNodeInfo.CollectionItemInfo.Builder builder, String rowTitle) {
        return builder.setRowTitle(rowTitle);
    }

    public static AccessibilityNodeInfo.CollectionItemInfo.Builder setColumnTitle(
            AccessibilityNodeInfo.CollectionItemInfo.Builder builder, String columnTitle) {
        return builder.setColumnTitle(columnTitle);
    }

    public static AccessibilityNodeInfo.CollectionItemInfo build(
            AccessibilityNodeInfo.CollectionItemInfo.Builder builder) {
        // Ends the chain and returns the built item info.
        return builder.build();
    }

    // EditorInfo

    public static String[] getContentMimeTypes(EditorInfo editorInfo) {
        // Reads the public field directly, so the caller gets the stored array reference itself,
        // or null if none was set.
        return editorInfo.contentMimeTypes;
    }

    public static void setContentMimeTypes(EditorInfo editorInfo, String[] contentMimeTypes) {
        // Stores the caller's array reference directly; later changes to that array remain visible
        // through the EditorInfo, and null clears the field.
        editorInfo.contentMimeTypes = contentMimeTypes;
    }

    // AccessibilityAction

    public static AccessibilityNodeInfo.AccessibilityAction actionShowTextSuggestions() {
        // Returns the framework constant for showing text suggestions.
        return AccessibilityNodeInfo.AccessibilityAction.ACTION_SHOW_TEXT_SUGGESTIONS;
    }

    public static AccessibilityNodeInfo.AccessibilityAction actionSetExtendedSelection() {
        // Returns the framework constant for setting an extended selection.
        return AccessibilityNodeInfo.AccessibilityAction.ACTION_SET_EXTENDED_SELECTION;
    }
}
