package com.veltetra.brainhq.models

import com.veltetra.brainhq.app.R
import com.veltetra.brainhq.app.Txt2
import com.veltetra.brainhq.utils.Drawables
import com.veltetra.brainhq.utils.Logs
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 *  An object that models the questionnaire, files the questionnaire page objects
 *  in an ArrayList so they can be iterated through
 *
 *  This object holds the title of the questionnaire, the report key,
 *  the information for the thank you page, and if the questionnaire is v4
 */
class QuestionnaireModel {
    /**
     * Return the string with the questionnaire title
     *
     * @return The String of the title of the questionnaire
     */
    var titleString: String? = null
        private set
    /**
     * Return the String with the report key for the questionnaire
     *
     * @return The String report key
     */
    var reportKey: String? = null
        private set
    /**
     * Return the string with the information to be sent to the web with the
     * thank you page placeholder
     *
     * @return String that will be sent to the web
     */
    var afterHash: String? = null
        private set
    /**
     * Return the boolean of if the questionnaire is v4
     *
     * @return boolean of if questionnaire is v4
     */
    var isV4: Boolean = false
        private set
    /**
     * Return the ArrayList of QairePages
     *
     * @return The ArrayList of questionnaire pages
     */
    var pages: MutableList<QairePage>
        private set

    init {
        pages = ArrayList()
    }

    /**
     * Builds all of the component objects of the questionnaire from the JSON server data
     *
     * @param qJSON The JSONObject that contains all of the questionnaire data
     */
    constructor(qJSON: JSONObject) {
        try {
            titleString = qJSON.optString(TITLE_KEY, "title")
            reportKey = qJSON.optString(REPORT_KEY_KEY, "ftux")
            // after_hash and after_msg are read with getString, so if either is missing the whole
            // model is replaced by the fallback. Title and report key only fall back to their
            // default strings.
            afterHash = qJSON.getString(AFTER_HASH_KEY)
            // afterMessage lives in the companion object, so one value is shared by every
            // QuestionnaireModel. The model built most recently, or a call to getFallbackModel,
            // overwrites it.
            afterMessage = qJSON.getString(AFTER_MESSAGE_KEY)
            // v4 defaults to true when the key is absent, but the fallback model sets it to false.
            isV4 = qJSON.optBoolean(VERSION_BOOLEAN_KEY, true)

            val pagesArray = qJSON.getJSONArray(PAGE_ARRAY_KEY)

            // makePages always appends the final page, so a parsed questionnaire has at least one
            // page. With an empty "items" array it has exactly one.
            pages = this.makePages(pagesArray)
        } catch (e: JSONException) {
            e.printStackTrace()

            // The fallback model has an empty page list, and not even the final page is added.
            // Code that reads pages has to handle an empty list.
            val fallback = getFallbackModel()
            titleString = fallback.titleString
            reportKey = fallback.reportKey
            afterHash = fallback.afterHash
            isV4 = fallback.isV4

            pages = fallback.pages
        }

    }

    /**
     * Takes no parameters or returns, the pages are all contained in the appropriate Array Lists
     * of the consuming QuestionnaireModel.
     */
    constructor() : super()

    /**
     * Builds all of the pages based on the pagesJSON pass in
     *
     * @param pagesJSON The JSONArray that contains all of the pages for the questionnaire
     */
    private fun makePages(pagesJSON: JSONArray): MutableList<QairePage> {
        val pages = ArrayList<QairePage>()

        for (i in 0..pagesJSON.length() - 1) {
            try {
                // getJSONObject throws only for entries that are not objects, and those are
                // skipped. An object with missing fields still becomes a page, because QairePage
                // catches its own JSONException and turns into a fallback page.
                val pageJSON = pagesJSON.getJSONObject(i)
                val page = QairePage(pageJSON)
                pages.add(page)
            } catch (e: JSONException) {
                e.printStackTrace()
            }

        }

        // The final page must stay last, after every parsed page.
        this.addFinalPage(pages)

        return pages
    }

    /**
     * Adds the appropriate Thank You page that it is passed
     *
     * @param pages The ArrayList that contains all of the pages for the questionnaire
     */
    private fun addFinalPage(pages: MutableList<QairePage>) {
        val finalPage = QairePage()

        finalPage.initFinalPage()

        pages.add(finalPage)

    }

