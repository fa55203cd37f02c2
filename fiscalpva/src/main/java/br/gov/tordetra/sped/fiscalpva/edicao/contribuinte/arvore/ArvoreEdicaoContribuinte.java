/*
 * Builds the tab tree used to edit a taxpayer. A single lazily created instance rebinds the SwiXML
 * tag "arvoreregistro" to ArvoreEdicao. On each request it loads an XML resource chosen from the
 * taxpayer's descriptor, parses it to a DOM and lets the editing facade turn it into a tree whose
 * navigation events go to NavegacaoArvoreContribuinteListener. The last tree built is kept for
 * getArvore.
 */
package br.gov.tordetra.sped.fiscalpva.edicao.contribuinte.arvore;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.xml.LerXML;
import br.gov.tordetra.comum.xml.excecao.ExcecaoManipulacaoXML;
import br.gov.tordetra.comum.xml.excecao.ExcecaoXMLMalFormado;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.Contribuinte;
import br.gov.tordetra.sped.fiscalpva.dominio.excecao.FabricaExcecao;
import br.gov.tordetra.vepxml.edicao.fachada.EdicaoEscrituracao;
import br.gov.tordetra.vepxml.edicao.view.arvore.ArvoreEdicao;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.io.InputStream;

import org.swixml.SwingEngine;
import org.w3c.dom.Document;

public class ArvoreEdicaoContribuinte {

	private static ArvoreEdicaoContribuinte singleton;

	private SwingEngine	                    swingEngine	= new SwingEngine( );
	private ArvoreEdicao	                arvore;

	private ArvoreEdicaoContribuinte( ) {

		// Unregistering first clears any earlier binding for the tag before ArvoreEdicao is
		// registered in its place.
		swingEngine.getTaglib( ).unregisterTag( "arvoreregistro" );
		swingEngine.getTaglib( ).registerTag( "arvoreregistro",
		    ArvoreEdicao.class );
	}

	public static ArvoreEdicaoContribuinte getSingleton( ) {

		if (singleton == null) {
			singleton = new ArvoreEdicaoContribuinte( );
		}

		return singleton;
	}

	public ArvoreEdicao abrirArvoreEdicaoDoContribuinte(
	    EdicaoEscrituracao edicaoEscrituracao, Contribuinte contribuinte )
	    throws ExcecaoBanco {

		try {
			String arquivoArvoreEdicao = getNomeArquivoArvoreEdicao( contribuinte );

			InputStream isArvore = ArvoreEdicaoContribuinte.class
			    .getResourceAsStream( arquivoArvoreEdicao );

			Document domArvore = LerXML.obterUnicaInstancia( ).getDOM(
			    isArvore, false );

			arvore = edicaoEscrituracao.getArvoreEdicao( domArvore,
			    new NavegacaoArvoreContribuinteListener( ), true );
		} catch (ExcecaoXMLMalFormado e) {

			// XML failures become internal system errors, a corrupted record becomes a
			// corrupted-database error and persistence failures become database errors.
			throw FabricaExcecao.getExcecaoErroInternoSistema( e );

		} catch (ExcecaoManipulacaoXML e) {

			throw FabricaExcecao.getExcecaoErroInternoSistema( e );

		} catch (ExcecaoRegistroCorrompido e) {

			throw FabricaExcecao.getExcecaoBancoCorrompido( e );

		} catch (ExcecaoAcessoPersistencia e) {
			throw FabricaExcecao.getExcecaoBanco( e );
		}

		return arvore;
	}

	/**
	 * Keeps the last three characters of the descriptor's text: a descriptor printing as ABC_X01
	 * gives /arvore/contribuinte/arvore-abas-contribuinte-X01.xml, and text shorter than three
	 * characters makes substring throw.
	 */
	protected String getNomeArquivoArvoreEdicao( Contribuinte contribuinte ) {

		String idDescritor = contribuinte.getEnumXmlDescritorContribuinte( )
		    .toString( );

		idDescritor = idDescritor.substring( idDescritor.length( ) - 3 );

		return "/arvore/contribuinte/arvore-abas-contribuinte-" + idDescritor
		    + ".xml";
	}

	/**
	 * Null until abrirArvoreEdicaoDoContribuinte has succeeded at least once.
	 */
	public ArvoreEdicao getArvore( ) {
		return arvore;
	}
}
