/*
 * Keeps a stack of tag names, seeded with an empty string at the bottom, and builds path strings
 * from its top entries. Callers must pair each push with a pop. getPath(0) returns the top entry,
 * and getPath(n) joins the top n+1 entries, oldest first, with "___".
 */
package com.nhn.android.maps.loader;

import java.util.Stack;

import app.util.Checks;

public class PathStack {
  
  private final Stack<String> stack = new Stack<String>();
  
  public PathStack() {
    stack.add("");
    return;
  }
  
  /**
   * For depth 1 with the stack ["", "a", "b"], last is 2, indices 1 and then 2 are appended, and
   * the result is "a___b". A depth that reaches below index 0 returns null.
   */
  public String getPath(int depth) {
    final int last = stack.size() - 1;
    
    if (depth == 0) {
      Checks.isOutsideRange(last, 0, stack.size());
      return stack.elementAt(last);
    }
    
    int index = 0;
    final StringBuilder builder = new StringBuilder();
    
    for (int i = depth; i >= 0; --i) {
      index = last - i;
      if (index < 0 || index > last) {
        return null;
      }
      
      if (builder.length() > 0) {
        builder.append("___");
      }
      builder.append(stack.elementAt(index));
    }
    
    return builder.toString();
  }
  
  public void pop() {
    stack.pop();
    return;
  }

  public void push(final String tag) {
    stack.push(tag);
    return;
  }
  
}
