/*
 * Gives the injection pipeline a known target and one hook per injection mode, with static
 * counters that the tests read afterwards. Each hook takes the Sample receiver first, then the
 * target's arguments, and a BODY hook also takes a trailing MeXinCall. The counters are shared
 * static state that keeps accumulating, so reset must run before each check.
 */
package org.prisalor.rottenruins.mexin;

import org.prisalor.rottenruins.mexinlauncher.MeXinType;

/**
 * 注入管线的自验样本：{@link Sample} 是目标，下面的 {@link MeXin} 钩子覆盖每种注入模式，
 * 计数供 MeXinSelfTestGameTests 断言。未注入时 Sample 按原样工作。
 */
public final class MeXinSelfTest {
    public static int enterCalls;
    public static int bodyCalls;
    public static int returnCalls;
    public static int exchangeCalls;
    public static int wideCalls;
    public static int lastEnterArg;
    public static long lastWideLong;

    private MeXinSelfTest() {
    }

    public static void reset() {
        enterCalls = 0;
        bodyCalls = 0;
        returnCalls = 0;
        exchangeCalls = 0;
        wideCalls = 0;
        lastEnterArg = 0;
        lastWideLong = 0L;
    }

    public static class Sample {
        public int compute(int x) {
            // Untouched, this returns 6 for 3; the BODY hook adds 5, so an injected compute(3)
            // returns 11.
            return x * 2;
        }

        public int overriddenResult() {
            return 1;
        }

        public int replaced() {
            // Throwing makes a missing EXCHANGE injection fail loudly instead of returning a
            // plausible value.
            throw new IllegalStateException("replaced() 未被 EXCHANGE 注入");
        }

        public double wide(int a, long b, double c, String d) {
            // The long and the double each take two local slots, so this checks argument handling
            // past wide values. For example, wide(1, 2L, 0.5, "ab") is 6.5, which onWide doubles
            // to 13.0.
            return a + b + c * d.length() + 2.5D;
        }
    }

    @MeXin(clazz = Sample.class, method = "compute", type = MeXinType.MIX_BEFORE_ENTER)
    public static void onComputeEnter(Sample self, int x) {
        enterCalls++;
        lastEnterArg = x;
    }

    @MeXin(clazz = Sample.class, method = "compute", type = MeXinType.BODY)
    public static void onComputeBody(Sample self, int x, MeXinCall call) {
        bodyCalls++;
        // The cast relies on MeXinCall holding the boxed Integer return value.
        call.setResult((Integer) call.result() + 5);
    }

    @MeXin(clazz = Sample.class, method = "compute", type = MeXinType.MIX_BEFORE_RETURN)
    public static void onComputeReturn(Sample self, int x) {
        returnCalls++;
    }

    @MeXin(clazz = Sample.class, method = "overriddenResult", type = MeXinType.BODY)
    public static void onOverriddenResult(Sample self, MeXinCall call) {
        call.setResult(42);
    }

    @MeXin(clazz = Sample.class, method = "replaced", type = MeXinType.EXCHANGE)
    public static int onReplaced(Sample self) {
        exchangeCalls++;
        return 7;
    }

    @MeXin(clazz = Sample.class, method = "wide", type = MeXinType.BODY)
    public static void onWide(Sample self, int a, long b, double c, String d, MeXinCall call) {
        wideCalls++;
        lastWideLong = b;
        call.setResult((Double) call.result() * 2.0D);
    }
}
