/*
 * Plain mutable record for one More-menu row, filled in by MoreViewModel.
 */
package com.cyvotor.pablo.presentation.more;

public class MenuItem {
  public int position;
  public String title;
  public int iconRes;
  public String description;
  public boolean isNew;
  public int menuType;
}
