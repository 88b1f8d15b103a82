package com.evrirex.parentsmeeting.module.videoplayer.config;

/**
 * Errors the player's demuxer (FFmpeg avformat_open_input) reports when a video cannot be opened,
 * with their AVERROR numbers.
 */
public enum AvformatOpenInputError {
    ENOENT(-2, "No such file or directory"),
    EIO(-5, "I/O error"),
    ETIMEDOUT(-110, "Connection timed out"),
    ECONNREFUSED(-111, "Connection refused"),
    EOF(-541478725, "End of file"),
    EXIT(-1414092869, "Immediate exit requested"),
    INVALIDDATA(-1094995529, "Invalid data found when processing input"),
    HTTP_BAD_REQUEST(-808465656, "Server returned 400 Bad Request"),
    HTTP_UNAUTHORIZED(-825242872, "Server returned 401 Unauthorized"),
    HTTP_FORBIDDEN(-858797304, "Server returned 403 Forbidden"),
    HTTP_NOT_FOUND(-875574520, "Server returned 404 Not Found"),
    HTTP_OTHER_4XX(-1482175736, "Server returned 4XX Client Error"),
    HTTP_SERVER_ERROR(-1482175992, "Server returned 5XX Server Error");

    private final int num;
    private final String tag;

    AvformatOpenInputError(int num, String tag) {
        this.num = num;
        this.tag = tag;
    }

    public int getNum() {
        return num;
    }

    public String getTag() {
        return tag;
    }

    /**
     * The error with this number; null for a number that is none of them.
     */
    public static AvformatOpenInputError getError(int num) {
        for (AvformatOpenInputError e : values()) {
            if (e.num == num) {
                return e;
            }
        }
        return null;
    }
}
