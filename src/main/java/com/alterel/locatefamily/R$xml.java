package com.alterel.locatefamily;

/**
 * IDs of XML resources, type 0x05 (2131034112 is 0x7F050000). Resources.getXml opens one as a
 * parser over compiled XML.
 */
public final class R$xml {
    public static final int applock_widget_layout = 2131034112;
    public static final int cms_admin = 2131034113;
    public static final int widget_layout = 2131034114;
}
