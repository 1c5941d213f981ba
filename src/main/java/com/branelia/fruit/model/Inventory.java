/*
 * Groups PlantInstance entries into lists keyed by their template's type, letting callers fetch
 * one kind, find an entry by template, merge counts by instance id and drop entries whose count
 * reached zero. Lists are created on demand, so reading a kind never stored adds an empty list for
 * it. Every lookup is a linear scan of a list.
 */
package com.branelia.fruit.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class Inventory {
   private HashMap itemsByKind;

   public Inventory() {
      this.itemsByKind = new HashMap();
   }

   public final PlantInstance findEntry(ItemTemplate template) {
      // Searches only the list for the template's type and returns the first entry whose order
      // equals the template id, or null when none matches.
      Iterator iterator = this.getItemsOfKind(template.getType()).iterator();

      PlantInstance found;
      do {
         if(!iterator.hasNext()) {
            found = null;
            break;
         }

         PlantInstance entry = (PlantInstance)iterator.next();
         if(entry.getOrder() == template.getTemplateId()) {
            found = entry;
            break;
         }
      } while(true);

      return found;
   }

   public final List getKindFourItems() {
      return this.getItemsOfKind(4);
   }

   public final void removeDepleted(int kind) {
      Iterator iterator = this.getItemsOfKind(kind).iterator();

      while(iterator.hasNext()) {
         if(((PlantInstance)iterator.next()).getCount() <= 0) {
            iterator.remove();
         }
      }

   }

   public final void addEntry(PlantInstance entry) {
      int kind = entry.getTemplate().getType();
      // Appends without merging, so one instance can be listed twice; addOrMerge combines counts
      // instead.
      if(!this.itemsByKind.containsKey(kind)) {
         this.itemsByKind.put(kind, new ArrayList());
      }
      ((List)this.itemsByKind.get(kind)).add(entry);
   }

   public final boolean hasItem(short order) {
      for(Object element : this.itemsByKind.entrySet()) {
         Map.Entry kindEntry = (Map.Entry)element;
         // The key already exists here, so getItemsOfKind only reads and the map is not changed
         // while its entry set is being walked.
         Iterator iterator = this.getItemsOfKind(((Integer) kindEntry.getKey()).intValue()).iterator();

         while(iterator.hasNext()) {
            PlantInstance entry = (PlantInstance)iterator.next();
            // Entries with zero or negative count are skipped, so a depleted leftover does not
            // count as owned.
            if(entry.getOrder() == order && entry.getCount() > 0) {
               return true;
            }
         }
      }

      return false;
   }

   public final List getKindFiveItems() {
      return this.getItemsOfKind(5);
   }

   public final List getItemsOfKind(int kind) {
      // The new empty list is stored, so adds through the returned list are kept.
      if(!this.itemsByKind.containsKey(Integer.valueOf(kind))) {
         this.itemsByKind.put(kind, new ArrayList());
      }

      return (List)this.itemsByKind.get(Integer.valueOf(kind));
   }

   public final void addOrMerge(PlantInstance entry) {
      int kind = entry.getTemplate().getType();
      if(!this.itemsByKind.containsKey(kind)) {
         this.itemsByKind.put(kind, new ArrayList());
      }

      List items = this.getItemsOfKind(kind);
      Iterator iterator = items.iterator();

      do {
         if(!iterator.hasNext()) {
            // No entry shares the instance id: a positive count is appended, a zero or negative
            // one is dropped.
            if(entry.getCount() > 0) {
               items.add(entry);
            }
            break;
         }

         PlantInstance existing = (PlantInstance)iterator.next();
         if(existing.getInstanceId() == entry.getInstanceId()) {
            // Counts are added, so a negative count subtracts; e.g. 3 plus -3 gives 0 and the
            // entry is removed.
            existing.setCount(existing.getCount() + entry.getCount());
            if(existing.getCount() <= 0) {
               iterator.remove();
            }
            break;
         }
      } while(true);

   }

   public final void clear() {
      this.itemsByKind.clear();
   }

   public final boolean containsEntry(PlantInstance entry) {
      return this.getItemsOfKind(entry.getTemplate().getType()).contains(entry);
   }

   public final int countEntries() {
      int total = 0;

      for(Object element : this.itemsByKind.entrySet()) {
         // Includes entries whose count is zero or less that have not been removed yet.
         total += ((List)((Map.Entry)element).getValue()).size();
      }

      return total;
   }

}
