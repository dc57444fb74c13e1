/*
 * Collects string key-value pairs under short keys in a HashMap, with each setter returning this
 * for chaining, and g copies them out with a prefix. Every setter goes through a(String, String),
 * so setting the same key again replaces the earlier value.
 */
package com.google.android.gms.analytics.a;

import com.google.android.gms.analytics.n;
import com.google.android.gms.b.mr;
import com.google.android.gms.common.internal.am;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

public class a_2 {
   Map a = new HashMap();

   public a_2 c(String brand) {
      this.a("br", brand);
      return this;
   }

   public a_2 d(String category) {
      this.a("ca", category);
      return this;
   }

   public a_2 f(String couponCode) {
      this.a("cc", couponCode);
      return this;
   }

   /**
    * The key comes from n.j for a slot index, and from n.k in the int-value overload, rather than
    * being a fixed short key.
    */
   public a_2 a(int slotIndex, String value) {
      String dimensionName = n.j(slotIndex);
      this.a(dimensionName, value);
      return this;
   }

   public a_2 a(int slotIndex, int value) {
      String metricName = n.k(slotIndex);
      this.a(metricName, Integer.toString(value));
      return this;
   }

   void a(String name, String value) {
      am.a(name, "Name should be non-null");
      this.a.put(name, value);
   }

   public a_2 a(String id) {
      this.a("id", id);
      return this;
   }

   public a_2 b(String name) {
      this.a("nm", name);
      return this;
   }

   public a_2 e(String variant) {
      this.a("va", variant);
      return this;
   }

   public a_2 a(double price) {
      this.a("pr", Double.toString(price));
      return this;
   }

   /**
    * Numbers are stored as decimal strings, for example 3 becomes "3" under ps; a(int) sets ps,
    * while a(int, int) sets a slot-derived key.
    */
   public a_2 a(int list) {
      this.a("ps", Integer.toString(list));
      return this;
   }

   public a_2 b(int quantity) {
      this.a("qt", Integer.toString(quantity));
      return this;
   }

   /**
    * Builds a new map, so the stored keys stay unprefixed; with rootName "p", the entry id=7
    * becomes pid=7.
    */
   public Map g(String rootName) {
      HashMap result = new HashMap();
      Iterator iterator = this.a.entrySet().iterator();

      while(iterator.hasNext()) {
         Entry entry = (Entry)iterator.next();
         String key = rootName + entry.getKey();
         result.put(key, entry.getValue());
      }

      return result;
   }

   @Override
   public String toString() {
      return mr.a(this.a);
   }
}
