/*
 * Picks the consultation web-service address from the current environment name and reports facts
 * about the JVM and operating system as strings. The environment name comes from an external
 * class, and both getUrlConsultasPva and isDesenvolvimento compare it with fixed names.
 */
package br.gov.tordetra.sped.irpjpva.infra.variaveisambiente;

public class VariaveisAmbiente {

	public static String getUrlConsultasPva() {
		String ambiente = getEnvironment();
		
		// The comparisons are case-sensitive and call equals on the environment name, so that name
		// must not be null.
		if (ambiente.equals("DESENVOLVIMENTO")) {
			return "HTTP://10.200.140.143:8090/WSConsulta/WsConsulta.asmx";
		} else if (ambiente.equals("TESTES")) {
			return "http://203.0.113.62/spedpiscofins/WSConsulta/WsConsulta.asmx";
		} else if (ambiente.equals("PRODUCAO")) {
			return "http://www.sped.fazenda.gov.br/SPEDPISCofins/WSConsulta/WSConsulta.asmx";
		}
		
		// Any environment other than the three known names gets an empty address.
		return "";
	}

	public static boolean isDesenvolvimento() {
		// Any environment other than PRODUCAO counts as development, including TESTES and
		// unrecognised names.
		return !getEnvironment().equals("PRODUCAO");
	}

	private static String getEnvironment() {
		return variaveisambiente.atualizadortabela.VariaveisAmbiente.getEnvironment();
	}

	
	public static String getArquiteturaJvm() {
		// "?" marks a JVM that does not expose this property, so the VM name is checked next;
		// without "64" in that name the result stays "?".
		String arquitetura = System.getProperty("sun.arch.data.model", "?");
		if (arquitetura.equals("?")) {
			if (System.getProperty("java.vm.name").toLowerCase().indexOf("64") >= 0) {
				arquitetura = "64";
			}
		}
		return arquitetura;
	}

	public static String getArquiteturaSistOperacional() {
		boolean is64bit = false;
		if (System.getProperty("os.name").contains("Windows")) {
			// On Windows the ProgramFiles(x86) variable exists only on a 64-bit system, whatever
			// the JVM's own width.
			is64bit = (System.getenv("ProgramFiles(x86)") != null);
		} else {
			is64bit = (System.getProperty("os.arch").indexOf("64") != -1);
		}
		return is64bit ? "64" : "32";
	}

	public static String getInformacoesSo() {
		return System.getProperty("os.name") + " [vers\ufffdo "
				+ System.getProperty("os.version") + "]";
	}

}
