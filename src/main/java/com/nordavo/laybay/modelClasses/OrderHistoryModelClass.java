package com.nordavo.laybay.modelClasses;

/**
 * Answer type of orderHistory. No screen reads it (the order history parses the raw body of the
 * same endpoint), so it holds nothing.
 */
public class OrderHistoryModelClass {
}
