/*
 * Drops an option's first two characters; null, "null" or short input gives empty.
 */
package com.drabevan.aat.util

/**
 * 单项选择题的选项 。 由于事先在第一位和第二位预装了选项的ID与冒号,要删除出，以显示有用的文本给用户。
 *
 */
fun String?.getOptionContent():String{


    return if(this != null && this.length > 2 && this != "null"){
        this.substring(2)
    }else{
        ""
    }
}
