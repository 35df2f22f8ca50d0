package lib.sdk.game.ad

/**
 * One reward-ad request of the game page (HomeNavigatorKt.logger). The SDK's names run the other way
 * from their shapes, and the shapes count: onSuccess(() -> Unit) is what to do when no video could
 * be shown (like VideoCallbacks.errorBack), onError((String) -> Unit) gets the order id of a watched
 * video (like VideoCallbacks.back).
 */
class RewardAdRequest {
    private var successBlock: (() -> Unit)? = null
    private var errorBlock: ((String) -> Unit)? = null

    fun onSuccess(block: () -> Unit) {
        successBlock = block
    }

    fun onError(block: (String) -> Unit) {
        errorBlock = block
    }

    fun success() {
        successBlock?.invoke()
    }

    fun error(message: String) {
        errorBlock?.invoke(message)
    }
}
