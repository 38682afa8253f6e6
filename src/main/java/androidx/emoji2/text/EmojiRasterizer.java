package androidx.emoji2.text;

import flatbuffer.MetadataTable;

/**
 * Stands for a library internal: one emoji of the metadata repository. The low two bits of c
 * cache the glyph check (0 unknown, 1 missing, 2 present); bit 4 marks an emoji excluded from the
 * default emoji style.
 */
public class EmojiRasterizer {
    public volatile int c;
    private final MetadataTable metadata;

    public EmojiRasterizer(MetadataTable metadata) {
        this.metadata = metadata;
    }

    /**
     * The emoji's metadata item.
     */
    public MetadataTable c() {
        return metadata;
    }

    /**
     * Sets or clears the exclusion mark; the cached glyph check is kept.
     */
    public void setExclusion(boolean exclusion) {
        // Only the low two bits survive, and bit 4 is set when asked. Example: c = 6 cleared gives
        // 2, and c = 1 set gives 5. Any other high bits are dropped.
        c = exclusion ? (c & 3) | 4 : c & 3;
    }

    public boolean isDefaultEmoji() {
        // Reads only bit 4, the mark setExclusion writes.
        return (c & 4) != 0;
    }
}
