/*
 * A notify-page emoji item carrying its sticker pack, read through getStickerPack.
 */
package com.bp.model;

public class EmojiType extends NotifyResModel {
    public StickerPack stickerPack;

    public StickerPack getStickerPack() {
        return stickerPack;
    }
}
