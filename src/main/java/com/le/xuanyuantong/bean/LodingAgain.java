package com.le.xuanyuantong.bean;

/**
 * 搜索页选择线路 刷新线路集合
 * 
 */
public class LodingAgain {
}
