/*
 * Shows a subscription store screen that lists Play Billing subscription offers as cards, then
 * runs the purchase and its validation. The companion's to() replaces a container with this
 * fragment. onCreateView sets up a flexbox RecyclerView and shows a touch-blocking overlay. Each
 * onResume queries product details on a background task; handleProductDetails stores them, and
 * refreshProductDetails rebuilds the adapter data through createOfferDataList. Clicking a card
 * records its period in nClick and calls onClickPurchase, which leads to handlePurchase for
 * validation and sale reporting.
 */
package com.veltetra.brainhq.store

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.QueryProductDetailsResult
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.veltetra.brainhq.app.BHQActivity
import com.veltetra.brainhq.app.Metrics
import com.veltetra.brainhq.app.R
import com.veltetra.brainhq.app.Txt2
import com.veltetra.brainhq.app.databinding.StoreSubscriptioninfoFragmentBinding
import com.veltetra.brainhq.models.Custom
import com.veltetra.brainhq.services.Callback
import com.veltetra.brainhq.services.HttpClient
import com.veltetra.brainhq.utils.DefaultViewHolder
import com.veltetra.brainhq.utils.Fonts
import com.veltetra.brainhq.utils.Logs
import com.veltetra.brainhq.utils.StateHandler
import com.veltetra.brainhq.utils.SubscriptionUtils
import com.veltetra.brainhq.utils.TaskRunner
import java.util.ArrayList
import java.util.HashMap
import java.util.IllegalFormatException
import java.util.concurrent.Callable
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class SubscriptionInfoFragment : Fragment() {

    /**
     * Non-null only between onCreateView and onDestroyView; background callbacks reach the views
     * through it.
     */
    private var binding: StoreSubscriptioninfoFragmentBinding? = null
    /**
     * Starts empty and is replaced only on an OK product query. onClickPurchase does nothing while
     * it is empty and always buys its first entry.
     */
    private var productDetailsList: List<ProductDetails> = ArrayList()
    /**
     * Holds -1 until an offer is clicked, then that offer's subsPeriod (BHQ_ANNUAL or
     * BHQ_MONTHLY), which handlePurchase turns into the reported term.
     */
    private var nClick = -1
    /**
     * The non-cancelable processing dialog shown during validation; the validation callback
     * cancels it and clears this field.
     */
    private var dlg: AlertDialog? = null

    companion object {
        private const val TAG = "bhq:SubscriptionInfoFragment"
        /**
         * Values stored in OfferDataModel.subsPeriod and nClick.
         */
        private const val BHQ_ANNUAL = 0
        private const val BHQ_MONTHLY = 1

        /**
         * Codes returned by determinePricingFormat and kept as OfferDataModel.pf. The adapter
         * tests pf against the literal 2, which equals PRICING_US_DECIMAL.
         */
        private const val PRICING_UNKNOWN = 0
        private const val PRICING_INTEGER = 1
        private const val PRICING_US_DECIMAL = 2

        /**
         * When Custom.noPayment() holds, the no-payment handler runs instead and no navigation
         * happens. Otherwise the view with id rID gets this fragment and the transaction goes on
         * the back stack, so Back returns to the prior screen.
         */
        fun to(a: BHQActivity, rID: Int) {
            if (Custom.noPayment()) { Custom.handleNoPaymentSubscribe(a); return }
            a.supportFragmentManager.apply {
                beginTransaction().apply {
                    replace(rID, SubscriptionInfoFragment())
                    addToBackStack(null)
                    commit()
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager attaches the returned root itself.
        binding =
            StoreSubscriptioninfoFragmentBinding.inflate(inflater, container, false)
        val root: View = binding!!.root

        // Set up custom fonts
        Fonts.setTextFromDefault(
            binding!!.subTitle1,
            binding!!.subDetail1,
            binding!!.subTitle2,
            binding!!.subDetail2,
            binding!!.subTitle3,
            binding!!.subDetail3
        )
        Fonts.setTextFromDefault(binding!!.subPayInfo, Fonts.MUSEO_300, true)

        // Set up the purchase options
        val flexboxLayoutManager = FlexboxLayoutManager(context)
        // Cards sit in a row with even spacing and are stretched to a common height.
        flexboxLayoutManager.apply {
            flexDirection = FlexDirection.ROW
            justifyContent = JustifyContent.SPACE_EVENLY
            alignItems = AlignItems.STRETCH
        }

        binding!!.payGroup.apply {
            layoutManager = flexboxLayoutManager
            // The adapter starts with an empty list; refreshProductDetails fills it once products
            // arrive.
            adapter = SubscriptionInfoFragment.OfferAdapter()
        }

        // The overlay blocks input until the onResume task completes and calls hideOverlay.
        showOverlay()
        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        StateHandler.systemFinishTransition()
        binding = null
    }

    override fun onResume() {
        super.onResume()

        val activity = requireActivity()

        Metrics.logMixPanel("account-android-browse")

        // Runs on every resume, so the query repeats each time the user returns. The activity is
        // captured first so the background code does not call requireActivity. The callable
        // returns a billing response code: the GMS provider update's code if it is not OK,
        // otherwise the code from maybeQueryProductDetails. Results arrive later through the
        // listener.
        TaskRunner.getInstance().executeCallable(
            Callable {
                HttpClient.maybeUpdateGMSProvider(activity)
                    .let { errorCode ->
                        if (errorCode == BillingClient.BillingResponseCode.OK) {
                            SubscriptionUtils.maybeQueryProductDetails(ProductDetailsResponseListener { billingResult: BillingResult, qpdr: QueryProductDetailsResult ->
                                handleProductDetails(
                                    billingResult,
                                    qpdr
                                )
                            })
                        } else {
                            errorCode
                        }
                    }.also { errorCode ->
                        if (errorCode != BillingClient.BillingResponseCode.OK) {
                            // Any non-OK code from either step is logged and shown as an error
                            // dialog on the UI thread. Dismissing that dialog pops this fragment
                            // off the back stack.
                            Logs.c(TAG, "handleError: $errorCode")
                            activity.runOnUiThread {
                                SubscriptionUtils.handleError(
                                    activity,
                                    errorCode
                                ) { _, _ ->
                                    // On click, leave this page
                                    parentFragmentManager.popBackStack()
                                }
                            }
                        }
                    }
            },
            TaskRunner.OnCompletedCallback { res: Int? ->
                Logs.c(TAG, "Callback finished:$res")
                // Runs whenever the callable completes, whatever code it returned.
                hideOverlay()
            }
        )
    }

    private fun handleProductDetails(
        billingResult: BillingResult,
        qpdr: QueryProductDetailsResult
    ) {
        val responseCode = billingResult.responseCode
        // The params object is used only for the error metric below. If parsing fails it falls
        // back to an empty object.
        val params = try {
            JSONObject("{\"msg\": \"onSkuDetailsResponse:$responseCode\"}")
        } catch (e: JSONException) {
            Logs.c(TAG, e.toString())
            JSONObject()
        }

        // OK stores the list and rebuilds the cards, a user cancel is ignored, and every other
        // code is only logged to metrics with no UI change.
        when (responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                productDetailsList = qpdr.productDetailsList
                refreshProductDetails()
            }

            BillingClient.BillingResponseCode.USER_CANCELED -> {
                // Don't notify anything here
            }

            else -> Metrics.logMixPanel("account-android-error", params)
        }
    }

    private fun handlePurchase(jarray: JSONArray) {
        val activity: Activity? = activity

        SubscriptionUtils.setTitleKey(null)

        // A detached activity is passed to notifyEmpty as null.
        if (jarray.length() == 0 || activity == null) {
            SubscriptionUtils.notifyEmpty(activity)
        } else {
            // The dialog is created on the UI thread because this method can be reached from a
            // billing callback.
            activity.runOnUiThread {
                dlg = MaterialAlertDialogBuilder(activity, R.style.BHQMaterialAlertDialogStyle)
                    .setMessage(Txt2.get("play-store-processing"))
                    .setCancelable(false)
                    .show()
            }

            Metrics.logMixPanel("account-android-validate")
            SubscriptionUtils.validate(jarray, Callback { obj: Any? ->
                val res = obj as SubscriptionUtils.SubsValidationRes

                dlg?.apply {
                    cancel()
                    dlg = null
                }

                // Only result 1 counts as a sale. The term comes from nClick, so an annual click
                // (nClick 0) reports "12_months". With no click recorded, the map stays empty.
                if (res.result == 1) {
                    val valueMap = HashMap<String, String>()
                    if (nClick != -1) {
                        valueMap["term"] =
                            if (nClick == BHQ_ANNUAL) "12_months" else "1_months"
                    }
                    Metrics.reportSale(valueMap)
                }
                // Runs for every validation result, successful or not.
                SubscriptionUtils.handlePurchaseResponse(activity, res)
            })
        }
    }

    // Updates the adapter data and notifies the view on the UI thread
    private fun refreshProductDetails() {
        // Does nothing once the view is destroyed. The data is swapped here, but the notify call
        // is posted to the UI thread because the listener may call this from a background thread.
        binding?.let {
            val adapter = it.payGroup.adapter as OfferAdapter?
            if (adapter != null) {
                adapter.data = createOfferDataList()
                requireActivity().runOnUiThread {
                    Logs.c(TAG, "refreshProductDetails - Notifying Data Set Changed")
                    adapter.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * Builds one model per offer of each product; a product with null offer details adds nothing.
     * Only the first pricing phase is read. dPrice converts micros, e.g. 59990000 becomes 59.99.
     * Only a billing period of "P1Y" counts as annual; any other period, such as "P1M" or "P6M",
     * is treated as monthly.
     */
    private fun createOfferDataList(): List<OfferDataModel> {
        val offerList = mutableListOf<OfferDataModel>()

        productDetailsList.forEach { pd ->
            pd.subscriptionOfferDetails?.forEach { offer ->

                val price: ProductDetails.PricingPhase =
                    offer.pricingPhases.pricingPhaseList[0]

                offerList.add(
                    OfferDataModel().also {
                        it.id = offer.basePlanId
                        it.szPrice = price.formattedPrice
                        it.dPrice = price.priceAmountMicros / 1E6
                        it.pf = determinePricingFormat(price)
                        it.subsPeriod = if (price.billingPeriod == "P1Y") BHQ_ANNUAL else BHQ_MONTHLY
                        // Records the period before purchasing so handlePurchase can report the
                        // term.
                        it.onClick = View.OnClickListener { v ->
                            nClick = it.subsPeriod
                            onClickPurchase(v, it.id, it.szPrice, offer.offerToken)
                        }
                    }
                )
            }
        }

        return offerList
    }

    /**
     * The parameter s is the plan id, used only for the metric. Nothing happens without a binding
     * or loaded products.
     */
    private fun onClickPurchase(v: View, s: String?, price: String?, offer: String) {
        binding ?: return

        // If requesting a purchase flow when product details are not available yet
        if (productDetailsList.isEmpty()) {
            return
        }

        // Prepare the event and report it
        val params = JSONObject()
        try {
            params.put("plan_id", s)
            params.put("price", price)
        } catch (e: JSONException) {
            Logs.c(TAG, "JSON Error: $e")
        }
        Metrics.logMixPanel("account-android-browse", params)

        // The offer token comes from the clicked card, but it is always paired with the first
        // product in the list.
        val productDetails = productDetailsList[0]
        // Always buy the first product in the list
        SubscriptionUtils.maybePurchase(
            requireActivity(),
            productDetails,
            offer,
            Callback { obj: Any? ->
                val jarray = obj as JSONArray?
                if (jarray != null) {
                    handlePurchase(jarray)
                }
                // Called whether or not a purchase array came back, so the clicked card's state is
                // always finished.
                StateHandler.finishClick(v)
            }
        ).also { response ->
            if (response != BillingClient.BillingResponseCode.OK) {
                // A non-OK response from starting the flow shows an error dialog, and the click
                // state is finished only when that dialog is dismissed.
                SubscriptionUtils.handleError(requireActivity(), response) { _, _ ->
                    StateHandler.finishClick(v)
                }
            }
        }
    }

    // While determining pricing format in Google we have two possible pricing formats to
    // consider: Integer Pricing (1) or US Decimal Pricing (2). If for some reason the pricing
    // number is a format that cannot be identified by the variations in String.format("%"), then
    // return (0)
    // THIS NEEDS TO BE REWRITTEN WHEN NEW PRICE FORMATS ARE AVAILABLE
    private fun determinePricingFormat(pp: ProductDetails.PricingPhase): Int {
        // Example: formattedPrice "$59.99" and 59990000 micros give 59.99. "%f" yields
        // "59.990000", which is not contained, and "%.02f" yields "59.99", which is, so the result
        // is 2. A price like "¥6,000" matches neither "6000.000000" nor "6000.00" and returns 0.
        // String.format uses the default locale, so comma-decimal locales produce comma strings.
        val priceDouble = pp.priceAmountMicros / 1E6
        val price = pp.formattedPrice
        var pricingFormat = PRICING_UNKNOWN
        try {
            if (price.contains(String.format("%f", priceDouble))) {
                pricingFormat = PRICING_INTEGER
            }
            // This check runs second, so a match here overrides an earlier PRICING_INTEGER result.
            if (price.contains(String.format("%.02f", priceDouble))) {
                pricingFormat = PRICING_US_DECIMAL
            }

        } catch (e: IllegalFormatException) {
            Logs.c(TAG, "Illegal format exception: $e")
            Logs.c(TAG, "Returning PRICING_UNKNOWN ($PRICING_UNKNOWN)")
            return pricingFormat
        }
        return pricingFormat
    }

    // Structure to handle pricing options
    class OfferDataModel() {
        var id: String? = null
        var szPrice: String? = null
        var dPrice = 0.0
        var subsPeriod = 0
        var pf = 0
        var onClick: View.OnClickListener? = null
    }

    class OfferAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        lateinit var data: List<OfferDataModel>

        init {
            data = ArrayList()
        }

        /**
         * The layout id doubles as the single view type, so onCreateViewHolder can pass it
         * straight to DefaultViewHolder.
         */
        override fun getItemViewType(position: Int): Int {
            return R.layout.store_subscriptioninfo_card
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {
            return DefaultViewHolder(viewType, parent)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val v = holder.itemView

            val title: TextView? = v.findViewById(R.id.title)
            val price: TextView? = v.findViewById(R.id.price)
            val priceDesc: TextView? = v.findViewById(R.id.priceDesc)
            val priceTotal: TextView? = v.findViewById(R.id.priceTotal)
            val priceMonthlyDesc: TextView? = v.findViewById(R.id.monthlyDesc)
            // If the card layout lacks any of these views, the item is left unbound.
            if (title == null || price == null || priceDesc == null || priceTotal == null || priceMonthlyDesc == null) {
                return
            }
            val element = data[position]

            var szSavings: String

            // For annual offers, the two-decimal annual amount inside the formatted string is
            // replaced by a monthly figure. Example: "$59.99" with 59.99 gives "59.99" and "5.00"
            // (59.99/12 = 4.999), producing "$5.00". If the string does not contain sz1Price, it
            // is returned unchanged.
            val szPrice = if(element.subsPeriod == BHQ_ANNUAL) {
                title.text = Txt2.get("account-yearly-title")
                val dPrice = element.dPrice
                val szAnnualPrice = element.szPrice
                val sz1Price = String.format("%.02f", dPrice)
                val sz12Price =  String.format("%.02f", dPrice / 12.0)
                szSavings = Txt2.get("account-yearly-savings")
                szAnnualPrice!!.replace(sz1Price, sz12Price)
            } else {
                title.text = Txt2.get("account-monthly-title")
                szSavings = Txt2.get("account-monthly-savings")
                element.szPrice
            }

            // If pricing is displayed in the US decimal pricing format
            if(element.pf == 2){
                priceTotal.visibility = View.GONE
                price.text = szPrice
                price.visibility = View.VISIBLE
                priceMonthlyDesc.visibility = View.VISIBLE
                szSavings += " " + element.szPrice
            } else {
                priceTotal.text = element.szPrice
                price.visibility = View.GONE
                priceMonthlyDesc.visibility = View.GONE
                priceTotal.visibility = View.VISIBLE
            }

            priceDesc.text = szSavings
            priceDesc.visibility = View.VISIBLE

            // The click is routed through StateHandler with a TRANSITION type; the listener is
            // attached only when a model supplies one.
            if (element.onClick != null) {
                StateHandler.setupOnClickListener(
                    v,
                    StateHandler.Type.TRANSITION,
                    element.onClick!!
                )
            }
        }

        override fun getItemCount(): Int {
            return data.size
        }
    }

    private fun showOverlay() {
        // The listener returns true, consuming every touch so the views beneath cannot be pressed
        // while loading.
        binding!!.overlay.setOnTouchListener { _: View?, _: MotionEvent? -> true }
        binding!!.overlay.visibility = View.VISIBLE
        binding!!.progress.visibility = View.VISIBLE
    }

    private fun hideOverlay() {
        // The touch listener is removed and the overlay made invisible, so touches reach the cards
        // again.
        binding!!.overlay.setOnTouchListener(null)
        binding!!.overlay.visibility = View.INVISIBLE
        binding!!.progress.visibility = View.INVISIBLE
    }
}
