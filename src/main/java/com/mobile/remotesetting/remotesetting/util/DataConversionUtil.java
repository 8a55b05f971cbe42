/*
 * Int bit helpers: do1 sets and do0 clears a bit at a 1-based position, and getPositionNum reads
 * the bit at a 0-based index.
 */
package com.mobile.remotesetting.remotesetting.util;

/**
 * 进行计算的类
 */
public class DataConversionUtil {
    public static int do0(int i,int pos)
    {
        return (i & ((0x7fffffff) ^ (1 << (pos-1))));//将第pos位置0
    }

    public static int do1(int i,int pos)
    {
        return (i | (1 << (pos-1)));//将第pos位置1
    }

    public static int getPositionNum(int num,int index)
    {
        return (num & (1 << index)) >> index;
    }
}
