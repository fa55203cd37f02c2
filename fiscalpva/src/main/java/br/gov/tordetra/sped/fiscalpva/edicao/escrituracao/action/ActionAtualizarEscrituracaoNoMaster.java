/*
 * Saves the header record of the escrituração being edited and keeps the matching
 * EscrituracaoFiscal in the master database in step with it. The record's field values are first
 * copied onto a clone, which is checked for an identifier clash with another stored escrituração
 * and then written inside a transaction. The inherited save runs next, and the record's changed
 * flag afterwards decides between commit and rollback. Only after a commit are the same values
 * copied onto the in-memory escrituração, so a refused save leaves memory as it was. An
 * ExcecaoBanco rolls back any open transaction before the error is handed on.
 */
package br.gov.tordetra.sped.fiscalpva.edicao.escrituracao.action;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.dao.generico.IDAOGenerico;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.sped.fiscalpva.dominio.constantes.EnumFinalidade;
import br.gov.tordetra.sped.fiscalpva.dominio.constantes.EnumPerfil;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.EscrituracaoFiscal;
import br.gov.tordetra.sped.fiscalpva.dominio.excecao.FabricaExcecao;
import br.gov.tordetra.sped.fiscalpva.edicao.escrituracao.controle.IControleEditarEscrituracao;
import br.gov.tordetra.sped.fiscalpva.nucleo.controle.escrituracaofiscal.ControleEscrituracaoFiscal;
import br.gov.tordetra.sped.fiscalpva.nucleo.controle.fabrica.FabricaControle;
import br.gov.tordetra.sped.fiscalpva.persistencia.PersistenciaFiscalPVA;
import br.gov.tordetra.vepxml.edicao.controller.action.ActionBotaoSalvar;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;

import java.awt.event.ActionEvent;

public class ActionAtualizarEscrituracaoNoMaster extends ActionBotaoSalvar {
	@Override
	public void actionPerformed(ActionEvent e) {

		// Taken before the try so the catch block can still reach its session to roll back.
		IDAOGenerico<EscrituracaoFiscal> daoEscrituracao = PersistenciaFiscalPVA.getSingleton().getFabricaDaoMaster().getDaoEscrituracaoFiscal();
		try {
			EscrituracaoFiscal escrituracaoEmEdicao = ((IControleEditarEscrituracao) FabricaControle.getSingleton()
					.getServico(IControleEditarEscrituracao.class)).getEscrituracaoEmEdicao();
			Registro registroAlterado = painelExibirRegistro.getRegistroExibido();
			// Aplica as alterações do registro a um clone da escrituração
			EscrituracaoFiscal escrituracaoComAlteracoes = getEscrituracaoComOsDadosDoRegistroAlterado(registroAlterado, escrituracaoEmEdicao,
					true);
			// Searches the master database for a stored escrituração with the same identifying
			// data as the changed copy.
			EscrituracaoFiscal escrituracaoFiscalBanco = ControleEscrituracaoFiscal.getSingleton().obterEscrituracaoComMesmoIdentificador(
					escrituracaoComAlteracoes);
			// A match with a different id would make two escriturações identical, so the save
			// stops before any transaction opens; for example, editing id 5 into data that matches
			// stored id 8 is refused, while matching id 5 itself passes.
			if (escrituracaoFiscalBanco != null && escrituracaoFiscalBanco.getId() != escrituracaoEmEdicao.getId()) {
				ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(
						"Os dados não poderáo ser alterados pois esta escrituração já existe.");
				return;
			}
			// Opening the transaction first keeps the master update pending until the outcome of
			// the base save is known.
			daoEscrituracao.getSessao().abrirTransacao();
			// Atualiza a escrituração no banco antes de salvar o registro
			daoEscrituracao.atualizar(escrituracaoComAlteracoes);
			// Salva o registro através da classe mãe
			super.actionPerformed(e);
			// Registro ainda marcado como alterado: desfaz a atualização da
			// escrituração no banco
			if (registroAlterado.isAlterado()) {
				daoEscrituracao.getSessao().rollBackTransacao();
			} else {
				// The in-memory object is changed only after the commit, this time with criarClone
				// false so the same instance is updated.
				daoEscrituracao.getSessao().commitTransacao();
				// Aplica as alterações sobre a escrituração em memória
				getEscrituracaoComOsDadosDoRegistroAlterado(registroAlterado, escrituracaoEmEdicao, false);
			}
		} catch (ExcecaoBanco e1) {
			try {
				// The check avoids a rollback call when the failure happened before
				// abrirTransacao.
				if (daoEscrituracao.getSessao().temTransacaoAberta()) {
					daoEscrituracao.getSessao().rollBackTransacao();

				}
			} catch (ExcecaoBanco e2) {

				// A failed rollback is only printed; the original error e1 is the one reported.
				e2.printStackTrace();
			}
			tratadorExcecao.tratarExcecao(e1);
		}

	}

