/*
 * Lazily created singleton that renders the report tree of an escrituração from an XML resource
 * with SwiXML and shows it in the report scroll pane of the tab pane. The resource is chosen from
 * the numeric id of the escrituração descriptor.
 */
package br.gov.tordetra.sped.piscofinspva.fronteira.escrituracao.abrir.arvore;

import br.gov.tordetra.comum.swing.arvore.Arvore;
import br.gov.tordetra.comum.xml.LerXML;
import br.gov.tordetra.sped.piscofinspva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.piscofinspva.fronteira.janelaprincipal.tabbedpane.TabbedPane;

import java.io.InputStream;

import javax.swing.JScrollPane;
import javax.swing.JTree;

import org.jdom.input.DOMBuilder;
import org.swixml.SwingEngine;
import org.w3c.dom.Document;

public class ArvoreRelatorios {
	private static ArvoreRelatorios singleton;
	private SwingEngine swingEngine = new SwingEngine();
	private JTree arvore;
	
	/**
	 * The default arvore tag is swapped so that arvore elements render as the system's Arvore
	 * component.
	 */
	private ArvoreRelatorios(){		
		// remove a tag padrao arvore no taglib e adiciona a arvore do sistema: tag <arvore>
		swingEngine.getTaglib().unregisterTag("arvore");
		swingEngine.getTaglib().registerTag("arvore", Arvore.class);
	}

	public static ArvoreRelatorios getSingleton(){
		if (singleton == null){
			singleton = new ArvoreRelatorios();
		}
		return singleton;
	}
	
	public void abrirArvoreRelatoriosDaEscrituracao(Escrituracao escrituracao){
		InputStream is = null;
		// A non-numeric descriptor id throws NumberFormatException here. Example: id 5000 fails
		// the 7004 test and passes the 4005 test, so it loads the 4005V1 resource; id 3000 falls
		// to the V1 resource.
		final int id = Integer.parseInt(escrituracao.getDescritor().getId());
		
		if (id >= 7004) {
			is = ArvoreRelatorios.class.getResourceAsStream("/arvore/relatorio/arvore_relatorios_7004V1.xml");
		} else {
			if (id >= 4005) {
				is = ArvoreRelatorios.class.getResourceAsStream("/arvore/relatorio/arvore_relatorios_4005V1.xml");
			} else {
				is = ArvoreRelatorios.class.getResourceAsStream("/arvore/relatorio/arvore_relatorios_V1.xml");
			}
		}
		
		carregarArvoreRelatorios(is);
		
	}
	
	/**
	 * The XML is parsed to a W3C DOM and converted to JDOM, which SwingEngine.render takes. The
	 * rendered root must be a JTree. Any failure, including a bad cast, is rethrown wrapped in
	 * RuntimeException. A viewport holds a single view, so each call replaces the previous tree.
	 */
	public void carregarArvoreRelatorios(InputStream isArvore) {
		try {
			Document dom = LerXML.obterUnicaInstancia().getDOM(isArvore, true);
			org.jdom.Document domJdom = new DOMBuilder().build(dom);
			arvore = (JTree) swingEngine.render(domJdom);
			// Expands the root so its first level is visible.
			arvore.expandRow(0);
			
			JScrollPane scrollArvore = TabbedPane.getSingleton().getScrollArvoreRelatorios(); 
			scrollArvore.getViewport().add(arvore);
		} catch (Exception e){
			throw new RuntimeException(e);
		}
	}
	
}
