/*
 * Saves the record shown in the edit panel: actionPerformed checks it with validarRegistro, writes
 * it with persistirRegistro, then closes the dialog the event came from. Validation rejects, with
 * a message, a record with invalid fields or one whose key is already used by another record under
 * the same parent. Writing notifies the record's observers before and after, choosing insertion or
 * update by whether the record is already persisted. Any RuntimeException on the way goes to the
 * injected exception handler.
 */
package br.gov.tordetra.vepxml.edicao.controller.action;

import java.util.ArrayList;
import java.util.List;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.vepxml.edicao.controller.observador.xml.IObservadorRegistro;
import br.gov.tordetra.vepxml.edicao.model.DadosRegistroModel;
import br.gov.tordetra.vepxml.edicao.view.util.UtilEdicao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosEdicaoRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.persistencia.EnumVepCamposEstruturais;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.querydinamica.EnumComparadores;
import br.gov.tordetra.vepxml.persistencia.querydinamica.FiltroCampoValorComparador;
import java.awt.event.ActionEvent;

import br.gov.tordetra.vepxml.edicao.controller.teclasatalho.ConfiguracaoTeclaAtalho;

/** Botão Salvar: valida o registro exibido, grava-o e fecha a janela. */
public class ActionBotaoSalvar extends ActionAbstrata {

	private static final long serialVersionUID = 1L;

	public static final String MENSAGEM_REGISTRO_COM_ERROS = "O registro contém erros e não poderá ser salvo.";
	public static final String MENSAGEM_REGISTRO_EXISTENTE = "O registro não poderá ser salvo, pois ele já existe.";

	public ActionBotaoSalvar() {
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		try {
			DadosRegistroModel model = painelExibirRegistro.getModelRegistro();
			Registro registro = painelExibirRegistro.getRegistroExibido();
			// A null record or a failed validation ends the action here without further notice;
			// validarRegistro has already shown its own message.
			if (registro == null || !validarRegistro(model, registro)) {
				return;
			}
			persistirRegistro(model, registro);
			// Reached only after a successful write, so a failing save leaves the window open for
			// correction.
			fecharJanela(e);
		} catch (RuntimeException ex) {
			tratadorExcecao.tratarExcecao(ex);
		}
	}

	/**
	 * Recusa (com mensagem) o registro com campo inválido, salvo se o descritor permitir gravar
	 * campo inválido, e o registro cuja chave já exista noutro registro do mesmo pai.
	 */
	protected boolean validarRegistro(DadosRegistroModel model, Registro registro)
			throws ExcecaoRegistroCorrompido, ExcecaoAcessoPersistencia {
		MetadadosRegistro metadados = registro.getMetadadosRegistro();
		MetadadosEdicaoRegistro edicao = metadados.getMetadadosEdicaoRegistro();
		// The panel's field validation is skipped only when the edit metadata allows saving
		// invalid fields; a record type without edit metadata is always validated.
		if ((edicao == null || !edicao.isGravarCampoInvalido()) && !painelExibirRegistro.validarRegistroExibido()) {
			ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(MENSAGEM_REGISTRO_COM_ERROS);
			return false;
		}
		// Duplicate check: every key field must equal the record's value; a record type with no
		// key fields skips it entirely.
		if ((edicao == null || !edicao.isGravarRegistroExistente()) && metadados.getChave().length > 0) {
			List<FiltroCampoValorComparador> filtros = new ArrayList<FiltroCampoValorComparador>();
			for (String chave : metadados.getChave()) {
				filtros.add(new FiltroCampoValorComparador(chave, registro.getCampo(chave).getValor(), EnumComparadores.IGUAL));
			}
			// The parent id limits the search to sibling records; without a parent the key is
			// compared across all records of the type.
			if (metadados.getMetadadosRegistroPai() != null && registro.getIdPai() != null) {
				filtros.add(new FiltroCampoValorComparador(EnumVepCamposEstruturais.ID_PAI.getNomeCampo(),
						String.valueOf(registro.getIdPai()), EnumComparadores.IGUAL));
			}
			Registro igual = persistencia.getRegistroDAO().selecionarPrimeiroRegistro(metadados, filtros);
			// A match always blocks a new record; for a stored record it blocks only when the
			// match has a different id, so re-saving the same record passes. Example: editing
			// record 7 finds record 7 and is accepted, while finding record 9 is refused.
			if (igual != null && (!registro.isPersistido() || !igual.getId().equals(registro.getId()))) {
				ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(MENSAGEM_REGISTRO_EXISTENTE);
				return false;
			}
		}
		return true;
	}

	/** Grava o registro (inclusão ou alteração), com os avisos antes e depois aos observadores. */
	protected void persistirRegistro(DadosRegistroModel model, Registro registro)
			throws ExcecaoRegistroCorrompido, ExcecaoAcessoPersistencia {
		List<IObservadorRegistro> observadores = UtilEdicao.getObservadoresEdicaoRegistro(registro, fabricaObjetos);
		// Read once before the write so the before and after notices are of the same kind,
		// inclusion or alteration, whatever the write changes on the record.
		boolean novo = !registro.isPersistido();
		for (IObservadorRegistro observador : observadores) {
			if (novo) {
				observador.notificarPreInclusaoRegistro(registro);
			} else {
				observador.notificarPreAlteracao(registro);
			}
		}
		// When the panel has a data model the write goes through it; otherwise it goes straight to
		// the record DAO.
		if (model != null) {
			if (novo) {
				model.incluirRegistro(registro);
			} else {
				model.atualizarRegistro(registro);
			}
		} else if (novo) {
			persistencia.getRegistroDAO().inserir(registro);
		} else {
			persistencia.getRegistroDAO().atualizar(registro);
		}
		for (IObservadorRegistro observador : observadores) {
			if (novo) {
				observador.notificarInclusaoRegistro(registro);
			} else {
				observador.notificarAlteracaoRegistro(registro);
			}
		}
	}

	/** O botão Salvar não tem tecla de atalho própria. */
	@Override
	public ConfiguracaoTeclaAtalho getConfiguracaoTeclaAtalho() {
		return null;
	}
}
