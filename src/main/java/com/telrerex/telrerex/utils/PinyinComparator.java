package com.telrerex.telrerex.utils;

// BChooseCityActivity only declares a field of this type; it has no members.
public class PinyinComparator {
}
