package com.alterel.util;

/**
 * Marks a listener that a long file walk reports its progress to.
 */
public interface IProgressCtrl {
}
