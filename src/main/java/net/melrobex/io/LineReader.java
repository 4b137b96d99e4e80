package net.melrobex.io;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;

// Enhancements to BufferedReader
public final class LineReader extends BufferedReader
{
	
	// Constructor
	
	public LineReader(Reader baseReader)
	{
		super(baseReader);
	}
	
	
	// Reads all remaining lines, joined by CRLF, then closes the reader
	
	public final String readAllLines()
	{
		// Empty when the reader has no lines; no trailing CRLF is added.
		String result = "";
		
		try
		{
			try
			{
				for (
					String line = readLine();
					line != null;
					line = readLine())
				{
					if (result.length() > 0)
					{
						result += "\r\n";
					}
					result += line;
				}
			}
			finally
			{
				// Closes even when reading fails; I/O errors then surface as an unchecked Error.
				close();
			}
		}
		catch (IOException ex)
		{
			throw new Error(ex);
		}
		
		return result;
	}
	
	
}
