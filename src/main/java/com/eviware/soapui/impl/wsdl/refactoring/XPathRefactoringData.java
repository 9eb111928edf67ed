package com.eviware.soapui.impl.wsdl.refactoring;

/**
 * Contains the old xpath and a new path for refactoring.
 */
public class XPathRefactoringData
{
	private final XPathForRefactoring refactoring;
	private final String oldPath;
	private final String originalNewPath;
	private String newPath;

	/**
	 * The label is required. The old path is captured now, and originalNewPath keeps the
	 * constructor value so isSameAsBefore ignores later setNewPath calls.
	 */
	public XPathRefactoringData( XPathForRefactoring refactoring, String newPath )
	{
		if( refactoring.getLabel() == null )
			throw new IllegalArgumentException( "label is needed" );
		this.refactoring = refactoring;
		this.oldPath = refactoring.getXPath();
		this.newPath = newPath;
		this.originalNewPath = newPath;
	}

	@Override
	public final String toString()
	{
		return "XPathRefactoringData " + refactoring.getLabel();
	}

	public String getLabel()
	{
		return refactoring.getLabel();
	}

	/**
	 * Reads the live xpath, so after getUpdatedXPath this returns the path written there rather
	 * than the captured oldPath.
	 */
	public String getOldPath()
	{
		return this.refactoring.getXPath();
	}

	public String getNewPath()
	{
		return this.newPath;
	}

	public void setNewPath( String newPath )
	{
		this.newPath = newPath;
	}

	/**
	 * Checks if the newPath has been set to a value (is not null or empty string)
	 */
	public boolean newPathIsSet()
	{
		// An empty string counts as unset, the same as null.
		if( newPath == null || newPath.length() <= 0 )
			return false;
		return true;
	}

	/**
	 * Checks if the new path given at construction equals the old path
	 */
	public boolean isSameAsBefore()
	{
		if( oldPath == null || !oldPath.equals( this.originalNewPath ) )
			return false;
		return true;
	}

	/**
	 * setXPath is always called, so the reference is marked updated even when the old path is
	 * restored.
	 */
	public XPathForRefactoring getUpdatedXPath()
	{
		if( newPath == null || newPath.length() <= 0 )
		{
			// xpath was not changed - set old path again
			this.refactoring.setXPath( this.oldPath );
		}
		else
		{
			this.refactoring.setXPath( this.newPath );
		}
		return refactoring;
	}
}
