/*
 * Invoker that loads one page of a ListPage: it shows the page's loading indicator, calls
 * onDataLoaded on the shared pageData, fills the list on success and hides the indicator in after.
 */
package com.branelia.fruit.ui.friend;

import com.branelia.fruit.exception.GameException;
import com.branelia.fruit.task.Invoker;

final class ListLoadTask extends Invoker {

    final ListPage page;

    ListLoadTask(ListPage page) {
        this.page = page;
    }

    @Override
    protected void before() {
        page.loadingIndicator.show();
    }

    @Override
    protected String failMessage() {
        return "获取数据失败";
    }

    @Override
    protected void work() throws GameException {
        // Without pageData, both work and onSuccess do nothing.
        if(page.pageData != null)
            page.onDataLoaded(page.pageData);
    }

    @Override
    protected String startMessage() {
        return null;
    }

    @Override
    protected void onSuccess() {
        if(page.pageData != null)
            page.fillList();
    }

    @Override
    protected void after() {
        page.loadingIndicator.hide();
    }
}
