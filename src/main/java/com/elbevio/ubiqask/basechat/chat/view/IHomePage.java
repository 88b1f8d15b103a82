/*
 * Lets content ask its host page to close the parent page or pop up another page.
 */
package com.elbevio.ubiqask.basechat.chat.view;

public interface IHomePage {
    void closeParentPage();

    void popupOtherPage();
}
