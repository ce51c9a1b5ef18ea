package com.c35.ptc.as;

public final class R {

}
