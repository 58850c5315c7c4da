/*
 * Order-and-reward response model. The data field holds four lists: supply orders, payment orders,
 * rewards given and rewards received, plus a nextUrl string. Each list is created empty together
 * with its _Data instance. The nested record classes are non-static inner classes, so each needs
 * an enclosing _Data instance.
 */
package com.elrarix.miaohui.model;

import java.util.ArrayList;
import java.util.List;

public class AllOrder {

  /**
   * Null until assigned. Only the lists inside _Data start out as empty ArrayLists.
   */
  public _Data data;
  private String status;
  private String tip;
  public class _Data {

    public List<provide_orderList> provide_orderDate = new ArrayList<provide_orderList>();
    public List<pay_orderList> pay_orderDate = new ArrayList<pay_orderList>();
    public List<arewardedList> arewardedDate = new ArrayList<arewardedList>();
    public List<arewardList> arewardDate = new ArrayList<arewardList>();
    public String nextUrl;

    /**
     * arewardList and arewardedList have the same six fields. pay_orderList and provide_orderList
     * have the same ten fields.
     */
    public class arewardList {

      public String title;
      public String headImg;
      public String arewardDate;
      public double price;
      public int id;
      public String nickName;

    }

    public class arewardedList {

      public String headImg;
      public String title;
      public String arewardDate;
      public double price;
      public int id;
      public String nickName;
    }

    public class pay_orderList {

      public int orderFormId;
      public String nickName;
      public String buyHeadImg;
      public String type;
      public String provideHeadImg;
      public String createTime;
      public String phoneNum;
      public String appointLocation;
      public String appointTime;
      public double price;
    }

    public class provide_orderList {// 供应订单

      public String phoneNum;
      public String nickName;
      public String buyHeadImg;
      public String type;
      public String provideHeadImg;
      public String createTime;
      public int orderFormId;
      public String appointLocation;
      public String appointTime;
      public double price;
    }
  }
}
