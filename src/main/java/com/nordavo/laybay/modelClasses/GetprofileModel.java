package com.nordavo.laybay.modelClasses;

/**
 * Answer of the profile request: the first data entry is the user's profile, in the same shape as
 * the sign-in answer.
 */
public class GetprofileModel extends LoginModel {
}
