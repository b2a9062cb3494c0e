package extensions

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast

/** Shows the toast on the main thread, also when called from a background task; DisplayPrefs' toasts go here too. */
fun Context.postToast(text: CharSequence, duration: Int) {
    if (Looper.myLooper() == Looper.getMainLooper()) {
        Toast.makeText(applicationContext, text, duration).show()
    } else {
        Handler(Looper.getMainLooper()).post {
            Toast.makeText(applicationContext, text, duration).show()
        }
    }
}

/** A short toast with the given text. */
fun Context.showMessageToast(message: String) = postToast(message, Toast.LENGTH_SHORT)

/** A short toast with the given string resource. */
fun Context.showToast(messageId: Int) = postToast(getString(messageId), Toast.LENGTH_SHORT)

/** A long toast with the given text. */
fun Context.showToastL(message: String) = postToast(message, Toast.LENGTH_LONG)
