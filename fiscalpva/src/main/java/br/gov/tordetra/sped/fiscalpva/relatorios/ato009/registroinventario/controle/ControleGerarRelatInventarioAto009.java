/*
 * Builds the inventory report by fetching the inventory DAO once from the persistence layer and
 * turning the search parameter's DT_INV string into a java.sql.Date. It wraps the DAO and that
 * date in DataSourceInventarioAto009, then pairs the data source with the compiled main layout and
 * the header/footer parameters in a Relatorio. The sub-report layout is added to the parameters
 * because each main record carries its own sub data source under the field
 * DataSourceSubInventario.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato009.registroinventario.controle;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.relatorio.IRelatorio;
import br.gov.tordetra.comum.relatorio.parametros.ParametrosRelatorio;
import br.gov.tordetra.sped.fiscalpva.dominio.util.formatador.Formatador;
import br.gov.tordetra.sped.fiscalpva.persistencia.PersistenciaEscrituracaoFiscal;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.interfaces.IDaoRegistrosInventario;
import br.gov.tordetra.sped.fiscalpva.relatorios.Relatorio;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.cabecalhorodape.entidade.ParametroCabecalhoRodape;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.comun.entidades.ParametroPesquisa;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato009.EnumRelatoriosAtoCotepe009;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato009.registroinventario.datasources.DataSourceInventarioAto009;
import br.gov.tordetra.sped.fiscalpva.relatorios.controle.ControleGerarRelatorioAbstrato;

import java.sql.Date;

import net.sf.jasperreports.engine.JasperReport;

public class ControleGerarRelatInventarioAto009 extends ControleGerarRelatorioAbstrato {
	
	private IDaoRegistrosInventario daoRegistrosInventario;
	
	public ControleGerarRelatInventarioAto009(PersistenciaEscrituracaoFiscal persistencia) {
		// The DAO is resolved once here and shared by every report this controller builds.
		this.daoRegistrosInventario = persistencia.getFabricaDAORelatoriosAtoCotepe009().getDAORegistrosInventario();
	}
	
	public IRelatorio gerarRelatorioRegistrosInventario(ParametroPesquisa dataDoInventario, ParametroCabecalhoRodape parametroCabecalhoRodape) throws ExcecaoBanco{
		// Delegates unchanged, and only the DT_INV of the search parameter is read.
		return criarRelatorio(dataDoInventario, parametroCabecalhoRodape);
	}
	
	protected IRelatorio criarRelatorio(ParametroPesquisa parametroPesquisa, ParametroCabecalhoRodape parametroCabecalhoRodape) throws ExcecaoBanco {
		Date dataSql = Formatador.stringDataYYYMMDDParaSqlDate(parametroPesquisa.getDT_INV());
		// No query runs here; the data source opens its result set on its first next() call.
		DataSourceInventarioAto009 dataSource = new DataSourceInventarioAto009(daoRegistrosInventario, dataSql);
		ParametrosRelatorio parametros = getParametrosRelatorio(parametroCabecalhoRodape);
		JasperReport desenhoRelatorio = EnumRelatoriosAtoCotepe009.RELATORIO_INVENTARIO_ATO_009.getRelatorio();
		return new Relatorio(dataSource, desenhoRelatorio, parametros);
	}

	protected ParametrosRelatorio getParametrosRelatorio(ParametroCabecalhoRodape parametroCabecalhoRodape) {
		ParametrosRelatorio parametros = new ParametrosRelatorio(parametroCabecalhoRodape);
		// Without this registration the sub data sources placed in each record would have no
		// layout to fill.
		adicionarSubRelatorioNosParametros(parametros, EnumRelatoriosAtoCotepe009.RELATORIO_SUBINVENTARIO_ATO_009);
		return parametros;
	}
}
