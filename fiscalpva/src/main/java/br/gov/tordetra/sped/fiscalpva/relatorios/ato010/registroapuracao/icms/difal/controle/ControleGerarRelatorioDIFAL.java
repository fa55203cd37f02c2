/*
 * Builds the DIFAL apuração report. The constructor pulls the apuração DAO from the persistence
 * factory once, and each gerarRelatorioDIFAL call delegates to criarRelatorio. That method creates
 * a DMDIFAL for the search ID, picks a detailed or summary data source over it, fills the report
 * parameters and pairs them with the fixed DIFAL layout in a Relatorio. criarRelatorio and
 * getParametrosRelatorio are protected and can be overridden to change how the report or its
 * parameters are made.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato010.registroapuracao.icms.difal.controle;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.relatorio.IRelatorio;
import br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable;
import br.gov.tordetra.comum.relatorio.parametros.ParametrosRelatorio;
import br.gov.tordetra.sped.fiscalpva.persistencia.PersistenciaEscrituracaoFiscal;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.interfaces.IDaoRegistrosFiscaisApuracao;
import br.gov.tordetra.sped.fiscalpva.relatorios.Relatorio;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.cabecalhorodape.entidade.ParametroCabecalhoRodape;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.comun.entidades.ParametroPesquisa;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato010.EnumRelatoriosAtoCotepe010;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato010.registroapuracao.icms.difal.datamodule.DMDIFAL;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato010.registroapuracao.icms.difal.datasources.DS_DIFAL;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato010.registroapuracao.icms.difal.datasources.DS_ResumoDIFAL;
import br.gov.tordetra.sped.fiscalpva.relatorios.controle.ControleGerarRelatorioAbstrato;

import net.sf.jasperreports.engine.JasperReport;

/**
 * Classe resposável por gerar em si o relatorio do registro de apuracao
 * 
 * 
 */
public class ControleGerarRelatorioDIFAL extends ControleGerarRelatorioAbstrato {

    private IDaoRegistrosFiscaisApuracao daoDIFAL;

    public ControleGerarRelatorioDIFAL(PersistenciaEscrituracaoFiscal persistencia) {

        // The persistence argument must not be null, since its factory is called at once; the DAO
        // obtained here is reused for every report this instance creates.
        this.daoDIFAL = persistencia.getFabricaDAORelatoriosAtoCotepe010().getDaoRegistrosFiscaisApuracaoICMS();
    }

    public IRelatorio gerarRelatorioDIFAL(ParametroPesquisa dataParametro, ParametroCabecalhoRodape parametroCabecalhoRodape) throws ExcecaoBanco {

        return criarRelatorio(dataParametro, parametroCabecalhoRodape);
    }

    protected IRelatorio criarRelatorio(ParametroPesquisa parametroPesquisa, ParametroCabecalhoRodape parametroCabecalhoRodape) throws ExcecaoBanco {

        DataSourceRelatorioObservable dataSource;
        DMDIFAL dm = new DMDIFAL(daoDIFAL, parametroPesquisa.getID());

        // Holds the result of existeApuracaoDIFAL; the report parameter named semRegistro gets the
        // negated value, e.g. true from existeApuracaoDIFAL puts false.
        boolean semRegistro = dm.existeApuracaoDIFAL();

        // Both data sources read from the same DMDIFAL; the flag only decides whether document
        // detail or the summary is shown.
        if (parametroPesquisa.isExibirDetalheDocumentos()) {
            dataSource = new DS_DIFAL(dm);
        } else {
            dataSource = new DS_ResumoDIFAL(dm);
        }

        ParametrosRelatorio parametros = getParametrosRelatorio(parametroCabecalhoRodape);
        parametros.getParametros().put("semRegistro", !semRegistro);

        if (!semRegistro) {
            // A null label yields just the prefix "período de apuração: " rather than the text
            // null.
            parametros.getParametros().put("dataApuracao", "período de apuração: " + (parametroPesquisa.getLabel() != null ? parametroPesquisa.getLabel() : ""));
        }

        JasperReport desenhoRelatorio = EnumRelatoriosAtoCotepe010.RELATORIO_BASE_DIFAL.getRelatorio();
        return new Relatorio(dataSource, desenhoRelatorio, parametros);
    }

    protected ParametrosRelatorio getParametrosRelatorio(ParametroCabecalhoRodape parametroCabecalhoRodape) {

        ParametrosRelatorio parametros = new ParametrosRelatorio(parametroCabecalhoRodape);
        return parametros;
    }
}
