// Stand-in for Walle (com.meituan.android.walle): reads the channel that the packaging step writes
// into the APK Signing Block (id 0x71777777, JSON {"channel": ...}); null when there is none.
package com.meituan.android.walle;

import android.content.Context;

import org.json.JSONObject;

import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

public final class WalleChannelReader {
    private static final int CHANNEL_BLOCK_ID = 0x71777777;
    private static final long APK_SIG_BLOCK_MAGIC_HI = 0x3234206b636f6c42L;
    private static final long APK_SIG_BLOCK_MAGIC_LO = 0x20676953204b5041L;

    private WalleChannelReader() {
    }

    public static String getChannel(Context context) {
        try {
            String json = readChannelBlock(context.getApplicationInfo().sourceDir);
            // Only the channel key is read; other entries that the packaging step can put in the
            // same JSON are dropped, whereas Walle also returns them through its extra-info calls.
            return json == null ? null : new JSONObject(json).optString("channel", null);
        } catch (Exception e) {
            return null;
        }
    }

    private static String readChannelBlock(String apkPath) throws Exception {
        try (RandomAccessFile apk = new RandomAccessFile(apkPath, "r")) {
            long length = apk.length();
            // End of central directory: fixed 22 bytes plus a comment of up to 65535 bytes.
            for (long pos = length - 22; pos >= Math.max(0, length - 22 - 0xffff); pos--) {
                apk.seek(pos);
                if (Integer.reverseBytes(apk.readInt()) != 0x06054b50) {
                    continue;
                }
                apk.seek(pos + 16);
                long cdOffset = Integer.reverseBytes(apk.readInt()) & 0xffffffffL;
                ByteBuffer footer = read(apk, cdOffset - 24, 24);
                long blockSize = footer.getLong();
                if (footer.getLong() != APK_SIG_BLOCK_MAGIC_LO || footer.getLong() != APK_SIG_BLOCK_MAGIC_HI) {
                    return null;
                }
                ByteBuffer pairs = read(apk, cdOffset - blockSize, (int) blockSize - 16);
                while (pairs.remaining() >= 12) {
                    long pairLen = pairs.getLong();
                    int id = pairs.getInt();
                    byte[] value = new byte[(int) pairLen - 4];
                    pairs.get(value);
                    if (id == CHANNEL_BLOCK_ID) {
                        return new String(value, StandardCharsets.UTF_8);
                    }
                }
                return null;
            }
            return null;
        }
    }

    private static ByteBuffer read(RandomAccessFile file, long offset, int size) throws Exception {
        byte[] bytes = new byte[size];
        file.seek(offset);
        file.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}
