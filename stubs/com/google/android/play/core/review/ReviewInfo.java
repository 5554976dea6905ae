package com.google.android.play.core.review;

/** Stand-in for Play's review info: the ticket for one review flow. */
public final class ReviewInfo {
}
