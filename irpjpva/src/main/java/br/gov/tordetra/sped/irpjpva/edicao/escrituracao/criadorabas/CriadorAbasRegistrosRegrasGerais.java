/*
 * Builds a record's tabs with the inherited per-record tab builder and, in edit mode, also runs
 * the transport formulas for that record type behind a wait dialog. getAbas clears the
 * "RegPerApur" session entry and gets the tabs. It goes on only when at least one tab exists and
 * edit mode is on. It then resolves a parent record and passes it, with the metadata, to
 * executarTransportes through UtilAguardeSwing. executarTransportes shows formula errors to the
 * user and rethrows the other checked failures as system errors.
 */
package br.gov.tordetra.sped.irpjpva.edicao.escrituracao.criadorabas;

import br.gov.tordetra.comum.infra.excecao.FabricaExcecao;
import br.gov.tordetra.comum.progresso.Aguarde;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoInterrompido;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.comum.swing.util.UtilAguardeSwing;
import br.gov.tordetra.sped.irpjpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.irpjpva.infra.mensagem.MensagensSistema;
import br.gov.tordetra.sped.irpjpva.infra.versao.controle.FabricaControle;
import br.gov.tordetra.sped.irpjpva.validador.formula.coletor.IControleColetarFormulas;
import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.excecao.InterpretadorFormulaException;
import br.gov.tordetra.vepxml.edicao.controller.abas.Aba;
import br.gov.tordetra.vepxml.edicao.controller.abas.ConfiguracaoAba;
import br.gov.tordetra.vepxml.edicao.controller.abas.CriadorAbaPorRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.querydinamica.FiltroCampoValorComparador;

import java.text.ParseException;
import java.util.Arrays;
import java.util.List;

public class CriadorAbasRegistrosRegrasGerais extends CriadorAbaPorRegistro {
	
	private static final String AGUARDE_COLETAR_FORMULAS_TRANSPORTE = "Executando transporte de dados...";

	@Override
	public List<Aba> getAbas(ConfiguracaoAba configuracaoAbas, Registro registroPai) throws ExcecaoRegistroCorrompido, ExcecaoAcessoPersistencia {
		// Remove da sessao o registro RegPerApur
		sessao.putObjetoNaSessao("RegPerApur", null);
		// The inherited three-argument overload builds the tabs with Aba as the tab type; a null
		// or empty result skips the transport step and is returned unchanged.
		List<Aba> abas = getAbas(configuracaoAbas, registroPai, Aba.class);
		if (abas != null && abas.size() > 0){
			try {
				boolean modoEdicao = configuracaoAbas.isModoEdicao();
				if (modoEdicao){
					MetadadosRegistro metadadosRegistro = configuracaoAbas.getMetadadosRegistro();
					// A level-2 record opened with no parent gets the first record of its parent
					// type, looked up with an empty filter list, so the transport has a parent id
					// to run against.
					if (registroPai == null && metadadosRegistro.getNivel() == 2){
						registroPai = persistencia.getRegistroDAO().selecionarPrimeiroRegistro(metadadosRegistro.getMetadadosRegistroPai(), Arrays.<FiltroCampoValorComparador>asList());
					}
					// Runs executarTransportes(metadadosRegistro, registroPai) under a wait
					// dialog; if that process is interrupted, the shared exception handler
					// receives it and the tabs are still returned.
					UtilAguardeSwing.executarMetodoComAnotacaoAguarde(AGUARDE_COLETAR_FORMULAS_TRANSPORTE, this, new Object[] {metadadosRegistro, registroPai});
				}
			} catch (ExcecaoProcessoInterrompido e) {
				TratadorExcecao.getSingleton().tratarExcecao(e);
			}
		}
		return abas;
	}
	
	/**
	 * Gets the formula collector from FabricaControle and runs
	 * executarFormulasTransporteHabilitacaoComReferenciadas for the record type with the parent's
	 * id and a null second argument. Only a formula interpretation error is reported to the user
	 * without rethrowing, so the tab build carries on.
	 */
	@Aguarde(tituloJanela = "Aguarde...", tituloAcao = AGUARDE_COLETAR_FORMULAS_TRANSPORTE, identificador = AGUARDE_COLETAR_FORMULAS_TRANSPORTE)
	public void executarTransportes(MetadadosRegistro metadadosRegistro, Registro registroPai) {
		try {
			IControleColetarFormulas coletor = (IControleColetarFormulas) FabricaControle.getSingleton().getServico(IControleColetarFormulas.class);
			coletor.executarFormulasTransporteHabilitacaoComReferenciadas(metadadosRegistro, null, registroPai.getId());

		} catch (InterpretadorFormulaException e) {
			// The user sees the system formula error text followed by the exception's own message.
			ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(MensagensSistema.MSG_ERRO_FORMULA.getMensagem() + e.getMessage());
		} catch (NumberFormatException e) {
			// Number format, persistence, external table and parse failures are all wrapped by
			// FabricaExcecao; the result must be unchecked, since this method declares no
			// exceptions.
			throw FabricaExcecao.getExcecaoErroSistema(e);
		} catch (ExcecaoAcessoPersistencia e) {
			throw FabricaExcecao.getExcecaoErroSistema(e);
		} catch (ExcecaoLeituraTabelaExterna e) {
			throw FabricaExcecao.getExcecaoErroSistema(e);
		} catch (ParseException e) {
			throw FabricaExcecao.getExcecaoErroSistema(e);
		}

	}

}
