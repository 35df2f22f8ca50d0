/*
 * Starts the game screen on a local HTML page. The session token and device parameters are passed
 * as a URL-encoded JSON query value, along with a numeric type. buildAccessJson gathers the values
 * and openGame builds the address, and both rethrow any failure unchecked.
 */
package app.home.game;

import android.content.Context;
import android.content.Intent;

import app.dynamic.game.GameManager;
import app.common2.DeviceInfo;
import app.common2.TokenStore;

import com.callenia.module.home.game.GameActivity;

import java.net.URLEncoder;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public final class GameLauncher {
    @NotNull
    public static final String buildAccessJson() {
        try {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("os", "android");
            jSONObject.put("accessToken", TokenStore.INSTANCE.getToken());
            jSONObject.put("channelID", DeviceInfo.getParams().getChannelID());
            // The version is stored as a string, whatever its type in the device parameters.
            jSONObject.put("version", String.valueOf(DeviceInfo.getParams().getVersion()));
            jSONObject.put("bundle", DeviceInfo.getParams().getBundle());
            jSONObject.put("uniqueID", DeviceInfo.getParams().getUniqueID());
            jSONObject.put("device", DeviceInfo.getParams().getDevice());
            String jSONObject2 = jSONObject.toString();
            return jSONObject2;
        } catch (Throwable throwable) {
            // This throw statement only satisfies flow analysis, because sneakyThrow never returns
            // normally.
            throw sneakyThrow(throwable);
        }
    }

    public static final void openGame(@NotNull Context context, int i2) {
        try {
            GameManager gameManager = GameManager.INSTANCE;
            // For type 3 the address is file:<game dir>/index.html?headers=<encoded JSON>&type=3.
            // Encoding keeps the JSON's braces, quotes and ampersand-free text from breaking the
            // query string.
            String address = "file:" + gameManager.getGameDir() + "/index.html?headers=" + URLEncoder.encode(buildAccessJson(), "utf-8")
                    + "&type=" + i2;
            context.startActivity(new Intent(context, GameActivity.class).putExtra("address", address));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
