/*
 * Base for configuration tables read line by line from the shared file storage: subclasses parse
 * each line into a row and supply two keys, load sorts the rows by sort key and then secondary
 * key, and findRows depends on that order.
 */
package com.branelia.fruit.cache;

import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.exception.GameException;
import com.branelia.fruit.storage.FileStorage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class DataTable
{
  protected static FileStorage database = GameContext.getInstance().getFileAccess();
  protected Object[] rows;

  public final List findRows(long sortKey)
  {
    List rowList = new ArrayList();
    int i = 0;
    while (i < this.rows.length)
    {
      // Collects the first contiguous run of rows whose sort key matches and stops at the first
      // mismatch after it; with sort keys 1, 2, 2, 3 and sortKey 2 it returns the two middle rows.
      if ((getSortKey(this.rows[i]) == sortKey) || (rowList.size() != 0))
      {
        if ((getSortKey(this.rows[i]) != sortKey) && (rowList.size() != 0))
          break;
        rowList.add(this.rows[i]);
      }
      i++;
    }
    return rowList;
  }

  public void load()
    throws GameException
  {
    List rowStrings = database.readLines(getTableName());
    // The first line is a header and is skipped; a missing file reads as no lines.
    if (rowStrings.isEmpty())
      throw new GameException(getTableName() + "配置信息遗失，请重启游戏更新");
    // A file holding only the header gives an empty array.
    this.rows = new Object[rowStrings.size() - 1];
    for (int i = 1; i < rowStrings.size(); i++)
    {
      Object row = parseRow((String)rowStrings.get(i));
      this.rows[(i - 1)] = row;
    }
    Arrays.sort(this.rows, new DataTableComparator(this));
  }

  public abstract long getSortKey(Object row);

  public abstract long getSecondaryKey(Object row);

  public abstract Object parseRow(String line);

  public abstract String getTableName();
}
