package br.gov.tordetra.sped.fiscalpva.relatorios.ato002.registroapuracao.ipi.datamodule;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.querydinamica.geradorsql.xml.ProvedorDeParametrosDoXml;
import br.gov.tordetra.sped.fiscalpva.dominio.util.formatador.Formatador;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.impls.DaoRegistrosFiscaisApuracao;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.interfaces.IDaoRegistrosFiscaisApuracao;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.queries.EnumQueriesApuracaoIPI;
import br.gov.tordetra.sped.fiscalpva.relatorios.CustomResultSet;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.registroapuracao.entidades.ApuracaoIPI;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.registroapuracao.entidades.CorpoRelatorioApuracaoICMS;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.registroapuracao.entidades.DemonstrativoAjustes;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.registroapuracao.entidades.ValoresDemonstrativoAjustes;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Data module of the IPI assessment report: loads the assessment rows once and builds the body and
 * adjustment lists the datasource hands to the report.
 */
public class DMApuracaoIPI {

    /**
     * Lista onde são guardados os dados da apuração do IPI.
     */
    private List<ApuracaoIPI> listaApuracaoIPI = null;
    /**
     * Identificador do parâmetro que será passado para a consulta no banco.
     */
    public static final String ID_PARAMETRO = "idParametro";
    /**
     * Identificador do parâmetro que será passado para a consulta no banco de acordo com o tipo de ajuste(0 - Débito,1-Crédito).
     */
    public static final String PARAMETRO_CONSULTA_IND_AJ = "ind_aj";
    /**
     * Registro que será levado em consideração na hora de gerar o relatório.
     */
    private String idParametro;
    private IDaoRegistrosFiscaisApuracao dao;

    /**
     * Construtor da classe DM (Data Module). Recebe o dao (Data Access Object) como parâmetro que servirá como meio para conexão com o banco, além do
     * identificador do registro do SPED fiscal.
     * @param daoRegistrosFiscaisApuracao
     * @param idXML identificador do SPED Fiscal.
     * @throws ExcecaoBanco
     */
    public DMApuracaoIPI(IDaoRegistrosFiscaisApuracao daoRegistrosFiscaisApuracao, String idXML) throws ExcecaoBanco {
        this.dao = daoRegistrosFiscaisApuracao;
        this.idParametro = idXML;
        // Called here so the list is loaded before any other method runs; existeApuracaoIPI and
        // getListaCorpoRelatorioApuracaoIPI read the field directly and depend on this load having
        // happened.
        getListaApuracaoIPI();
    }

    /**
     * Método que retorna a lista dos dados que estão preenchidos na parte de apuração de IPI.
     * @return Lista de apuração de IPI.
     * @throws ExcecaoBanco 
     */
    public List<ApuracaoIPI> getListaApuracaoIPI() throws ExcecaoBanco {
        // Lazy cache: the query runs only while the field is null, so later calls return the same
        // list without going back to the database.
        if (listaApuracaoIPI == null) {
            ProvedorDeParametrosDoXml provedorDeParametros = new ProvedorDeParametrosDoXml();
            provedorDeParametros.adicionarParametro(ID_PARAMETRO, idParametro);
            // The query identifier travels as one more parameter, which the dao reads to pick
            // which query to run.
            provedorDeParametros.adicionarParametro(DaoRegistrosFiscaisApuracao.IDENTIFICADORQUERY, EnumQueriesApuracaoIPI.APURACAOVALORESIPI.getId());
            try {
                listaApuracaoIPI = CustomResultSet.getListDomainEnt(new ApuracaoIPI(), dao.executarConsultaComProvedorDeParametros(provedorDeParametros));
            } catch (SQLException e) {
                // SQLException is wrapped so callers only deal with ExcecaoBanco.
                throw new ExcecaoBanco(e);
            }
        }
        return listaApuracaoIPI;
    }

    /**
     * Indica se foram encontrados registros de apuração do IPI referentes ao período.
     * @return boolean indicando se o registro foi encontrado(true) ou não(false).
     */
    public boolean existeApuracaoIPI() {
        // Relies on the list loaded in the constructor.
        return listaApuracaoIPI.size() > 0;
    }

    /**
     * Método que retorna a lista para ser preenchido o registro Corpo do relatório de Apuração.
     * @return Lista com dados para o registro Corpo do Relatório da apuração de IPI.
     * @throws ExcecaoBanco
     * @see br.gov.tordetra.sped.fiscalpva.relatorios.ato002.registroapuracao.entidades.CorpoRelatorioApuracaoICMS
     */
    public List<CorpoRelatorioApuracaoICMS> getListaCorpoRelatorioApuracaoIPI() throws ExcecaoBanco {
        List<CorpoRelatorioApuracaoICMS> listaCorpoRelatorio = new ArrayList<CorpoRelatorioApuracaoICMS>();
        // Only the first row is read; any further rows returned by the query are ignored. An empty
        // list makes get(0) throw, so callers check existeApuracaoIPI first.
        ApuracaoIPI apuracaoIPI = listaApuracaoIPI.get(0);

        // The same period text goes on every row, for example "Período de Apuração: " followed by
        // the start date, " a " and the end date, as formatted by Formatador.
        String dataApuracao = "Período de Apuração: " + Formatador.dateParaString(listaApuracaoIPI.get(0).getDT_INI()) + " a " + Formatador.dateParaString(listaApuracaoIPI.get(0).getDT_FIN());
        // The order of these adds is the order the lines are listed in the report body.
        listaCorpoRelatorio.add(new CorpoRelatorioApuracaoICMS("VALOR DO SALDO CREDOR DE IPI DE período ANTERIOR", apuracaoIPI.getVL_SD_ANT_IPI(), dataApuracao));

        listaCorpoRelatorio.add(new CorpoRelatorioApuracaoICMS("VALOR TOTAL DOS DÉBITOS DE IPI DO período", apuracaoIPI.getVL_DEB_IPI(), dataApuracao));

        listaCorpoRelatorio.add(new CorpoRelatorioApuracaoICMS("VALOR TOTAL DOS CRÉDITOS DE IPI DO período", apuracaoIPI.getVL_CRED_IPI(), dataApuracao));


        listaCorpoRelatorio.add(new CorpoRelatorioApuracaoICMS("VALOR DE OUTROS DÉBITOS DE IPI", apuracaoIPI.getVL_OD_IPI(), dataApuracao));

        listaCorpoRelatorio.add(new CorpoRelatorioApuracaoICMS("VALOR DE OUTROS CRÉDITOS DE IPI", apuracaoIPI.getVL_OC_IPI(), dataApuracao));

        listaCorpoRelatorio.add(new CorpoRelatorioApuracaoICMS("VALOR DO SALDO CREDOR APURADO", apuracaoIPI.getVL_SC_IPI(), dataApuracao));

        listaCorpoRelatorio.add(new CorpoRelatorioApuracaoICMS("VALOR DO SALDO DEVEDOR DE IPI - A RECOLHER", apuracaoIPI.getVL_SD_IPI(), dataApuracao));

        return listaCorpoRelatorio;
    }

