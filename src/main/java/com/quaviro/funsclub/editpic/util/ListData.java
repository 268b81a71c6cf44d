/*
 * A bean that fastjson maps to and from JSON through its getters and setters. It holds the saved
 * string list, the list's size limit and a deleteSystemLogo flag.
 */
package com.quaviro.funsclub.editpic.util;

import java.util.List;

class ListData
{
    private List<String> stringList = null;
    
    private int cacheSize = 0;
    
    private boolean deleteSystemLogo = false;
    
    public List<String> getStringList()
    {
        return stringList;
    }
    
    public void setStringList(List<String> stringList)
    {
        this.stringList = stringList;
    }
    
    public int getCacheSize()
    {
        return cacheSize;
    }
    
    public void setCacheSize(int cacheSize)
    {
        this.cacheSize = cacheSize;
    }
    
    public boolean isDeleteSystemLogo()
    {
        return deleteSystemLogo;
    }
    
    public void setDeleteSystemLogo(boolean deleteSystemLogo)
    {
        this.deleteSystemLogo = deleteSystemLogo;
    }
}
