/*
 * Abstract ad adapter that loads either an AdView or an e_2 object, using the pubid server
 * parameter and a request built from the shared targeting config plus a subclass-supplied extras
 * Bundle. The view path stores the AdView in field a, and the other path stores the object in
 * field b. a() releases both, and b() and c() forward to the view only when it is present. e()
 * uses b without a check, so the five-argument a must run before e.
 */
package com.google.a.a;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.view.View;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.b_2;
import com.google.android.gms.ads.c_2;
import com.google.android.gms.ads.d_2;
import com.google.android.gms.ads.e_2;
import com.google.android.gms.b.fx;

import java.util.Date;
import java.util.Iterator;
import java.util.Set;

@fx
public abstract class a_2 implements com.google.android.gms.ads.c.c, com.google.android.gms.ads.c.e {
   private AdView a;
   private e_2 b;

   protected abstract Bundle a(Bundle networkConfigExtras, Bundle adapterExtras);

   /**
    * Copies only the targeting values that are set: a null date, keyword set or location, a zero
    * from b(), or -1 from e() leaves the builder untouched.
    */
   b_2 a(Context context, com.google.android.gms.ads.c.a_2 adConfig, Bundle networkConfigExtras, Bundle adapterExtras) {
      c_2 builder = new c_2();
      Date date = adConfig.a();
      if(date != null) {
         builder.a(date);
      }

      int gender = adConfig.b();
      if(gender != 0) {
         builder.a(gender);
      }

      Set keywords = adConfig.c();
      if(keywords != null) {
         Iterator iterator = keywords.iterator();

         while(iterator.hasNext()) {
            String keyword = (String)iterator.next();
            builder.a(keyword);
         }
      }

      Location location = adConfig.d();
      if(location != null) {
         builder.a(location);
      }

      if(adConfig.f()) {
         builder.b(com.google.android.gms.ads.internal.client.j.a().a(context));
      }

      // e() acts as a three-way value: -1 skips the call, 1 passes true, and any other value, such
      // as 0, passes false.
      if(adConfig.e() != -1) {
         builder.a(adConfig.e() == 1);
      }

      Bundle extras = this.a(networkConfigExtras, adapterExtras);
      builder.a(com.google.a.a.a.a_2.class, extras);
      return builder.a();
   }

   @Override
   public void a() {
      if(this.a != null) {
         this.a.a();
         this.a = null;
      }

      if(this.b != null) {
         this.b = null;
      }

   }

   @Override
   public void a(Context context, com.google.android.gms.ads.c.d listener, Bundle serverParameters, d_2 adSize, com.google.android.gms.ads.c.a_2 targetingInfo, Bundle networkExtras) {
      // A fresh view is created on each call, replacing any earlier one held in a.
      this.a = new AdView(context);
      this.a.setAdSize(new d_2(adSize.b(), adSize.a()));
      this.a.setAdUnitId(serverParameters.getString("pubid"));
      this.a.setAdListener(new b(this, listener));
      // serverParameters is passed as the adapterExtras argument, so the subclass receives network
      // extras first and server parameters second.
      b_2 adRequest = this.a(context, targetingInfo, networkExtras, serverParameters);
      this.a.a(adRequest);
   }

   @Override
   public void a(Context context, com.google.android.gms.ads.c.f listener, Bundle serverParameters, com.google.android.gms.ads.c.a_2 targetingInfo, Bundle networkExtras) {
      this.b = new e_2(context);
      this.b.a(serverParameters.getString("pubid"));
      this.b.a(new c(this, listener));
      b_2 adRequest = this.a(context, targetingInfo, networkExtras, serverParameters);
      this.b.a(adRequest);
   }

   @Override
   public void b() {
      if(this.a != null) {
         this.a.b();
      }

   }

   @Override
   public void c() {
      if(this.a != null) {
         this.a.c();
      }

   }

   @Override
   public View d() {
      return this.a;
   }

   @Override
   public void e() {
      this.b.a();
   }
}
