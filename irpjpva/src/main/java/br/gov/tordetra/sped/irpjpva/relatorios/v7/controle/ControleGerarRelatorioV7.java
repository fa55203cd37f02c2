/*
 * Builds the report controller for the bookkeeping and picks which Pastas e Fichas controller it
 * uses. The V6 parent initializes first. Then the numeric id of the descriptor selects the V7
 * controller below 8000 or the V8 controller from 8000 up. The annotations register it as a
 * non-singleton service, version 7, for descriptor module versions 7 to 9.
 */
package br.gov.tordetra.sped.irpjpva.relatorios.v7.controle;

import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoServico;
import br.gov.tordetra.sped.irpjpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaEscrituracao;
import br.gov.tordetra.sped.irpjpva.relatorios.controle.IControleGerarRelatorios;
import br.gov.tordetra.sped.irpjpva.relatorios.v6.controle.ControleGerarRelatorioV6;
import br.gov.tordetra.sped.irpjpva.relatorios.v7.pastasefichas.controle.ControleGerarRelatorioPastasEFichasV7;
import br.gov.tordetra.sped.irpjpva.relatorios.v8.pastasefichas.controle.ControleGerarRelatorioPastasEFichasV8;

/**
 * Responsabilidades: Criar Controle que produz os Relatórios da escrituração,
 * escolhendo o controle de Pastas e Fichas conforme a versão do descritor.
 */
@VersaoModuloQueUtilizaServico(idModulo = "MODULO_DESCRITOR_ESCRITURACAO", versaoInicial = 7, versaoFinal = 9)
@VersaoServico(singleton = false, interfaceServico = IControleGerarRelatorios.class, versao = 7)
public class ControleGerarRelatorioV7 extends ControleGerarRelatorioV6 implements IControleGerarRelatorios {

	@Override
	public void inicializarControleGerarRelatorio(Escrituracao escrituracao, PersistenciaEscrituracao persistencia) {
		// The parent runs first, and the persistence handed to the new controller is read back
		// through getPersistencia() rather than taken from the parameter.
		super.inicializarControleGerarRelatorio(escrituracao, persistencia);

		// The descriptor id must be a decimal integer string, or parseInt throws
		// NumberFormatException. For example, "7001" parses to 7001.
		Integer id = Integer.parseInt(escrituracao.getDescritor().getId());
		// An id of 7001 gets the V7 controller, and 8000 or more gets the V8 one. Either way, any
		// controller the parent assigned is replaced.
		if(id < 8000)
		   this.controlePastasEFichas = new ControleGerarRelatorioPastasEFichasV7(super.getPersistencia(), escrituracao.getDescritor());
		else
		   this.controlePastasEFichas = new ControleGerarRelatorioPastasEFichasV8(super.getPersistencia(), escrituracao.getDescritor());
	}
}
