package com.alterel.locatefamily;

public final class R {
}
