package br.gov.tordetra.sped.irpjpva.relatorios.v10.pastasefichas.controle;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.relatorio.parametros.ParametrosRelatorio;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaEscrituracao;
import br.gov.tordetra.sped.irpjpva.relatorios.EnumRelatorios;
import br.gov.tordetra.sped.irpjpva.relatorios.Relatorio;
import br.gov.tordetra.sped.irpjpva.relatorios.negocio.cabecalhorodape.entidade.ParametroCabecalhoRodape;
import br.gov.tordetra.sped.irpjpva.relatorios.v10.pastasefichas.datamodule.DMPastasEFichasV10;
import br.gov.tordetra.sped.irpjpva.relatorios.v10.pastasefichas.datasource.DataSourcePastasEFichasV10;
import br.gov.tordetra.sped.irpjpva.relatorios.v9.pastasefichas.controle.ControleGerarRelatorioPastasEFichasV9;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;

import net.sf.jasperreports.engine.JasperReport;

/**
 * Version 10 of the pastas e fichas report controller. It differs from V9 only in wiring the V10
 * data module and data source to the reformulated report design.
 */
public class ControleGerarRelatorioPastasEFichasV10 extends ControleGerarRelatorioPastasEFichasV9 {

    /**
     * Persistence and descriptor go to the parent, which exposes them through the fields used
     * below.
     */
    public ControleGerarRelatorioPastasEFichasV10(final PersistenciaEscrituracao persistencia,
            final DescritorEscrituracao descritor) {
        super(persistencia, descritor);
    }

    /**
     * Builds the pastas e fichas report. The data module gets an empty table name, so queries
     * depend only on the ids the module passes itself.
     */
    @Override
    public Relatorio gerarRelatorioPastasEFichas(ParametroCabecalhoRodape pCR) throws ExcecaoBanco {
        // Recuperação do DataModule.
        DMPastasEFichasV10 dm = new DMPastasEFichasV10(daoPastasEFichas, "", descritor);
        // Criação do DataSource.
        DataSourcePastasEFichasV10 dsRelatorio = new DataSourcePastasEFichasV10(dm, descritor);

        // Montagem do Mapa de parâmetros que será passado para o JasperReport.
        ParametrosRelatorio parametrosRelatorio = getParametrosRelatorio(pCR);
        // Standard formatting is applied to the map returned by this separate
        // getParametrosRelatorio call, not to the parametrosRelatorio variable above.
        adicionarFormatacaoPadrao(getParametrosRelatorio(pCR));

        // Recuperação do Design do relatório utilizando a classe Jasper
        // correspondente à versão.
        JasperReport designRelatorio = EnumRelatorios.PASTAS_E_FICHAS_REFORMULADO.getRelatorio();

        // The data source, design and parameters are bundled for later rendering by the caller.
        return new Relatorio(dsRelatorio, designRelatorio, parametrosRelatorio);
    }

    /**
     * Same assembly as gerarRelatorioPastasEFichas, with the same reformulated design and
     * parameters; both methods produce an identical Relatorio.
     */
    @Override
    public Relatorio gerarRelatorioPastasEFichasEmPDF(ParametroCabecalhoRodape pCR) throws ExcecaoBanco {
        // Recuperação do DataModule.
        DMPastasEFichasV10 dm = new DMPastasEFichasV10(daoPastasEFichas, "", descritor);
        // Criação do DataSource.
        DataSourcePastasEFichasV10 dsRelatorio = new DataSourcePastasEFichasV10(dm, descritor);

        // Montagem do Mapa de parâmetros que será passado para o JasperReport.
        ParametrosRelatorio parametrosRelatorio = getParametrosRelatorio(pCR);
        // As in the other method, formatting goes to the map from a second getParametrosRelatorio
        // call.
        adicionarFormatacaoPadrao(getParametrosRelatorio(pCR));

        // Recuperação do Design do relatório utilizando a classe Jasper
        // correspondente à versão.
        JasperReport desenhoRelatorio = EnumRelatorios.PASTAS_E_FICHAS_REFORMULADO.getRelatorio();

        return new Relatorio(dsRelatorio, desenhoRelatorio, parametrosRelatorio);
    }

}
