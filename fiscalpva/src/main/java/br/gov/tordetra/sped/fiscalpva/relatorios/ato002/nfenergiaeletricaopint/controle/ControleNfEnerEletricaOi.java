/*
 * Builds the report from records 1500 and 1510. The constructor takes the DAO once from the
 * persistence factory. Each request creates a new main data source over that DAO, takes the
 * compiled layout from EnumRelatoriosAtoCotepe002 and builds parameters from the header/footer
 * data plus three subreports, then returns all three wrapped in one Relatorio. No query runs here:
 * the data source reads the database only when the report engine first calls its next method.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato002.nfenergiaeletricaopint.controle;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.relatorio.IRelatorio;
import br.gov.tordetra.comum.relatorio.parametros.ParametrosRelatorio;
import br.gov.tordetra.sped.fiscalpva.persistencia.PersistenciaEscrituracaoFiscal;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.interfaces.IDaoNfEnerEletricaOi;
import br.gov.tordetra.sped.fiscalpva.relatorios.Relatorio;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.EnumRelatoriosAtoCotepe002;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.cabecalhorodape.entidade.ParametroCabecalhoRodape;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.nfenergiaeletricaopint.datasources.DsNfEnerEletricaPrincipal;
import br.gov.tordetra.sped.fiscalpva.relatorios.controle.ControleGerarRelatorioAbstrato;

import net.sf.jasperreports.engine.JasperReport;

public class ControleNfEnerEletricaOi extends ControleGerarRelatorioAbstrato {
	/**
	 * Set only in the constructor and shared by every report this controller builds.
	 */
	private IDaoNfEnerEletricaOi daoNfEnerEletricaOi;
	

	public ControleNfEnerEletricaOi(PersistenciaEscrituracaoFiscal persistencia) {
		// The persistence object must already have a report DAO factory, because the DAO is looked
		// up here once rather than per report.
		this.daoNfEnerEletricaOi = persistencia.getFabricaDAORelatoriosAtoCotepe002().getDaoNfEnerEletricaOi();
	}

	public IRelatorio gerarRelatorioNfEnerEletricaOi(ParametroCabecalhoRodape parametroCabecalhoRodape) throws ExcecaoBanco {
		// Cria o relatório
		return criarRelatorio(parametroCabecalhoRodape);
	}

	protected IRelatorio criarRelatorio(ParametroCabecalhoRodape parametroCabecalhoRodape) throws ExcecaoBanco {
		// A new data source is needed for every report because it keeps an index that lets it
		// return a row only once. A reused one would return false on its first call and produce an
		// empty report.
		DsNfEnerEletricaPrincipal dataSource = new DsNfEnerEletricaPrincipal(daoNfEnerEletricaOi);
		ParametrosRelatorio parametros = getParametrosRelatorio(parametroCabecalhoRodape);
		JasperReport desenhoRelatorio = EnumRelatoriosAtoCotepe002.NOTAFISCAL_CONTADEENERGIAELETRICA_OPERACOESINTERESTADUAIS.getRelatorio();
		
		return new Relatorio(dataSource, desenhoRelatorio, parametros);
		
	}
	
	/**
	 * Adds the three subreports to the header/footer parameters in the order the inline comments
	 * describe: invoices, then their items, then the item totals.
	 */
	protected ParametrosRelatorio getParametrosRelatorio(ParametroCabecalhoRodape parametroCabecalhoRodape){
		ParametrosRelatorio parametros = new ParametrosRelatorio(parametroCabecalhoRodape);
		// Carrega os subrelatórios de 1500 dentro do relatório principal
		adicionarSubRelatorioNosParametros(parametros, EnumRelatoriosAtoCotepe002.SUBREPORT_NOTAFISCALDEENERGIAELETRICA);
		// Carrega os subrelatórios de 1510 dentro do relatório anterior
		adicionarSubRelatorioNosParametros(parametros, EnumRelatoriosAtoCotepe002.SUBREPORT_ITENSNOTAFISCALDEENERGIAELETRICA);
		// Carrega o total do 1510 dentro do subrelatório de itens anterior
		adicionarSubRelatorioNosParametros(parametros, EnumRelatoriosAtoCotepe002.SUBREPORT_ITENSNOTAFISCALDEENERGIAELETRICA_RESUMOTOTAISSAIDA);
		
		return parametros;
	}
	
}
