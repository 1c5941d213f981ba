package com.branelia.fruit.model;

import com.branelia.fruit.cache.CacheManager;
import com.branelia.fruit.util.TextFormatter;
import java.io.Serializable;

/**
 * One part of a notice (kind + value, 9 bytes on the wire). Kinds: 1 money, 2 exp, 3 regards,
 * 4 caught by the pet (value > 0), 7 an item (value = its template id), 16 rmb.
 */
public final class ListEntry implements Serializable {
   private byte kind;
   private long value;

   public final byte getKind() {
      return this.kind;
   }

   public final void setKind(byte kind) {
      this.kind = kind;
   }

   public final long getValue() {
      return this.value;
   }

   public final void setValue(long value) {
      this.value = value;
   }

   /** The item of a kind 7 part, null for other kinds or an unknown id. */
   public final ItemTemplate getItem() {
      return this.kind == 7 ? CacheManager.getItem((short) this.value) : null;
   }

   public final String getText() {
      ItemTemplate item = this.getItem();
      return item == null ? "" : TextFormatter.colorText(item.getName(), "red");
   }

   /** One summary line of the part, "" when the kind has none. */
   public final String describe(String name) {
      switch (this.kind) {
         case 1:
            return "#money#" + signed();
         case 2:
            return "#exp#" + signed();
         case 3:
            return "#regards#" + signed();
         case 4:
            return this.value > 0L ? TextFormatter.colorText(name, "red") + "被宠物抓住了" : "";
         case 7:
            return this.getItem() == null ? "" : "获得" + this.getText();
         case 16:
            return "#rmb#" + signed();
         default:
            return "";
      }
   }

   /** Fills this part's placeholder of a skill tip, as TextFormatter.formatTaskText does. */
   public final String replaceTarget(String tip) {
      switch (this.kind) {
         case 1:
            return tip.replaceAll("<money>", TextFormatter.colorText(String.valueOf(this.value), "red"));
         case 2:
            return tip.replaceAll("<exp>", String.valueOf(this.value));
         case 7:
            return tip.replaceAll("<item>", this.getText());
         default:
            return tip;
      }
   }

   private String signed() {
      return this.value > 0L ? "+" + this.value : String.valueOf(this.value);
   }
}
