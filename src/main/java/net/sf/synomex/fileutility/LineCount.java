package net.sf.synomex.fileutility;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileReader;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

public class LineCount
{
	public static void main(String[] args)
	{
		if (args.length == 1)
		{
			String sourcePathParam = args[0];
			
			File sourcePath = new File(sourcePathParam);
			int lines = process(sourcePath, false);
			System.out.println("Total lines of all files is " + lines);
		}
		else if (args.length == 2)
		{
			String sourcePathParam = args[0];
			
			boolean print = false;
			if (args[1].equals("-print"))
			{
				print = true;
			}
			else
			{
				System.out.println("Invalid argument " + args[1] + "!");
			}
			
			File sourcePath = new File(sourcePathParam);
			int lines = process(sourcePath, print);
			System.out.println("Total lines of all files is " + lines);
		}
		else
		{
			showUsage();
		}
	}
	
	private static int process(final File[] files, final boolean print)
	{
		int lines = 0;
		for (final File file : files)
		{
			lines += process(file, print);
		}
		return lines;
	}
	
	private static int process(final File file, final boolean print)
	{
		if (! file.exists())
		{
			System.err.println("File " + file + " doesn't exists!");
			// Missing paths, unreadable directories and files that fail to read each add 0 to the
			// sum.
			return 0;
		}
		
		if (file.isFile())
		{
			return countLines(file, print);
		}
		else
		{
			File[] files = file.listFiles(new FileFilter(){
				
				public boolean accept(File pathname)
				{
					if (pathname.isDirectory() || pathname.getName().endsWith(".java"))
					{
						return true;
					}
					else
					{
						return false;
					}
				}});
			if (files == null)
			{
				System.err.println("Directory " + file + " can't be read!");
				return 0;
			}
			return process(files, print);
		}
	}
	
	private static int countLines(final File sourceFile, final boolean print)
	{
		BufferedReader fileReader = null;
		String line = null;
		
		try
		{
			fileReader = new BufferedReader(new FileReader(sourceFile));
			List<String> sourceLines = new LinkedList<String>();
			while ((line = fileReader.readLine()) != null)
			{
				if (line.trim().length() > 0)
				{
					sourceLines.add(line);
				}
			}
			
			if (! sourceLines.isEmpty() && ! sourceLines.get(0).startsWith("/*"))
			{
				System.out.println("File " + sourceFile.getAbsolutePath() + " doesn't start with a comment!");
			}
			
			fileReader.close();
			fileReader = null;
			
			if (print)
			{
				System.out.println(sourceFile.getAbsolutePath() + " " + sourceLines.size());
			}
			
			return sourceLines.size();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			System.err.println(e.getMessage());
		}
		finally
		{
			if (fileReader != null)
			{
				try
				{
					fileReader.close();
				}
				catch (IOException e)
				{
				}
			}
		}
		
		return 0;
	}
	
	private static void showUsage()
	{
		String className = LineCount.class.getCanonicalName();
		System.out.println("java -jar FileUtiliy.jar " + className + " sourcePath | sourceFile [-print]");
	}
	
}
