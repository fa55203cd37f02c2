/*
 * User-interface callbacks that the livro caixa import controller relies on: after a failed import
 * it shows the non-integrated report, and when a "fechou" property change with a true value
 * arrives it reopens the escrituração.
 */
package br.gov.tordetra.sped.irpjpva.nucleo.controle.escrituracao.livrocaixa.importar;

import br.gov.tordetra.comum.dominio.entidade.IEscrituracao;
import br.gov.tordetra.comum.nucleo.interacaousuario.IInteracaoUsuario;
import br.gov.tordetra.sped.irpjpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.beans.PropertyChangeListener;

public interface IInteracaoImportacaoLivroCaixa extends IInteracaoUsuario {

    public void exibirRelatorioIntegradoComEdicao(IEscrituracao escrituracao, boolean usuarioCancelou)
            throws ExcecaoAcessoPersistencia, ExcecaoLeituraTabelaExterna;

	/**
	 * The import controller calls this two-argument form only when the result is not imported, and
	 * usuarioCancelou is false at that point.
	 */
	public void exibirRelatorioNaoIntegradoComEdicao(IEscrituracao escrituracao,
			boolean usuarioCancelou) throws ExcecaoAcessoPersistencia;

	public void exibirRelatorioNaoIntegradoComEdicao(IEscrituracao escrituracao,
			boolean usuarioCancelou, boolean addiantamentoDistribuicao)
			throws ExcecaoAcessoPersistencia;

	void importacaoConcluida(IEscrituracao escrituracao);

	void importacaoAtualizada(IEscrituracao escrituracao);

	/**
	 * Any exception thrown here inside the controller's property change handler is rethrown as a
	 * system error.
	 */
	public void abrirEscrituracao(IEscrituracao escrituracao)
			throws ExcecaoLeituraTabelaExterna;

	/**
	 * Listeners are registered per property name, such as the "fechou" change the import
	 * controller reacts to.
	 */
	public void addPropertyChangeListener(String propertyName, PropertyChangeListener listener);

	public void excluirEscrituracaoDaArvore(IEscrituracao escrituracao);

	public void fecharEscrituracao(Escrituracao escrituracao);

}