    /**
     * Método que retorna a lista dos dados referentes aos ajustes do registro E530.
     * @param debitoCredito parâmetro que identificará se buscará os dados referente somente aos débitos(0 - Débito), ou créditos(1-Crédito).
     * @return Lista com dados preenchidos relacionados aos ajustes(dados relativos ao IPI) do registro E530.
     * @throws ExcecaoBanco
     */
    public List<ValoresDemonstrativoAjustes> getListDemonstrativoValorTotalAjusteE530(String debitoCredito) throws ExcecaoBanco {
        // Not cached: every call runs the query again with the given indicator.
        ProvedorDeParametrosDoXml provedorDeParametros = new ProvedorDeParametrosDoXml();
        provedorDeParametros.adicionarParametro(ID_PARAMETRO, idParametro);
        // The ind_aj parameter filters the adjustments by type, 0 for debit and 1 for credit, as
        // described on the constant.
        provedorDeParametros.adicionarParametro(PARAMETRO_CONSULTA_IND_AJ, debitoCredito);
        provedorDeParametros.adicionarParametro(DaoRegistrosFiscaisApuracao.IDENTIFICADORQUERY, EnumQueriesApuracaoIPI.DEMONSTRATIVOVALORTOTALAJUSTESE530.getId());
        List<ValoresDemonstrativoAjustes> listaValoresDemonstrativoAjustes = null;
        try {
            listaValoresDemonstrativoAjustes = CustomResultSet.getListDomainEnt(new ValoresDemonstrativoAjustes(), dao.executarConsultaComProvedorDeParametros(provedorDeParametros));
        } catch (Exception e) {
            // Unlike the assessment query, any exception is wrapped here, not just SQLException.
            throw new ExcecaoBanco(e);
        }
        return listaValoresDemonstrativoAjustes;
    }

    /**
     * Método que retorna os dados referentes ao Demonstrativo de valores totais dos ajustes do tipo débito.
     * @return Dados do demonstrativo do valor total dos ajustes, a partir do registro E530.
     * @see DemonstrativoAjustes
     * @see br.gov.tordetra.sped.fiscalpva.relatorios.ato002.registroapuracao.entidades.ValoresDemonstrativoAjustes
     * @throws ExcecaoBanco
     */
    public DemonstrativoAjustes getListDemonstrativoValorTotalAjusteDebito() throws ExcecaoBanco {
        DemonstrativoAjustes demonstrativoAjustes = new DemonstrativoAjustes();
        demonstrativoAjustes.setIdicadorAjuste("0 - Outros débitos");
        demonstrativoAjustes.setTitulo("DEMONSTRATIVO DO VALOR TOTAL DOS AJUSTES A DÉBITO");
        demonstrativoAjustes.setTituloTotal("VALOR TOTAL DE AJUSTES A DÉBITO");
        // The debit code comes from the query enum so it matches what the E530 query expects for
        // ind_aj.
        demonstrativoAjustes.setListaValoresDemonstrativoAjustes(getListDemonstrativoValorTotalAjusteE530(EnumQueriesApuracaoIPI.DEBITO.getId()));
        return demonstrativoAjustes;
    }

    /**
     * Método que retorna os dados referentes ao Demonstrativo de valores totais dos ajustes do tipo crédito.
     * @return Dados do demonstrativo do valor total dos ajustes, a partir do registro E530.
     * @see DemonstrativoAjustes
     * @see br.gov.tordetra.sped.fiscalpva.relatorios.ato002.registroapuracao.entidades.ValoresDemonstrativoAjustes
     * @throws ExcecaoBanco
     */
    public DemonstrativoAjustes getListDemonstrativoValorTotalAjusteCredito() throws ExcecaoBanco {
        DemonstrativoAjustes demonstrativoAjustes = new DemonstrativoAjustes();
        demonstrativoAjustes.setIdicadorAjuste("1 - Outros créditos");
        demonstrativoAjustes.setTitulo("DEMONSTRATIVO DO VALOR TOTAL DOS AJUSTES A CRÉDITO");
        demonstrativoAjustes.setTituloTotal("VALOR TOTAL DE AJUSTES A CRÉDITO");
        // Same as the debit version, but built with the credit code.
        demonstrativoAjustes.setListaValoresDemonstrativoAjustes(getListDemonstrativoValorTotalAjusteE530(EnumQueriesApuracaoIPI.CREDITO.getId()));
        return demonstrativoAjustes;
    }
}
