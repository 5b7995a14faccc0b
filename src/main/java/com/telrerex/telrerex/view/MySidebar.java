package com.telrerex.telrerex.view;

// BChooseCityActivity only declares a field of this type; it has no members.
public class MySidebar {
}
