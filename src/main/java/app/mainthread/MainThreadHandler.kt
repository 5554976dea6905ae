/*
 * Creates Handlers whose messages are asynchronous where the platform allows, so they are not held
 * back by synchronization barriers. It keeps one for the main looper inside a HandlerWrapper.
 */
package app.mainthread

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer

abstract class MainThreadHandler {
    companion object {
        @Volatile
        private var choreographer: Choreographer? = null

        /**
         * If building the main handler throws, runCatching leaves this null rather than failing
         * class initialization.
         */
        private val supplier: HandlerWrapper? = runCatching {
            HandlerWrapper(createHandler(Looper.getMainLooper()))
        }.getOrNull()

        // Builds an asynchronous Handler where the platform allows it, else a plain one.
        @JvmStatic
        fun createHandler(looper: Looper): Handler =
            if (Build.VERSION.SDK_INT >= 28) {
                // From API 28 on, the static createAsync factory is invoked through reflection.
                Handler::class
                    .java
                    .getDeclaredMethod("createAsync", Looper::class.java)
                    .invoke(null, looper) as Handler
            } else try {
                // Below 28, the constructor whose boolean argument marks messages asynchronous is
                // tried. If it is absent, a plain Handler is built.
                Handler::class
                    .java
                    .getDeclaredConstructor(
                        Looper::class.java,
                        Handler.Callback::class.java,
                        Boolean::class.java
                    )
                    .newInstance(looper, null, true) as Handler
            } catch (t: NoSuchMethodException) {
                Handler(looper)
            }
    }
}
