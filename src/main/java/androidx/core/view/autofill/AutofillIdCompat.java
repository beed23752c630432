package androidx.core.view.autofill;

import android.view.autofill.AutofillId;

/**
 * Wraps an {@link android.view.autofill.AutofillId}.
 */
public class AutofillIdCompat {

    /**
     * Typed as Object and cast back on read, so it only ever holds what toAutofillIdCompat was
     * given.
     */
    private final Object mWrappedObj;

    private AutofillIdCompat(AutofillId autofillId) {
        mWrappedObj = autofillId;
    }

    /**
     * Wraps the given {@link android.view.autofill.AutofillId}.
     */
    public static AutofillIdCompat toAutofillIdCompat(AutofillId autofillId) {
        return new AutofillIdCompat(autofillId);
    }

    /**
     * Gets the underlying {@link android.view.autofill.AutofillId} object.
     */
    public AutofillId toAutofillId() {
        // A null wrapped id casts to null without error.
        return AutofillIdApiHelper.castToAutofillId(mWrappedObj);
    }
}
