/*
 * Provides version 6 of report-generation control by running the inherited version 5 setup and
 * then installing the version 6 folders-and-sheets sub-controller.
 */
package br.gov.tordetra.sped.irpjpva.relatorios.v6.controle;

import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoServico;
import br.gov.tordetra.sped.irpjpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaEscrituracao;
import br.gov.tordetra.sped.irpjpva.relatorios.controle.IControleGerarRelatorios;
import br.gov.tordetra.sped.irpjpva.relatorios.v5.controle.ControleGerarRelatorioV5;
import br.gov.tordetra.sped.irpjpva.relatorios.v6.pastasefichas.controle.ControleGerarRelatorioPastasEFichasV6;

/**
 * Registered as a non-singleton version 6 implementation of the report service, used only by
 * version 6 of the descriptor module.
 */
@VersaoServico(interfaceServico=IControleGerarRelatorios.class, singleton=false, versao=6)
@VersaoModuloQueUtilizaServico(idModulo="MODULO_DESCRITOR_ESCRITURACAO", versaoInicial=6, versaoFinal=6)
public class ControleGerarRelatorioV6 extends ControleGerarRelatorioV5 implements
		IControleGerarRelatorios {
	
	@Override
	public void inicializarControleGerarRelatorio(Escrituracao escrituracao,
			PersistenciaEscrituracao persistenciaEscrituracao) {
		super.inicializarControleGerarRelatorio(escrituracao, persistenciaEscrituracao);
		// Runs after the parent setup, so this assignment replaces whatever controller the parent
		// left in controlePastasEFichas.
		controlePastasEFichas = new ControleGerarRelatorioPastasEFichasV6(getPersistencia(), escrituracao.getDescritor());
	}

}