    /**
     * Decides whether a page is shown, based on answers already collected. Accepted shapes are
     * ["q1", ["equals", "yes"]], which makes EQUAL with targets ["yes"], and ["q1", ["in", ["a",
     * "b"]]], which makes INCLUDE with targets ["a", "b"].
     */
    class ConditionalExistence {
        private var filter: String? = null
        private var matchType: Int = 0
        private var targets: Array<String> = arrayOf()
        private var alwaysExists: Boolean = false

        constructor()

        constructor(existData: JSONArray?) : super() {
            if (existData != null) {
                try {
                    filter = existData.getString(0)
                    matchType = determineMatchType(existData)
                    targets = determineTargets(existData, matchType)
                } catch (e: JSONException) {
                    e.printStackTrace()

                    // getFallback leaves alwaysExists false and uses FALLBACK_PATTERN, so a
                    // condition that fails to parse makes the page never shown.
                    val fallback = getFallback()
                    filter = fallback.filter
                    matchType = fallback.matchType
                    targets = fallback.targets
                }

            } else {
                // A missing show_if makes the page always shown.
                filter = FALLBACK_VALUE
                matchType = FALLBACK_PATTERN
                targets = arrayOf(FALLBACK_VALUE)
                alwaysExists = true
            }
        }

        fun shouldBeShown(resultJSON: JSONObject): Boolean {
            if (alwaysExists) {
                return true
            }

            try {
                when (matchType) {
                    // This is true only when the result holds the filter key and its value equals
                    // the single target. For example, {"q1":"yes"} matches ["q1", ["equals",
                    // "yes"]].
                    EQUAL_PATTERN -> if (resultJSON.has(filter) && filter?.let { resultJSON.getString(it) } == targets[0]) {
                        return true
                    } else {
                        return false
                    }
                    INCLUDE_PATTERN -> {
                        if (resultJSON.has(filter)) {
                            val value = resultJSON.getString(filter!!)

                            for (target in targets) {
                                if (target == value) {
                                    return true
                                }
                            }
                        }

                        return false
                    }
                    else -> return false
                }
            } catch (e: JSONException) {
                e.printStackTrace()
                return false
            } catch (e: IndexOutOfBoundsException) {
                e.printStackTrace()
                return false
            }

        }

        companion object {
            private const val EQUAL_PATTERN = 0
            private const val INCLUDE_PATTERN = 1
            private const val FALLBACK_PATTERN = -1

            private fun getFallback(): ConditionalExistence {
                val fallback = ConditionalExistence()

                fallback.filter = FALLBACK_VALUE
                fallback.matchType = FALLBACK_PATTERN
                fallback.targets = arrayOf(FALLBACK_VALUE)

                return fallback
            }

            private fun determineMatchType(existData: JSONArray): Int {
                // At least a filter and a type/match pair are needed. Anything shorter gives
                // FALLBACK_PATTERN, so the page is never shown.
                if (existData.length() < 2) {
                    return FALLBACK_PATTERN
                }

                val typeAndMatches = existData.optJSONArray(1) ?: return FALLBACK_PATTERN

                if (typeAndMatches.length() < 2) {
                    return FALLBACK_PATTERN
                }

                // If the second element of the pair is not an array, it is a single value and only
                // "equals" is accepted. If it is an array, only "in" is accepted.
                val matchesArray = typeAndMatches.optJSONArray(1)

                if (matchesArray == null) {
                    val type = typeAndMatches.optString(0, "fallback")

                    return if (type == EQUAL_MATCH_KEY) {
                        EQUAL_PATTERN
                    } else {
                        FALLBACK_PATTERN
                    }
                } else {
                    // An "in" list with fewer than two targets falls back and is never shown. For
                    // example, ["q1", ["in", ["a"]]] always hides the page.
                    if (matchesArray.length() < 2) {
                        return FALLBACK_PATTERN
                    }

                    val type = typeAndMatches.optString(0, "fallback")

                    return if (type == INCLUDES_MATCH_KEY) {
                        INCLUDE_PATTERN
                    } else {
                        FALLBACK_PATTERN
                    }
                }
            }

            private fun determineTargets(existData: JSONArray, pattern: Int): Array<String> {
                try {
                    when (pattern) {
                        // The equals target is existData[1][1], the second element of the pair.
                        EQUAL_PATTERN -> return arrayOf(existData.getJSONArray(1).getString(1))
                        INCLUDE_PATTERN -> {
                            val targetsArray = existData.getJSONArray(1).getJSONArray(1)
                            // The slots start as "" and are all overwritten by the loop below.
                            val targets = Array(targetsArray.length()) { "" }

                            for (i in 0..targetsArray.length() - 1) {
                                targets[i] = targetsArray.getString(i)
                            }

                            return targets
                        }
                        else -> return arrayOf(FALLBACK_VALUE)
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                    return arrayOf(FALLBACK_VALUE)
                } catch (e: IndexOutOfBoundsException) {
                    e.printStackTrace()
                    return arrayOf(FALLBACK_VALUE)
                }

            }
        }
    }

