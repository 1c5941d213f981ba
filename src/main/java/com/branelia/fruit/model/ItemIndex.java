/*
 * Indexes item templates by type; it is rebuilt wholesale from a template list and read back per
 * type or as a total count.
 */
package com.branelia.fruit.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class ItemIndex {
   private HashMap itemsByKey = new HashMap();

   public final int countAll() {
      int total = 0;

      for(Object list : this.itemsByKey.values()) {
         total += ((List)list).size();
      }

      return total;
   }

   public final List getItemsByKey(int key) {
      List items = (List)this.itemsByKey.get(Integer.valueOf(key));
      // A missing type yields a new empty list that is not stored, so adding to it leaves the
      // index unchanged.
      if(items == null) {
         items = new ArrayList();
      }

      return items;
   }

   public final void rebuildIndex(List templates) {
      // A fresh map replaces the old one, so templates from an earlier call do not linger.
      this.itemsByKey = new HashMap();

      for(Object entry : templates) {
         ItemTemplate template = (ItemTemplate)entry;
         int type = template.getType();
         if(!this.itemsByKey.containsKey(Integer.valueOf(type))) {
            this.itemsByKey.put(Integer.valueOf(type), new ArrayList());
         }

         ((List)this.itemsByKey.get(Integer.valueOf(type))).add(template);
      }

   }
}
