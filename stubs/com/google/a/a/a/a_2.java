// Stand-in for the ads adapter's extras class, which keys the extras in a built ad request.
package com.google.a.a.a;

public class a_2 {
}
