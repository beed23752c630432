package start

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowBroadcastReceiver
import org.robolectric.util.ReflectionHelpers
import java.util.concurrent.atomic.AtomicBoolean

/**
 * As Android does and Robolectric doesn't: a registered receiver's onReceive gets the context it was registered
 * with (e.g. the activity; StartApp.startHost gives activities their own contexts), not the sender's. Set in
 * robolectric.properties.
 */
@Implements(BroadcastReceiver::class)
class ReceiverShadow : ShadowBroadcastReceiver() {
    @RealObject lateinit var real: BroadcastReceiver

    override fun onReceive(context: Context, intent: Intent, abort: AtomicBoolean) {
        // As on Android, a receiver unregistered after the broadcast was sent doesn't get it.
        val reg = shadowOf(StartApp.app).registeredReceivers.firstOrNull { it.broadcastReceiver === real }?.context ?: return
        super.onReceive(ReflectionHelpers.callInstanceMethod<Context>(reg, "getOuterContext"), intent, abort)
    }
}
