/*
 * Empty class in the contract package with no fields or methods.
 */
package com.dravelor.dravelor.API.contract;

public class _Constants {
}
