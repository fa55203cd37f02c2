/*
 * Answers questions about the runtime environment. It picks the consultation service URL from the
 * environment name supplied by the updater's VariaveisAmbiente, decides whether development mode
 * applies, and reports OS and JVM bitness from system properties and environment variables.
 */
package br.gov.tordetra.sped.contabilpva.infra.variaveisambiente;

import java.io.InputStream;
import java.util.Properties;

public class VariaveisAmbiente {

	private static final String ENVIRONMENT = "/environment/environment";
	/**
	 * This field is public and mutable, and isDesenvolvimento returns it for every environment
	 * except PRODUCAO.
	 */
	public static boolean DESENVOLVIMENTO = true;
	
	/**
	 * Returns an empty string for any environment name other than the four known ones.
	 */
	public static String getUrlConsultasPva() {
		String ambiente = getEnvironment();
		if (ambiente.equals("DESENVOLVIMENTO")) {
			return "http://10.200.108.250/spedcontabil/wsconsultasituacao/wsconsultasituacao.asmx";
		}
		if (ambiente.equals("TESTES")) {
			return "http://203.0.113.55/spedcontabil/wsconsultasituacao/wsconsultasituacao.asmx";
		}
		if (ambiente.equals("PRODUCAO")) {
			return "http://www.sped.fazenda.gov.br/wsconsultasituacao/wsconsultasituacao.asmx";
		}
		if (ambiente.equals("LOCAL")) {
			// o substituto local (stubs), no endereço que o próprio arquivo de ambiente dá
			Properties props = new Properties();
			// If the resource is missing, getResourceAsStream gives null and load throws; the
			// catch then turns this into an empty URL.
			try (InputStream in = VariaveisAmbiente.class.getResourceAsStream(ENVIRONMENT)) {
				props.load(in);
			} catch (Exception ex) {
				return "";
			}
			// A missing key also yields an empty string, and surrounding whitespace is trimmed.
			return props.getProperty("URL_CONSULTAS_PVA", "").trim();
		}
		return "";
	}
	
	public static boolean isDesenvolvimento() {
		String ambiente = getEnvironment();
		if (ambiente.equals("PRODUCAO")) {
			return false;
		} else { 
			return VariaveisAmbiente.DESENVOLVIMENTO;
		}		
	}
	
	public static String getEnvironment() {
		return variaveisambiente.atualizadortabela.VariaveisAmbiente.getEnvironment();
	}
	
	public static String getArquiteturaSistOperacional() {
		boolean is64bit = false;
		// On Windows, the ProgramFiles(x86) variable marks a 64-bit OS even under a 32-bit JVM.
		// Elsewhere os.arch describes the JVM, so amd64 gives 64.
		if (System.getProperty("os.name").contains("Windows")) {
			is64bit = (System.getenv("ProgramFiles(x86)") != null);
		} else {
			is64bit = (System.getProperty("os.arch").indexOf("64") != -1);
		}
	    return is64bit?"64":"32";
	}
	
	public static String getArquiteturaJvm() {
		// When the property is absent, ? is returned unchanged unless the VM name contains 64.
		String arquitetura = System.getProperty("sun.arch.data.model", "?");
		// se não possivel obter da forma acima tenta na name
		if (arquitetura.equals("?") && System.getProperty("java.vm.name").toLowerCase().indexOf("64") >= 0) {
			arquitetura = "64";
		}
		return arquitetura;
	}
}