    open class QItem {
        /**
         * Gets the question title
         *
         * @return The String question title
         */
        var title: String = ""
            protected set
        /**
         * Gets the question description
         *
         * @return The String description
         */
        var description: String = ""
            protected set
        /**
         * Gets the question answer
         *
         * @return The String answer
         */
        var answer: String = ""
            protected set

        class SRQItem : QItem {
            /**
             * Returns the icon for the SRQItem
             *
             * @return The int resource id of the icon for this item
             */
            var iconID: Int = 0

            /**
             * Constructs a SRQItem object with the data from itemObject
             *
             * @param itemObject The JSONObject with the item icon, title, description, and value
             */
            internal constructor(itemObject: JSONObject) : super() {
                try {
                    // Dashes become underscores because Android resource names can't contain "-".
                    // For example, "a-b-c" is looked up as "a_b_c".
                    this.iconID = Drawables.getRidFromDrawableName(convertDashToUnderscore(itemObject.getString(ICON_KEY)))
                    this.title = itemObject.getString(TITLE_KEY)
                    this.description = itemObject.getString(ITEM_DESCRIPTION_KEY)
                    this.answer = itemObject.getString(ANSWER_VALUE_KEY)
                } catch (e: JSONException) {
                    e.printStackTrace()

                    val fallback = QItem.fallbackItem()
                    // fallbackItem returns a QItem, which has no iconID, so the fallback icon is
                    // set directly. The fallback overwrites every field, including any that were
                    // set before the exception.
                    this.iconID = R.drawable.bigicon_unknown
                    this.title = fallback.title
                    this.description = fallback.description
                    this.answer = fallback.answer
                }

            }

            /**
             * Constructs a blank SRQItem object
             */
            constructor() : super() {}
        }

        /**
         * Same as SRQItem but without an icon. Any missing field turns the whole item into
         * fallback values.
         */
        class MRQItem internal constructor(itemObject: JSONObject) : QItem() {
            init {
                try {
                    this.title = itemObject.getString(TITLE_KEY)
                    this.description = itemObject.getString(ITEM_DESCRIPTION_KEY)
                    this.answer = itemObject.getString(ANSWER_VALUE_KEY)
                } catch (e: JSONException) {
                    e.printStackTrace()

                    val fallback = QItem.fallbackItem()
                    this.title = fallback.title
                    this.description = fallback.description
                    this.answer = fallback.answer
                }

            }
        }

        companion object {

            /**
             * Returns a fallback QItem object that can be handled so the
             * program can continue.
             *
             * @return The fallback QItem object
             */
            public fun fallbackItem(): QItem {
                // An SRQItem is built so that iconID can be set, even though the return type is
                // QItem.
                val item = SRQItem()

                item.title = FALLBACK_VALUE
                item.description = FALLBACK_VALUE
                item.answer = FALLBACK_VALUE
                item.iconID = R.drawable.bigicon_unknown

                return item
            }
        }
    }

