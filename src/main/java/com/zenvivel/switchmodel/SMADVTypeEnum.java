package com.zenvivel.switchmodel;

/**
 * Ad platforms an order can name: huawei, toutiao, ks, gdt, gromore.
 */
public enum SMADVTypeEnum {
    HW, CSJ, KS, GDT, CSJMORE
}
