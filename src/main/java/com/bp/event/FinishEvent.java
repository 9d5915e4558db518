package com.bp.event;

/** Posted on EventBus to close the wallpaper screen. */
public class FinishEvent {
}
