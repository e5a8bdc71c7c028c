/*
 * Formats epoch-millisecond times with patterns built once, in the default locale, when the class
 * loads. formatDateTime picks its pattern from the language or region that DeviceInfo reports.
 */
package com.cyvotor.pablo.presentation;

import com.cyvotor.pablo.util.DeviceInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateFormats {

   private static final SimpleDateFormat yearMonthDayFormat = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());
   private static final SimpleDateFormat monthDayFormat = new SimpleDateFormat("MM.dd", Locale.getDefault());

   private static final SimpleDateFormat yearMonthDayAmPmTimeFormat = new SimpleDateFormat("yyyy.MM.dd a hh:mm", Locale.getDefault());
   private static final SimpleDateFormat yearMonthDayTimeFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.getDefault());
   private static final SimpleDateFormat yearMonthDayTimeAmPmFormat = new SimpleDateFormat("yyyy.MM.dd hh:mm a", Locale.getDefault());

   public static String formatDate(long timeInMillis) {
      // Zero-padded, dot-separated four-digit year, month and day.
      return yearMonthDayFormat.format(new Date(timeInMillis));
   }

   public static String formatMonthDay(long timeInMillis) {
      return monthDayFormat.format(new Date(timeInMillis));
   }

   public static String formatDateTime(long timeInMillis) {
      // Chinese and Korean put the AM/PM marker before the time, Japanese shows none, and every
      // other language puts it after. Japanese uses the 24-hour clock (HH), the others hh.
      if (DeviceInfo.isChineseRegion() || DeviceInfo.isKorean()) {
         return yearMonthDayAmPmTimeFormat.format(new Date(timeInMillis));
      } else if (DeviceInfo.isJapanese()) {
         return yearMonthDayTimeFormat.format(new Date(timeInMillis));
      } else if (DeviceInfo.isEnglish()) {
         return yearMonthDayTimeAmPmFormat.format(new Date(timeInMillis));
      } else {
         return yearMonthDayTimeAmPmFormat.format(new Date(timeInMillis));
      }
   }
}
