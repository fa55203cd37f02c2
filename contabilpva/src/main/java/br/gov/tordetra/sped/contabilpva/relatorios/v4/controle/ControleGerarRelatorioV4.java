/*
 * Report-generation controller registered as version 4 of the IControleGerarRelatorios service,
 * for layout module versions 4 through 6. It reuses the version 3 setup and then puts version 4
 * controllers in place for the auxiliary ledger and the DRE.
 */
package br.gov.tordetra.sped.contabilpva.relatorios.v4.controle;

import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoServico;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.EntidadeDeArquivoImportado;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.PersistenciaEntidadeDeArquivoImportado;
import br.gov.tordetra.sped.contabilpva.relatorios.controle.IControleGerarRelatorios;
import br.gov.tordetra.sped.contabilpva.relatorios.v3.controle.ControleGerarRelatorioV3;
import br.gov.tordetra.sped.contabilpva.relatorios.v4.demonscontabil.dre.controle.CtrlGerarDREV4;
import br.gov.tordetra.sped.contabilpva.relatorios.v4.razaoauxiliar.controle.CtrlGerarRazaoAuxiliarV4;

@VersaoModuloQueUtilizaServico(idModulo = "MODULO_LEIAUTE_ESCRITURACAO", versaoInicial = 4, versaoFinal = 6)
@VersaoServico(singleton = false, interfaceServico = IControleGerarRelatorios.class, versao = 4)
public class ControleGerarRelatorioV4 extends ControleGerarRelatorioV3 {

	@Override
	public void inicializarControleGerarRelatorio(
			EntidadeDeArquivoImportado entidadeDeArquivoImportado,
			PersistenciaEntidadeDeArquivoImportado persistenciaEscrituracao) {
		// The parent call must run first because it prepares the persistence that
		// getPersistencia() returns. The two assignments below then replace the values the parent
		// left in these inherited fields.
		super.inicializarControleGerarRelatorio(entidadeDeArquivoImportado,persistenciaEscrituracao);
		ctrlGerarRazaoAuxiliar = new CtrlGerarRazaoAuxiliarV4(getPersistencia());
		ctrlGerarDRE = new CtrlGerarDREV4(getPersistencia(), entidadeDeArquivoImportado);
	}

}
