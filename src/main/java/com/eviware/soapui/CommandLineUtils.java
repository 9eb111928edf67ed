/*
 * Holds the fixed console texts that the command-line runners print around license checks,
 * installation, renewal and the license agreement, plus one interactive yes/no prompt. Each
 * message is a public constant built once by String.format when the class is loaded, so every %n
 * becomes the platform line separator and a banner of asterisks frames the text. No message
 * depends on state, and callers choose which one to print. The prompt method is the only code here
 * that reads input, and it blocks until a token is typed.
 */
package com.eviware.soapui;

import java.util.Scanner;

public class CommandLineUtils
{
	/**
	 * The corrupted, not-found, expired, trial, invalid and rejected messages end with a shutdown
	 * line, while the success, renewal, error and agreement texts do not.
	 */
	public final static String LICENSE_CORRUPTED_MESSAGE = String
		.format(
				"%n*************************************************************************************%n"
						+ "SOAPUI PRO LICENSE IS CORRUPTED%n"
						+ "Please follow the instructions at %n"
						+ "http://www.vendor-portal.example/Licenses/license-corrupted.html +  %n"
						+ "on how to install a valid license%n"
						+ "Shutting down...%n"
						+ "*************************************************************************************%n" );

	public final static String LICENSE_NOT_FOUND_MESSAGE = String
		.format(
				"%n*************************************************************************************%n"
						+ "SOAPUI PRO LICENSE NOT FOUND%n"
						+ "Please follow the instructions at %n"
						+ "http://www.vendor-portal.example/Licenses/license-not-found.html%n"
						+ "on how to install a valid license%n"
						+ "Shutting down...%n"
						+ "*************************************************************************************%n" );

	public final static String LICENSE_EXPIRED_MESSAGE = String
		.format(
				"%n*************************************************************************************%n"
						+ "SOAPUI PRO LICENSE HAS EXPIRED%n"
						+ "Please follow the instructions at %n"
						+ "http://www.vendor-portal.example/Licenses/license-expired.html%n"
						+ "on how to install a valid license%n"
						+ "Shutting down...%n"
						+ "*************************************************************************************%n" );

	public final static String TRIAL_CANT_BE_APPLIED_MESSAGE = String
		.format(
				"%n*************************************************************************************%n"
						+ "SOAPUI PRO TRIAL LICENSE CAN'T BE ACTIVATED AFTER PREVIOUS LICENSE%n"
						+ "Trials cannot be activated when you have previously installed a SoapUI Pro license%n"
						+ "Please follow the instructions at %n"
						+ "http://www.vendor-portal.example/Licenses/license-invalid-trial.html%n"
						+ "for more information about purchasing a SoapUI license%n"
						+ "Shutting down...%n"
						+ "*************************************************************************************%n" );

	public final static String LICENSE_INSTALLED_SUCCESSFULLY_MESSAGE = String
		.format(
				"%n*************************************************************************************%n"
						+ "SOAPUI PRO LICENSE HAS BEEN INSTALLED SUCCESSFULLY%n"
						+ "You can now start using the TestRunner.%n"
						+ "*************************************************************************************%n" );

	public final static String RENEWAL_CANT_BE_APPLIED_MESSAGE = String
		.format(
				"%n*************************************************************************************%n"
						+ "SOAPUI PRO RENEWAL LICENSE COULD NOT BE APPLIED %n"
						+ "In order to renew your license you need to have a valid SoapUI Pro license. Please do the following:%n"
						+ "1. Place your original license on your computer%n"
						+ "2. Select the path to the license in and install it, even if it is expired%n"
						+ "3. Upgrade the license to your renewal%n"
						+ "4. You can now delete the original license%n"
						+ "*************************************************************************************%n" );

	/**
	 * A plain constant that is not formatted; it is also spliced into the installation-error text
	 * below, so changing it changes both.
	 */
	public final static String SUPPORT_OVERVIEW_URL = "http://www.vendor-portal.example/Support/support-overview.html";

	/**
	 * SUPPORT_OVERVIEW_URL becomes part of the format string itself, so a percent sign added to it
	 * would be read as a format specifier.
	 */
	public final static String ERROR_OCCURRED_DURING_INSTALLATION_MESSAGE = String
		.format(
				"%n*************************************************************************************%n"
						+ "AN UNEXPECTED ERROR OCCURRED DURING INSTALLATION%n"
						+ "Please make sure your license file is valid%n"
						+ "If you're still having problems please contact our support at:%n"
						+ SUPPORT_OVERVIEW_URL + "%n"
						+ "*************************************************************************************%n" );

	/**
	 * Holds only the heading and instructions, not the agreement terms themselves.
	 */
	public final static String LICENSE_AGREEMENT_MESSAGE = String
		.format(
				"%n*************************************************************************************%n"
						+ "END USER LICENSE AGREEMENT%n"
						+ "Since it's your first time running the TestRunner since installing a new license,%n"
						+ "you will need to accept the end user license agreement.%n"
						+ "Please read it through carefully and review the conditions%n"

						+ "*************************************************************************************%n" );

	public final static String LICENSE_NOT_VALID_MESSAGE = String
		.format(
				"%n*************************************************************************************%n"
						+ "INVALID LICENSE%n"
						+ "The license you have supplied is invalid%n"
						+ "This error will occur if you haven't activated your license yet%n"
						+ "For instructions on how to activate your license, go to%n"
						+ "http://www.vendor-portal.example/Licenses/license-invalid.html%n"
						+ "Follow the guidelines on the website, then retry this procedure%n"
						+ "Shutting down...%n"

						+ "*************************************************************************************%n" );

	public final static String AGREEMENT_REJECTED_MESSAGE = String
		.format(
				"%n*************************************************************************************%n"
						+ "LICENSE NOT ACCEPTED%n"
						+ "You have chosen to decline the license agreement%n"
						+ "SoapUI will exit%n"
						+ "If you want, you can accept the license agreement later%n"
						+ "Shutting down...%n"

						+ "*************************************************************************************%n" );

	/**
	 * Prints the message, then the prompt followed by a [y/N] hint on the same line, and reads one
	 * whitespace-delimited token. It returns true when the lower-cased token contains a y
	 * anywhere, so "y", "Yes" and "okay" all confirm, while "n" or "no" decline. If standard input
	 * ends before any token arrives, Scanner.next throws NoSuchElementException.
	 */
	public static boolean userConfirmsToYesNoPrompt( String message, String prompt )
	{
		System.out.println( message );
		System.out.print( prompt + " [y/N]: " );
		// A new Scanner wraps System.in on each call, and next skips leading whitespace, including
		// empty lines, before it returns a token.
		String answer = new Scanner( System.in ).next();
		if( answer.toLowerCase().contains( "y" ) )
		{
			return true;
		}
		return false;
	}

}
