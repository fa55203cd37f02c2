/*
 * Callbacks the import flow uses to reach the user, added to the deletion interaction it extends:
 * property listeners, notices that an escrituração was updated or finished, opening it or removing
 * it from the tree, showing reports, and picking the blocks to load. It only declares signatures,
 * so the order of calls and what each one shows are up to the implementing screen.
 */
package br.gov.tordetra.comum.nucleo.controle.escrituracao.importar;

import br.gov.tordetra.comum.dominio.entidade.IEscrituracao;
import br.gov.tordetra.comum.nucleo.controle.escrituracao.excluir.IInteracaoExcluirEscrituracao;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.validador.entidades.BlocoAImportar;

import java.beans.PropertyChangeListener;
import java.util.List;
import java.util.Map;

/** Interação com o usuário na importação e validação de uma escrituração. */
public interface IInteracaoImportacaoEscrituracao extends IInteracaoExcluirEscrituracao {

	/**
	 * Registers a listener for one named property, in the java.beans style.
	 */
	void addPropertyChangeListener(String propertyName, PropertyChangeListener listener);

	void importacaoConcluida(IEscrituracao escrituracao);

	void importacaoAtualizada(IEscrituracao escrituracao);

	void abrirEscrituracao(IEscrituracao escrituracao) throws ExcecaoLeituraTabelaExterna;

	void excluirEscrituracaoDaArvore(IEscrituracao escrituracao);

	/**
	 * Unlike the non-integrated reports, this one may also fail while reading an external table.
	 */
	void exibirRelatorioIntegradoComEdicao(IEscrituracao escrituracao, boolean processoCancelado)
			throws ExcecaoAcessoPersistencia, ExcecaoLeituraTabelaExterna;

	void exibirRelatorioNaoIntegradoComEdicao(IEscrituracao escrituracao, boolean processoCancelado)
			throws ExcecaoAcessoPersistencia;

	void exibirRelatorioNaoIntegradoComEdicao(IEscrituracao escrituracao, boolean processoCancelado, boolean isImportacao)
			throws ExcecaoAcessoPersistencia;

	/** Os blocos do arquivo que o usuário escolhe importar. */
	List<BlocoAImportar> selecionarBlocos(IEscrituracao escrituracao, Map<Character, BlocoAImportar> blocosArquivo,
			List<Character> blocosBanco, List<Character> blocosDescritor);
}
