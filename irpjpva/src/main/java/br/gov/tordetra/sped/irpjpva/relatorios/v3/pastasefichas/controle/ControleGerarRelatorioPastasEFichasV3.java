/*
 * Builds the Jasper report that lists the folders and forms of an escrituração. The constructor
 * keeps the descriptor and takes the DAO from the persistence layer's report DAO factory. Each
 * generation call wraps both in a new DMPastasEFichasV3 and DataSourcePastasEFichasV3, builds the
 * parameters from the header and footer data, and adds default formatting. It then pairs these
 * with the PASTAS_E_FICHAS_REFORMULADO design in a Relatorio. Both public methods follow the same
 * steps.
 */
package br.gov.tordetra.sped.irpjpva.relatorios.v3.pastasefichas.controle;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.relatorio.parametros.ParametrosRelatorio;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaEscrituracao;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.relatorios.dao.interfaces.IDaoPastasEFichas;
import br.gov.tordetra.sped.irpjpva.relatorios.ControleGerarRelatorioAbstrato;
import br.gov.tordetra.sped.irpjpva.relatorios.EnumFormatacaoRelatorioTemplate;
import br.gov.tordetra.sped.irpjpva.relatorios.EnumRelatorios;
import br.gov.tordetra.sped.irpjpva.relatorios.Relatorio;
import br.gov.tordetra.sped.irpjpva.relatorios.negocio.cabecalhorodape.entidade.ParametroCabecalhoRodape;
import br.gov.tordetra.sped.irpjpva.relatorios.v3.pastasefichas.datamodule.DMPastasEFichasV3;
import br.gov.tordetra.sped.irpjpva.relatorios.v3.pastasefichas.datasource.DataSourcePastasEFichasV3;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;

import net.sf.jasperreports.engine.JasperReport;

public class ControleGerarRelatorioPastasEFichasV3 extends ControleGerarRelatorioAbstrato {


    private IDaoPastasEFichas daoPastasEFichas;

    private DescritorEscrituracao descritor;

    public ControleGerarRelatorioPastasEFichasV3(final PersistenciaEscrituracao persistencia,
        final DescritorEscrituracao descritor) {
        this.descritor = descritor;
        // The DAO is fetched once here and reused by every report this controller builds.
        daoPastasEFichas = persistencia.getFabricaDAORelatorios().getDaoPastasEFichas();
    }

    public Relatorio gerarRelatorioPastasEFichas(ParametroCabecalhoRodape pCR) throws ExcecaoBanco {
        // A new data module is built on every call with an empty string as its parameter; its
        // constructor already declares ExcecaoBanco, so the failure can occur before any report
        // parameters exist.
        final DMPastasEFichasV3 dm = new DMPastasEFichasV3(daoPastasEFichas, "", this.descritor);
        final DataSourcePastasEFichasV3 dsRelatorio = new DataSourcePastasEFichasV3(dm, this.descritor);

        final ParametrosRelatorio parametrosRelatorio = getParametrosRelatorio(pCR);
        // The default formatting goes to the same ParametrosRelatorio that is passed to the
        // Relatorio below.
        adicionarFormatacaoPadrao(parametrosRelatorio);
        final JasperReport designRelatorio = EnumRelatorios.PASTAS_E_FICHAS_REFORMULADO.getRelatorio();
        return new Relatorio(dsRelatorio, designRelatorio, parametrosRelatorio);
    }

    /**
     * Método responsável por gerar o relatório em PDF.
     */
    public Relatorio gerarRelatorioPastasEFichasEmPDF(ParametroCabecalhoRodape pCR) throws ExcecaoBanco {
        // This body does not differ from gerarRelatorioPastasEFichas, and no PDF-specific setting
        // is made here.
        final DMPastasEFichasV3 dm = new DMPastasEFichasV3(daoPastasEFichas, "", descritor);
        final DataSourcePastasEFichasV3 dsRelatorio = new DataSourcePastasEFichasV3(dm, descritor);

        final ParametrosRelatorio parametrosRelatorio = getParametrosRelatorio(pCR);
        adicionarFormatacaoPadrao(parametrosRelatorio);
        final JasperReport designRelatorio = EnumRelatorios.PASTAS_E_FICHAS_REFORMULADO.getRelatorio();
        return new Relatorio(dsRelatorio, designRelatorio, parametrosRelatorio);
    }

    /**
     * Starts from the header and footer parameters and adds one entry, the
     * INFORMACAO_PROTEGIDA_POR_SIGILO_FISCAL_JPG template, keyed by its id with its
     * getcaminhoJrxmlDoRelatorio path as the value.
     */
    protected ParametrosRelatorio getParametrosRelatorio(ParametroCabecalhoRodape parametroCabecalhoRodape) {
        final ParametrosRelatorio parametros = new ParametrosRelatorio(parametroCabecalhoRodape);
        parametros.adicionarParametro(EnumFormatacaoRelatorioTemplate.INFORMACAO_PROTEGIDA_POR_SIGILO_FISCAL_JPG.getId(),
            EnumFormatacaoRelatorioTemplate.INFORMACAO_PROTEGIDA_POR_SIGILO_FISCAL_JPG.getcaminhoJrxmlDoRelatorio());
        return parametros;
    }

  }
