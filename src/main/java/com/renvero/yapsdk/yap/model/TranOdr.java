/*
 * Holds the transaction type enum, whose one constant is IPU.
 */
package com.renvero.yapsdk.yap.model;

public class TranOdr {
    public enum TRAN_TYPE {
        IPU
    }
}
