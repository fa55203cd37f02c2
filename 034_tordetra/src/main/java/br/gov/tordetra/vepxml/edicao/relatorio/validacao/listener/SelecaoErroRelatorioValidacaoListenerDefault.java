package br.gov.tordetra.vepxml.edicao.relatorio.validacao.listener;

import com.google.inject.Inject;

import br.gov.tordetra.vepxml.edicao.tratamentoexcecao.ITratadorExcecao;
import br.gov.tordetra.vepxml.edicao.view.arvore.ArvoreEdicao;
import br.gov.tordetra.vepxml.edicao.view.painel.PainelEditarDadosComCabecalho;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;

/** Ao selecionar um erro no relatório de validação, abre na árvore o registro que o contém. */
public class SelecaoErroRelatorioValidacaoListenerDefault {

	@Inject
	protected IPersistencia persistencia;

	@Inject
	protected ITratadorExcecao tratadorExcecao;

	@Inject
	protected DescritorEscrituracao descritor;

	@Inject
	protected SessaoVep sessao;

	/** Abre o registro do erro selecionado. */
	public void erroSelecionado(ArvoreEdicao arvore, String idErro, String mensagem, MetadadosRegistro metadadosRegistro,
			String idCampo, Registro registro) {
		throw new UnsupportedOperationException("TODO");
	}

	/** Mostra o painel do registro com erro. */
	protected void exibirPainelRegistroComErro(PainelEditarDadosComCabecalho painel) {
		throw new UnsupportedOperationException("TODO");
	}
}
