/*
 * Saves an edited record and carries its values into the master Escrituracao entity, rejecting
 * edits that would make it collide with another stored escrituração. actionPerformed builds a
 * changed clone through getEscrituracaoComOsDadosDoRegistroAlterado, checks it against the
 * database, lets the superclass save the record, then updates the master DAO and puts the session
 * entity back into the escriturações tree.
 */
package br.gov.tordetra.sped.contabil.pva.edicao.action;

import br.gov.tordetra.bdembutido.dao.generico.IDAOGenerico;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.sped.contabil.pva.fronteira.controle.ControleFronteira;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.escrituracao.ControleEscrituracao;
import br.gov.tordetra.vepxml.edicao.controller.action.ActionBotaoSalvar;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;

import java.awt.event.ActionEvent;

public abstract class ActionAtualizarEscrituracaoNoMasterAbstrata extends ActionBotaoSalvar {

	@Override
	public void actionPerformed(ActionEvent e) {
		if (!painelExibirRegistro.isModoEdicao()) {
			return;
		}

		IDAOGenerico<Escrituracao> daoEscrituracao = PersistenciaPVA.getSingleton().getFabricaDaoMaster().getDaoEscrituracao();
		try {
			Escrituracao escrituracaoEmEdicao = sessao.getObjetoNaSessao(Escrituracao.class);

			Registro registroAlterado = painelExibirRegistro.getRegistroExibido();
			Escrituracao escrituracaoComAlteracoes = getEscrituracaoComOsDadosDoRegistroAlterado(registroAlterado, escrituracaoEmEdicao, true);

			Escrituracao escrituracaoFiscalBanco = ControleEscrituracao.getSingleton().obterEscrituracaoComMesmoIdentificador(escrituracaoComAlteracoes);
			// A match by identifier that has a different id is another escrituração; a match with
			// the same id is the one being edited and is allowed.
			if (escrituracaoFiscalBanco != null && !escrituracaoFiscalBanco.getId().equals(escrituracaoEmEdicao.getId())) {
				ExibirMensagem.obterUnicaInstancia().exibirMensagemErro("Os dados não poderão ser alterados pois esta escrituração já existe.");
				return;
			}

			super.actionPerformed(e);

			boolean registroValido = painelExibirRegistro.validarRegistroExibido();
			// The master entity is changed only when the record validates and is no longer flagged
			// as altered after the superclass save.
			if (registroValido && !registroAlterado.isAlterado()) {
				daoEscrituracao.atualizar(escrituracaoComAlteracoes);
				// The session entity leaves the tree while it still holds its old values, is then
				// updated in place with criarClone false and given the clone's hash, and only then
				// goes back in.
				ControleFronteira.getSingleton().getArvoreEscrituracoesModel().removerEntidadeDeArquivoImportado(escrituracaoEmEdicao);
				getEscrituracaoComOsDadosDoRegistroAlterado(registroAlterado, escrituracaoEmEdicao, false);
				escrituracaoEmEdicao.setHash(escrituracaoComAlteracoes.getHash());
				ControleFronteira.getSingleton().getArvoreEscrituracoesModel().incluirEntidadeDeArquivoImportado(escrituracaoEmEdicao);
			}

		} catch (Exception e1) {
			tratadorExcecao.tratarExcecao(e1);
		}

	}

	/**
	 * Called first with criarClone true for a copy used in the check and the update, then with
	 * false to write the same values into the session entity.
	 */
	protected abstract Escrituracao getEscrituracaoComOsDadosDoRegistroAlterado(Registro registroAlterado, Escrituracao escrituracao, boolean criarClone);

}
