/*
 * Extends the version 4 report controller so that, after the inherited set-up, the
 * folder-and-sheet report is produced by the version 5 generator. The annotations register it as
 * version 5 of the IControleGerarRelatorios service, for descriptor module version 5 only, with a
 * new instance for each use.
 */
package br.gov.tordetra.sped.irpjpva.relatorios.v5.controle;

import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoServico;
import br.gov.tordetra.sped.irpjpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaEscrituracao;
import br.gov.tordetra.sped.irpjpva.relatorios.controle.IControleGerarRelatorios;
import br.gov.tordetra.sped.irpjpva.relatorios.v4.controle.ControleGerarRelatorioV4;
import br.gov.tordetra.sped.irpjpva.relatorios.v5.pastasefichas.controle.ControleGerarRelatorioPastasEFichasV5;

@SuppressWarnings("serial")
@VersaoModuloQueUtilizaServico(idModulo = "MODULO_DESCRITOR_ESCRITURACAO", versaoInicial = 5, versaoFinal = 5)
@VersaoServico(versao = 5, interfaceServico = IControleGerarRelatorios.class, singleton = false)
public class ControleGerarRelatorioV5 extends ControleGerarRelatorioV4 implements IControleGerarRelatorios {

	
	@Override
	public void inicializarControleGerarRelatorio(Escrituracao escrituracao,PersistenciaEscrituracao persistenciaEscrituracao) {
		super.inicializarControleGerarRelatorio(escrituracao, persistenciaEscrituracao);
		
		
		// This runs after the inherited set-up, so any generator the parent stored in
		// controlePastasEFichas is replaced by the version 5 one. That generator is built from the
		// same persistence and from this escrituracao's descriptor.
		this.controlePastasEFichas = new ControleGerarRelatorioPastasEFichasV5(this.getPersistencia(), escrituracao.getDescritor());
	}	
	
}
