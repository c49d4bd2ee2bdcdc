package com.dratetro.utils;

import java.applet.Applet;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

public class QueryParser {

	private Hashtable iHash = null;
	private String iQuery = null;
	
	public QueryParser(String queryString) {
		parse(queryString);
	}
	
	private void parse(String queryString) {
		iHash = new Hashtable();
		iQuery = queryString;
		
		// Reference comparison with "" matches only the literal instance, so other empty strings
		// fall through; StringTokenizer then yields no tokens anyway.
		if (queryString == null || queryString == "") {
			// do nothing
		}
		else {
			// query is not empty so parse all elements in the query string
			String pair;
			String name;
			String value;
			int equalLoc;
			
			// StringTokenizer skips empty segments, so "a&&b" gives two entries; values are not
			// URL-decoded.
			StringTokenizer st = new StringTokenizer(queryString ,"&");
			while (st.hasMoreTokens()) {
				pair = st.nextToken();
				
				equalLoc = pair.indexOf("=");
				if (equalLoc == -1) {
					// this pair is a just a name, so make it name=""
					iHash.put(pair, "");
				}
				else {
					// this is a standard name=value pair
					name = pair.substring(0, equalLoc);
					// Splits at the first '=', so "a=b=c" gives name "a" and value "b=c". A
					// repeated name keeps the last value.
					value = pair.substring(equalLoc+1);
					iHash.put(name, value);
				}
			}
		}
	}
	
	public String getQuery() {
		return iQuery;
	}
	
	public String getValue(String name) {
		String result = null;
		if (iHash != null) {
			result = (String) iHash.get(name);
		}
		return result;
	}
	
	public int countValues() {
		int result = 0;
		if (iHash != null) {
			result = iHash.size();
		}
		return result;
	}
	
	public String[] getNames() {
		int size = countValues();
		String[] result = new String[size];
		
		if (iHash != null && size > 0) {
			// make the return String array and populate it
			
			Enumeration enumer = iHash.keys();
			if (enumer != null) {
				int index = 0;
				// Hashtable key order is unspecified, so names come back in no particular order.
				while (enumer.hasMoreElements() && index < size) {
					result[index++] = (String) enumer.nextElement();
				}
			}
		}
		return result;
	}
	
	public String getParamValue(String name, Applet applet) {
		String result = getValue(name);
		
		if (result == null) {
			// Falls back to the applet parameter only when the query lacks the name; a null applet
			// then throws.
			result = applet.getParameter(name);
		}
		
		return result;
	}
	
	public static void main(String[] args) {
	/*
	 *	Simple main used to test that the QueryParser works correctly.  It asks for an input
	 *	query string and then checks to make sure all values are correct.
	 *
	 */	
		
		// input reader
		BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
		
		// query parser
		QueryParser qp = null;
	
		String query;
		String name;
		String value;
		
		System.out.println("Going to make a query parser");
		System.out.print("Please enter the query string: ");
		
		try {
			query = input.readLine();
		
			if (query == null || query.isEmpty()) {
				System.out.println("Bad input!");
			}
			else {
				qp = new QueryParser(query);
				System.out.println("Created the query parser object");
			
				int count = qp.countValues();
				System.out.println("It has " + count + " items in it.");
				
				if (count > 0) {
					String[] names = qp.getNames();
					
					for (int i = 0; i < names.length; i++) {
						name = names[i];
						System.out.println("    Name number " + (i+1) + " is " + name + ".");
						value = qp.getValue(name);
						System.out.println("        The corresponding value is " + value +".");
						System.out.println();
					}
				}
			}
		}
		catch (IOException e) {
			System.out.println("IO EXCEPTION!!!!");
			e.printStackTrace();
		}								
	}

}
