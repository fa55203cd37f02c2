/*
 * Supplies the product version, name and system code, splits dotted versions into major, update
 * and maintenance numbers, and compares them. buildVersionInfor turns the current version into an
 * XSL stylesheet and a properties file written to the user's home directory.
 */
package br.gov.tordetra.sped.fiscalpva.versao;

import br.gov.tordetra.sped.fiscalpva.dominio.util.ManifestUtil;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;

import java.io.BufferedWriter;
import java.io.FileWriter;

/**
 * Classe utilitaria que nos fornece a versao atual do produto
 */
public class VersaoAplicativo {

	private static final String NOME_PACOTE = "br.gov.tordetra.sped.fiscalpva.versao";
	private static String versao = "6.0.2";

	public static String getVersaoProduto() {
		// The manifest's Implementation-Version is consulted only while versao is null; a
		// non-empty value is returned without being stored, otherwise versao itself is returned.
		if (versao == null) {
			String pomversion = ManifestUtil
					.getAttribute("Implementation-Version");
			if (!Campo.verificaVazio(pomversion)) {
				return pomversion;
			}
		}
		return versao;
	}

	public static int getVersaoPartePrincipal(String versao) {
		return getVersaoParticionada(versao)[0];
	}

	public static int getVersaoParteAtualizacao(String versao) {
		return getVersaoParticionada(versao)[1];
	}

	public static int getVersaoParteManutencao(String versao) {
		return getVersaoParticionada(versao)[2];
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
		/*
		 * Faz leitura do atributo no pacote do jar onde a classe esta organizada.
		 * Se o jar nao foi manifestado, retorna sped fiscal como default
		 */
		String nomeProduto = Package.getPackage(NOME_PACOTE).getImplementationTitle();
		if (nomeProduto == null) {
			nomeProduto = "Sped Fiscal"; // Nome do produto
		}
		return nomeProduto;
	}

	public static boolean isVersaoMaior(String versaoA, String versaoB) {
		int[] versaoParticionadaA = getVersaoParticionada(versaoA);
		int[] versaoParticionadaB = getVersaoParticionada(versaoB);
		// Compares part by part from major down, deciding at the first difference: "6.10.0"
		// against "6.9.5" is true because 10 exceeds 9. Equal versions return false.
		for (int i = 0; i < 3; i++) {
			if (versaoParticionadaA[i] > versaoParticionadaB[i]) {
				return true;
			} else if (versaoParticionadaA[i] < versaoParticionadaB[i]) {
				return false;
			}
		}
		return false;
	}

	public static void buildVersionInfor() throws Exception
	{
		String versao = getVersaoProduto();
		
		// Identity stylesheet that copies every node and attribute but replaces the Product
		// version element with one carrying the major, minor and maintenance numbers of the
		// current version.
		String xsl = "<xsl:stylesheet xmlns:xsl=\"http://www.w3.org/1999/XSL/Transform\" version=\"1.0\">\n"
				+   "\t\t<xsl:output method=\"xml\"/> \n"
				+   "\t\t<xsl:template match=\"*|@*\">\n"
				+   "\t\t\t<xsl:copy>\n"
				+   "\t\t\t\t<xsl:apply-templates select=\"@*|node()\"/>\n"
				+   "\t\t\t</xsl:copy>\n"
				+   "\t\t</xsl:template>\n"
				+   "\t\t <xsl:template match=\"section[@name='Product']/productTree/product/key/version\">\n"
				+    "\t        <version formatted=\"Release 1.0.0\" major=\""+getVersaoPartePrincipal(versao)+"\" minor=\""+getVersaoParteAtualizacao(versao)+"\" maintenance=\""+getVersaoParteManutencao(versao)+"\" />\n"
				+    "\t    </xsl:template>\n"
				+    "\t</xsl:stylesheet>";
		
		// FileWriter without append overwrites any existing file of that name.
		BufferedWriter out = new BufferedWriter(new FileWriter(System.getProperty("user.home")+"/setVersion.xsl"));
		out.write(xsl);
		out.close();
		
		xsl = "spedFisca.versao="+versao+"\n";
		// For version 6.0.2 this yields the tag spedfiscalpva-6_0_2.
		xsl += "cvstag.spedFisca=spedfiscalpva-" 
			+getVersaoPartePrincipal(versao)+"_"+getVersaoParteAtualizacao(versao)+"_"+getVersaoParteManutencao(versao)+"\n";
		xsl += "\n";
		xsl += "ProjectVersionMajor="+getVersaoPartePrincipal(versao)+"\n";
		xsl += "ProjectVersionMinor="+getVersaoParteAtualizacao(versao)+"\n";
		xsl += "ProjectVersionRevision="+getVersaoParteManutencao(versao)+"\n";
		xsl += "ProjectVersionSubrevision=0\n";
		
		out = new BufferedWriter(new FileWriter(System.getProperty("user.home")+"/spedFiscal_versao.properties"));
		out.write(xsl);
		out.close();

	}
	
	public static String getSistema() {
		return "SPED-FISCAL";
	}
	
	
}
