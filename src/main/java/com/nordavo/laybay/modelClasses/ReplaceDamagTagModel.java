package com.nordavo.laybay.modelClasses;

/**
 * Answer type of replace_damage_tag. No screen reads it, so it holds nothing.
 */
public class ReplaceDamagTagModel {
}
