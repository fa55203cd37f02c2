/*
 * Chooses and renders the report tree for an open bookkeeping file or an OIE. A static table maps
 * each act description, with a "_10004" suffix for later descriptors, to an XML resource path.
 * getNomeArquivoArvoreRelatorios builds the lookup key from the bookkeeping's act, descriptor id
 * and state. The resource is read from the classpath, parsed to DOM, converted to JDOM and
 * rendered by SwiXML into a JTree placed in the tabbed pane's report scroll area. One lazily
 * created instance holds the SwingEngine.
 */
package br.gov.tordetra.sped.fiscalpva.abrirescrituracao.arvore.relatorios;

import br.gov.tordetra.comum.arquivo.excecao.ExcecaoManipulacaoArquivo;
import br.gov.tordetra.comum.swing.arvore.Arvore;
import br.gov.tordetra.comum.xml.LerXML;
import br.gov.tordetra.comum.xml.excecao.ExcecaoXMLMalFormado;
import br.gov.tordetra.sped.fiscalpva.dominio.constantes.EnumAtoCotepe;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.EscrituracaoFiscal;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.OIE;
import br.gov.tordetra.sped.fiscalpva.fronteira.janelaprincipal.tabbedpane.TabbedPane;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JScrollPane;
import javax.swing.JTree;

import org.jdom.input.DOMBuilder;
import org.swixml.SwingEngine;
import org.w3c.dom.Document;

public class ArvoreRelatorios {
    private static ArvoreRelatorios singleton;

    /**
     * Keys are act descriptions, optionally suffixed with "_10004"; several acts share one
     * resource file, and looking up a key that is absent yields null.
     */
    private static Map<String,String> arvoresRelatorio;

    private SwingEngine swingEngine;
    private JTree arvore;

    static {
	arvoresRelatorio = new HashMap<String, String>();
	arvoresRelatorio.put(EnumAtoCotepe.ATO_COTEPE_002.getDescricao(),"/fronteira/arvore/relatorio/arvore_relatorios_V1.xml");
	arvoresRelatorio.put(EnumAtoCotepe.ATO_COTEPE_003.getDescricao(),"/fronteira/arvore/relatorio/arvore_relatorios_V1.xml");
	arvoresRelatorio.put(EnumAtoCotepe.ATO_COTEPE_004.getDescricao(),"/fronteira/arvore/relatorio/arvore_relatorios_V2.xml");
	arvoresRelatorio.put(EnumAtoCotepe.ATO_COTEPE_005.getDescricao(),"/fronteira/arvore/relatorio/arvore_relatorios_V2.xml");
	arvoresRelatorio.put(EnumAtoCotepe.ATO_COTEPE_006.getDescricao(),"/fronteira/arvore/relatorio/arvore_relatorios_V2.xml");
	arvoresRelatorio.put(EnumAtoCotepe.ATO_COTEPE_007.getDescricao(),"/fronteira/arvore/relatorio/arvore_relatorios_V2.xml");
	arvoresRelatorio.put(EnumAtoCotepe.ATO_COTEPE_008.getDescricao(),"/fronteira/arvore/relatorio/arvore_relatorios_V2.xml");
	arvoresRelatorio.put(EnumAtoCotepe.ATO_COTEPE_009.getDescricao(),"/fronteira/arvore/relatorio/arvore_relatorios_V2.xml");
	arvoresRelatorio.put(EnumAtoCotepe.ATO_COTEPE_010.getDescricao(),"/fronteira/arvore/relatorio/arvore_relatorios_V3.xml");
	arvoresRelatorio.put(EnumAtoCotepe.ATO_COTEPE_010.getDescricao() + "_10004", "/fronteira/arvore/relatorio/arvore_relatorios_V4_10004.xml");
	arvoresRelatorio.put(EnumAtoCotepe.ATO_COTEPE_011.getDescricao() + "_10004", "/fronteira/arvore/relatorio/arvore_relatorios_V4_10004.xml");
	arvoresRelatorio.put(EnumAtoCotepe.ATO_COTEPE_011.getDescricao(),"/fronteira/arvore/relatorio/arvore_relatorios_V5.xml");
	arvoresRelatorio.put(EnumAtoCotepe.ATO_COTEPE_012.getDescricao(),"/fronteira/arvore/relatorio/arvore_relatorios_V5.xml");
	arvoresRelatorio.put(EnumAtoCotepe.ATO_COTEPE_013.getDescricao(),"/fronteira/arvore/relatorio/arvore_relatorios_V5.xml");
	arvoresRelatorio.put(EnumAtoCotepe.ATO_COTEPE_014.getDescricao(),"/fronteira/arvore/relatorio/arvore_relatorios_V5.xml");
	arvoresRelatorio.put(EnumAtoCotepe.ATO_COTEPE_015.getDescricao(),"/fronteira/arvore/relatorio/arvore_relatorios_V6.xml");
	arvoresRelatorio.put(EnumAtoCotepe.ATO_COTEPE_016.getDescricao(),"/fronteira/arvore/relatorio/arvore_relatorios_V8.xml");
	arvoresRelatorio.put(EnumAtoCotepe.ATO_COTEPE_017.getDescricao(),"/fronteira/arvore/relatorio/arvore_relatorios_V8.xml");
	arvoresRelatorio.put(EnumAtoCotepe.ATO_COTEPE_018.getDescricao(),"/fronteira/arvore/relatorio/arvore_relatorios_V9.xml");
	arvoresRelatorio.put(EnumAtoCotepe.ATO_COTEPE_019.getDescricao(),"/fronteira/arvore/relatorio/arvore_relatorios_V9.xml");
	arvoresRelatorio.put(EnumAtoCotepe.ATO_COTEPE_020.getDescricao(),"/fronteira/arvore/relatorio/arvore_relatorios_V9.xml");
	arvoresRelatorio.put("OIE","fronteira/arvore/relatorio/arvore_relatorios_oie_ato006.xml");
    }

