/*
 * Lists the anomaly kinds, each with its own separate progress.
 */
package org.prisalor.rottenruins.api.anomaly;

/** 异常的三种类型：热、冷、酸；每种各自累计进度。 */
public enum AnomalyType {
    HEAT,
    COLD,
    ACID
}
