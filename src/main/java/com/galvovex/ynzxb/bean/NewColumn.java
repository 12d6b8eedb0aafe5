package com.galvovex.ynzxb.bean;

import java.io.Serializable;

/** A column as the newer column list sends it; Column.NewColumn2ColumnBean converts it. */
public class NewColumn implements Serializable {
    public String columnName;
    public String linkUrl;
    public int accessType;
    public String allowUserGroupID;
    public int parentColumnID;
}
