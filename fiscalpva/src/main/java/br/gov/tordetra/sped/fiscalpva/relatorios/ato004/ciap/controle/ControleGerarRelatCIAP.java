/*
 * Assembles the CIAP report object from a search parameter and header/footer data. The constructor
 * fetches the CIAP DAO once from the persistence factory. Each call to gerarRelatorioCiap then
 * builds a DMCiap for the search ID, wraps it in the top-level DataSourceRelatorioCiap, and joins
 * it with the main compiled design and a parameter map. That map holds the header/footer values,
 * the five CIAP subreport entries and a flag saying whether no G110 period row was found.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato004.ciap.controle;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.relatorio.IRelatorio;
import br.gov.tordetra.comum.relatorio.parametros.ParametrosRelatorio;
import br.gov.tordetra.sped.fiscalpva.persistencia.PersistenciaEscrituracaoFiscal;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe004.interfaces.IDaoCiap;
import br.gov.tordetra.sped.fiscalpva.relatorios.Relatorio;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.cabecalhorodape.entidade.ParametroCabecalhoRodape;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.comun.entidades.ParametroPesquisa;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato004.EnumRelatoriosAtoCotepe004;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato004.ciap.datamodule.DMCiap;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato004.ciap.datasources.DataSourceRelatorioCiap;
import br.gov.tordetra.sped.fiscalpva.relatorios.controle.ControleGerarRelatorioAbstrato;

import net.sf.jasperreports.engine.JasperReport;

/**
 * Classe de controle responsável por disponibilizar os casos de usos para o
 * Controle de Crédito de ICMS do Ativo Permanente (CIAP), criando, configurando
 * e gerando o relatório.
 */
public class ControleGerarRelatCIAP extends ControleGerarRelatorioAbstrato {

    /**
     * Shared by every DMCiap this controller creates, so all reports from one instance read
     * through the same DAO.
     */
    private IDaoCiap daoCiap;

    public ControleGerarRelatCIAP(PersistenciaEscrituracaoFiscal persistencia) {
        this.daoCiap = persistencia.getFabricaDAORelatoriosAtoCotepe004().getDaoCiap();
    }

    /**
     * Obtem o relatório do Controle de Crédito de ICMS do Ativo Permanente
     * (CIAP)
     * 
     * @param parametroPesquisa
     * @param parametroCabecalhoRodape
     * @return IRelatorio - objeto relatório
     * @throws ExcecaoBanco
     */
    public IRelatorio gerarRelatorioCiap(ParametroPesquisa parametroPesquisa, ParametroCabecalhoRodape parametroCabecalhoRodape)
            throws ExcecaoBanco {
        // Public entry point; all assembly happens in criarRelatorio, which subclasses can
        // override because it is protected.
        IRelatorio relatorio = criarRelatorio(parametroPesquisa, parametroCabecalhoRodape);
        return relatorio;
    }

    /**
     * @param parametroPesquisa
     * @param parametroCabecalhoRodape
     * @return IRelatorio - objeto relatório
     * @throws ExcecaoBanco
     */
    protected IRelatorio criarRelatorio(ParametroPesquisa parametroPesquisa, ParametroCabecalhoRodape parametroCabecalhoRodape)
            throws ExcecaoBanco {
        IRelatorio relatorio;
        // The DMCiap constructor already queries the G110 rows for this ID, so a database failure
        // surfaces here as ExcecaoBanco before any data source exists.
        DMCiap dmCiap = new DMCiap(daoCiap, parametroPesquisa.getID());
        DataSourceRelatorioCiap dataSource = new DataSourceRelatorioCiap(dmCiap);
        // Holds true when at least one G110 period row was loaded.
        boolean semRegistro = dmCiap.existePeriodoApurCiap();

        ParametrosRelatorio parametros = getParametrosRelatorio(parametroCabecalhoRodape);
        // The report receives the negation, so semRegistro is true only when the G110 list is
        // empty: zero rows gives true, two rows gives false.
        parametros.getParametros().put("semRegistro", !semRegistro);
        JasperReport desenhoRelatorio = EnumRelatoriosAtoCotepe004.RELATORIO_CIAP.getRelatorio();
        relatorio = new Relatorio(dataSource, desenhoRelatorio, parametros);
        return relatorio;
    }

    /**
     * @param parametroCabecalhoRodape
     * @return ParametrosRelatorio
     */
    protected ParametrosRelatorio getParametrosRelatorio(ParametroCabecalhoRodape parametroCabecalhoRodape) {
        // Starts from the header/footer values, then adds the five CIAP subreport entries through
        // the inherited helper, in the order below.
        ParametrosRelatorio parametros = new ParametrosRelatorio(parametroCabecalhoRodape);

        adicionarSubRelatorioNosParametros(parametros, EnumRelatoriosAtoCotepe004.RELATORIO_CIAP_CORPO_RELATORIO);
        adicionarSubRelatorioNosParametros(parametros, EnumRelatoriosAtoCotepe004.RELATORIO_CIAP_REGG125_MOV_BEM_COMPONENTE_ATIVO);
        adicionarSubRelatorioNosParametros(parametros, EnumRelatoriosAtoCotepe004.RELATORIO_CIAP_REGG126_OUTROS_CREDITOS_DE_ICMS_SOBRE_ATIVO_IMOBILIZADO);
        adicionarSubRelatorioNosParametros(parametros, EnumRelatoriosAtoCotepe004.RELATORIO_CIAP_REGG130_ID_DOC_FISCAIS);
        adicionarSubRelatorioNosParametros(parametros, EnumRelatoriosAtoCotepe004.RELATORIO_CIAP_REGG140_ID_DOC_FISCAIS_ITENS);

        return parametros;
    }

}
