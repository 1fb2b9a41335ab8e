package com.nordatec.dsat;

public final class BuildConfig {
}
