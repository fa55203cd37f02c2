/*
 * Adds to the Y672 tab building a run of transport formulas in edit mode and uses the 5001V1
 * panel. getAbas first lets the parent build the tab, then resolves a missing parent, then runs
 * executarTransportes under a wait dialog through UtilAguardeSwing. The panel therefore exists
 * before the transports run.
 */
package br.gov.tordetra.sped.irpjpva.edicao.escrituracao.criadorabas;

import br.gov.tordetra.comum.infra.excecao.FabricaExcecao;
import br.gov.tordetra.comum.progresso.Aguarde;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoInterrompido;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.comum.swing.util.UtilAguardeSwing;
import br.gov.tordetra.irpjpva.edicao.view.painel.PainelExibirRegistroIndividualY672;
import br.gov.tordetra.irpjpva.edicao.view.painel.PainelExibirRegistroIndividualY672_5001V1;
import br.gov.tordetra.sped.irpjpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.irpjpva.infra.mensagem.MensagensSistema;
import br.gov.tordetra.sped.irpjpva.infra.versao.controle.FabricaControle;
import br.gov.tordetra.sped.irpjpva.validador.formula.coletor.IControleColetarFormulas;
import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.excecao.InterpretadorFormulaException;
import br.gov.tordetra.vepxml.edicao.controller.abas.Aba;
import br.gov.tordetra.vepxml.edicao.controller.abas.ConfiguracaoAba;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.querydinamica.FiltroCampoValorComparador;

import java.text.ParseException;
import java.util.Arrays;
import java.util.List;

public class CriadorAbaRegistroIndividualY672_5001V1 extends CriadorAbaRegistroIndividualY672 {

	/**
	 * Used both as the wait-dialog text and as the key that ties the UtilAguardeSwing call to the
	 * annotated method below.
	 */
	private static final String AGUARDE_COLETAR_FORMULAS_TRANSPORTE = "Executando transporte de dados...";
	
	@Override
	public List<Aba> getAbas(ConfiguracaoAba configuracaoAbas, Registro registroPai)
			throws ExcecaoRegistroCorrompido, ExcecaoAcessoPersistencia {
		
		// The parent class selects the record and creates the panel through the overridden
		// criarPainel, before any transport has run.
		List<Aba> abas = super.getAbas(configuracaoAbas, registroPai);
		
		// Transports run only when a tab came back and the configuration is in edit mode;
		// otherwise the list is returned as is.
		if (abas != null && abas.size() > 0) {
			try {
				boolean modoEdicao = configuracaoAbas.isModoEdicao();
				if (modoEdicao) {
					
					MetadadosRegistro metadadosRegistro = configuracaoAbas.getMetadadosRegistro();
					// Only a level-2 type with no parent looks one up, taking the first
					// parent-type record that an empty filter list matches; other levels keep the
					// given parent.
					if (registroPai == null && metadadosRegistro.getNivel() == 2) {
						registroPai = persistencia.getRegistroDAO().selecionarPrimeiroRegistro(metadadosRegistro.getMetadadosRegistroPai(), Arrays.asList(new FiltroCampoValorComparador[]{}));
					}
					
					// The array order metadata, parent must match the signature of
					// executarTransportes.
					UtilAguardeSwing.executarMetodoComAnotacaoAguarde(AGUARDE_COLETAR_FORMULAS_TRANSPORTE, this, new Object[]{metadadosRegistro, registroPai});
				}
			} catch (ExcecaoProcessoInterrompido e) {
				TratadorExcecao.getSingleton().tratarExcecao(e);
			}
		}
		
		
		return abas;
	}
	
	@Override
	protected PainelExibirRegistroIndividualY672 criarPainel(ConfiguracaoAba configuracaoAbas, Registro registro) {
		return new PainelExibirRegistroIndividualY672_5001V1(registro, configuracaoAbas.getMetadadosRegistro(),
				fabricaObjetos, configuracaoAbas.isModoEdicao(), false, configuracaoAbas.getPropriedadesRegistro());
	}
	
	/**
	 * The identificador matches the string passed at the UtilAguardeSwing call in getAbas.
	 */
	@Aguarde(tituloJanela="Aguarde...",
			tituloAcao=CriadorAbaRegistroIndividualY672_5001V1.AGUARDE_COLETAR_FORMULAS_TRANSPORTE,
			identificador=CriadorAbaRegistroIndividualY672_5001V1.AGUARDE_COLETAR_FORMULAS_TRANSPORTE)
	public void executarTransportes(MetadadosRegistro metadadosRegistro, Registro registroPai) {
		// Formula errors become an error message prefixed by MSG_ERRO_FORMULA and are not
		// rethrown. Number format, persistence, external-table and parse failures are rethrown as
		// system errors.
		try {
			IControleColetarFormulas coletor = (IControleColetarFormulas) FabricaControle.getSingleton().getServico(IControleColetarFormulas.class);

			// Runs the transport and enabling formulas, including the referenced ones, for this
			// record type, with null as the second argument and the parent's id.
			coletor.executarFormulasTransporteHabilitacaoComReferenciadas(metadadosRegistro, null, registroPai.getId());

		} catch (InterpretadorFormulaException e) {
			ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(MensagensSistema.MSG_ERRO_FORMULA.getMensagem() + e.getMessage());
			
		} catch (NumberFormatException e) {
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
