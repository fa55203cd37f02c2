/*
 * Builds the DIFAL/FCP assessment report. The constructor takes the assessment DAO from the
 * persistence layer. gerarRelatorioDIFAL creates a data module for the searched ID, picks a
 * detailed or a summary data source by the search's detail flag, and fills the header, footer and
 * flag parameters. It then joins these with the base DIFAL layout into a Relatorio. The chosen
 * data source shares the data module, whose list getters can throw ExcecaoBanco and are called
 * only when the report engine asks for fields.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato011.registroapuracao.icms.difal.controle;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.relatorio.IRelatorio;
import br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable;
import br.gov.tordetra.comum.relatorio.parametros.ParametrosRelatorio;
import br.gov.tordetra.sped.fiscalpva.persistencia.PersistenciaEscrituracaoFiscal;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.interfaces.IDaoRegistrosFiscaisApuracao;
import br.gov.tordetra.sped.fiscalpva.relatorios.Relatorio;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.cabecalhorodape.entidade.ParametroCabecalhoRodape;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.comun.entidades.ParametroPesquisa;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato011.EnumRelatoriosAtoCotepe011;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato011.registroapuracao.icms.difal.datamodule.DM_DIFAL_FCP_Ato011;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato011.registroapuracao.icms.difal.datasources.DS_DIFAL_Ato011;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato011.registroapuracao.icms.difal.datasources.DS_ResumoDIFAL_Ato011;
import br.gov.tordetra.sped.fiscalpva.relatorios.controle.ControleGerarRelatorioAbstrato;

import net.sf.jasperreports.engine.JasperReport;

public class ControleGerarRelatorioDIFAL_Ato011 extends ControleGerarRelatorioAbstrato{
    
    private IDaoRegistrosFiscaisApuracao daoDIFAL;
    
    public ControleGerarRelatorioDIFAL_Ato011(PersistenciaEscrituracaoFiscal persistencia) {
        // The DAO is looked up once here and reused for every report this controller builds.
        daoDIFAL = persistencia.getFabricaDAORelatoriosAtoCotepe011().getDaoRegistrosFiscaisApuracaoICMS();
    }
    
    /**
     * Public entry point; any ExcecaoBanco from criarRelatorio reaches the caller unchanged.
     */
    public IRelatorio gerarRelatorioDIFAL(ParametroPesquisa dataParametro, ParametroCabecalhoRodape parametroCabecalhoRodape) throws ExcecaoBanco {
        return criarRelatorio(dataParametro, parametroCabecalhoRodape);
    }
    
    protected IRelatorio criarRelatorio(ParametroPesquisa parametroPesquisa, ParametroCabecalhoRodape parametroCabecalhoRodape)
    throws ExcecaoBanco {
        DM_DIFAL_FCP_Ato011 dm = new DM_DIFAL_FCP_Ato011(daoDIFAL, parametroPesquisa.getID());
        // This local is true when an assessment exists for the ID; each data source constructor
        // repeats the same check on the module.
        boolean semRegistro = dm.existeApuracaoDIFAL();
        DataSourceRelatorioObservable dataSource;
        // The detailed source also serves the adjustment, deduction, special-debit and late-debit
        // demonstrativos, while the summary source serves only the body list and its layout.
        if(parametroPesquisa.isExibirDetalheDocumentos()) {//se for true traz os miudos
            dataSource = new DS_DIFAL_Ato011(dm);
        } else {//se for false traz só o resumo
            dataSource = new DS_ResumoDIFAL_Ato011(dm);
        }
        ParametrosRelatorio parametros = getParametrosRelatorio(parametroCabecalhoRodape);
        // The layout receives the negation, so its semRegistro parameter is true only when no
        // assessment exists.
        parametros.getParametros().put("semRegistro", !semRegistro);
        // The period label goes in only when no assessment exists (semRegistro holds
        // existeApuracaoDIFAL); with one, each body row carries its own period. A null label
        // leaves just the fixed prefix.
        if(!semRegistro){
	        parametros.getParametros().put("dataApuracao",
	                                       "per\u00EDodo de apura\u00E7\u00E3o: "
	                                                + (parametroPesquisa.getLabel() != null ? parametroPesquisa.getLabel() : ""));
        }
        // Both data sources feed this one base layout; fields the summary source does not resolve
        // come back null.
        JasperReport desenhoRelatorio = EnumRelatoriosAtoCotepe011.RELATORIO_BASE_DIFAL.getRelatorio();
        return new Relatorio(dataSource, desenhoRelatorio, parametros);
    }
    
    /**
     * Creates a new parameter set per report from the header/footer data, so the put calls in
     * criarRelatorio never touch another report's map.
     */
    protected ParametrosRelatorio getParametrosRelatorio(ParametroCabecalhoRodape parametroCabecalhoRodape) {
        ParametrosRelatorio parametros = new ParametrosRelatorio(parametroCabecalhoRodape);
        return parametros;
    }
}
