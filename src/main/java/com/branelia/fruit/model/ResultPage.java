/*
 * Tracks paging of a result set: the total expected, a running count of rows received, and the
 * current item list.
 */
package com.branelia.fruit.model;

import java.util.ArrayList;
import java.util.List;

public final class ResultPage {
   private int total;
   private short pageSize;
   private int count;
   private List items;

   public ResultPage() {
      // Page size is read from the game setting named resultPageSize and cast to short.
      this.pageSize = (short) com.branelia.fruit.core.GameContext.getInt("resultPageSize");
      this.count = 0;
      this.items = new ArrayList();
   }

   public final int getTotal() {
      return this.total;
   }

   public final void setTotal(int total) {
      this.total = total;
   }

   public final void setItems(List items) {
      this.items = items;
   }

   public final short getPageSize() {
      return this.pageSize;
   }

   public final void addCount(int amount) {
      this.count += amount;
   }

   public final int getCount() {
      return this.count;
   }

   public final List getItems() {
      return this.items;
   }

   public final boolean isComplete() {
      // total stays 0 until setTotal, so a new page reports complete; e.g. total 45 becomes
      // complete after counts 20, 20 and 5.
      return this.count >= this.total;
   }

   public final void clearItems() {
      // Leaves items null, so getItems returns null until setItems is called again.
      this.items = null;
   }
}
