/*
 * Maps nine dimension names to IDs 2131361792 to 2131361800; updatebar_height holds the lowest and
 * desktoplist_preview_textsize the highest.
 */
package com.c35.mtd.pushmail;

public final class R$dimen {
    public static final int desktoplist_preview_textsize = 2131361800;
    public static final int desktoplist_title_textsize = 2131361799;
    public static final int fetch_contacts_selected_count_textsize = 2131361796;
    public static final int messagelist_preview_textsize = 2131361798;
    public static final int title_marginleft = 2131361797;
    public static final int title_textsize = 2131361795;
    /**
     * The three updatebar sizes take the first three IDs, 2131361792 to 2131361794.
     */
    public static final int updatebar_content_height = 2131361793;
    public static final int updatebar_height = 2131361792;
    public static final int updatebar_padding = 2131361794;

    public R$dimen() {
    }
}
