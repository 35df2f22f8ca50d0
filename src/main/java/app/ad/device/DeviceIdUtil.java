/*
 * Builds a device identifier as a lowercase hex MD5 digest. It tries a stored random value, then
 * the IMEI, a network address and the Android ID in that order. When all are empty it generates a
 * 15-character random value and stores it. randomString and md5 are the helpers behind that chain.
 */
package app.ad.device;

import android.content.Context;
import android.text.TextUtils;

import java.security.MessageDigest;
import java.util.Random;

public class DeviceIdUtil {

    public static String randomString(int length) {
        StringBuilder sb = new StringBuilder();
        boolean flag;//输出字母还是数字
        String charOrNum;// 字符串
        Random random = new Random();
        for (int i = 0; i < length; i++) {
            // Each position is a letter or a digit with even odds; letters add 0 to 25 to 65 ('A')
            // or 97 ('a'), so a length of 3 might give "a7Q", and zero or negative lengths give an
            // empty string.
            flag = random.nextInt(2) % 2 == 0;// 输出字母还是数字
            charOrNum = flag ? "char" : "num";
            if ("char".equalsIgnoreCase(charOrNum)) {
                // 取得大写字母还是小写字母
                int charCase = (random.nextInt(2) % 2 == 0) ? 65 : 97;
                sb.append((char) (random.nextInt(26) + charCase));
            } else {
                sb.append(random.nextInt(10));
            }
        }
        return sb.toString();
    }

    /**
     * 获取设备识别码
     *
     * @return 设备识别码(MD5)
     */
    public static String getDeviceId(Context context) {
        if (context != null) {
            String uuid = context.getSharedPreferences("RYIMEMUUID", Context.MODE_PRIVATE).getString("RYIMEMUUID", "");
            if (!TextUtils.isEmpty(uuid)) {
                return md5(uuid);
            }
            uuid = DeviceInfo.getImei(context);
            if (!TextUtils.isEmpty(uuid)) {
                return md5(uuid);
            }
            uuid = NetworkUtil.getNetworkAddress(context);
            if (!TextUtils.isEmpty(uuid)) {
                return md5(uuid);
            }
            uuid = DeviceInfo.getAndroidId(context);
            if (!TextUtils.isEmpty(uuid)) {
                return md5(uuid);
            }
            String key = randomString(15);
            // Once saved, this value is checked first on later calls, so the identifier stays the
            // same even if the other sources later return something.
            context.getSharedPreferences("RYIMEMUUID", Context.MODE_PRIVATE).edit().putString("RYIMEMUUID", key).apply();
            return md5(key);
        }
        return "";
    }

    public static String md5(String password) {
        if (TextUtils.isEmpty(password)) return "";
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(password.getBytes());
            StringBuilder stringBuffer = new StringBuilder();
            for (byte b : bytes) {
                // Masking turns a signed byte into 0 to 255: -1 becomes 255 and "ff", while 10
                // gives "a" and is padded to "0a", so every digest is 32 characters.
                int bt = b & 0xff;
                String cache = Integer.toHexString(bt);
                if (cache.length() == 1) {
                    cache = "0" + cache;
                }
                stringBuffer.append(cache);
            }
            return stringBuffer.toString();
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
        // When no MD5 implementation is available, the input string is returned unhashed.
        return password;
    }

}
