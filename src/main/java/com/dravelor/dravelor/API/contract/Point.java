package com.dravelor.dravelor.API.contract;

/**
 * Element of a Face's points and user_points lists; nothing reads its members.
 */
public class Point {
}
