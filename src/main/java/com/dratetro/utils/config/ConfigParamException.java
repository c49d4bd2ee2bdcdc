/*
 * Checked exception raised on param parse, collision and access failures.
 */
package com.dratetro.utils.config;

public class ConfigParamException extends Exception
{
  public ConfigParamException()
  {
    super();
  }

  public ConfigParamException(String s)
  {
    super(s);
  }
}
