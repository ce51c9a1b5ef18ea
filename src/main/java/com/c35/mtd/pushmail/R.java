package com.c35.mtd.pushmail;

public final class R {
}
