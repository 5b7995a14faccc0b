package com.telrerex.telrerex.entity;

// BChooseCityActivity only declares a field of this type; it has no members.
public class SortModel {
}
