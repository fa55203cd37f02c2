/*
 * A URIResolver for XSLT that loads imported or included stylesheets from the classpath. The
 * folder it reads from under xsl/ depends on the document type and version. getInstance keeps one
 * cached resolver for the CT-e family and one for NF-e. Each call rewrites the cached resolver's
 * version folder, so every holder of that resolver sees the latest version. Any other type gets
 * null.
 */
package br.gov.tordetra.sped.nfe.visualizador.controleversoes;

import java.io.InputStream;

import javax.xml.transform.Source;
import javax.xml.transform.TransformerException;
import javax.xml.transform.URIResolver;
import javax.xml.transform.stream.StreamSource;

public class XsltURIResolver implements URIResolver {

	private static XsltURIResolver instanceCTe = null;
	private static XsltURIResolver instanceNFe = null;
	private String tpDFe;
	private String versaoPasta;

	/**
	 * Types are compared in lower case. The version loses its dots, so "3.00" becomes the folder
	 * "v300".
	 */
	public static synchronized XsltURIResolver getInstance(String tipoDFe, String versao) {
		if (tipoDFe.toLowerCase().equals("cte") || tipoDFe.toLowerCase().equals("cteosproc") 
				|| tipoDFe.toLowerCase().equals("gtveproc") || tipoDFe.toLowerCase().equals("cteprocsimp")) {
			// A new CT-e resolver is made when none exists or when the stored type is not the same
			// String object. Otherwise only the version folder is updated.
			if (instanceCTe == null || instanceCTe.getTpDFe() != tipoDFe) {
				instanceCTe = new XsltURIResolver();
				instanceCTe.tpDFe = tipoDFe;				
				instanceCTe.versaoPasta = "v" + versao.replace(".", ""); // ex.: v300
			} else { // versão de CT-e
				instanceCTe.versaoPasta = "v" + versao.replace(".", ""); // ex.: v300
			}
			return instanceCTe;
		} else if (tipoDFe.toLowerCase().equals("nfe")){
			// The NF-e resolver keeps the type given on its first creation. Later calls only
			// change its version folder.
			if (instanceNFe == null) {
				instanceNFe = new XsltURIResolver();
				instanceNFe.tpDFe = tipoDFe;
				instanceNFe.versaoPasta = "v" + versao.replace(".", ""); // ex.: v310
			} else {
				instanceNFe.versaoPasta = "v" + versao.replace(".", ""); // ex.: v310
			}
			return instanceNFe;
		} else {
			return null;
		}
	}

	private XsltURIResolver(){
		
	}

	/**
	 * Resolves href by type. "nfe" uses xsl/nfe/ with no version folder. "cte" and "cteosproc" use
	 * their first three letters, giving xsl/cte/v300/. "gtveproc" also uses xsl/cte/.
	 * "cteprocsimp" uses xsl/cteSimp/.
	 */
	public Source resolve(String href, String base) throws TransformerException {
		try {
			InputStream inputStream = null;
			if (tpDFe.toLowerCase().equals("nfe")) {
				String PATH_XSLT_NFe = "xsl/" + tpDFe.toLowerCase() + "/";
				inputStream = getClass().getClassLoader().getResourceAsStream(PATH_XSLT_NFe + href);				
			} else if (tpDFe.toLowerCase().equals("cte") || tpDFe.toLowerCase().equals("cteosproc")) {
				// pasta formada pelos tres primeiros caracteres do tipo, em minusculas
				String PATH_XSLT_CTe = "xsl/" + tpDFe.toLowerCase().substring(0,3) + "/" + versaoPasta + "/";
				inputStream = getClass().getClassLoader().getResourceAsStream(PATH_XSLT_CTe + href);
			} else if (tpDFe.toLowerCase().equals("gtveproc")) {
				String PATH_XSLT_CTe = "xsl/" + "cte" + "/" + versaoPasta + "/";
				inputStream = getClass().getClassLoader().getResourceAsStream(PATH_XSLT_CTe + href);
			} else if (tpDFe.toLowerCase().equals("cteprocsimp")) {
				String PATH_XSLT_CTe = "xsl/" + "cteSimp" + "/" + versaoPasta + "/";
				inputStream = getClass().getClassLoader().getResourceAsStream(PATH_XSLT_CTe + href);
			}
			// When the resource is missing or the type matches no branch, the StreamSource wraps a
			// null stream rather than the method returning null.
			return new StreamSource(inputStream);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// Null is returned only when an exception was caught above.
		return null;
	}

	public String getTpDFe() {
		return this.tpDFe;
	}
	
	public String getVersaoPasta() {
		return this.versaoPasta;
	}
}
