/*
 * Orders rows ascending by the owning table's sort key and breaks ties by its secondary key.
 */
package com.branelia.fruit.cache;

import java.util.Comparator;

final class DataTableComparator implements Comparator
{
  final DataTable owner;

  DataTableComparator(DataTable dataTable)
  {
    this.owner = dataTable;
  }

  public final int compare(Object o1, Object o2)
  {
    // Compares the longs instead of subtracting them, so large keys cannot overflow an int result.
    return owner.getSortKey(o1) == owner.getSortKey(o2) ? (owner.getSecondaryKey(o1) < owner.getSecondaryKey(o2) ? -1 : (owner.getSecondaryKey(o1) == owner.getSecondaryKey(o2) ? 0 : 1)) : (owner.getSortKey(o1) < owner.getSortKey(o2) ? -1 : 1);
  }
}
