package com.nordatec.dsat.other;

/**
 * A class with no declared fields, methods or test cases.
 */
public class StaInfoListViewTest {
}
