/*
 * Builds the OCIPE report object for act 016. The constructor takes the OCIPE DAO from the act 017
 * DAO factory of the given persistence. Each generation then wraps that DAO in a new data module,
 * checks whether any record exists, and builds the data source over that module. It then bundles
 * the data source with the OCIPE base design and the header and footer parameters.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato016.ocipe.controle;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.relatorio.IRelatorio;
import br.gov.tordetra.comum.relatorio.parametros.ParametrosRelatorio;
import br.gov.tordetra.sped.fiscalpva.persistencia.PersistenciaEscrituracaoFiscal;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe017.interfaces.IDaoOCIPE;
import br.gov.tordetra.sped.fiscalpva.relatorios.Relatorio;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.cabecalhorodape.entidade.ParametroCabecalhoRodape;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato016.EnumRelatoriosAtoCotepe016;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato016.datasources.DataSourceOcipe_Ato016;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato016.ocipe.datamodule.DMOCIPE_Ato016;
import br.gov.tordetra.sped.fiscalpva.relatorios.controle.ControleGerarRelatorioAbstrato;

import net.sf.jasperreports.engine.JasperReport;

public class ControleGerarRelatorioOCIPE_Ato016 extends ControleGerarRelatorioAbstrato{

	/**
	 * Fetched once in the constructor and reused for every report this instance builds.
	 */
	private IDaoOCIPE daoOCIPE;

	public ControleGerarRelatorioOCIPE_Ato016(PersistenciaEscrituracaoFiscal persistencia) {
                            daoOCIPE = persistencia.getFabricaDAORelatoriosAtoCotepe017().getDaoOCIPE();
       	}

	public IRelatorio gerarRelatorioOCIPE(ParametroCabecalhoRodape parametroCabecalhoRodape) throws ExcecaoBanco {
		return criarRelatorio(parametroCabecalhoRodape);
	}
  
	protected IRelatorio criarRelatorio(ParametroCabecalhoRodape parametroCabecalhoRodape) throws ExcecaoBanco {
            // A new module per report, so the stored record count starts fresh each time.
            DMOCIPE_Ato016 dmOCIPE = new DMOCIPE_Ato016(daoOCIPE, "SEM PARAMETRO");
            // Passed to the design as the semRegistro parameter. For example, a count of 0 gives
            // true. The data source below queries the count again for its own flag.
            boolean semRegistro = !dmOCIPE.existeOCIPE();
            DataSourceOcipe_Ato016 ds = new DataSourceOcipe_Ato016(dmOCIPE);
            ParametrosRelatorio parametros = getParametrosRelatorio(parametroCabecalhoRodape);
            parametros.adicionarParametro("semRegistro", semRegistro);
            JasperReport desenhoRelatorio = EnumRelatoriosAtoCotepe016.OCIPE_BASE.getRelatorio();
            return new Relatorio(ds, desenhoRelatorio, parametros);
	}
  
	/**
	 * Protected hook that builds the report parameters from the header and footer values.
	 * criarRelatorio adds semRegistro to the result afterwards.
	 */
	protected ParametrosRelatorio getParametrosRelatorio(ParametroCabecalhoRodape parametroCabecalhoRodape) {
		ParametrosRelatorio parametros = new ParametrosRelatorio(parametroCabecalhoRodape);
		return parametros;
	}
}
