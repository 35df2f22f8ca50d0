package lib.sdk.game.ad

/**
 * One reward-ad request of the game page (HomeNavigatorKt.logger): the page registers what to do
 * when the video was watched (onSuccess) and when none could be shown (onError, with a message).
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
