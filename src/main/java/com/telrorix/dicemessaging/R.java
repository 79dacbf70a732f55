package com.telrorix.dicemessaging;

public final class R {
    private R() {}
}
