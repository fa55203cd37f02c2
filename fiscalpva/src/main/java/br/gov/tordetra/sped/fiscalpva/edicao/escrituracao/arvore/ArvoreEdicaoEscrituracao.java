/*
 * Builds the record-navigation tree for a fiscal bookkeeping or an OIE by picking an XML
 * tree-definition resource from the act, descriptor and state, parsing it into a DOM and passing
 * it to EdicaoEscrituracao.getArvoreEdicao together with a new
 * NavegacaoArvoreEscrituracaoListener. One shared instance is obtained through getSingleton, and
 * its constructor binds the "arvoreregistro" tag of its SwingEngine to ArvoreEdicao. The tree
 * built last is kept in a field and returned by getArvore. XML and persistence exceptions are
 * rethrown as the exceptions built by FabricaExcecao.
 */
package br.gov.tordetra.sped.fiscalpva.edicao.escrituracao.arvore;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.xml.LerXML;
import br.gov.tordetra.comum.xml.excecao.ExcecaoManipulacaoXML;
import br.gov.tordetra.comum.xml.excecao.ExcecaoXMLMalFormado;
import br.gov.tordetra.sped.fiscalpva.dominio.constantes.EnumAtoCotepe;
import br.gov.tordetra.sped.fiscalpva.dominio.constantes.EnumXmlDescritorEscrituracao;
import br.gov.tordetra.sped.fiscalpva.dominio.constantes.EnumXmlDescritorOIE;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.EscrituracaoFiscal;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.OIE;
import br.gov.tordetra.sped.fiscalpva.dominio.excecao.FabricaExcecao;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.comun.RelatorioLogger;
import br.gov.tordetra.vepxml.edicao.fachada.EdicaoEscrituracao;
import br.gov.tordetra.vepxml.edicao.view.arvore.ArvoreEdicao;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.io.InputStream;
import java.util.logging.Logger;

import javax.swing.BorderFactory;

import org.swixml.SwingEngine;
import org.w3c.dom.Document;

/**
 * Combinacao entre uma arvore ja construida e o XML para criar uma arvore de edicao.
 */
public class ArvoreEdicaoEscrituracao {

	/**
	 * Bookkeeping paths are assembled as ARVORE_ATO + act description + ARVORE_ABAS_ATO + file
	 * part + ".xml".
	 */
	private static final String ARVORE_ATO = "/arvore/ato";
	private static final String ARVORE_ABAS_ATO = "/arvore-abas-ato";

	private static Logger LOGGER = RelatorioLogger.getLogger( ArvoreEdicaoEscrituracao.class.getName() );

	/**
	 * Created on the first getSingleton call and reused by every later call.
	 */
	private static ArvoreEdicaoEscrituracao singleton;

	private SwingEngine swingEngine = new SwingEngine();

	/**
	 * Arvore de dominio do ato/versao.
	 */
	private ArvoreEdicao arvore;

	/**
	 * Construtor Private
	 */
	private ArvoreEdicaoEscrituracao(){
		// Unregistering first makes "arvoreregistro" map to ArvoreEdicao even if the taglib
		// already held a binding for that name.
		swingEngine.getTaglib().unregisterTag("arvoreregistro");
		swingEngine.getTaglib().registerTag("arvoreregistro", ArvoreEdicao.class);
	}

	/**
	 * @return singleton
	 */
	public static ArvoreEdicaoEscrituracao getSingleton(){
		if(singleton == null){
			singleton = new ArvoreEdicaoEscrituracao();
		}

		return singleton;
	}

