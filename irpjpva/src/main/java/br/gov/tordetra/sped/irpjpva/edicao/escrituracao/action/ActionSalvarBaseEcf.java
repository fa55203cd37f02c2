/*
 * Abstract save action that checks, stores and notifies about the displayed record. A subclass
 * hook may change or replace the record just before it is stored. actionPerformed stops at the
 * first failing check, in the order field errors, duplicate key, blank mandatory field, and each
 * check shows its own message. Then executarAcaoEspecificaDaSubclasse runs, persistirNotificar
 * includes or updates the returned record between observer notifications, and fecharJanela
 * follows. All three checked exceptions are handed to tratadorExcecao.
 */
package br.gov.tordetra.sped.irpjpva.edicao.escrituracao.action;

import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.vepxml.edicao.controller.action.ActionBotaoSalvar;
import br.gov.tordetra.vepxml.edicao.controller.observador.xml.IObservadorRegistro;
import br.gov.tordetra.vepxml.edicao.model.DadosRegistroModel;
import br.gov.tordetra.vepxml.edicao.view.util.UtilEdicao;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.querydinamica.EnumComparadores;
import br.gov.tordetra.vepxml.persistencia.querydinamica.FiltroCampoValorComparador;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class ActionSalvarBaseEcf extends ActionBotaoSalvar
{
	/**
	 * The record returned here, not the displayed one, is what persistirNotificar stores; throwing
	 * aborts the save before anything is written.
	 */
	protected abstract Registro executarAcaoEspecificaDaSubclasse(final Registro registro) throws ExcecaoAcessoPersistencia,
			ExcecaoLeituraTabelaExterna;

	public void actionPerformed(final ActionEvent e)
	{
		try
		{
			// All checks run before the hook, so the hook only ever sees a record that has passed
			// them.
			if (registroContemErros())
				return;

			Registro registro = painelExibirRegistro.getRegistroExibido();

			if (registroJaExistente(registro))
				return;

			if (campoObrigatorioNaoPreenchido(registro))
				return;

			registro = executarAcaoEspecificaDaSubclasse(registro);

			persistirNotificar(registro);

			fecharJanela(e);

		}
		catch (final ExcecaoRegistroCorrompido | ExcecaoAcessoPersistencia | ExcecaoLeituraTabelaExterna e1)
		{
			tratadorExcecao.tratarExcecao(e1);
		}
	}

	private boolean registroContemErros()
	{
		// Blocks the save only when the edit metadata disallows invalid fields and panel
		// validation fails.
		if (!painelExibirRegistro.getMetadadosRegistroExibido().getMetadadosEdicaoRegistro().isGravarCampoInvalido())
		{
			boolean registroValido = painelExibirRegistro.validarRegistroExibido();

			if (!registroValido)
			{
				ExibirMensagem.obterUnicaInstancia().exibirMensagemErro("O registro contém erros e não poderá ser salvo.");
				return true;
			}
		}

		return false;
	}

	/**
	 * Works on the panel's model. isPersistido chooses between an update and an include, and
	 * observers are notified before and after the model call.
	 */
	protected void persistirNotificar(final Registro registro) throws ExcecaoAcessoPersistencia
	{
		DadosRegistroModel model = painelExibirRegistro.getModelRegistro();
		List<IObservadorRegistro> observadoresRegistro = UtilEdicao.getObservadoresEdicaoRegistro(registro, fabricaObjetos);

		if (!registro.isPersistido())
		{
			for (IObservadorRegistro observadorRegistro : observadoresRegistro)
			{
				observadorRegistro.notificarPreInclusaoRegistro(registro);
			}

			model.incluirRegistro(registro);

			for (IObservadorRegistro observadorRegistro : observadoresRegistro)
			{
				observadorRegistro.notificarInclusaoRegistro(registro);
			}

		}
		else
		{
			for (IObservadorRegistro observadorRegistro : observadoresRegistro)
			{
				observadorRegistro.notificarPreAlteracao(registro);
			}

			model.atualizarRegistro(registro);

			for (IObservadorRegistro observadorRegistro : observadoresRegistro)
			{
				observadorRegistro.notificarAlteracaoRegistro(registro);
			}
		}
	}

	private boolean campoObrigatorioNaoPreenchido(final Registro registro)
	{
		// verificando campos obrigatórios
		List<Campo> campos = registro.getCampos();
		for (Campo campo : campos)
		{
			Map<String, String[]> outrasInformacoesCampo = campo.getMetadadosCampo().getOutros();
			if (outrasInformacoesCampo != null)
			{
				String[] strObrigatorioImportacao = outrasInformacoesCampo.get("obrigatorioimportacao");

				if (strObrigatorioImportacao != null && strObrigatorioImportacao.length > 0)
				{
					// Boolean.parseBoolean accepts "true" in any letter case; any other text, e.g.
					// "yes", leaves the field optional.
					boolean obrigatorioImportacao = Boolean.parseBoolean(strObrigatorioImportacao[0]);
					if (obrigatorioImportacao)
					{
						String valor = campo.getValor();
						boolean campoVazio = false;
						// Whitespace-only values count as blank, e.g. "   " trims to "" and
						// triggers the message with the field's label.
						if (valor == null || valor.trim().equals(""))
							campoVazio = true;
						if (campoVazio)
						{
							ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(
									"O registro não poderá ser salvo, pois o campo \""
											+ campo.getMetadadosCampo().getRotulo() + "\" deve ser preenchido.");
							return true;
						}
					}
				}
			}
		}

		return false;
	}

	private boolean registroJaExistente(final Registro registro) throws ExcecaoAcessoPersistencia
	{
		// Skipped when existing records may be stored or when the metadata declares no key fields;
		// no parent-id filter is added, so the search is not narrowed by parent.
		if (!painelExibirRegistro.getMetadadosRegistroExibido().getMetadadosEdicaoRegistro().isGravarRegistroExistente())
		{
			String campoChave[] = painelExibirRegistro.getMetadadosRegistroExibido().getChave();
			if (campoChave != null && campoChave.length > 0)
			{
				List<FiltroCampoValorComparador> filtros = new ArrayList<FiltroCampoValorComparador>();

				for (String chave : campoChave)
				{
					// One IGUAL filter per key field, e.g. keys {"COD"} with the value "A1" give
					// COD IGUAL "A1".
					FiltroCampoValorComparador filtro = new FiltroCampoValorComparador(chave, registro.getCampo(chave).getValor(),
							EnumComparadores.IGUAL);
					filtros.add(filtro);
				}

				Registro registroIgual = persistencia.getRegistroDAO().selecionarPrimeiroRegistro(
						painelExibirRegistro.getMetadadosRegistroExibido(), filtros);

				// A new record fails on any match. A stored record fails only if the match has a
				// different id, e.g. own id 3 against match 3 passes, but against match 8 fails.
				if (!registro.isPersistido())
				{
					if (registroIgual != null)
					{
						ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(getMsgRegistroJaExiste());
						return true;
					}
				}
				else
				{
					if (registroIgual != null && !registroIgual.getId().equals(registro.getId()))
					{
						ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(getMsgRegistroJaExiste());
						return true;
					}
				}
			}
		}
		return false;
	}

	private String getMsgRegistroJaExiste()
	{
		return "O código deve ser único na tabela.";
	}

}
