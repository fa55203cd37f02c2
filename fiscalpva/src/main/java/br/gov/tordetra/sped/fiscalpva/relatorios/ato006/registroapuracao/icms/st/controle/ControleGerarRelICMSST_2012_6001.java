package br.gov.tordetra.sped.fiscalpva.relatorios.ato006.registroapuracao.icms.st.controle;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.relatorio.IRelatorio;
import br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable;
import br.gov.tordetra.comum.relatorio.parametros.ParametrosRelatorio;
import br.gov.tordetra.sped.fiscalpva.persistencia.PersistenciaEscrituracaoFiscal;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.interfaces.IDaoRegistrosFiscaisApuracao;
import br.gov.tordetra.sped.fiscalpva.relatorios.Relatorio;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.EnumRelatoriosAtoCotepe002;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.cabecalhorodape.entidade.ParametroCabecalhoRodape;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.comun.entidades.ParametroPesquisa;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.registroapuracao.icms.st.datamodule.DMSubsTributaria;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.registroapuracao.icms.st.datasources.DS_ResumoSubsTributaria;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.registroapuracao.icms.st.datasources.DS_SubsTributaria;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato006.registroapuracao.icms.st.datamodule.DMSubsTributaria_2012_6001;
import br.gov.tordetra.sped.fiscalpva.relatorios.controle.ControleGerarRelatorioAbstrato;

import net.sf.jasperreports.engine.JasperReport;

/**
 * Classe responsável pela geração do relatório de Apuração do ICMS Substituição
 * Tributária.
 */
public class ControleGerarRelICMSST_2012_6001 extends ControleGerarRelatorioAbstrato {

    private IDaoRegistrosFiscaisApuracao daoRegFiscaisApuracaoICMSST;

    
    /**
     * Construtor.
     * 
     * @param persistencia
     */
    public ControleGerarRelICMSST_2012_6001(PersistenciaEscrituracaoFiscal persistencia) {
        daoRegFiscaisApuracaoICMSST = persistencia.getFabricaDAORelatoriosAtoCotepe002().getDaoRegistrosFiscaisApuracaoICMS();
    }

    /**
     * Gera o relatório dos Registros Fiscais de Apuração do ICMS Substituição
     * Tributária.
     * 
     * @param parametroPesquisa
     *            Parâmetros a serem utilizados na pesquisa
     * @param parametroCabecalhoRodape
     *            Parâmetros a serem utilizados no cabeçalho e rodapé do
     *            relatório
     * @return O relatório compilado de Registro Fiscais de Apuração do ICMS
     * @throws ExcecaoBanco
     *             Caso ocorra algum erro durante as consultas
     */
    public IRelatorio gerarRelatorioRegistroFiscaisApuracaoISMSST(ParametroPesquisa parametroPesquisa,
            ParametroCabecalhoRodape parametroCabecalhoRodape) throws ExcecaoBanco {
        return criarRelatorio(parametroPesquisa, parametroCabecalhoRodape);
    }

    /**
     * Criar o relatório de registros fiscais de apuração do ICMS a ser
     * compilado
     * 
     * @param parametroPesquisa
     *            Registros a serem considerados no relatório
     * @param parametroCabecalhoRodape
     *            Parâmetros de Cabeçalho e Rodapé do relatório
     * @return A classe relatório, a qual associa o arquivo do relatório
     *         compilado e o DataSource a ser utilizado.
     * @throws ExcecaoBanco
     *             Caso ocorra algum erro durante as consultas
     */
    @SuppressWarnings("unchecked")
    protected IRelatorio criarRelatorio(ParametroPesquisa parametroPesquisa, ParametroCabecalhoRodape parametroCabecalhoRodape)
            throws ExcecaoBanco {
        // The DAO comes from the ato 002 factory while the data module subclass supplies the ato
        // 006 queries; the search parameter ID is handed to the parent constructor.
        DMSubsTributaria dm = new DMSubsTributaria_2012_6001(daoRegFiscaisApuracaoICMSST,parametroPesquisa.getID());
        // Despite its name, semRegistro is true when an ICMS ST apuração exists; the report
        // parameter below inverts it.
        boolean semRegistro = dm.existeApuracaoICMSST();
        DataSourceRelatorioObservable dataSource;
        // Define o Datasource a ser utilizado, caso a opção seleciona seja a
        // visão detalhada,
        // será utilizado o datasource completo, caso contrário a sintética.
        if (parametroPesquisa.isExibirDetalheDocumentos()) {
            // Detailed view lists the documents behind each total; the summary datasource is used
            // otherwise.
            dataSource = new DS_SubsTributaria(dm);
        } else {
            dataSource = new DS_ResumoSubsTributaria(dm);
        }

        // Define parâmetros adicionais para passar ao jasper utilizar no
        // relatório
        ParametrosRelatorio parametros = getParametrosRelatorio(parametroCabecalhoRodape);
        // The report receives the negation, so "semRegistro" is true only when no apuração was
        // found.
        parametros.getParametros().put("semRegistro", !semRegistro);
        // The period label is added only when an apuração exists; a null label yields "Período de
        // Apuração: " with nothing after it.
        if (!semRegistro) {
            parametros.getParametros().put("dataApuracao", "Período de Apuração: "
                    + (parametroPesquisa.getLabel() != null ? parametroPesquisa.getLabel() : ""));
        }

        // Carrega arquivo compilado (desenho) do relatório
        JasperReport desenhoRelatorio;

        // The compiled layout is the ato 002 one; only the data module differs for this version.
        desenhoRelatorio = EnumRelatoriosAtoCotepe002.RELATORIO_REGISTRO_FISCAIS_APURACAO_ICMS_SUBSTITUICAO_TRIBUTARIA
                .getRelatorio();

        return new Relatorio(dataSource, desenhoRelatorio, parametros);

    }

    /**
     * Definir parâmetros adicionais para utilizar no relatório, como por
     * exemplo, para determinação de cabeçalhos e rodapés.
     * 
     * @param parametroCabecalhoRodape
     *            Dados do cabeçalho e rodapé do relatório
     * @return Os parâmetros a serem utilizados no relatório.
     */
    protected ParametrosRelatorio getParametrosRelatorio(ParametroCabecalhoRodape parametroCabecalhoRodape) {
        // Subclasses can override this to add header or footer parameters before the report flags
        // are put in.
        ParametrosRelatorio parametros = new ParametrosRelatorio(parametroCabecalhoRodape);
        return parametros;
    }

}