	/**
	 * Abre a arvore de edicao da escrituracao.
	 * 
	 * @return Arvore
	 * @throws ExcecaoBanco
	 */
	public ArvoreEdicao abrirArvoreEdicaoDaEscrituracao( EdicaoEscrituracao edicaoEscrituracao, EscrituracaoFiscal escrituracao, boolean modoEdicao ) throws ExcecaoBanco {
		try {

			final EnumAtoCotepe atoCotepe = escrituracao.getAtoCotepe();
			final EnumXmlDescritorEscrituracao descritorEscrituracao = escrituracao.getEnumXmlDescritorEscrituracao();
			final String arquivoArvoreEdicao = getNomeArquivoArvoreEdicao(atoCotepe, descritorEscrituracao, escrituracao.getUf());
			// The leading "/" resolves the path from the classpath root, and getResourceAsStream
			// returns null when no such resource exists.
			final InputStream isArvore = ArvoreEdicaoEscrituracao.class.getResourceAsStream( arquivoArvoreEdicao );

			final Document domArvore = LerXML.obterUnicaInstancia().getDOM( isArvore, false );
			// Overwrites the stored tree, so getArvore afterwards returns this one until the next
			// open call, whether bookkeeping or OIE.
			arvore = edicaoEscrituracao.getArvoreEdicao( domArvore, new NavegacaoArvoreEscrituracaoListener(), modoEdicao );
			arvore.setBorder(BorderFactory.createEtchedBorder());

			return arvore;
		}
		catch ( ExcecaoXMLMalFormado e ){
			// Both XML exception types become an internal-system error, while the persistence
			// exceptions below become database errors.
			throw FabricaExcecao.getExcecaoErroInternoSistema( e );
		}
		catch ( ExcecaoManipulacaoXML e ){
			throw FabricaExcecao.getExcecaoErroInternoSistema( e );
		}
		catch( ExcecaoRegistroCorrompido e ){
			throw FabricaExcecao.getExcecaoBancoCorrompido( e );
		}
		catch ( ExcecaoAcessoPersistencia e ){
			throw FabricaExcecao.getExcecaoBanco( e );
		}
	}

	
	public ArvoreEdicao abrirArvoreVisualizacaoOIE( EdicaoEscrituracao edicaoEscrituracao, OIE oie, boolean modoEdicao ) throws ExcecaoBanco {
		try {
			final EnumAtoCotepe atoCotepe = oie.getAtoCotepe();
			final EnumXmlDescritorOIE descritorOIE = oie.getEnumXmlDescritorOIE();
			final String uf = oie.getUf();
			// The OIE file name depends only on the act, and the descriptor and state are passed
			// but not used in the path.
			final String arquivoArvoreEdicao = getNomeArquivoArvoreEdicaoOie(atoCotepe, descritorOIE, uf);
			
			System.out.println("--"+arquivoArvoreEdicao);
			
			final InputStream isArvore = ArvoreEdicaoEscrituracao.class.getResourceAsStream( arquivoArvoreEdicao );

			final Document domArvore = LerXML.obterUnicaInstancia().getDOM( isArvore, false );
			arvore = edicaoEscrituracao.getArvoreEdicao( domArvore, new NavegacaoArvoreEscrituracaoListener(), modoEdicao );
			arvore.setBorder(BorderFactory.createEtchedBorder());
			LOGGER.fine("clas");
			return arvore;
		}
		catch ( ExcecaoXMLMalFormado e ){
			throw FabricaExcecao.getExcecaoErroInternoSistema( e );
		}
		catch ( ExcecaoManipulacaoXML e ){
			throw FabricaExcecao.getExcecaoErroInternoSistema( e );
		}
		catch( ExcecaoRegistroCorrompido e ){
			throw FabricaExcecao.getExcecaoBancoCorrompido( e );
		}
		catch ( ExcecaoAcessoPersistencia e ){
			throw FabricaExcecao.getExcecaoBanco( e );
		}
	}
	/**
	 * Calcula o nome do arquivo xml que contem a arvore de edicao.
	 * 
	 * @param atoCotepe
	 *          ato COTEPE da entidade
	 * @param descritorEscrituracao
	 *          descritor da entidade
	 * @param uf
	 *          unidade da federacao da entidade
	 * @return arquivo xml com a arvore de edicao.
	 */
	protected String getNomeArquivoArvoreEdicao( final EnumAtoCotepe atoCotepe, final EnumXmlDescritorEscrituracao descritorEscrituracao, String uf ){
		String idAtoCotepe = atoCotepe.getDescricao();
		String caminhoCompletoArvoreEdicao = null;
		// Descriptor 4004 skips the suffix logic and is named by its own number in the else
		// branch.
		if ( descritorEscrituracao.getIdDescritor() != 4004 ) {
			String sufixo = "";
			// Descritores acima de 13000 do DF usam a arvore com sufixo -df.
			if ( descritorEscrituracao.getIdDescritor() > 13000 && uf.equals( "DF" )) {
				sufixo = "-df";
			}
			caminhoCompletoArvoreEdicao = ArvoreEdicaoEscrituracao.ARVORE_ATO+
					idAtoCotepe+ArvoreEdicaoEscrituracao.ARVORE_ABAS_ATO+idAtoCotepe+sufixo+".xml";
			
			// For 17002 the file name uses "017", and the directory is switched from ato018 to
			// ato017. With an act description of "018" and state DF this gives
			// "/arvore/ato017/arvore-abas-ato017-df_17002.xml". For any other act description the
			// replace finds nothing, so the directory keeps that act.
			if (descritorEscrituracao.getIdDescritor() == 17002 ) {
				caminhoCompletoArvoreEdicao = new StringBuilder( ArvoreEdicaoEscrituracao.ARVORE_ATO )
						.append( idAtoCotepe ).append( ArvoreEdicaoEscrituracao.ARVORE_ABAS_ATO ).append( "017" ).append( sufixo ).append( "_17002.xml" ).toString();
				caminhoCompletoArvoreEdicao = caminhoCompletoArvoreEdicao.replace( "ato018", "ato017" );
			}
		}
		else {
			// With an act description of "018" this yields
			// "/arvore/ato018/arvore-abas-ato4004.xml".
			caminhoCompletoArvoreEdicao = ArvoreEdicaoEscrituracao.ARVORE_ATO + idAtoCotepe + ArvoreEdicaoEscrituracao.ARVORE_ABAS_ATO + descritorEscrituracao.getIdDescritor() + ".xml";
		}
		return caminhoCompletoArvoreEdicao;
	}
	
	protected String getNomeArquivoArvoreEdicaoOie( final EnumAtoCotepe atoCotepe, final EnumXmlDescritorOIE descritorOie, String uf ){
		String idAtoCotepe = atoCotepe.getDescricao();
		String caminhoCompletoArvoreEdicao = null;
		// With an act description of "018" this yields "/arvore/oie/arvore-abas-oie-ato018.xml".
		caminhoCompletoArvoreEdicao = "/arvore/oie/arvore-abas-oie-ato"+idAtoCotepe+".xml";
		
		return caminhoCompletoArvoreEdicao;
	}

	
	/**
	 * Returns null until one of the open methods has completed.
	 */
	public ArvoreEdicao getArvore() {
		return arvore;
	}
}
