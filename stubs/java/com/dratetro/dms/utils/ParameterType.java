/*
 * Stand-in for the job broker's client library, which cannot be had: the type of a job
 * parameter.
 */
package com.dratetro.dms.utils;

public enum ParameterType
{
	kString
}
