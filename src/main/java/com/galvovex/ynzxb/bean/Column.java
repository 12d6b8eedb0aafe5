package com.galvovex.ynzxb.bean;

import java.io.Serializable;

/** A column (a section of the app). accessType 0 is open to all; otherwise allowUserGroupID lists the user groups. */
public class Column implements Serializable {
    public String columnName;
    public String linkUrl;
    public int accessType;
    public String allowUserGroupID;
    public int parentID;

    public String getColumnName() {
        return columnName;
    }

    public static Column NewColumn2ColumnBean(NewColumn newColumn) {
        Column column = new Column();
        column.columnName = newColumn.columnName;
        column.linkUrl = newColumn.linkUrl;
        column.accessType = newColumn.accessType;
        column.allowUserGroupID = newColumn.allowUserGroupID;
        column.parentID = newColumn.parentColumnID;
        return column;
    }
}
