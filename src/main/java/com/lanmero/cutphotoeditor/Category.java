package com.lanmero.cutphotoeditor;

/**
 * A sticker or background category; CutCutActivity keeps a list of them.
 */
public class Category {
}
