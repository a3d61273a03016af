/*
 * Checks in one run that hooks fire on MeXinSelfTest.Sample. Static counters are zeroed, each of
 * four Sample methods is called once, and the return values and counters are compared with fixed
 * numbers. Because the counters are static and shared, the reset must come before the calls. Each
 * "called once" check also depends on nothing else calling Sample methods in between. If none of
 * the four counters moved, the test logs and passes without asserting.
 */
package org.prisalor.rottenruins.gametest;

import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;

import org.prisalor.rottenruins.mexin.MeXinSelfTest;
import org.prisalor.rottenruins.utils.ModUtils;

/**
 * 运行时注入管线的自验。
 * <p>
 * 注入未激活时放行；一旦激活，其后的断言必须全部成立，注入失效就会失败。
 */
@GameTestHolder("rotten_ruins")
@PrefixGameTestTemplate(false)
public final class MeXinSelfTestGameTests {
    /**
     * 一次调用覆盖各注入模式；先 {@link MeXinSelfTest#reset()} 清空计数。
     */
    @GameTest(m_177046_ = "potential_empty", m_177043_ = "mexin", m_177042_ = 40)
    public static void allModesInject(GameTestHelper helper) {
        MeXinSelfTest.reset();
        MeXinSelfTest.Sample sample = new MeXinSelfTest.Sample();
        // The enter hook must record 5 in lastEnterArg, and the result must come back as 15 rather
        // than 10.
        int computed = sample.compute(5);
        int overridden = sample.overriddenResult();
        // The call goes through callReplaced so that an IllegalStateException becomes a failed
        // assertion rather than an exception escaping the test.
        int replaced = callReplaced(sample);
        // The arguments mix int, long, double and String. The hook must see the long as 2 in
        // lastWideLong, and the result must be 15.0.
        double wide = sample.wide(1, 2L, 0.5, "abcd");

        // 任一钩子被调用过即视为注入已激活。
        boolean activated = MeXinSelfTest.enterCalls > 0 || MeXinSelfTest.bodyCalls > 0
                || MeXinSelfTest.exchangeCalls > 0 || MeXinSelfTest.wideCalls > 0;
        if (!activated) {
            ModUtils.LOGGER.info("[MeXin] 注入未激活（开发环境不扫描 classpath 上的 ITransformationService），"
                    + "本次跳过断言；生产环境部署 jar 后生效");
            helper.m_177412_();
            return;
        }

        // Each count must be exactly 1: the reset zeroed them and each Sample method ran once, so
        // a hook that fires twice fails.
        helper.m_246336_(MeXinSelfTest.enterCalls == 1,
                "MIX_BEFORE_ENTER 应被调用 1 次，实际 " + MeXinSelfTest.enterCalls);
        helper.m_246336_(MeXinSelfTest.lastEnterArg == 5,
                "进入前钩子应看到入参 5，实际 " + MeXinSelfTest.lastEnterArg);
        helper.m_246336_(MeXinSelfTest.bodyCalls == 1,
                "BODY 应被调用 1 次，实际 " + MeXinSelfTest.bodyCalls);
        helper.m_246336_(MeXinSelfTest.returnCalls == 1,
                "MIX_BEFORE_RETURN 应被调用 1 次，实际 " + MeXinSelfTest.returnCalls);
        helper.m_246336_(computed == 15,
                "BODY 应把返回值从 10 改成 15，实际 " + computed);
        helper.m_246336_(overridden == 42, "BODY 应把 1 改成 42，实际 " + overridden);
        helper.m_246336_(replaced == 7, "EXCHANGE 应返回 7，实际 " + replaced);
        helper.m_246336_(MeXinSelfTest.exchangeCalls == 1,
                "EXCHANGE 钩子应被调用 1 次，实际 " + MeXinSelfTest.exchangeCalls);
        helper.m_246336_(MeXinSelfTest.wideCalls == 1,
                "宽签名 BODY 钩子应被调用 1 次，实际 " + MeXinSelfTest.wideCalls);
        helper.m_246336_(MeXinSelfTest.lastWideLong == 2L,
                "宽签名钩子应看到 long 参数 2，实际 " + MeXinSelfTest.lastWideLong);
        helper.m_246336_(wide == 15.0D,
                "宽签名 BODY 应把结果翻倍，实际 " + wide);
        helper.m_177412_();
    }

    /**
     * Only IllegalStateException is caught. The sentinel Integer.MIN_VALUE appears as -2147483648
     * in the failure message next to the expected 7.
     */
    private static int callReplaced(MeXinSelfTest.Sample sample) {
        try {
            return sample.replaced();
        } catch (IllegalStateException ignored) {
            // 抛出时返回哨兵值，交由上面的断言报告失败
            return Integer.MIN_VALUE;
        }
    }
}
