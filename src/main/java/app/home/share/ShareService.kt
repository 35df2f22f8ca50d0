package app.home.share;

import com.callenia.android.common.http.HttpService;
import com.callenia.android.common.http.ResultData;
import com.callenia.module.home.share.ShareImage;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.http.POST;

/**
 * Retrofit service for share content.
 */
public interface ShareService extends HttpService {

    /**
     * Kotlin suspend function seen from Java: the result is the ResultData, or a suspension marker
     * while the POST to "share" is in flight.
     */
    @Nullable
    @POST("share")
    Object fetchShareImage(@NotNull Continuation<? super ResultData<ShareImage>> continuation);
}
