/*
 * Builds the Jasper report of the ICMS apuration with fiscal incentives for one register 1900
 * indicator. The constructor takes the DAO from the persistence factory. criarRelatorio loads data
 * for the indicator through a data module, picks a detailed or summary data source, and fills the
 * header, footer and apuration parameters. It then wraps these with the compiled design into a
 * Relatorio.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato004.registroapuracao.icms.incentivosfiscais.controle;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.relatorio.IRelatorio;
import br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable;
import br.gov.tordetra.comum.relatorio.parametros.ParametrosRelatorio;
import br.gov.tordetra.sped.fiscalpva.persistencia.PersistenciaEscrituracaoFiscal;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe004.interfaces.IDaoApuracaoICMSIF;
import br.gov.tordetra.sped.fiscalpva.relatorios.Relatorio;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.cabecalhorodape.entidade.ParametroCabecalhoRodape;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.comun.entidades.ParametroPesquisa;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato004.EnumRelatoriosAtoCotepe004;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato004.registroapuracao.datasources.DataSourceApuracaoICMSIF;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato004.registroapuracao.datasources.DataSourceResumoApuracaoICMSIF;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato004.registroapuracao.entidades.IndicadorApuracaoICMSReg1900;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato004.registroapuracao.icms.incentivosfiscais.datamodule.DMRegFiscalApuracaoIF;
import br.gov.tordetra.sped.fiscalpva.relatorios.controle.ControleGerarRelatorioAbstrato;

import net.sf.jasperreports.engine.JasperReport;

public class ControleGerarRelatReg1900 extends ControleGerarRelatorioAbstrato{

	/**
	 * Obtained once in the constructor and passed to every data module this controller creates.
	 */
	private IDaoApuracaoICMSIF daoApuracaoICMSIF;

    public ControleGerarRelatReg1900(PersistenciaEscrituracaoFiscal persistencia) {
        daoApuracaoICMSIF = persistencia.getFabricaDAORelatoriosAtoCotepe004().getDaoApuracaoICMSIF();
    }
    
    public IRelatorio gerarRelatorioRegistroFiscaisApuracaoICMSIF(ParametroPesquisa parametroPesquisa,
    		IndicadorApuracaoICMSReg1900 indicadorApuracaoICMSReg1900, 
            ParametroCabecalhoRodape parametroCabecalhoRodape) throws ExcecaoBanco {

    	return criarRelatorio(parametroPesquisa, indicadorApuracaoICMSReg1900, parametroCabecalhoRodape);
    }
    
    protected IRelatorio criarRelatorio(ParametroPesquisa parametroPesquisa, IndicadorApuracaoICMSReg1900 indicadorApuracaoICMSReg1900,
            ParametroCabecalhoRodape parametroCabecalhoRodape) throws ExcecaoBanco {
    	
    	// The data module is keyed by the indicator's getIdReg1910 value; both data sources and
    	// the existence check read from it.
    	DMRegFiscalApuracaoIF dm = new DMRegFiscalApuracaoIF(daoApuracaoICMSIF, indicadorApuracaoICMSReg1900.getIdReg1910());
    	
    	DataSourceRelatorioObservable dataSource;
    	
    	// The search flag selects the detailed source; otherwise the summary source reads the same
    	// data module.
    	if (parametroPesquisa.isExibirDetalheDocumentos()) {
            dataSource = new DataSourceApuracaoICMSIF(dm);
        } else {
            dataSource = new DataSourceResumoApuracaoICMSIF(dm);
        }
    	
    	// This local is true when apuration data exists; the report parameter semRegistro receives
    	// its negation, so that parameter is true only when there is nothing to print.
    	boolean semRegistro = dm.existeApuracaoICMSIF();
        ParametrosRelatorio parametros = getParametrosRelatorio(parametroCabecalhoRodape);
 		parametros.getParametros().put("semRegistro", !semRegistro);
 		
 		// The heading is added only when data exists. For example, period P and indicator 0
 		// described as D give Período de Apuração: P, a line break, then INDICADOR DE APURAÇÃO:
 		// 0-D. An unset period prints as empty because getPeriodoApur never returns null.
 		if(!semRegistro){
            parametros.getParametros().put("dataApuracao",  "Período de Apuração: " + (indicadorApuracaoICMSReg1900.getPeriodoApur() != null ? indicadorApuracaoICMSReg1900.getPeriodoApur() : "") 
            + "\nINDICADOR DE APURAÇÃO: " + (indicadorApuracaoICMSReg1900.getIND_APUR_ICMS() != null ? indicadorApuracaoICMSReg1900.getIND_APUR_ICMS() + "-"
            + indicadorApuracaoICMSReg1900.getDescricaoInd_apur_icms() : ""));
 		}        
 		JasperReport desenhoRelatorio = EnumRelatoriosAtoCotepe004.RELATORIO_REGISTRO_FISCAIS_APURACAO_ICMS_INCENTIVOS_FISCAIS.getRelatorio();
 		
 		return new Relatorio(dataSource, desenhoRelatorio, parametros);
    }
    
    /**
     * Creates the parameter set from the header and footer settings; criarRelatorio then adds its
     * own keys to the map this returns.
     */
    protected ParametrosRelatorio getParametrosRelatorio(ParametroCabecalhoRodape parametroCabecalhoRodape) {
        ParametrosRelatorio parametros = new ParametrosRelatorio(parametroCabecalhoRodape);
 
        return parametros;
    }
}
