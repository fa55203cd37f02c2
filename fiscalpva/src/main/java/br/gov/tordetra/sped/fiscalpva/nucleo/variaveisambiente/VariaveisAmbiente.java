/*
 * Resolves service addresses and environment flags from the AMBIENTE key of a properties resource
 * at /environment/environment on the classpath. It also reports the bit width of the operating
 * system and of the JVM. Each environment-dependent method calls getEnvironment, which reloads the
 * resource on every call, so nothing is cached apart from the public DESENVOLVIMENTO flag.
 */
package br.gov.tordetra.sped.fiscalpva.nucleo.variaveisambiente;

import java.util.Properties;

public class VariaveisAmbiente {

	private static final String URL_API_SEFAZ_POSSUI_API_PRE_VALIDACAO_TESTES = "http://203.0.113.10/spedfiscal/prevalidacaoPVA/api/PreValidacaoPVA";
	private static final String URL_API_SEFAZ_POSSUI_API_PRE_VALIDACAO_PRODUCAO = "http://www.sped.fazenda.gov.br/spedfiscalserver/prevalidacaoPVA/api/PreValidacaoPVA";
	private static final String ENVIRONMENT = "/environment/environment";
	private static final String URL_CONSULTAS_PVA = "http://203.0.113.20/spedfiscal/WsConsultasPva/WsConsultasPva.asmx";
	/**
	 * Mutable switch that isDesenvolvimento combines with the environment check: setting it to
	 * false makes isDesenvolvimento return false even when AMBIENTE is DESENVOLVIMENTO.
	 */
	public static boolean DESENVOLVIMENTO = true;

	public static String obterUrlConsultasPva() {

		String ambiente = getEnvironment();
		if (ambiente.equals("DESENVOLVIMENTO")) {
			return "http://203.0.113.10/spedfiscal/WsConsultasPVA/WsConsultasPVA.asmx";
		} else if (ambiente.equals("TESTES")) {
			return "http://teste.sped.example/spedfiscal/WsConsultasPVA/WSConsultasPVA.asmx";
		} else if (ambiente.equals("PRODUCAO")) {
			return "http://www.sped.fazenda.gov.br/SpedFiscalServer/WSConsultasPVA/WSConsultasPVA.asmx";
		} else if (ambiente.equals("PROVISORIO")) {
			return "http://203.0.113.10/spedfiscal/WsConsultasPVA/WsConsultasPVA.asmx"; 
		} else if (ambiente.equals("LOCAL")) {
			// the local stand-in, at the address the environment file gives
			return getPropriedadeAmbiente("URL_CONSULTAS_PVA");
		}

		// Reached for any unlisted value, including the "" that getEnvironment returns when the
		// resource cannot be read.
		return "http://203.0.113.20/spedfiscal/WsConsultasPva/WsConsultasPva.asmx";
	}

	public static boolean isDesenvolvimento() {

		String ambiente = getEnvironment();
		if (!ambiente.equals("DESENVOLVIMENTO")) {
			return false;
		}
		return DESENVOLVIMENTO;
	}

	public static boolean isProducao() {

		String ambiente = getEnvironment();
		if (!ambiente.equals("PRODUCAO")) {
			return false;
		}
		return true;
	}

	public static String getEnvironment() {

		Properties props = new Properties();
		try {
			// A missing resource makes getResourceAsStream return null and load throw, which the
			// catch turns into "". A readable file without an AMBIENTE key returns null instead of
			// "".
			props.load(VariaveisAmbiente.class.getResourceAsStream(ENVIRONMENT));
		} catch (Exception ex) {
			return "";
		}
		return props.getProperty("AMBIENTE");
	}

	/**
	 * Another key of the environment file, such as the address of a local stand-in server; ""
	 * when the file or the key is missing.
	 */
	public static String getPropriedadeAmbiente(String chave) {

		Properties props = new Properties();
		try {
			props.load(VariaveisAmbiente.class.getResourceAsStream(ENVIRONMENT));
		} catch (Exception ex) {
			return "";
		}
		return props.getProperty(chave, "").trim();
	}

	public static String getArquiteturaSistOperacional() {
		boolean is64bit = false;
		// For example, an os.arch of "amd64" on a non-Windows system gives "64" and "x86" gives
		// "32"; on Windows only the presence of the environment variable decides.
		if (System.getProperty("os.name").contains("Windows")) {
			// No Windows 64 bits existe a variavel ProgramFiles(x86)
			is64bit = (System.getenv("ProgramFiles(x86)") != null);
		} else {
			is64bit = (System.getProperty("os.arch").indexOf("64") != -1);
		}
		return is64bit ? "64" : "32";
	}

	public static String getArquiteturaJvm() {

		// The property normally holds "32" or "64". When it is absent, the result stays "?" unless
		// the VM name contains "64".
		String arquitetura = System.getProperty("sun.arch.data.model", "?");
		if (arquitetura.equals("?")) {
			if (System.getProperty("java.vm.name").toLowerCase().indexOf("64") >= 0) {
				arquitetura = "64";
			}
		}
		return arquitetura;
	}

	/**
	 * Prints the same answer as getArquiteturaSistOperacional, using duplicated logic.
	 */
	public static void main(String[] args) {
		boolean is64bit = false;
		if (System.getProperty("os.name").contains("Windows")) {
			is64bit = (System.getenv("ProgramFiles(x86)") != null);
		} else {
			is64bit = (System.getProperty("os.arch").indexOf("64") != -1);
		}
		System.out.println(is64bit ? "64" : "32");
	}

	public static String obterURLAPISeFaz(boolean checarApi) {

		String ambiente = getEnvironment();
		String retorno = "";
		if (ambiente.equals("DESENVOLVIMENTO")) {
			retorno = URL_API_SEFAZ_POSSUI_API_PRE_VALIDACAO_TESTES;
		} else if (ambiente.equals("TESTES")) {
			retorno = URL_API_SEFAZ_POSSUI_API_PRE_VALIDACAO_TESTES;
		} else if (ambiente.equals("PRODUCAO")) {
			retorno = URL_API_SEFAZ_POSSUI_API_PRE_VALIDACAO_PRODUCAO;
		} else if (ambiente.equals("LOCAL")) {
			retorno = getPropriedadeAmbiente("URL_PRE_VALIDACAO");
		} else {
			// DESENVOLVIMENTO, TESTES and any unlisted value, including "", all get the test
			// address.
			retorno = URL_API_SEFAZ_POSSUI_API_PRE_VALIDACAO_TESTES;
		}

		// With checarApi the suffix is appended even to a LOCAL result of "", which then yields
		// just "/sefaztemApiPrevalidacao/".
		retorno = checarApi ? retorno + "/sefaztemApiPrevalidacao/" : retorno;
		return retorno;
	}

}
