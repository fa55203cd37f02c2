/*
 * A lazily created singleton that, on first access, parses versoes.xml from the OSGi bundle
 * holding this class. It turns each DFe element into a VersaoDFe and exposes the results through
 * size() and list(). formarVersaoDFe reads the text of each setting element and calls formarAbaDFe
 * for every aba element. Parser, I/O and configuration errors are printed and swallowed. When they
 * occur during parsing, the list stays empty and size() returns zero. Callers share one list, and
 * it is built only once.
 */
package br.gov.tordetra.sped.nfe.visualizador.controleversoes;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.osgi.framework.Bundle;
import org.osgi.framework.FrameworkUtil;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class VersoesDFe {
	
	private static VersoesDFe unicaInstancia;
	/**
	 * The path is looked up relative to the bundle root through Bundle.getEntry, not through the
	 * classpath.
	 */
	private final String PATH_ARQUIVO_VERSOES = "/versoes.xml";
	private File arquivoVersoes;
	private Document docArquivoVersoes;
	/**
	 * This is set to the number of DFe elements before the loop, so it matches the list length
	 * once the loop has finished.
	 */
	private int numeroVersoes;
	private List listaVersoesDFe;
	
	public static VersoesDFe getInstance() {
		if (unicaInstancia == null) {
			unicaInstancia = new VersoesDFe();
		}
		return unicaInstancia;
	}
	
	private VersoesDFe() {
		listaVersoesDFe = new ArrayList();
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// Namespace awareness is off, so the tag-name lookups below compare against the
			// element names exactly as written in the file.
			dbf.setNamespaceAware(false);
			DocumentBuilder db = dbf.newDocumentBuilder();
			
			Bundle bundle = FrameworkUtil.getBundle(getClass());
	        docArquivoVersoes = db.parse(bundle.getEntry(PATH_ARQUIVO_VERSOES).openStream());

			// getElementsByTagName searches all descendants in document order, so the list order
			// follows the order of the DFe elements in the file.
			NodeList listaNodosDFe = docArquivoVersoes.getElementsByTagName("DFe");
			VersaoDFe dfe;
			if (listaNodosDFe != null) {
				this.numeroVersoes = listaNodosDFe.getLength();
				// The loop bound comes from size(), which reads the count assigned just above.
				for (int i=0; i<this.size(); i++) {
					dfe = formarVersaoDFe((Element) listaNodosDFe.item(i));
					listaVersoesDFe.add(dfe);
				}
			} else {
				this.numeroVersoes = 0;
			}
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Each setting takes the text node of the first descendant element with that name. Every
	 * element except caminhoCertificado must exist and contain text. Otherwise getFirstChild or
	 * item(0) yields null, and a NullPointerException escapes the constructor, because its catch
	 * clauses do not cover it.
	 */
	private VersaoDFe formarVersaoDFe(Element dadosDFe) { 
		VersaoDFe dfe = new VersaoDFe();
		List listaAbasDFe = new ArrayList();
		
		// Tipo
		NodeList listaTipo = dadosDFe.getElementsByTagName("tipo");
		if (listaTipo != null) {
			dfe.setTipo(listaTipo.item(0).getFirstChild().getNodeValue());
		}
		// TipoDFe
		NodeList listaTipoDFe = dadosDFe.getElementsByTagName("tipoDFe");
		if (listaTipoDFe != null) {
			dfe.setTipoDFe(listaTipoDFe.item(0).getFirstChild().getNodeValue());
		}
		// TagInf
		NodeList listaTagInf = dadosDFe.getElementsByTagName("tagInf");
		if (listaTagInf != null) {
			dfe.setTagInf(listaTagInf.item(0).getFirstChild().getNodeValue());
		}
		// Versao
		NodeList listaVersao = dadosDFe.getElementsByTagName("versao");
		if (listaVersao != null) {
			dfe.setVersao(listaVersao.item(0).getFirstChild().getNodeValue());
		}
		// PL
		NodeList listaPacoteLiberacao = dadosDFe.getElementsByTagName("pl");
		if (listaPacoteLiberacao != null) {
			dfe.setPacoteLiberacao(listaPacoteLiberacao.item(0).getFirstChild().getNodeValue());
		}
		// esquemaTipo
		NodeList listaCaminhoEsquemaTipo = dadosDFe.getElementsByTagName("esquemaTipo"); 
		if (listaCaminhoEsquemaTipo != null) {
			dfe.setCaminhoEsquemaTipo(listaCaminhoEsquemaTipo.item(0).getFirstChild().getNodeValue());
		}
		// esquemaTipoDFe
		NodeList listaCaminhoEsquemaTipoDFe = dadosDFe.getElementsByTagName("esquemaTipoDFe"); 
		if (listaCaminhoEsquemaTipoDFe != null) {
			dfe.setCaminhoEsquemaTipoDFe(listaCaminhoEsquemaTipoDFe.item(0).getFirstChild().getNodeValue());
		}
		// CaminhoCertificado
		NodeList listaCaminhoCertificado = dadosDFe.getElementsByTagName("caminhoCertificado"); 
		if (listaCaminhoCertificado != null) {
			// An empty caminhoCertificado element has no child node, so the certificate path is
			// left null instead of failing.
			if (listaCaminhoCertificado.item(0).getFirstChild() != null) {
				dfe.setCaminhoCertificado(listaCaminhoCertificado.item(0).getFirstChild().getNodeValue());
			}
		}
		// TagsIde
		NodeList listaTagsIde = dadosDFe.getElementsByTagName("tagsIde");
		if (listaTagsIde != null) {
			// Only the first tagsIde element is used, and the three identification tags are
			// searched inside it alone.
			Element elemIde = (Element) listaTagsIde.item(0);
			
			NodeList listaTagNumero = elemIde.getElementsByTagName("tagNumero");
			NodeList listaTagCodigo = elemIde.getElementsByTagName("tagCodigo");
			NodeList listaTagDataEmi = elemIde.getElementsByTagName("tagDataEmi");
			
			dfe.setTagNumero(listaTagNumero.item(0).getFirstChild().getNodeValue());
			dfe.setTagCodigo(listaTagCodigo.item(0).getFirstChild().getNodeValue());
			dfe.setTagDataEmi(listaTagDataEmi.item(0).getFirstChild().getNodeValue());
		}
		// Abas
		NodeList listaAbasHtml = dadosDFe.getElementsByTagName("htmlAbas");
		if (listaAbasHtml != null) {
			// Only the first htmlAbas element is used, and its aba descendants become tabs in
			// document order.
			Element elemAbas = (Element) listaAbasHtml.item(0);
			
			NodeList listaAbas = elemAbas.getElementsByTagName("aba");
			
			for (int i=0; i<listaAbas.getLength();i++){
				AbaVersaoDFe aba = formarAbaDFe((Element) listaAbas.item(i)); 
				listaAbasDFe.add(aba);
			}
			dfe.setListaAbas(listaAbasDFe);		
		}		
		return dfe;
	}
	
	/**
	 * Builds one tab from the text of the first nomeAba, xsl and html descendants of the aba
	 * element. Each of these must exist and contain text.
	 */
	private AbaVersaoDFe formarAbaDFe(Element elemAbaDFe) {
		AbaVersaoDFe abaDfe = new AbaVersaoDFe();
		
		elemAbaDFe.getAttribute("id");
		
		NodeList nomeAba = elemAbaDFe.getElementsByTagName("nomeAba");
		if (nomeAba != null) {
			abaDfe.setNomeAba(nomeAba.item(0).getFirstChild().getNodeValue());
		}
		NodeList xsl = elemAbaDFe.getElementsByTagName("xsl");
		if (xsl != null) {
			abaDfe.setCaminhoXSL(xsl.item(0).getFirstChild().getNodeValue());
		}
		NodeList html = elemAbaDFe.getElementsByTagName("html");
		if (html != null) {
			abaDfe.setCaminhoHtml(html.item(0).getFirstChild().getNodeValue());
		}		
		return abaDfe;
	}

	public int size() {
		return this.numeroVersoes;
	}
	
	/**
	 * Returns the internal list itself, so a change made by a caller affects every later user of
	 * the singleton.
	 */
	public List list() {
		return this.listaVersoesDFe;
	}
}
