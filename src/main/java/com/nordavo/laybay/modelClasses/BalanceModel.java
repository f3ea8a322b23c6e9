package com.nordavo.laybay.modelClasses;

/**
 * Answer type of balanceEnquiryInsert. No screen reads it, so it holds nothing.
 */
public class BalanceModel {
}
