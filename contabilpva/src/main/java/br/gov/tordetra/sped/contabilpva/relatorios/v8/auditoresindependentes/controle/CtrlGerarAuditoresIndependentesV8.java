/*
 * Builds the version 8 Independent Auditors report. The constructor takes the auditors DAO from
 * the V8 report DAO factory. Each generation call then creates a new data source over that DAO,
 * assembles the parameters and pairs them with the landscape main layout in a Relatorio. The
 * parameters carry the caller's header and footer settings, the default formatting and the
 * AUDITORES_INDEPENDENTES subreport entry.
 */
package br.gov.tordetra.sped.contabilpva.relatorios.v8.auditoresindependentes.controle;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.relatorio.IRelatorio;
import br.gov.tordetra.comum.relatorio.parametros.ParametrosRelatorio;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.PersistenciaEntidadeDeArquivoImportado;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura008.dao.interfaces.IDaoAuditoresIndependentes;
import br.gov.tordetra.sped.contabilpva.relatorios.ControleGerarRelatorioAbstrato;
import br.gov.tordetra.sped.contabilpva.relatorios.EnumRelatorioTemplate;
import br.gov.tordetra.sped.contabilpva.relatorios.EnumRelatorios;
import br.gov.tordetra.sped.contabilpva.relatorios.Relatorio;
import br.gov.tordetra.sped.contabilpva.relatorios.negocio.cabecalhorodape.entidade.ParametroCabecalhoRodape;
import br.gov.tordetra.sped.contabilpva.relatorios.v8.auditoresindependentes.datasource.DataSourceAuditoresIndependentesV8;

import net.sf.jasperreports.engine.JasperReport;

/**
 * <b>Descricao</b> de
 * CtrlGerarAuditoresIndependentesV8<br>
 * <b>DETALHE</b> A camada de controle do relatorio de Auditores Independentes
 *
 */
public class CtrlGerarAuditoresIndependentesV8 extends ControleGerarRelatorioAbstrato {

    /**
     * Obtained once at construction and shared by every report this controller builds.
     */
    private IDaoAuditoresIndependentes daoAuditoresIndependentes;

    /**
     * Construtor de CtrlGerarAuditoresIndependentesV8<br>
     * @param persistencia PersistenciaEntidadeDeArquivoImportado
     */
    public CtrlGerarAuditoresIndependentesV8(PersistenciaEntidadeDeArquivoImportado persistencia) {
        super();
        // Resolved here, so every later call to gerarRelatorioAuditoresIndependentes reuses the
        // same DAO instead of asking the factory again.
        this.daoAuditoresIndependentes = persistencia.getFabricaDAORelatoriosV8().getDaoAuditoresIndependentes();
    }

    /**
     * Metodo de CtrlGerarAuditoresIndependentesV8<br>
     * @return IRelatorio
     */
    public IRelatorio gerarRelatorioAuditoresIndependentes(ParametroCabecalhoRodape parametroCabecalhoRodape) throws ExcecaoBanco {
        // Public entry point; each call yields a separate Relatorio with its own data source.
        return criarRelatorio(parametroCabecalhoRodape);
    }

    /**
     * Monta o relatorio com o desenho principal em paisagem.
     * @return IRelatorio
     */
    protected IRelatorio criarRelatorio(ParametroCabecalhoRodape parametroCabecalhoRodape) throws ExcecaoBanco {
        // A new data source per report, so two reports built by this controller do not share
        // iteration state.
        DataSourceAuditoresIndependentesV8 dataSource = new DataSourceAuditoresIndependentesV8(this.daoAuditoresIndependentes);
        ParametrosRelatorio parametros = getParametrosRelatorio(parametroCabecalhoRodape);
        // The landscape orientation comes from this shared main template.
        JasperReport desenhoRelatorio = EnumRelatorioTemplate.DESENHO_RELATORIO_PRINCIPAL_LANDSCAPE.getRelatorio();
        return new Relatorio(dataSource, desenhoRelatorio, parametros);
    }

    /**
     * Parametros com formatacao padrao e o sub-relatorio de Auditores Independentes.
     * @return ParametrosRelatorio
     */
    protected ParametrosRelatorio getParametrosRelatorio(ParametroCabecalhoRodape parametroCabecalhoRodape) {
        // Starts from the caller's header and footer settings; formatting and the subreport are
        // added on top of them.
        ParametrosRelatorio parametros = new ParametrosRelatorio(parametroCabecalhoRodape);
        adicionarFormatacaoPadrao(parametros);
        // In this controller, this parameter is what ties the generic main layout to
        // AUDITORES_INDEPENDENTES.
        adicionarSubRelatorioNosParametros(parametros, EnumRelatorios.AUDITORES_INDEPENDENTES);
        return parametros;
    }

}
