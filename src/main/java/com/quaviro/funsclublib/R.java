package com.quaviro.funsclublib;

public final class R {
    public final static class color {
        public final static int ffffff = 0x7f0b004a;
    }

    public final static class string {
        public final static int app_name = 0x7f05001d;
    }
}
