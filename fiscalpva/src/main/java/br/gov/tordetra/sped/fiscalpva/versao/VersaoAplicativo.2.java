/*
 * Supplies the application's version and name and turns the version into build files. The version
 * comes from the fixed field or, if that is null, the manifest. Every numeric accessor, the
 * comparison and the file writer depend on getVersaoParticionada splitting a dotted string into
 * three integers. buildVersionInfor writes an XSL stylesheet and a properties file into the user's
 * home directory.
 */
package br.gov.tordetra.sped.fiscalpva.versao;

import br.gov.tordetra.sped.fiscalpva.dominio.util.ManifestUtil;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;

import java.io.BufferedWriter;
import java.io.FileWriter;

public class VersaoAplicativo {

	private static final String NOME_PACOTE = "br.gov.tordetra.sped.fiscalpva.versao";
	/**
	 * Not final, so getVersaoProduto only reads the manifest when this is null.
	 */
	private static String versao = "2.3.5";
	
	/**
	 * Retorna a versão do produto no formato major.minor.revision.
	 * Sem versão fixa, usa o Implementation-Version do manifesto.
	 */
	public static String getVersaoProduto() {
		if (versao == null) {
			String pomversion = ManifestUtil.getAttribute("Implementation-Version");
			// If Campo.verificaVazio rejects the manifest value, execution falls through and
			// returns the null field.
			if (!Campo.verificaVazio(pomversion)) 
				return pomversion;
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
	
	/**
	 * A null argument throws NullPointerException at split.
	 */
	private static int[] getVersaoParticionada(String versao) {
		String[] versaoParticionada = versao.split("\\.");
		int[] versaoParticionadaVetorInteiro = new int[3];
		int i = 0;
		for (String versaoParte : versaoParticionada) {
			if (i >= 3) 
				break;
			
			// A non-numeric part such as "5-beta" throws NumberFormatException.
			versaoParticionadaVetorInteiro[i] = Integer.parseInt(versaoParte);
			++i;
		}
		return versaoParticionadaVetorInteiro;
	}
	
	public static String getNomeProduto() {
		String nomeProduto = Package.getPackage(NOME_PACOTE).getImplementationTitle();
		// When the package has no Implementation-Title, the fixed name is used.
		if (nomeProduto == null)
			nomeProduto = "Sped Fiscal";
		return nomeProduto;
	}
	
	/**
	 * Verifica se a versão versaoA é maior que a versão versaoB.
	 */
	public static boolean isVersaoMaior(String versaoA, String versaoB) {
		int[] va = getVersaoParticionada(versaoA);
		int[] vb = getVersaoParticionada(versaoB);
		
		// Compares major, then minor, then maintenance, and the first difference decides. For
		// example, "2.10.0" against "2.9.9" returns true at minor, since 10 > 9.
		for (int i = 0; i < 3; i++) {
			if (va[i] > vb[i]) 
				return true;
			else if (va[i] < vb[i])
				return false;
		}
		
		// Equal versions are not greater, so this returns false.
		return false;
	}
	
	 public static String getSistema() {
		 return "SPED-FISCAL";
	 }
	    
	 public static void buildVersionInfor() throws Exception {
	     String versao = VersaoAplicativo.getVersaoProduto();
	     
	     // An identity transform copies every node and attribute unchanged, except the Product
	     // version element. That element is rebuilt with major, minor and maintenance from versao;
	     // its formatted text is a fixed string.
	     String xsl = "<xsl:stylesheet xmlns:xsl=\"http://www.w3.org/1999/XSL/Transform\" version=\"1.0\">" +
	            		 "\n\t\t<xsl:output method=\"xml\"/> " +
	            		 "\n\t\t<xsl:template match=\"*|@*\">" +
	            		 "\n\t\t\t<xsl:copy>" +
	            		 "\n\t\t\t\t<xsl:apply-templates select=\"@*|node()\"/>" +
	            		 "\n\t\t\t</xsl:copy>" +
	            		 "\n\t\t</xsl:template>\n\t\t " +
	            		 "<xsl:template match=\"section[@name='Product']/productTree/product/key/version\">\n" +
	            		 "\t        <version formatted=\"Release 1.0.0\" major=\"" + VersaoAplicativo.getVersaoPartePrincipal(versao) + "\" "+
	            		          "minor=\"" + VersaoAplicativo.getVersaoParteAtualizacao(versao) +  "\" "+
	            		          "maintenance=\"" + VersaoAplicativo.getVersaoParteManutencao(versao) + "\" />\n" +
	            		 "\t    </xsl:template>\n" +
	     				 "\t</xsl:stylesheet>";
	     
	     // FileWriter replaces any existing file at this path.
	     BufferedWriter out = new BufferedWriter(new FileWriter(System.getProperty("user.home") + "/" + "setVersion.xsl"));	
	     out.write(xsl);
	     out.close();	
	     
	     xsl = "spedFisca.versao" + "=" + versao+ "\n";	    	    
	     // For 2.3.5 this yields spedfiscalpva-2_3_5.
	     xsl += "cvstag" + "." + "spedFisca" + "=" +	"spedfiscalpva-" + VersaoAplicativo.getVersaoPartePrincipal(versao) + "_" +
	    	                                       VersaoAplicativo.getVersaoParteAtualizacao(versao) + "_" + 
	    	                                       VersaoAplicativo.getVersaoParteManutencao(versao) + "\n";
	     xsl += "\n";
	     xsl += "ProjectVersionMajor" + "=" + VersaoAplicativo.getVersaoPartePrincipal(versao) + "\n";
	     xsl += "ProjectVersionMinor" + "=" + VersaoAplicativo.getVersaoParteAtualizacao(versao) + "\n";
	     xsl += "ProjectVersionRevision" + "=" + VersaoAplicativo.getVersaoParteManutencao(versao) + "\n";
	     // The subrevision is always written as 0.
	     xsl += "ProjectVersionSubrevision" + "=" + "0" + "\n";
	                 
	     // Reuses out for the second file, writing the properties built above.
	     out = new BufferedWriter(new FileWriter(System.getProperty("user.home") + "/" + "spedFiscal_versao.properties"));	
	     out.write(xsl);
	     out.close();	    	     
	 }     
	
}
