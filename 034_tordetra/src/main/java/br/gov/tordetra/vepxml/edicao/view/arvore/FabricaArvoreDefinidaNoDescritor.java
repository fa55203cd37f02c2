package br.gov.tordetra.vepxml.edicao.view.arvore;

import java.util.List;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;

/**
 * Gera, a partir da hierarquia de registros do descritor, os documentos XML (org.w3c.dom.Document)
 * das árvores de edição; o primeiro é a árvore principal.
 */
public class FabricaArvoreDefinidaNoDescritor {

	private FabricaArvoreDefinidaNoDescritor() {
	}

	public static List<Object> gerarArvore(DescritorEscrituracao descritor, FabricaObjetosVep fabricaObjetos) {
		throw new UnsupportedOperationException("TODO");
	}
}
