/*
 * Builds the consolidated-companies report for V8 files. The constructor takes the DAO from the V8
 * DAO factory. gerarRelatorioEmpresasConsolidadas delegates to criarRelatorio, which wraps that
 * DAO in DataSourceEmpresasConsolidadasV8. criarRelatorio then builds the parameters with the
 * standard formatting and the EMPRESAS_CONSOLIDADAS subreport, and pairs both with the landscape
 * template that has no header. No search parameter is passed: the data source loads whatever K100
 * rows the DAO returns.
 */
package br.gov.tordetra.sped.contabilpva.relatorios.v8.empresasconsolidadas.controle;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.relatorio.IRelatorio;
import br.gov.tordetra.comum.relatorio.parametros.ParametrosRelatorio;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.PersistenciaEntidadeDeArquivoImportado;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura008.dao.interfaces.IDaoEmpresasConsolidadas;
import br.gov.tordetra.sped.contabilpva.relatorios.ControleGerarRelatorioAbstrato;
import br.gov.tordetra.sped.contabilpva.relatorios.EnumRelatorioTemplate;
import br.gov.tordetra.sped.contabilpva.relatorios.EnumRelatorios;
import br.gov.tordetra.sped.contabilpva.relatorios.Relatorio;
import br.gov.tordetra.sped.contabilpva.relatorios.negocio.cabecalhorodape.entidade.ParametroCabecalhoRodape;
import br.gov.tordetra.sped.contabilpva.relatorios.v8.empresasconsolidadas.datasource.DataSourceEmpresasConsolidadasV8;

import net.sf.jasperreports.engine.JasperReport;

public class CtrlGerarEmpresasConsolidadasV8 extends ControleGerarRelatorioAbstrato {
	
	private IDaoEmpresasConsolidadas daoEmpresasConsolidadas;

	public CtrlGerarEmpresasConsolidadasV8(PersistenciaEntidadeDeArquivoImportado persistencia) {
		// The DAO is fetched once and shared by every report this controller creates.
		this.daoEmpresasConsolidadas = persistencia.getFabricaDAORelatoriosV8().getDaoEmpresasConsolidadas();
	}
	
	public IRelatorio gerarRelatorioEmpresasConsolidadas(ParametroCabecalhoRodape parametroCabecalhoRodape) throws ExcecaoBanco {
		return criarRelatorio(parametroCabecalhoRodape);
	}

	protected IRelatorio criarRelatorio(ParametroCabecalhoRodape parametroCabecalhoRodape) throws ExcecaoBanco {
		DataSourceEmpresasConsolidadasV8 dataSource = new DataSourceEmpresasConsolidadasV8(daoEmpresasConsolidadas);
		ParametrosRelatorio parametros = getParametrosRelatorio(parametroCabecalhoRodape);
		// Uses the landscape template without header rather than a template from the base class.
		JasperReport desenhoRelatorio = EnumRelatorioTemplate.DESENHO_RELATORIO_PRINCIPAL_LANDSCAPE_SEM_CABECALHO.getRelatorio();
		return new Relatorio(dataSource, desenhoRelatorio, parametros);
	}

	protected ParametrosRelatorio getParametrosRelatorio(ParametroCabecalhoRodape parametroCabecalhoRodape) {
		ParametrosRelatorio parametros = new ParametrosRelatorio(parametroCabecalhoRodape);
		adicionarFormatacaoPadrao(parametros);
		// No footer message is added here, unlike the DRE controller.
		adicionarSubRelatorioNosParametros(parametros, EnumRelatorios.EMPRESAS_CONSOLIDADAS);
		return parametros;
	}

}
