package cn.fennelia.godeye.monitor;

public final class R {
    private R() {
    }
}
