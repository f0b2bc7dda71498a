/*
 * Serializable page of product entries paired with a TotalRecord count held as a string. The count
 * is set separately from the list and is not derived from its size, so the two can disagree.
 */
package com.le.xuanyuantong.busbean;

import java.io.Serializable;
import java.util.List;

public class ProductListEntityList implements Serializable {

    private String TotalRecord;
    private List<ProductListEntity> ProductListEntityList;

    public String getTotalRecord() {
        return TotalRecord;
    }

    public void setTotalRecord(String TotalRecord) {
        this.TotalRecord = TotalRecord;
    }

    public List<ProductListEntity> getProductListEntityList() {
        return ProductListEntityList;
    }

    public void setProductListEntityList(List<ProductListEntity> ProductListEntityList) {
        this.ProductListEntityList = ProductListEntityList;
    }

}
