/*
 * Deletes the displayed item record through the inherited delete action and, when the item's
 * parent document already has a matching analytic record, offers to regenerate that analytic
 * record. Before the delete, one query checks for an analytic record under the same parent. After
 * it, a second query looks for the item again, because the base action reports no result. Only
 * when the item is gone, the analytic record exists and the user confirms is the generator called
 * for the parent, followed by a refresh of the open record panel. Persistence errors go to the
 * shared handler, and generator errors are shown as a warning.
 */
package br.gov.tordetra.sped.fiscalpva.edicao.escrituracao.action;

import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.geradorregistro.constantes.EnumQueries;
import br.gov.tordetra.geradorregistro.constantes.EnumRegistroItem;
import br.gov.tordetra.geradorregistro.constantes.EnumRegistroPai;
import br.gov.tordetra.geradorregistro.excecao.ExcecaoGeradorRegistro;
import br.gov.tordetra.geradorregistro.fachada.GeradorRegistroFachada;
import br.gov.tordetra.geradorregistro.mapeamento.Util;
import br.gov.tordetra.sped.fiscalpva.dominio.mensagem.MensagensSistema;
import br.gov.tordetra.sped.fiscalpva.edicao.escrituracao.controle.IControleEditarEscrituracao;
import br.gov.tordetra.sped.fiscalpva.nucleo.controle.fabrica.FabricaControle;
import br.gov.tordetra.vepxml.edicao.controller.action.ActionBotaoExcluir;
import br.gov.tordetra.vepxml.edicao.view.painel.PainelEditarDadosComCabecalho;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ActionExcluirRegistroeGerarAnaliticos extends ActionBotaoExcluir {

	@Override
	public void actionPerformed(ActionEvent e) {
		// Zero is the confirmation answer treated as confirm further down.
		int opcaoSelecionada = 0;
		boolean existeRegistroAnaliticoCorrespondenteAoRegistroItem = false;
		boolean registroItemExcluidoSucesso = false;

		Registro registroSelecionado = painelExibirRegistro.getRegistroExibido();
		// With no record on display the action does nothing, not even the delete.
		if (registroSelecionado != null) {
			EnumRegistroItem registroItem = EnumRegistroItem.obtemRegistroItemCorrespondente(registroSelecionado.getMetadadosRegistro().getId());
			// Resolves the item type from the record's metadata id, then the document type that
			// owns it.
			EnumRegistroPai registro = Util.getRegistroDocumento(registroItem);
			// Builds a parent Registro from the document type's metadata, with its id set to the
			// item's idPai; this is the parent handed to the generator.
			Registro registroPaiSelecionado = new Registro(-1l, descritor.getMetadadosRegistro(registro.getDescricao()), true);
			registroPaiSelecionado.setId(registroSelecionado.getIdPai());
			try {

				// Runs before the delete, so the answer reflects the data while the item still
				// exists.
				existeRegistroAnaliticoCorrespondenteAoRegistroItem = verificarRegistroAnaliticoCorrespondenteAoRegistroItem(registroItem,
						registroSelecionado.getIdPai());
				// Chamada ao método de exclusão
				super.actionPerformed(e);

				// The base delete returns nothing, so success is judged by whether the item can
				// still be found by its id.
				registroItemExcluidoSucesso = verificaExclusaoRegistroItem(registroItem, registroSelecionado);

				if (registroItemExcluidoSucesso) {
					// Se a exclusão do registro item foi bem sucedida e existe
					// registro analítico correspondente, oferece a geração do
					// registro analítico
					if (existeRegistroAnaliticoCorrespondenteAoRegistroItem) {
						// Chama a tela de confirmação

						opcaoSelecionada = ExibirMensagem.obterUnicaInstancia().solicitarConfirmacao(
								MensagensSistema.MSG_AVISO_GERACAO_AUT_UNICO_REG_ANALITICO.getMensagem());

						// se for Confirmar caso contrario não faz nada
						if (opcaoSelecionada == 0) {
							try {
								GeradorRegistroFachada.geraUnicoRegistroAnalitico(registroPaiSelecionado, fabricaObjetos);
								PainelEditarDadosComCabecalho painel = ((IControleEditarEscrituracao) FabricaControle.getSingleton()
										.getServico(IControleEditarEscrituracao.class)).getPainelRegistroAberto();

								// Null when no record panel is open; the generation still stands
								// and only the refresh is skipped.
								if (painel != null) {
									painel.getPnlRegistro().getModelRegistro().refresh();
								}

								ExibirMensagem.obterUnicaInstancia().exibirMensagemSucesso(
										MensagensSistema.MSG_GERAR_REG_ANALITICO_SUCESSO.getMensagem());

							} catch (ExcecaoGeradorRegistro eGeradorRegistro) {
								eGeradorRegistro.printStackTrace();
								// Generator failures show their own message as a warning instead
								// of going through the exception handler.
								ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso(eGeradorRegistro.getMessage());

							} catch (ExcecaoAcessoPersistencia eAcessoPersistencia) {
								eAcessoPersistencia.printStackTrace();
								tratadorExcecao.tratarExcecao(eAcessoPersistencia);
							}
						}

					}

				}

			} catch (ExcecaoAcessoPersistencia eAcessoPersistencia) {
				// Reached when either check query fails; the regeneration offer is then skipped.
				eAcessoPersistencia.printStackTrace();
				tratadorExcecao.tratarExcecao(eAcessoPersistencia);
			}

		}

	}

	private boolean verificarRegistroAnaliticoCorrespondenteAoRegistroItem(EnumRegistroItem registroItem, long idPai) throws ExcecaoAcessoPersistencia {

		IIteradorRegistro registrosAnaliticosExistentes = null;
		boolean existeRegistroAnaliticoCorrespondenteAoRegistroItem = false;
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();

		String registroAnalitico = Util.getRegistroAnalitico(registroItem).getDescricao();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		// REGANALITICO carries the analytic type's description and IDPAI the parent id as a
		// decimal string, for example 42 becomes "42".
		parametros.add(new ParametroCampoValor("REGANALITICO", registroAnalitico));
		parametros.add(new ParametroCampoValor("IDPAI", new Long(idPai).toString()));

		String idPesquisa = EnumQueries.SELECIONAR_UNICO_REGISTRO_ANALITICO_EXISTENTE_NO_REGISTRO_ITEM_IDPAI.toString();

		registrosAnaliticosExistentes = registroDAO.executarPesquisa(descritor.getMetadadosRegistro(registroAnalitico), idPesquisa, parametros);

		Iterator iterator = registrosAnaliticosExistentes.iterator();
		// Only the first row is read; existence of at least one row is the whole answer.
		if (iterator.hasNext()) {

			Registro registroAnaliticoExistente = (Registro) iterator.next();
			existeRegistroAnaliticoCorrespondenteAoRegistroItem = true;
		}

		// Closes the query's iterator before returning.
		registrosAnaliticosExistentes.fechar();

		return existeRegistroAnaliticoCorrespondenteAoRegistroItem;

	}

	public boolean verificaExclusaoRegistroItem(EnumRegistroItem registroItem, Registro registroItemSelecionado) throws ExcecaoAcessoPersistencia {
		// Starts as deleted; any non-null row found for the item's id turns it false, so an empty
		// result means the delete went through.
		boolean excluidoRegItem = true;
		IIteradorRegistro registrosItensExistentes = null;
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		String idPesquisa = EnumQueries.SELECIONAR_REGISTRO_ITEM.toString();

		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		parametros.add(new ParametroCampoValor("REGITEM", registroItem.getDescricao()));
		parametros.add(new ParametroCampoValor("ID", new Long(registroItemSelecionado.getId()).toString()));
		registrosItensExistentes = registroDAO.executarPesquisa(descritor.getMetadadosRegistro(registroItem.getDescricao()), idPesquisa, parametros);

		// IIteradorRegistro is iterated directly, so it yields Registro objects without a cast.
		for (Registro registro : registrosItensExistentes) {
			if (registro != null) {
				excluidoRegItem = false;
				break;
			}
		}

		if (registrosItensExistentes != null) {
			registrosItensExistentes.fechar();
		}

		return excluidoRegItem;
	}

}
