/*
 * Declares an empty class with no fields or methods.
 */
package kr.mirino.phoneusage;

public class PhoneUsageApp {
}
