// Stand-in for the PS player (private ijkplayer fork): reads what the stand-in needs from a media file's header,
// for WAV (RIFF PCM) and MP4 (ISO BMFF: mvhd duration, tkhd picture size); other content is invalid data.
package tv.danmaku.ijk.media.psplayer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

class MediaProbe {
    static final int AVERROR_INVALIDDATA = -1094995529;

    long durationMs;
    int width;
    int height;
    /** WAV only: where the PCM samples start and their format. */
    int pcmOffset = -1;
    int pcmLength;
    int sampleRate;
    int byteRate;
    int blockAlign;

    static MediaProbe probe(byte[] data) {
        MediaProbe p = new MediaProbe();
        if (data.length >= 12 && tag(data, 0).equals("RIFF") && tag(data, 8).equals("WAVE")) {
            return p.readWav(data) ? p : null;
        }
        if (data.length >= 8 && tag(data, 4).equals("ftyp")) {
            return p.readBoxes(data, 0, data.length) && p.durationMs > 0 ? p : null;
        }
        return null;
    }

    private boolean readWav(byte[] data) {
        ByteBuffer b = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        int pos = 12;
        while (pos + 8 <= data.length) {
            String id = tag(data, pos);
            int size = b.getInt(pos + 4);
            if (size < 0) {
                return false;
            }
            if (id.equals("fmt ") && size >= 16) {
                sampleRate = b.getInt(pos + 12);
                byteRate = b.getInt(pos + 16);
                blockAlign = b.getShort(pos + 20);
            } else if (id.equals("data")) {
                pcmOffset = pos + 8;
                pcmLength = Math.min(size, data.length - pcmOffset);
                break;
            }
            pos += 8 + size + (size & 1);
        }
        if (pcmOffset < 0 || byteRate <= 0) {
            return false;
        }
        durationMs = pcmLength * 1000L / byteRate;
        return true;
    }

    private boolean readBoxes(byte[] data, int start, int end) {
        ByteBuffer b = ByteBuffer.wrap(data).order(ByteOrder.BIG_ENDIAN);
        int pos = start;
        while (pos + 8 <= end) {
            long size = b.getInt(pos) & 0xFFFFFFFFL;
            String type = tag(data, pos + 4);
            int header = 8;
            if (size == 1 && pos + 16 <= end) {
                size = b.getLong(pos + 8);
                header = 16;
            } else if (size == 0) {
                size = end - pos;
            }
            if (size < header || pos + size > end) {
                return false;
            }
            int body = pos + header;
            int boxEnd = (int) (pos + size);
            if (type.equals("moov") || type.equals("trak")) {
                if (!readBoxes(data, body, boxEnd)) {
                    return false;
                }
            } else if (type.equals("mvhd")) {
                boolean v1 = data[body] == 1;
                long timescale = b.getInt(body + (v1 ? 20 : 12)) & 0xFFFFFFFFL;
                long duration = v1 ? b.getLong(body + 24) : b.getInt(body + 16) & 0xFFFFFFFFL;
                if (timescale > 0) {
                    durationMs = duration * 1000 / timescale;
                }
            } else if (type.equals("tkhd")) {
                int sizeAt = body + (data[body] == 1 ? 88 : 76);
                if (sizeAt + 8 <= boxEnd) {
                    int w = b.getInt(sizeAt) >>> 16;
                    int h = b.getInt(sizeAt + 4) >>> 16;
                    if (w > 0 && h > 0) {
                        width = w;
                        height = h;
                    }
                }
            }
            pos = boxEnd;
        }
        return true;
    }

    private static String tag(byte[] data, int pos) {
        return new String(data, pos, 4, java.nio.charset.StandardCharsets.ISO_8859_1);
    }
}
