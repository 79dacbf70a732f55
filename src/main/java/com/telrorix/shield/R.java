package com.telrorix.shield;

public final class R {
    private R() {}
}