    /**
     * This is the model of an individual page of a questionnaire
     *
     * Every page or questionnaire page can have:
     * (0-1)  A title (If one is needed, this becomes the question)
     * (1)    A type (That describes how the data is to be handled and returned)
     * (1)    An answer key (That is sent to the server to collect the returned data)
     * (1-n)  individual items (Sometimes the page itself is the only question)
     *
     * Pages can also have conditional variables that describe whether or not
     * the page should be shown based on the previous results from previous
     * pages
     */
    class QairePage {
        /**
         * Gets the title of the page
         *
         * @return The String title
         */
        var title: String = ""
            private set
        /**
         * Returns what type of page the page is so the QuestionnaireActivity
         * knows how to show the page
         */
        var type: String = ""
            private set
        /**
         * gets the questionnaire page label
         *
         * @return The String label
         */
        /**
         * questionnaire page label
         *
         */
        var label: String = ""
            private set
        /**
         * Gets the answer key that is to be sent to the server
         *
         * @return The String answer key
         */
        /**
         * The JSON key that is to be sent to the server
         */
        var answerKey: String = ""
            private set
        /**
         * Gets the QItem List with the title, description and the answers
         *
         * @return The List of QItems
         */
        /**
         * The ArrayList of the questionnaire items for this page
         *
         */
        var items: MutableList<QItem>? = null
            private set
        private var conEx: ConditionalExistence? = null

        /**
         * Constructs the page from the JSONObject that is passed
         *
         * @param pageObject The page information in the form of a JSONObject
         */
        internal constructor(pageObject: JSONObject) : super() {
            try {
                // type, key, title and label are all required. If any is missing, the whole page
                // becomes a fallback page: single-response type, empty items, always shown.
                this.type = pageObject.getString(TYPE_KEY)
                this.answerKey = pageObject.getString(ANSWER_KEY_KEY)
                this.title = pageObject.getString(TITLE_KEY)
                this.label = pageObject.getString(LABEL_KEY)

                //The page definitely has items that need to be accounted for
                if (this.type == SINGLE_RESPONSE_VALUE || this.type == MULTIPLE_RESPONSE_VALUE) {
                    val itemsData = pageObject.getJSONArray(ITEM_ARRAY_KEY)
                    this.items = this.makeItems(this.type, itemsData)
                }

                if (pageObject.has(SKIPPABLE_KEY)) {
                    val skip = pageObject.getString(SKIPPABLE_KEY)

                    // Only the exact string "true" counts. An empty JSONArray makes getString(0)
                    // throw, so the condition falls back and shouldBeShown always returns false,
                    // which means the page is never shown.
                    if (skip == TRUE_VALUE_KEY) {
                        this.conEx = ConditionalExistence(JSONArray())
                    } else {
                        // optJSONArray returns null when show_if is absent or not an array, and
                        // that makes the page always shown.
                        val existData = pageObject.optJSONArray(SHOW_IF_KEY)
                        this.conEx = ConditionalExistence(existData)
                    }
                } else {
                    val existData = pageObject.optJSONArray(SHOW_IF_KEY)
                    this.conEx = ConditionalExistence(existData)
                }
            } catch (e: JSONException) {
                e.printStackTrace()
                val fallback = getFallbackPage()
                this.type = fallback.type
                this.answerKey = fallback.answerKey
                this.title = fallback.title
                this.label = fallback.label
                this.items = fallback.items
                this.conEx = fallback.conEx
            }

        }

        /**
         * Constructs an empty page
         */
        internal constructor() : super() {}

        /**
         * Takes no parameters, initializes the object to be the final page.
         */
        fun initFinalPage() {
            // getFallbackPage logs the fallback warning, so building the final page always writes
            // that log line too.
            val fallback = getFallbackPage()

            this.title = Txt2.get(FINAL_TITLE_KEY)
            this.type = FINAL_PAGE_VALUE
            this.label = FINAL_LABEL_PLACEHOLDER_KEY
            // The final page takes the fallback answer key "Fallback", an empty item list and an
            // always-shown condition.
            this.answerKey = fallback.answerKey
            this.items = fallback.items
            this.conEx = fallback.conEx
        }

        fun isExist(resultJSON: JSONObject): Boolean {
            // conEx is set by the parsing constructor, initFinalPage and getFallbackPage. A page
            // built only with QairePage() has a null conEx, so this throws.
            return conEx!!.shouldBeShown(resultJSON)
        }

