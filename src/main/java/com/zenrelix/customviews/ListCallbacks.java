/*
 * Contract between a tab container and the list page it hosts: the page implements these three
 * methods and the container calls them.
 */
package com.zenrelix.customviews;

/**
 * What a tab container asks of the list page it hosts (MeetupTabFragment / MainActivity's double
 * tap): go to the top, reload from the server, and the end of a load.
 */
public interface ListCallbacks {

    void scrollToTop();

    void reloadFromServer();

    void onLoadComplete();
}
