/*
 * Declares an empty class with no fields or methods.
 */
package cn.net.dalnemex.cpzshandset.service.thread;

public class ThreadConstant {
}
