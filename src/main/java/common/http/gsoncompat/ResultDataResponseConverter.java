/*
 * Parses a response body as a JSON object with code, message and data fields and turns it into
 * either a ResultData<String> or an ApiException. Codes 20000, 20001, 20004 and 30012 count as
 * success; any other code, including a missing one that optInt reads as 0, throws with the body's
 * message.
 */
package common.http.gsoncompat;

import com.callenia.android.common.http.ResultData;

import common.http.ApiException;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.ResponseBody;

import org.jetbrains.annotations.NotNull;

import retrofit2.Converter;

import java.io.IOException;

import org.json.JSONObject;

/**
 * Result Data(code, message and data) response parser.
 */
public final class ResultDataResponseConverter implements Converter<ResponseBody, ResultData<String>> {
    @Override
    public ResultData<String> convert(@NotNull ResponseBody value) throws IOException {
        try {
            Intrinsics.checkParameterIsNotNull(value, "value");
            // string() reads the whole body into memory, so the body cannot be read a second time.
            String body = value.string();
            JSONObject jsonObject = new JSONObject(body);
            int code = jsonObject.optInt("code");
            // Example: {"code":41000,"message":"m"} throws ApiException(41000, "m"), while code
            // 20001 returns a ResultData.
            if (code != 20000 && code != 20001 && code != 20004 && code != 30012) {
                String errorMessage = jsonObject.optString("message");
                throw new ApiException(code, errorMessage);
            } else {
                String message = jsonObject.optString("message");
                Intrinsics.checkExpressionValueIsNotNull(message, "jsonObject.optString(\"message\")");
                // optString gives an object or array value as its JSON text, and "" when data is
                // absent.
                String data = jsonObject.optString("data");
                return new ResultData<>(message, data, code);
            }
        } catch (Throwable thrown) {
            // Also catches the ApiException thrown above, which passes through unchanged alongside
            // parse errors.
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable (such as a JSON parse error) without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
