/*
 * Saves an edited signer record and mirrors it in the Assinante table. actionPerformed reads the
 * record's fields into the instance fields, rejects blank, invalid or duplicate signers, then
 * finds the Assinante matching the stored record's original key or creates one. It copies the read
 * values through setaCampos and inserts or updates that Assinante. Only then does it let the
 * superclass save the record and refresh the panel model. The instance fields carry the read
 * values from actionPerformed to setaCampos.
 */
package br.gov.tordetra.sped.contabil.pva.edicao.action;

import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.sped.contabil.pva.fronteira.tratarexcecao.TratadorExcecaoFronteira;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.Assinante;
import br.gov.tordetra.sped.contabilpva.infra.mensagem.MensagensSistema;
import br.gov.tordetra.vepxml.edicao.controller.action.ActionBotaoSalvar;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.dao.InterfaceDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.EnumComparadores;
import br.gov.tordetra.vepxml.persistencia.querydinamica.FiltroCampoValorComparador;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ActionAtualizarTabelaAssinantes extends ActionBotaoSalvar {

	/**
	 * "nulo" marks a value that was never read in this save; setaCampos skips those.
	 */
	String nomeAlterado = "nulo";
	String cpfAlterado = "nulo";
	String qualificadorAlterado = "nulo";
	String codQualificacaoAlterado = "nulo";
	String responsavelLegal = "nulo";

	@Override
	public void actionPerformed(final ActionEvent e) {

		try {
			if (!painelExibirRegistro.isModoEdicao()) {
				return;
			}

			// Assinante rows go through this entity DAO, while records go through getRegistroDAO.
			InterfaceDAO<Assinante> daoAssinante = persistencia.getDao(Assinante.class);

			Registro registroAlterado = painelExibirRegistro.getRegistroExibido();

			// Each save starts from "nulo", so a field missing from the record is skipped rather
			// than taking the previous signer's value.
			nomeAlterado = cpfAlterado = qualificadorAlterado = codQualificacaoAlterado = responsavelLegal = "nulo";
			// A missing field throws NullPointerException and stops the reads, so every later
			// field stays "nulo"; for example, without IDENT_QUALIF both COD_ASSIN and
			// IND_RESP_LEGAL stay "nulo". The CPF comes from IDENT_CPF_CNPJ when the layout has
			// it, otherwise from IDENT_CPF.
			try {
				nomeAlterado = registroAlterado.getCampo("IDENT_NOM").getValor();
				cpfAlterado = (registroAlterado.getCampo("IDENT_CPF_CNPJ") != null) ? registroAlterado.getCampo("IDENT_CPF_CNPJ").getValor() : registroAlterado.getCampo("IDENT_CPF").getValor();
				qualificadorAlterado = registroAlterado.getCampo("IDENT_QUALIF").getValor();
				codQualificacaoAlterado = registroAlterado.getCampo("COD_ASSIN").getValor();
				responsavelLegal = registroAlterado.getCampo("IND_RESP_LEGAL").getValor();
			} catch (NullPointerException e1) {
			}

			Assinante assinante = null;

			// IND_RESP_LEGAL is not part of this blank check.
			if (Campo.verificaVazio(nomeAlterado) || Campo.verificaVazio(cpfAlterado) || Campo.verificaVazio(qualificadorAlterado) || Campo.verificaVazio(codQualificacaoAlterado)) {
				ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso("Existe(m) campo(s) em branco. Por favor verifique.");
				return;
			}

			if (!painelExibirRegistro.validarRegistroExibido()) {
				ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso("Existe(m) campo(s) inválidos. Por favor verifique.");
				return;
			}

			boolean assinanteJaExiste = assinanteJaExiste(registroAlterado, cpfAlterado, codQualificacaoAlterado);
			if (assinanteJaExiste) {
				ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso(MensagensSistema.MSG_EDICAO_ASSINANTE_JA_EXISTE.getMensagem());
				return;
			}

			boolean isAssinateVazio = false;

			if (!registroAlterado.isPersistido()) {// Registro novo: cria um novo assinante
				assinante = new Assinante();
			} else {
				// The stored copy is reloaded because the Assinante row is matched by the CPF and
				// COD_ASSIN saved before this edit, which the user may just have changed.
				Registro registroOriginal = persistencia.getRegistroDAO().selecionarRegistro(registroAlterado.getMetadadosRegistro(), registroAlterado.getId());

				String cpfOriginal = (registroOriginal.getCampo("IDENT_CPF_CNPJ") != null) ? registroOriginal.getCampo("IDENT_CPF_CNPJ").getValor() : registroOriginal.getCampo("IDENT_CPF").getValor();
				String codQualificacaoOriginal = registroOriginal.getCampo("COD_ASSIN").getValor();

				// These filters use the Assinante column names, unlike assinanteJaExiste, which
				// filters on record field names.
				FiltroCampoValorComparador filtroCpf = new FiltroCampoValorComparador("cpf", cpfOriginal, EnumComparadores.IGUAL);
				FiltroCampoValorComparador filtroCodQualificacao = new FiltroCampoValorComparador("codigoqualificacao", codQualificacaoOriginal, EnumComparadores.IGUAL);

				List<FiltroCampoValorComparador> filtros = new ArrayList<>();
				filtros.add(filtroCpf);
				filtros.add(filtroCodQualificacao);

				// The first match is updated; with none, a new Assinante is built and inserted
				// instead.
				List<Assinante> assinantes = daoAssinante.selecionar(filtros);
				if (assinantes.size() > 0) {
					assinante = assinantes.get(0);
				} else {
					assinante = new Assinante();
					isAssinateVazio = true;
				}

			}

			setaCampos(assinante);

			if (!registroAlterado.isPersistido() || isAssinateVazio) {
				daoAssinante.inserir(assinante);
			} else {
				daoAssinante.atualizar(assinante);
			}

			// The Assinante table is written before the record itself is saved, and only
			// ExcecaoAcessoPersistencia is caught here.
			super.actionPerformed(e);
			painelExibirRegistro.getModelRegistro().refresh();
		} catch (ExcecaoAcessoPersistencia e1) {
			TratadorExcecaoFronteira.getSingleton().tratarExcecao(e1);
		}

	}

	/**
	 * Copies only values that were read in this save; on an existing Assinante, a field left
	 * "nulo" keeps its stored value.
	 */
	protected void setaCampos(final Assinante assinante) {
		if (!codQualificacaoAlterado.equals("nulo")) {
			assinante.setCodigoQualificacao(codQualificacaoAlterado);
		}
		if (!cpfAlterado.equals("nulo")) {
			assinante.setCpf(cpfAlterado);
		}
		if (!nomeAlterado.equals("nulo")) {
			assinante.setNome(nomeAlterado);
		}
		if (!qualificadorAlterado.equals("nulo")) {
			assinante.setQualificador(qualificadorAlterado);
		}
		if (!responsavelLegal.equals("nulo")) {
			assinante.setResponsavelLegal(responsavelLegal);
		}
	}

	/**
	 * Verifica se já existe outro registro com o mesmo CPF e código de qualificação.
	 *
	 * @param registroAlterado
	 * @param cpf
	 * @param codQualificacao
	 */
	protected boolean assinanteJaExiste(final Registro registroAlterado, final String cpf, final String codQualificacao) throws ExcecaoAcessoPersistencia {
		// Filters stored records of the same layout by the record's CPF field name and COD_ASSIN;
		// a match counts only when its id differs from the edited record's, so the record itself
		// is not taken as a duplicate.
		boolean haUmRegistroComMesmaChave = false;

		String campoCPF = (registroAlterado.getCampo("IDENT_CPF_CNPJ") != null) ? "IDENT_CPF_CNPJ" : "IDENT_CPF";

		FiltroCampoValorComparador filtroCpf = new FiltroCampoValorComparador(campoCPF, cpf, EnumComparadores.IGUAL);
		FiltroCampoValorComparador filtroCodQualificacao = new FiltroCampoValorComparador("COD_ASSIN", codQualificacao, EnumComparadores.IGUAL);

		List<FiltroCampoValorComparador> filtros = new ArrayList<>();
		filtros.add(filtroCpf);
		filtros.add(filtroCodQualificacao);

		IIteradorRegistro iteradorRegistros = persistencia.getRegistroDAO().selecionar(registroAlterado.getMetadadosRegistro(), filtros);
		try {
			Iterator iterator = iteradorRegistros.iterator();
			while (iterator.hasNext()) {
				Registro registro = (Registro) iterator.next();
				if (registro.getId() != registroAlterado.getId()) {
					haUmRegistroComMesmaChave = true;
					break;
				}
			}
		} finally {
			// The iterator is closed even when iteration throws.
			iteradorRegistros.fechar();
		}
		return haUmRegistroComMesmaChave;
	}


}