        /**
         * Builds the QItem list with the title, description and the answers
         */
        private fun makeItems(type: String, itemsData: JSONArray): MutableList<QItem> {
            val items = ArrayList<QItem>()

            for (i in 0..itemsData.length() - 1) {
                try {
                    if (type == SINGLE_RESPONSE_VALUE) {
                        // Entries that are not objects are skipped. Malformed objects become
                        // fallback items, because the item constructors catch their own
                        // JSONException.
                        val item = QItem.SRQItem(itemsData.getJSONObject(i))
                        items.add(item)
                    } else if (type == MULTIPLE_RESPONSE_VALUE) {
                        val item = QItem.MRQItem(itemsData.getJSONObject(i))
                        items.add(item)
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

            }

            return items
        }

        companion object {

            fun getFallbackPage(): QairePage {
                Logs.c(TAG,
                                "A fallback object in the questionnaire was used, something went wrong")

                val page = QairePage()

                page.type = SINGLE_RESPONSE_VALUE
                page.answerKey = FALLBACK_KEY
                page.title = FALLBACK_VALUE
                page.label = FALLBACK_VALUE
                page.items = ArrayList()
                // A null show_if gives an always-shown condition.
                page.conEx = ConditionalExistence(null)

                return page
            }
        }
    }

    companion object {
        const val TAG = "bhq:QuestionnaireModel"
        const val FALLBACK_VALUE = "THIS IS A FALLBACK OBJECT, SOMETHING WENT WRONG"
        const val FALLBACK_KEY = "Fallback"

        const val TITLE_KEY = "title"
        const val REPORT_KEY_KEY = "report_key"
        const val PAGE_ARRAY_KEY = "items"
        const val AFTER_HASH_KEY = "after_hash"
        const val AFTER_MESSAGE_KEY = "after_msg"
        const val VERSION_BOOLEAN_KEY = "v4"
        //Page Keys
        const val TYPE_KEY = "type"
        const val SKIPPABLE_KEY = "skippable"
        const val ANSWER_KEY_KEY = "key"
        const val LABEL_KEY = "label"
        const val SHOW_IF_KEY = "show_if"
        const val ITEM_ARRAY_KEY = "options"
        const val ITEM_DESCRIPTION_KEY = "expl"
        const val ANSWER_VALUE_KEY = "value"
        const val ICON_KEY = "graphic"

        //Page Types
        const val SINGLE_RESPONSE_VALUE = "big_radio"
        const val MULTIPLE_RESPONSE_VALUE = "big_checkboxes"
        const val TRUE_VALUE_KEY = "true"
        const val FINAL_PAGE_VALUE = "final_page"
        const val THANK_YOU_PAGE_PLACEHOLDER = "<%#_i%>{{ftux_suite}}-suite-txt.title<%/_i%>"

        const val FINAL_TITLE_KEY = "ftux-qaire.after_title"
        const val FINAL_LABEL_PLACEHOLDER_KEY = "FTUX_FINAL_LABEL_PLACEHOLDER"

        //Conditional key values
        const val EQUAL_MATCH_KEY = "equals"
        const val INCLUDES_MATCH_KEY = "in"

        /**
         * Shared by all instances and overwritten on every construction. See the constructor and
         * getFallbackModel.
         */
        private var afterMessage: String? = null

        /**
         * Returns a QuestionnaireModel object that contains the same data that this
         * QuestionnaireModel object or one that has a conditional flag that can be
         * handled so the program can continue.
         *
         * @return The fallback QuestionnaireModel object
         */
        fun getFallbackModel(): QuestionnaireModel {
            Logs.c(TAG,
                            "A fallback object in the questionnaire was used, something went wrong")

            val fallback = QuestionnaireModel()
            fallback.titleString = FALLBACK_VALUE
            fallback.reportKey = FALLBACK_VALUE
            fallback.afterHash = FALLBACK_VALUE
            // This also resets the shared afterMessage for every model, not just this fallback.
            afterMessage = FALLBACK_VALUE
            fallback.isV4 = false
            fallback.pages = ArrayList()

            return fallback
        }

        private fun convertDashToUnderscore(dashString: String): String {
            var result = dashString

            while (result.contains("-")) {
                result = result.replace("-", "_")
            }

            return result
        }
    }

}
