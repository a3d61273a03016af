package org.prisalor.rottenruins.utils;

public class TickUtils {
    
    // region 方法
    /**
     * 每隔固定间隔时间执行一次任务，从开始计数
     * @param tickCount 当前tick计数
     * @param time 间隔时间
     * @return 是否执行
     */
    public static boolean tickCountTimer(int tickCount, int time) {
        // Zero or negative time never fires; checking it first keeps the modulo from dividing by
        // zero.
        return time > 0 && tickCount % time == 0;
    }
    
    /**
     * 每隔固定间隔时间执行一次任务，不包括第0个tick
     * @param tickCount 当前tick计数
     * @param time 间隔时间
     * @return 是否执行
     */
    public static boolean tickCountTimerWithoutStart(int tickCount, int time) {
        return time > 0 && tickCount % time == 0 && tickCount != 0;
    }
    // endregion 方法
    
}
