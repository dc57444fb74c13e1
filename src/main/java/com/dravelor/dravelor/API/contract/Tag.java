package com.dravelor.dravelor.API.contract;

/**
 * Element of a Face's tags list; nothing reads its members.
 */
public class Tag {
}