	/**
	 * 
	 * @param registroAlterado
	 *            registro com os dados modificados
	 * @param escrituracao
	 *            escrituração a ser atualizada
	 * @param criarClone
	 *            se verdadeiro, as alterações são aplicadas a um clone da
	 *            escrituração
	 * @return objeto Escrituração com os dados alterados ( não faz o update do
	 *         banco)
	 */
	protected EscrituracaoFiscal getEscrituracaoComOsDadosDoRegistroAlterado(Registro registroAlterado, EscrituracaoFiscal escrituracao,
			boolean criarClone) {
		try {
			EscrituracaoFiscal escrituracaoAlterada;
			if (criarClone) {
				// A clone lets the caller test and store the new values while the escrituração in
				// edition stays unchanged.
				escrituracaoAlterada = escrituracao.clone();
			} else {
				escrituracaoAlterada = escrituracao;
			}
			// Copia os campos do registro para a escrituração
			Campo campoCodFinalidade = registroAlterado.getCampo("COD_FIN");
			// COD_FIN is parsed as an int, so an empty or non-numeric value throws
			// NumberFormatException, turned into an internal system error below.
			escrituracaoAlterada.setFinalidade(EnumFinalidade.get(Integer.parseInt(campoCodFinalidade.getValor())));

			Campo campoNome = registroAlterado.getCampo("NOME");
			escrituracaoAlterada.setNomeContribuinte(campoNome.getValor());

			Campo campoCNPJ = registroAlterado.getCampo("CNPJ");
			// CNPJ wins when filled; otherwise the CPF value is used, even when it is empty too.
			if (!Campo.verificaVazio(campoCNPJ.getValor())) {
				escrituracaoAlterada.setCpfCnpj(campoCNPJ.getValor());

			} else {
				Campo campoCPF = registroAlterado.getCampo("CPF");
				escrituracaoAlterada.setCpfCnpj(campoCPF.getValor());
			}

			Campo campoUf = registroAlterado.getCampo("UF");
			escrituracaoAlterada.setUf(campoUf.getValor());

			Campo campoIE = registroAlterado.getCampo("IE");
			escrituracaoAlterada.setIe(campoIE.getValor());

			Campo campoCodMun = registroAlterado.getCampo("COD_MUN");
			escrituracaoAlterada.setCodigoMunicipio(campoCodMun.getValor());

			Campo campoPerfil = registroAlterado.getCampo("IND_PERFIL");
			// The raw IND_PERFIL text is passed to EnumPerfil.valueOf; only NumberFormatException
			// is converted here, so any other exception from these lookups propagates unchanged.
			escrituracaoAlterada.setPerfil(EnumPerfil.valueOf(campoPerfil.getValor()));
			return escrituracaoAlterada;

		} catch (NumberFormatException e) {
			throw FabricaExcecao.getExcecaoErroInternoSistema(e);
		}

	}

}
