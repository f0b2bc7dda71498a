package com.le.xuanyuantong.busbean;

import java.io.Serializable;

/**
 * One entry of ProductListEntityList. Nothing in the app reads its fields, so it declares none.
 */
public class ProductListEntity implements Serializable {
}
