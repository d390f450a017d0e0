package net.sf.synomex.fileutility;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class AddCopyright
{
	public static void main(String[] args)
	{
		if (args.length == 2)
		{
			String copyrightFileParam = args[0];
			String sourcePathParam = args[1];
			File copyrightFile = new File(copyrightFileParam);
			if (copyrightFile.exists() && copyrightFile.isFile())
			{
				File sourcePath = new File(sourcePathParam);
				List<String> copyrightLines = readCopyright(copyrightFile);
				process(copyrightLines, sourcePath);
			}
			else
			{
				showUsage();
			}
		}
		else
		{
			showUsage();
		}
	}
	
	private static void process(final List<String> copyrightLines, final File[] files)
	{
		for (final File file : files)
		{
			process(copyrightLines, file);
		}
	}
	
	private static void process(final List<String> copyrightLines, final File file)
	{
		if (! file.exists())
		{
			System.err.println("File " + file + " doesn't exists!");
			return;
		}
		
		if (file.isFile())
		{
			addCopyright(copyrightLines, file);
		}
		else
		{
			// The filter keeps subdirectories so the recursion can descend into them, along with
			// files ending in ".java"; everything else is skipped.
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
			// listFiles returns null when the directory cannot be listed, for example on an I/O
			// error.
			if (files == null)
			{
				System.err.println("Directory " + file + " can't be read!");
				return;
			}
			process(copyrightLines, files);
		}
	}
	
	private static List<String> readCopyright(final File copyrightFile)
	{
		List<String> copyrightLines = new LinkedList<String>();
		
		BufferedReader fileReader = null;
		String line = null;
		
		try
		{
			fileReader = new BufferedReader(new FileReader(copyrightFile));
			while ((line = fileReader.readLine()) != null)
			{
				copyrightLines.add(line);
			}
			
			fileReader.close();
			fileReader = null;
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
			System.err.println(e.getMessage());
		}
		catch (IOException e)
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
		
		return copyrightLines;
	}
	
	private static void addCopyright(final List<String> copyrightLines, final File sourceFile)
	{
		System.out.println("Add copyright to file " + sourceFile.getAbsolutePath());
		
		BufferedReader fileReader = null;
		PrintWriter fileWriter = null;
		String line = null;
		
		try
		{
			// The whole file is buffered before any PrintWriter is opened, because creating a
			// PrintWriter on the file truncates it. Lines are written back with println, so the
			// original line endings become the platform separator.
			fileReader = new BufferedReader(new FileReader(sourceFile));
			List<String> sourceLines = new LinkedList<String>();
			while ((line = fileReader.readLine()) != null)
			{
				sourceLines.add(line);
			}
			
			fileReader.close();
			fileReader = null;
			
			Iterator<String> sourceIterator = sourceLines.iterator();
			if (sourceIterator.hasNext())
			{
				line = sourceIterator.next();
				if (line.startsWith("/*"))
				{
					int i = 0;
					while (! line.trim().endsWith("*/") && sourceIterator.hasNext())
					{
						line = sourceIterator.next();
						i++;
					}
					
					//a short leading comment is replaced with the copyright, a longer one is kept
					if (i < 6)
					{
						fileWriter = new PrintWriter(sourceFile);
						
						fileWriter.println("/*");
						for (Iterator<String> copyrightIterator = copyrightLines.iterator(); copyrightIterator.hasNext(); )
						{
							line = copyrightIterator.next();
							fileWriter.println(line);
						}
						fileWriter.println(" *");
						fileWriter.println(" */");
						
						while (sourceIterator.hasNext())
						{
							line = sourceIterator.next();
							fileWriter.println(line);
						}
						
						fileWriter.close();
						fileWriter = null;
					}
				}
				else
				{
					//no leading comment, the copyright is put before the whole file
					fileWriter = new PrintWriter(sourceFile);
					
					fileWriter.println("/*");
					for (Iterator<String> copyrightIterator = copyrightLines.iterator(); copyrightIterator.hasNext(); )
					{
						line = copyrightIterator.next();
						fileWriter.println(line);
					}
					fileWriter.println(" *");
					fileWriter.println(" */");
					
					// A fresh iterator is needed because the first line was already consumed by
					// the check above and must be kept.
					sourceIterator = sourceLines.iterator();
					while (sourceIterator.hasNext())
					{
						line = sourceIterator.next();
						fileWriter.println(line);
					}
					
					fileWriter.close();
					fileWriter = null;
				}
			}
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
			System.err.println(e.getMessage());
		}
		catch (IOException e)
		{
			e.printStackTrace();
			System.err.println(e.getMessage());
		}
		finally
		{
			// The writer or reader is non-null here only when an exception interrupted the normal
			// path, since both are set to null after a normal close.
			if (fileWriter != null)
			{
				fileWriter.close();
			}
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
	}
	
	private static void showUsage()
	{
		String className = AddCopyright.class.getCanonicalName();
		System.out.println("java -jar FileUtiliy.jar " + className + " copyrightFile sourcePath | sourceFile");
	}
	
}
