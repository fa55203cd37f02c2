/*
 * Records once, at class load, whether os.name contains Windows and PROGRAMFILES(X86) is set.
 */
package br.gov.tordetra.sped.irpjpva.checainstancia;

public class VerificaWindowsAmd64Arch {
	/**
	 * Fixed at class initialization, so later property or environment changes are not seen.
	 */
	public static final boolean IS_WINDOWS_AMD64_ARCH = verificarWindowsAmd64Arch();
	private static boolean verificarWindowsAmd64Arch(){
		return System.getProperty("os.name").contains("Windows") && System.getenv("PROGRAMFILES(X86)") != null;
	}
}
