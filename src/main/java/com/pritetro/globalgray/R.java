package com.pritetro.globalgray;

public final class R {
}
