/*
 * Builds the IPI apuração register report: a data module is created for the searched record ID,
 * wrapped in the IPI data source, and combined with the IPI layout and the header/footer
 * parameters into a Relatorio. The DAO is taken from the persistence factory once in the
 * constructor and reused for every report this instance builds. The result of the data module's
 * existence check sets the semRegistro parameter and decides whether a period label is added.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato002.registroapuracao.ipi.controle;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.relatorio.IRelatorio;
import br.gov.tordetra.comum.relatorio.parametros.ParametrosRelatorio;
import br.gov.tordetra.sped.fiscalpva.persistencia.PersistenciaEscrituracaoFiscal;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.interfaces.IDaoRegistrosFiscaisApuracao;
import br.gov.tordetra.sped.fiscalpva.relatorios.Relatorio;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.EnumRelatoriosAtoCotepe002;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.cabecalhorodape.entidade.ParametroCabecalhoRodape;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.comun.entidades.ParametroPesquisa;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.registroapuracao.ipi.datamodule.DMApuracaoIPI;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.registroapuracao.ipi.datasources.DSApuracaoIPI;
import br.gov.tordetra.sped.fiscalpva.relatorios.controle.ControleGerarRelatorioAbstrato;

import net.sf.jasperreports.engine.JasperReport;

public class ControleGerarRelatIPI extends ControleGerarRelatorioAbstrato {
    /**
     * Obtained from the report DAO factory in the constructor; each report's data module queries
     * through it.
     */
    private IDaoRegistrosFiscaisApuracao daoRegFiscaisApuracaoIPI;

    public ControleGerarRelatIPI(PersistenciaEscrituracaoFiscal persistencia) {
        this.daoRegFiscaisApuracaoIPI =
                persistencia.getFabricaDAORelatoriosAtoCotepe002().getDaoRegistrosFiscaisApuracaoICMS();
    }

    public IRelatorio gerarRelatorioRegistroFiscaisApuracaoIPI(ParametroPesquisa parametroPesquisa,
            ParametroCabecalhoRodape parametroCabecalhoRodape) throws ExcecaoBanco {
        return criarRelatorio(parametroPesquisa, parametroCabecalhoRodape);
    }

    protected IRelatorio criarRelatorio(ParametroPesquisa parametroPesquisa, ParametroCabecalhoRodape parametroCabecalhoRodape) throws ExcecaoBanco {
        // The module is bound to the single record chosen by parametroPesquisa.getID().
        DMApuracaoIPI dm = new DMApuracaoIPI(daoRegFiscaisApuracaoIPI, parametroPesquisa.getID());

        DSApuracaoIPI dataSource = new DSApuracaoIPI(dm);

        // Holds the result of existeApuracaoIPI; the semRegistro parameter stores its negation.
        boolean semRegistro = dm.existeApuracaoIPI();

        // The semRegistro entry and, depending on the check, the dataApuracao entry are added to
        // these parameters; a null label yields only the prefix "Período de Apuração: " followed
        // by nothing.
        ParametrosRelatorio parametros = getParametrosRelatorio(parametroCabecalhoRodape);
        //Adiciona a condição de apresentar o rodapé para os relatórios que tiverem que aparecer uma mensagem de registros não encontrados
        parametros.getParametros().put("semRegistro", !semRegistro);
        //Define o label para esta função
        if(!semRegistro)
            parametros.getParametros().put("dataApuracao", "Período de Apuração: " +
                (parametroPesquisa.getLabel() !=null ? parametroPesquisa.getLabel() :""));

        // The IPI layout is fetched from the report enum on each build.
        JasperReport desenhoRelatorio = EnumRelatoriosAtoCotepe002.RELATORIO_REGISTRO_FISCAIS_APURACAO_IPI.getRelatorio();
        return new Relatorio(dataSource, desenhoRelatorio, parametros);
    }

    /**
     * Retorna a instancia da classe ParametrosRelatorio responsável por armazenar os parâmetros dos relatórios.
     */
    protected ParametrosRelatorio getParametrosRelatorio(ParametroCabecalhoRodape parametroCabecalhoRodape) {
        // Each call returns a new ParametrosRelatorio built from the header/footer parameter,
        // which criarRelatorio then extends with its own entries.
        ParametrosRelatorio parametros = new ParametrosRelatorio(parametroCabecalhoRodape);

        return parametros;
    }
}
