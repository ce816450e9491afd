package cn.zenvovel.game;

public final class R {
    private R() {}
}
