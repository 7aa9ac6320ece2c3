/*
 * Holds one custom permission name as a string constant for code lookup.
 */
package com.dorvalor.qihoo;

public final class Manifest {
   public static final class permission {
        public static final String JPUSH_MESSAGE="com.dorvalor.qihoo.permission.JPUSH_MESSAGE";
   }
}
