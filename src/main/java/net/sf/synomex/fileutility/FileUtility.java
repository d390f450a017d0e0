/*
 * Starts a tool picked by its fully qualified class name, passing it the remaining arguments
 * through reflection; with no arguments it prints a usage line instead.
 */
package net.sf.synomex.fileutility;

import java.util.Arrays;

public class FileUtility
{
	public static void main(String[] args)
	{
		if (args.length > 0)
		{
			String className = args[0];
			String[] toolArgs = Arrays.copyOfRange(args, 1, args.length);
			try
			{
				// The cast to Object passes the array as the single argument of the static main,
				// not as a varargs list.
				Class.forName(className).getMethod("main", String[].class).invoke(null, (Object) toolArgs);
			}
			catch (Exception e)
			{
				e.printStackTrace();
				System.err.println(e.getMessage());
			}
		}
		else
		{
			showUsage();
		}
	}
	
	private static void showUsage()
	{
		System.out.println("java -jar FileUtiliy.jar className ...");
	}
	
}
