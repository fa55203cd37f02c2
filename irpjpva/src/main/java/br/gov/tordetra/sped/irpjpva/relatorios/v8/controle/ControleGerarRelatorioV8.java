/*
 * Version 8 of the report-generation controller. It reuses the whole V7 setup and changes only the
 * controller for folders and sheets, which becomes the V8 one built from the persistence and the
 * escrituracao's descriptor.
 */
package br.gov.tordetra.sped.irpjpva.relatorios.v8.controle;

import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoServico;
import br.gov.tordetra.sped.irpjpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaEscrituracao;
import br.gov.tordetra.sped.irpjpva.relatorios.controle.IControleGerarRelatorios;
import br.gov.tordetra.sped.irpjpva.relatorios.v7.controle.ControleGerarRelatorioV7;
import br.gov.tordetra.sped.irpjpva.relatorios.v8.pastasefichas.controle.ControleGerarRelatorioPastasEFichasV8;

/**
 * Registered as version 8 of IControleGerarRelatorios, not as a singleton, and used only by
 * version 10 of MODULO_DESCRITOR_ESCRITURACAO, since both bounds are 10.
 */
@VersaoServico(interfaceServico = IControleGerarRelatorios.class, versao = 8, singleton = false)
@VersaoModuloQueUtilizaServico(idModulo = "MODULO_DESCRITOR_ESCRITURACAO", versaoInicial = 10, versaoFinal = 10)
public class ControleGerarRelatorioV8 extends ControleGerarRelatorioV7 implements IControleGerarRelatorios {

	@Override
	public void inicializarControleGerarRelatorio(Escrituracao escrituracao, PersistenciaEscrituracao persistenciaEscrituracao) {
		super.inicializarControleGerarRelatorio(escrituracao, persistenciaEscrituracao);
		// Assigned after the super call, so the V8 controller is what remains in
		// controlePastasEFichas whatever the V7 step stored there.
		controlePastasEFichas = new ControleGerarRelatorioPastasEFichasV8(getPersistencia(), escrituracao.getDescritor());
	}
}
