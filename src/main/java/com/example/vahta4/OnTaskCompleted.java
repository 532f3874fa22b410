/*
 * Callback for a finished text read, passing the string and its type code.
 */
package com.example.vahta4;

public interface OnTaskCompleted {
    void onTaskCompleted(String str, int type);
}