    private ArvoreRelatorios(){
	swingEngine = new SwingEngine();
	// The existing "arvore" binding is removed before Arvore is registered, so "arvore" elements
	// in the XML render as that class.
	swingEngine.getTaglib().unregisterTag("arvore");
	swingEngine.getTaglib().registerTag("arvore", Arvore.class);
    }

    public static ArvoreRelatorios getSingleton(){
	if(singleton == null){
	    singleton = new ArvoreRelatorios();
	}
	return singleton;
    }

	public void abrirArvoreRelatoriosDaEscrituracao(EscrituracaoFiscal escrituracao) {

		String arquivoArvoreRelatorio = this.getNomeArquivoArvoreRelatorios(escrituracao);
		// getResourceAsStream returns null when the path is not on the classpath, and that null is
		// passed on to carregarArvoreRelatorios.
		InputStream isArvore = ArvoreRelatorios.class.getResourceAsStream(arquivoArvoreRelatorio );
		this.carregarArvoreRelatorios(isArvore);

	}

    public void abrirArvoreRelatoriosDaOIE(OIE oie){
	String arquivoArvoreRelatorio = "/fronteira/arvore/relatorio/arvore_relatorios_oie_ato006.xml";
	InputStream isArvore = ArvoreRelatorios.class.getResourceAsStream(arquivoArvoreRelatorio);
	carregarArvoreRelatorios(isArvore);
    }

    /**
     *
     * Método para selecionar a arvore de relatórios correspondente da escrituração.
     *
     * @param escrituracao - escrituração cujo ato e descritor definem a árvore.
     *
     */
    protected String getNomeArquivoArvoreRelatorios(EscrituracaoFiscal escrituracao){
    String retorno;
	// The id is turned into text and its first two characters drive the choice, so an id below 10
	// would make substring(0,2) throw.
	Integer idDescritor = escrituracao.getEnumXmlDescritorEscrituracao().getIdDescritor();

	// Descritores que se iniciam com 10 e sejam a partir de 10004 usam a árvore "_10004" do ato.
	if (String.valueOf(idDescritor).substring(0,2).equals("10") && (idDescritor.equals(10004) || (idDescritor.compareTo(10004)  > 0) )  ){
		
		// Example: descriptor 10005 starts with "10" and is at least 10004, so the key becomes the
		// act description plus "_10004"; descriptor 10003 takes the plain act key instead.
		String idAtoCotepe = escrituracao.getAtoCotepe().getDescricao() + "_10004";
		retorno = arvoresRelatorio.get(idAtoCotepe);
		return retorno;
	
	}else{
		// String = Descricao do ato. Ex: Ato003...
		String idAtoCotepe = escrituracao.getAtoCotepe().getDescricao();			
		retorno = arvoresRelatorio.get(idAtoCotepe); 
		
		// A two-digit prefix listed in this pattern returns the plain act file at once; for
		// example, id 11002 starts with "11" and stops here, while other prefixes go on to the
		// state check.
		if (String.valueOf(idDescritor).substring(0,2).matches("02|03|04|05|06|07|08|09|10|11|12")){
			return retorno;
		}
		// For the DF state, ignoring case, "_df" is inserted before the extension, so
		// arvore_relatorios_V5.xml becomes arvore_relatorios_V5_df.xml.
		if (escrituracao.getUf().equalsIgnoreCase("DF")){
			retorno = arvoresRelatorio.get(idAtoCotepe).replace(".xml", "_df.xml"); 
		}else{
			retorno = arvoresRelatorio.get(idAtoCotepe); 
		}
	}
	return retorno;
	}

    public void carregarArvoreRelatorios(InputStream isArvore){
	try {
	    // The W3C DOM is converted to JDOM because that JDOM document is what gets handed to
	    // SwingEngine.render.
	    Document dom = LerXML.obterUnicaInstancia().getDOM(isArvore, true);

	    DOMBuilder builder = new DOMBuilder();
	    org.jdom.Document domJdom = builder.build(dom);

	    // The rendered root must be a JTree or the cast throws, and the last catch rewraps that
	    // exception.
	    arvore = (JTree) swingEngine.render(domJdom);
	    arvore.expandRow(0);

	    JScrollPane scrollArvore = TabbedPane.getSingleton().getScrollArvoreRelatorios();
	    // JViewport.add replaces the viewport's current view, so each load swaps out the
	    // previously shown tree.
	    scrollArvore.getViewport().add(arvore);
	} catch (ExcecaoXMLMalFormado e) {
	    // Every failure, including the XML and file exceptions, reaches callers as an unchecked
	    // RuntimeException that wraps the cause.
	    throw new RuntimeException(e);
	} catch (ExcecaoManipulacaoArquivo e) {
	    throw new RuntimeException(e);
	} catch (Exception e) {
	    throw new RuntimeException(e);
	}
    }
}
