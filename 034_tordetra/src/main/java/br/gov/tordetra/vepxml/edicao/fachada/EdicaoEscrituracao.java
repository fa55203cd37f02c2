package br.gov.tordetra.vepxml.edicao.fachada;

import org.w3c.dom.Document;

import br.gov.tordetra.vepxml.edicao.controller.listener.arvore.INavegacaoArvoreListener;
import br.gov.tordetra.vepxml.edicao.view.arvore.ArvoreEdicao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;

/**
 * Escrituração aberta para edição: reúne a persistência, a fábrica de objetos, a sessão e o
 * descritor usados pelas telas de edição.
 */
public class EdicaoEscrituracao {

	private final IPersistencia persistencia;
	private final FabricaObjetosVep fabricaObjetos;
	private final SessaoVep sessao;
	private final DescritorEscrituracao descritor;

	public EdicaoEscrituracao(IPersistencia persistencia, FabricaObjetosVep fabricaObjetos, SessaoVep sessao,
			DescritorEscrituracao descritor) {
		this.persistencia = persistencia;
		this.fabricaObjetos = fabricaObjetos;
		this.sessao = sessao;
		this.descritor = descritor;
	}

	public IPersistencia getPersistencia() {
		return persistencia;
	}

	public FabricaObjetosVep getFabricaObjetos() {
		return fabricaObjetos;
	}

	public SessaoVep getSessao() {
		return sessao;
	}

	public DescritorEscrituracao getDescritor() {
		return descritor;
	}

	/** Monta a árvore de edição a partir do XML da árvore. */
	public ArvoreEdicao getArvoreEdicao(Document documentoArvore, INavegacaoArvoreListener navegacaoArvoreListener,
			boolean modoEdicao) {
		throw new UnsupportedOperationException("TODO");
	}

	/** Fecha a edição e a conexão com a persistência. */
	public void fechar() {
		throw new UnsupportedOperationException("TODO");
	}
}
