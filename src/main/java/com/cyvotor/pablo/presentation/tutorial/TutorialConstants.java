/*
 * Shared keys, image names and stage numbers; startTutorial builds steps only for the two stage
 * values.
 */
package com.cyvotor.pablo.presentation.tutorial;

public class TutorialConstants {
  public static String recommendCategoryKey = "pix_category_recommend";
  public static String parrotImageName = "pi_parrot";
  public static String chickImageName = "pi_chick3";
  public static int stageOne = 1;
  public static int stageTwo = 2;
}
