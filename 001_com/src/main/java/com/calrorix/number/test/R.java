package com.calrorix.number.test;

public final class R {

    public R() {
    }
}
