package br.gov.tordetra.vepxml.edicao.controller.action;

import java.util.List;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.vepxml.edicao.controller.observador.xml.IObservadorRegistro;
import br.gov.tordetra.vepxml.edicao.view.util.UtilEdicao;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import java.awt.event.ActionEvent;

import br.gov.tordetra.vepxml.edicao.controller.teclasatalho.ConfiguracaoTeclaAtalho;

/** Botão Excluir: pede confirmação e exclui o registro exibido. */
public class ActionBotaoExcluir extends ActionAbstrata {

	private static final long serialVersionUID = 1L;

	/** Indica se a última execução excluiu o registro. */
	protected boolean registroExcluido;

	@Override
	public void actionPerformed(ActionEvent e) {
		// Reset on every run, so a cancelled, refused or failed run leaves registroExcluido false
		// and it never carries over from an earlier run.
		registroExcluido = false;
		Registro registro = painelExibirRegistro.getRegistroExibido();
		// A record that was never persisted has nothing to remove, so it gets the same warning as
		// having no record selected.
		if (registro == null || !registro.isPersistido()) {
			ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso("Selecione o registro a excluir.");
			return;
		}
		// Any answer other than 0 aborts before any observer is notified.
		if (ExibirMensagem.obterUnicaInstancia().solicitarConfirmacao("Confirma a exclusão do registro e dos seus registros filhos?") != 0) {
			return;
		}
		try {
			List<IObservadorRegistro> observadores = UtilEdicao.getObservadoresEdicaoRegistro(registro, fabricaObjetos);
			for (IObservadorRegistro observador : observadores) {
				observador.notificarPreExclusaoRegistro(registro);
			}
			executarTratamentosEspeciais();
			persistencia.getRegistroDAO().remover(registro);
			// Set only after remover returns, so a failure there leaves it false. A failure in a
			// later observer still leaves it true.
			registroExcluido = true;
			for (IObservadorRegistro observador : observadores) {
				observador.notificarExclusaoRegistro(registro);
			}
			// The refresh is skipped when the panel has no model; the removal has already been
			// done.
			if (painelExibirRegistro.getModelRegistro() != null) {
				painelExibirRegistro.getModelRegistro().refresh();
			}
		} catch (RuntimeException ex) {
			tratadorExcecao.tratarExcecao(ex);
		}
	}

	/** Tratamentos próprios, feitos antes de remover o registro; as subclasses redefinem. */
	protected void executarTratamentosEspeciais() {
		// nada além da remoção por padrão
	}

	/** O botão Excluir não tem tecla de atalho própria. */
	@Override
	public ConfiguracaoTeclaAtalho getConfiguracaoTeclaAtalho() {
		return null;
	}
}
