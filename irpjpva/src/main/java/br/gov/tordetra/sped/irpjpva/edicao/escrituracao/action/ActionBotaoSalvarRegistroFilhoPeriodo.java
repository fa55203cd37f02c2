/*
 * Validates and saves the record shown in an editing panel. It refuses the record, with an error
 * message, when field validation fails, when its key matches another stored record, or when a
 * field marked mandatory-on-import is blank. actionPerformed runs validarRegistro first and, only
 * when that returns true, runs persistirRegistro and then fecharJanela. Any
 * ExcecaoRegistroCorrompido or ExcecaoAcessoPersistencia goes to tratadorExcecao instead. When the
 * record's metadata is subordinate to a period, the duplicate lookup also filters by parent id, so
 * the same key may appear again under a different parent.
 */
package br.gov.tordetra.sped.irpjpva.edicao.escrituracao.action;

import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.sped.irpjpva.validador.util.RegistroUtils;
import br.gov.tordetra.vepxml.edicao.controller.action.ActionBotaoSalvar;
import br.gov.tordetra.vepxml.edicao.controller.observador.xml.IObservadorRegistro;
import br.gov.tordetra.vepxml.edicao.model.DadosRegistroModel;
import br.gov.tordetra.vepxml.edicao.view.util.UtilEdicao;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.querydinamica.EnumComparadores;
import br.gov.tordetra.vepxml.persistencia.querydinamica.FiltroCampoValorComparador;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ActionBotaoSalvarRegistroFilhoPeriodo extends ActionBotaoSalvar {

	/**
	 * Returns false at the first failed check, after showing one error message, so the user sees
	 * only that problem; the checks run in this order: field validity, key uniqueness, mandatory
	 * fields.
	 */
	protected boolean validarRegistro(DadosRegistroModel model,
			Registro registro) throws ExcecaoRegistroCorrompido,
			ExcecaoAcessoPersistencia {
		// Field validation is skipped entirely when the edit metadata allows saving invalid
		// fields.
		if (!painelExibirRegistro.getMetadadosRegistroExibido()
				.getMetadadosEdicaoRegistro().isGravarCampoInvalido()) {
			boolean registroValido = painelExibirRegistro
					.validarRegistroExibido();
			if (!registroValido) {
				ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(
						"O registro contém erros e não poderá ser salvo.");
				return false;
			}
		}

		// The uniqueness check is skipped when the metadata allows saving a record that already
		// exists, and also when no key fields are declared.
		if (!painelExibirRegistro.getMetadadosRegistroExibido()
				.getMetadadosEdicaoRegistro().isGravarRegistroExistente()) {
			String campoChave[] = painelExibirRegistro
					.getMetadadosRegistroExibido().getChave();
			if (campoChave != null && campoChave.length > 0) {
				List<FiltroCampoValorComparador> filtros = new ArrayList<FiltroCampoValorComparador>();

				// Builds one equality filter per key field, e.g. keys {"COD"} with the value "10"
				// give COD IGUAL "10".
				for (String chave : campoChave) {
					FiltroCampoValorComparador filtro = new FiltroCampoValorComparador(
							chave, registro.getCampo(chave).getValor(),
							EnumComparadores.IGUAL);
					filtros.add(filtro);
				}

				// For period-subordinate records the parent id joins the filters, e.g. parent 7
				// adds ID_PAI IGUAL "7", which narrows the search to records under that parent.
				if (RegistroUtils.isSubordinadoPeriodo(painelExibirRegistro
						.getMetadadosRegistroExibido())) {
					FiltroCampoValorComparador filtro = new FiltroCampoValorComparador(
							"ID_PAI", String.valueOf(model.getIdRegistroPai()),
							EnumComparadores.IGUAL);
					filtros.add(filtro);
				}

				// Only the first match is fetched, because its existence and its id are all the
				// checks below use.
				Registro registroIgual = persistencia.getRegistroDAO()
						.selecionarPrimeiroRegistro(
								painelExibirRegistro
										.getMetadadosRegistroExibido(), filtros);

				// A new record is rejected if any stored record matches. A persisted record is
				// rejected only when the match is a different record, e.g. editing id 5 and
				// finding id 5 passes, but finding id 9 fails.
				if (!registro.isPersistido()) {
					if (registroIgual != null) {
						ExibirMensagem
								.obterUnicaInstancia()
								.exibirMensagemErro(
										"O registro não poderá ser salvo, pois ele já existe.");
						return false;
					}
				} else {
					if (registroIgual != null
							&& !registroIgual.getId()
									.equals(registro.getId())) {
						ExibirMensagem
								.obterUnicaInstancia()
								.exibirMensagemErro(
										"O registro não poderá ser salvo, pois ele já existe.");
						return false;
					}
				}
			}
		}

		// verificando campos obrigatórios
		List<Campo> campos = registro.getCampos();
		// A field must be non-blank when its metadata "outros" map holds "obrigatorioimportacao"
		// and the first entry of that array parses as true.
		for (Campo campo : campos) {
			Map<String, String[]> outrasInformacoesCampo = campo
					.getMetadadosCampo().getOutros();
			if (outrasInformacoesCampo != null) {
				String[] strObrigatorioImportacao = outrasInformacoesCampo
						.get("obrigatorioimportacao");

				if (strObrigatorioImportacao != null
						&& strObrigatorioImportacao.length > 0) {
					// Boolean.parseBoolean accepts "true" in any letter case; any other text
					// leaves the field optional.
					boolean obrigatorioImportacao = Boolean
							.parseBoolean(strObrigatorioImportacao[0]);
					if (obrigatorioImportacao) {
						String valor = campo.getValor();
						boolean campoVazio = false;
						// Null and whitespace-only values both count as empty, e.g. "  " trims to
						// "" and blocks the save, with the field's label in the message.
						if (valor == null)
							campoVazio = true;
						else if (valor.trim().equals(""))
							campoVazio = true;
						if (campoVazio) {
							ExibirMensagem
									.obterUnicaInstancia()
									.exibirMensagemErro(
											"O registro não poderá ser salvo, pois o campo \""
													+ campo.getMetadadosCampo()
															.getRotulo()
													+ "\" deve ser preenchido.");
							return false;
						}
					}
				}
			}
		}

		return true;
	}

	/**
	 * Observers are fetched once and notified before and after the model change. Pre-hooks
	 * therefore run before the record is stored and post-hooks after it; isPersistido decides
	 * between an update and an include.
	 */
	protected void persistirRegistro(DadosRegistroModel model, Registro registro)
			throws ExcecaoRegistroCorrompido, ExcecaoAcessoPersistencia {
		List<IObservadorRegistro> observadoresRegistro = UtilEdicao
				.getObservadoresEdicaoRegistro(registro, fabricaObjetos);
		if (!registro.isPersistido()) {
			for (IObservadorRegistro observadorRegistro : observadoresRegistro) {
				observadorRegistro.notificarPreInclusaoRegistro(registro);
			}

			model.incluirRegistro(registro);

			for (IObservadorRegistro observadorRegistro : observadoresRegistro) {
				observadorRegistro.notificarInclusaoRegistro(registro);
			}

		} else {
			for (IObservadorRegistro observadorRegistro : observadoresRegistro) {
				observadorRegistro.notificarPreAlteracao(registro);
			}

			model.atualizarRegistro(registro);

			for (IObservadorRegistro observadorRegistro : observadoresRegistro) {
				observadorRegistro.notificarAlteracaoRegistro(registro);
			}
		}
	}

	/**
	 * Persistence runs only after validation passes, and fecharJanela runs only after persistence
	 * returns without an exception.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		try {
			DadosRegistroModel model = painelExibirRegistro.getModelRegistro();
			Registro registro = painelExibirRegistro.getRegistroExibido();
			if (!validarRegistro(model, registro)) {
				return;
			}
			
			persistirRegistro(model, registro);
			fecharJanela(e);
		} catch (ExcecaoRegistroCorrompido e1) {
			tratadorExcecao.tratarExcecao(e1);
		} catch (ExcecaoAcessoPersistencia e1) {
			tratadorExcecao.tratarExcecao(e1);
		}
	}

}
