/*
 * Holds the application version as a fixed dotted string and derives product name, system name and
 * numeric version parts from it. buildVersionInfor writes those parts into two files in the user's
 * home directory: an XSL stylesheet and a properties file. getVersaoPartePrincipal,
 * getVersaoParteAtualizacao and getVersaoParteManutencao each re-split the version string through
 * getVersaoParticionada.
 */
package br.gov.tordetra.sped.irpjpva.infra.versao;

import br.gov.tordetra.sped.irpjpva.infra.util.ManifestUtil;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;

import java.io.BufferedWriter;
import java.io.FileWriter;

/**
 * Classe de definicao da versao do aplicativo.
 */
public class VersaoAplicativo {
	private static final String VERSAO = "12.1.9";
	
	public static final String IDENTIFICADOR_APLICACAO_MANIFEST = "br.gov.tordetra.sped.irpjpva.infra.versao";
	
	/**
	 * Retorna na ordem "Versão.Subversão.Manutenção".
	 * Versão deve ser alterada na classe VersaoAplicativo.
	 */
	public static String getVersaoProduto() {
		// The manifest's Implementation-Version is read only when VERSAO is null; otherwise VERSAO
		// is returned as is.
		if (VERSAO == null) {
			String pomversion = ManifestUtil.getAttribute("Implementation-Version");
			if (!Campo.verificaVazio(pomversion))
				return pomversion;
		}
		
		return VERSAO;
	}
	
	public static String getNomeProduto() {
		String nomeProduto = Package.getPackage(IDENTIFICADOR_APLICACAO_MANIFEST).getImplementationTitle();
		
		// Without an Implementation-Title in the package manifest, the default product name is
		// used.
		if (nomeProduto == null)
			nomeProduto = "Sped ECF";
		
		return nomeProduto;
	}
	
	public static String getSistema() {
		return "SPED-ECF";
	}
	
	public static void buildVersionInfor() throws Exception {
		
		// An identity transform that copies every node and attribute except the Product section's
		// version element, which it replaces with the major, minor and maintenance numbers of
		// VERSAO, for example 12, 1 and 9 for "12.1.9".
		String xsl = "<xsl:stylesheet xmlns:xsl=\"http://www.w3.org/1999/XSL/Transform\" version=\"1.0\">\n" +
		             "       <xsl:output method=\"xml\"/> \n" +
		             "       <xsl:template match=\"*|@*\">\n" +
		             "           <xsl:copy>\n" +
		             "               <xsl:apply-templates select=\"@*|node()\"/>\n" +
		             "           </xsl:copy>\n" +
		             "       </xsl:template>\n" +        
		             "        <xsl:template match=\"section[@name='Product']/productTree/product/key/version\">\n" +          
		             "           <version formatted=\"Release 1.0.0\" major=\"" + getVersaoPartePrincipal(VERSAO) + "\" minor=\""+ getVersaoParteAtualizacao(VERSAO) + "\" maintenance=\"" +getVersaoParteManutencao(VERSAO) + "\" />\n" +
		             "       </xsl:template>\n" +
					 "  </xsl:stylesheet>";
		
		// FileWriter truncates an existing file, so each run replaces the previous setVersion.xsl;
		// try-with-resources closes the writer even if the write fails.
		try (BufferedWriter out = new BufferedWriter(new FileWriter(System.getProperty("user.home") + "/setVersion.xsl"))) {
			out.write(xsl);
		}
		
		// The variable is reused to build the properties text; the subrevision is always written
		// as 0.
		xsl = "spedecf.versao=" + VERSAO;
		xsl += "\n";
		xsl += "ProjectVersionMajor=" + getVersaoPartePrincipal(VERSAO) + "\n";
		xsl += "ProjectVersionMinor=" + getVersaoParteAtualizacao(VERSAO) + "\n";
		xsl += "ProjectVersionRevision=" + getVersaoParteManutencao(VERSAO) + "\n";
		xsl += "ProjectVersionSubrevision=0\n";
		
		try (BufferedWriter out = new BufferedWriter(new FileWriter(System.getProperty("user.home")
				+ "/spedecf_versao.properties"))) {
			out.write(xsl);
		}
	}
	
	public static int getVersaoPartePrincipal(String versao){
		return getVersaoParticionada(versao)[0];
	}
	
	public static int getVersaoParteAtualizacao(String versao){
		return getVersaoParticionada(versao)[1]; 
	}
	
	public static int getVersaoParteManutencao(String versao){
		return getVersaoParticionada(versao)[2]; 
	}
	
	private static int[] getVersaoParticionada(String versao){
		// The dot is escaped because split takes a regular expression, where a bare "." would
		// match every character.
		String[] versaoParticionada = versao.split("\\.");
		int[] versaoParticionadaVetorInteiro = new int[3];

		int i=0;
		for (String versaoParte : versaoParticionada) {
			if (i >= 3)
				break;
			versaoParticionadaVetorInteiro[i] = Integer.parseInt(versaoParte);
			i++;
		}
		
		return versaoParticionadaVetorInteiro;
	}
}
