/*
 * Keeps process-wide counters for text effect work and failures, which render code bumps and
 * describe() turns into a colour-coded summary line. Failures are counted every time, but only the
 * first one is logged with its stack trace.
 */
package org.prisalor.rottenruins.client.rend.text.effect;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.prisalor.rottenruins.HallMod;

@OnlyIn(Dist.CLIENT)
public final class TextEffectStats
{
    public static final AtomicLong PARSE_CALLS = new AtomicLong();
    public static final AtomicLong CACHE_HITS = new AtomicLong();
    public static final AtomicLong WRAPPED_TEXTS = new AtomicLong();
    public static final AtomicLong FAILURES = new AtomicLong();
    /**
     * One-shot latch that limits failure logging to a single warning.
     */
    private static final AtomicBoolean FIRST_FAILURE_LOGGED = new AtomicBoolean(false);

    private TextEffectStats()
    {
    }

    public static void failure(Throwable throwable)
    {
        FAILURES.incrementAndGet();
        // compareAndSet lets exactly one caller across threads win the switch from false to true;
        // every later failure is only counted.
        if (FIRST_FAILURE_LOGGED.compareAndSet(false, true))
        {
            HallMod.LOGGER.warn("[TextFX] 文本特效渲染失败，已退回原版路径（后续同类错误不再打印）：{}", throwable.toString(), throwable);
        }
    }

    public static void reset()
    {
        // The logging latch is not cleared here, so after a reset no further failure warnings are
        // printed.
        PARSE_CALLS.set(0L);
        CACHE_HITS.set(0L);
        WRAPPED_TEXTS.set(0L);
        FAILURES.set(0L);
    }

    public static String describe()
    {
        // The section-sign pairs are Minecraft formatting codes that set the colour of the label
        // and of each number.
        return "§7[§dTextFX§7] 解析 §f" + PARSE_CALLS.get()
                + "§7 / 缓存命中 §f" + CACHE_HITS.get()
                + "§7 / overlay §f" + WRAPPED_TEXTS.get()
                + "§7 / 失败 §f" + FAILURES.get();
    }
}
