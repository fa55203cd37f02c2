/*
 * Holds the product name and version and splits dotted version strings into major, update and
 * maintenance numbers for reading and comparison. buildVersionInfor writes two files to the user's
 * home: an XSL stylesheet that copies an XML document while rewriting the Product version element
 * with the current numbers, and a properties file with the same numbers.
 */
package br.gov.tordetra.sped.contabilpva.infra.versao;

import br.gov.tordetra.sped.contabilpva.infra.util.ManifestUtil;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;

public class VersaoAplicativo {

	
	public static final String NOME_SISTEMA = "SPED-CONTABIL";
	public static final String IDENTIFICADOR_APLICACAO_MANIFEST = "br.gov.tordetra.sped.contabilpva.infra.versao";
	/**
	 * Because this is set, getVersaoProduto returns it directly and reads the manifest only if it
	 * is null.
	 */
	private static String versao = "10.4.1"; // Versao

	private VersaoAplicativo() {
		throw new IllegalStateException("Utility class");
	  }
	
	public static String getVersaoProduto(){
		String pomversion;
		// The manifest's Implementation-Version is used only when versao is null and the attribute
		// is not empty; otherwise versao is returned, possibly null.
		if (versao==null) {
			pomversion = ManifestUtil.getAttribute("Implementation-Version");
			if (!Campo.verificaVazio(pomversion)) {
				return pomversion;
			}
		}
		return versao;
	}
	
	public static int getVersaoPartePrincipal(String versao) {
		int[] versaoParticionada = getVersaoParticionada(versao);
		// The split array always has three entries, so missing parts read as 0: for 1.2, the
		// maintenance part is 0.
		return versaoParticionada[0];
	}

	public static int getVersaoParteAtualizacao(String versao) {
		int[] versaoParticionada = getVersaoParticionada(versao);
		return versaoParticionada[1];
	}
	
	public static int getVersaoParteManutencao(String versao) {
		int[] versaoParticionada = getVersaoParticionada(versao);
		return versaoParticionada[2];
	}

	private static int[] getVersaoParticionada(String versao) {
		String[] versaoParticionada = versao.split("\\.");
		int[] versaoParticionadaVetorInteiro = new int[3];
		int i = 0;
		for (String versaoParte : versaoParticionada) {
			if (i >= 3) {
				break;
			}
			versaoParticionadaVetorInteiro[i] = Integer.parseInt(versaoParte);
			i++;
		}
		return versaoParticionadaVetorInteiro;
	}
	
	public static String getNomeProduto() {
		// The title comes from the Implementation-Title manifest entry of that package; when it is
		// absent, the fixed name is used.
		String nomeProduto = Package.getPackage(IDENTIFICADOR_APLICACAO_MANIFEST).getImplementationTitle();
		if (nomeProduto == null) {
			nomeProduto = "Sped Cont\u00e1bil";
		}
		return nomeProduto;
	}
	
	public static boolean isVersaoMaior(String versaoA, String versaoB) {
		int[] versaoParticionadaA = getVersaoParticionada(versaoA);
		int[] versaoParticionadaB = getVersaoParticionada(versaoB);
		// Parts are compared from major downward, and the first difference decides: for 10.4.1
		// against 10.3.9, the 10s tie and 4 > 3 gives true. Equal versions return false.
		for (int i = 0; i < 3; i++) {
			if (versaoParticionadaA[i] > versaoParticionadaB[i]) {
				return true;
			} else if (versaoParticionadaA[i] < versaoParticionadaB[i]) {
				return false;
			}
		}
		return false;
	}

	
	public static void buildVersionInfor() throws IOException {
		String versao = VersaoAplicativo.getVersaoProduto();
		
		// The identity template copies every node and attribute, and the more specific template
		// replaces the Product version element with one holding the parts, for example major 10,
		// minor 4, maintenance 1.
		String xsl = "<xsl:stylesheet xmlns:xsl=\"http://www.w3.org/1999/XSL/Transform\" version=\"1.0\">\n"
                + "       <xsl:output method=\"xml\"/> \n"
                + "       <xsl:template match=\"*|@*\">\n" + 
                "           <xsl:copy>\n"
                + "               <xsl:apply-templates select=\"@*|node()\"/>\n" + 
                "           </xsl:copy>\n"
                + "       </xsl:template>\n" + 
                "        <xsl:template match=\"section[@name='Product']/productTree/product/key/version\">\n"
                + "           <version formatted=\"Release 1.0.0\" major=\""+ getVersaoPartePrincipal(versao) +"\" minor=\""+ getVersaoParteAtualizacao(versao) +"\" maintenance=\""+ getVersaoParteManutencao(versao) +"\" />\n"
                + "       </xsl:template>\n" + 
                "  </xsl:stylesheet>";
		
		// Each file overwrites any existing one, and write errors propagate as IOException.
		try(BufferedWriter out = new BufferedWriter(new FileWriter(System.getProperty("user.home") + "/setVersion.xsl"))) {
			out.write(xsl);
		}
		
		// The xsl variable is reused for the properties text: 10.4.1 yields versao=10.4.1, Major
		// 10, Minor 4, Revision 1 and Subrevision 0.
		xsl = "spedcontabil.versao=" + versao + "\n";
		xsl += "ProjectVersionMajor=" + getVersaoPartePrincipal(versao) + "\n";
		xsl += "ProjectVersionMinor=" + getVersaoParteAtualizacao(versao) + "\n";
		xsl += "ProjectVersionRevision=" + getVersaoParteManutencao(versao) + "\n";
		xsl += "ProjectVersionSubrevision=0\n";
		
		try(BufferedWriter out = new BufferedWriter(new FileWriter(System.getProperty("user.home") + "/spedcontabil_versao.properties"))) {
			out.write(xsl);
		}
	}
	
	
}
