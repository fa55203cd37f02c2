/*
 * Before building the TRIBUTO-filtered period tabs, runs the IControleGerarSaldosParteB service
 * behind a wait dialog, then builds the tabs with the inherited getAbas. The service is given this
 * builder's descritor and persistencia first.
 */
package br.gov.tordetra.sped.irpjpva.edicao.escrituracao.criadorabas;

import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoInterrompido;
import br.gov.tordetra.comum.swing.util.UtilAguardeSwing;
import br.gov.tordetra.irpjpva.nucleo.controle.controlesaldos.IControleGerarSaldosParteB;
import br.gov.tordetra.sped.irpjpva.infra.versao.controle.FabricaControle;
import br.gov.tordetra.vepxml.edicao.controller.abas.Aba;
import br.gov.tordetra.vepxml.edicao.controller.abas.ConfiguracaoAba;
import br.gov.tordetra.vepxml.edicao.tratamentoexcecao.ITratadorExcecao;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;

import com.google.inject.Inject;

import java.util.List;

public class CriadorAbasRegistrosSubordinadosPeriodoFiltrandoPorTributoM510 extends
		CriadorAbasRegistrosSubordinadosPeriodoFiltrandoPorTributo {
	
	
	/**
	 * Handles an interruption of the balance generation.
	 */
	@Inject
	protected ITratadorExcecao tratadorExcecao;
	
	@Override
	public List<Aba> getAbas(ConfiguracaoAba configuracaoAbas, Registro registroPai) {
		
		// Processa geração dos Saldos M500 ao MENU M510
		IControleGerarSaldosParteB controleSaldosM500 = (IControleGerarSaldosParteB) FabricaControle.getSingleton().getServico(IControleGerarSaldosParteB.class);
		// Descriptor and persistence are set on the service up front, because the wait call passes
		// it no arguments.
		controleSaldosM500.setDescritor(descritor);
		controleSaldosM500.setPersistencia(persistencia);
		
		try {
			// An interruption goes to the injected handler, and the tabs are still built
			// afterwards.
			UtilAguardeSwing.executarMetodoComAnotacaoAguarde("Gerando Saldos por Conta Padrão...", controleSaldosM500, new Object[] {});
		} catch (ExcecaoProcessoInterrompido e) {
			tratadorExcecao.tratarExcecao(e);
		}
		
		return super.getAbas(configuracaoAbas, registroPai);
	}
	
	
}
