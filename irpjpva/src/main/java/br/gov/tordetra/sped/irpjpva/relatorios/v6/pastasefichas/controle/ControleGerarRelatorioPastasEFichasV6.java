/*
 * Builds the pastas-e-fichas report object from a V6 data module, its data source, a report design
 * and header/footer parameters. Each generating method creates a new DMPastasEFichasV6 over the
 * inherited DAO and descriptor. It wraps that module in a DataSourcePastasEFichasV6, which feeds
 * rows to the report, and derives the report parameters from the ParametroCabecalhoRodape. It then
 * applies the standard formatting and joins the data source, design and parameters in a Relatorio.
 * The constructor only hands persistence and descriptor to the V5 parent, which holds the
 * daoPastasEFichas and descritor fields used here.
 */
package br.gov.tordetra.sped.irpjpva.relatorios.v6.pastasefichas.controle;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.relatorio.parametros.ParametrosRelatorio;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaEscrituracao;
import br.gov.tordetra.sped.irpjpva.relatorios.EnumRelatorios;
import br.gov.tordetra.sped.irpjpva.relatorios.Relatorio;
import br.gov.tordetra.sped.irpjpva.relatorios.negocio.cabecalhorodape.entidade.ParametroCabecalhoRodape;
import br.gov.tordetra.sped.irpjpva.relatorios.v5.pastasefichas.controle.ControleGerarRelatorioPastasEFichasV5;
import br.gov.tordetra.sped.irpjpva.relatorios.v6.pastasefichas.datamodule.DMPastasEFichasV6;
import br.gov.tordetra.sped.irpjpva.relatorios.v6.pastasefichas.datasource.DataSourcePastasEFichasV6;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;

import net.sf.jasperreports.engine.JasperReport;

public class ControleGerarRelatorioPastasEFichasV6 extends ControleGerarRelatorioPastasEFichasV5 {
    
    public ControleGerarRelatorioPastasEFichasV6(PersistenciaEscrituracao persistencia, DescritorEscrituracao descritor){     
        super(persistencia, descritor);
    }

    /**
     * Método que gera o relatório de pastas e fichas da escrituração.
     */
    @Override
    public Relatorio gerarRelatorioPastasEFichas(ParametroCabecalhoRodape pcr) throws ExcecaoBanco {
        // Instancia o DataModule
        DMPastasEFichasV6 dm = new DMPastasEFichasV6( daoPastasEFichas, "", descritor);

        // Atribui ao DataSource (o que alimentará o relatorio) o DataModule
        DataSourcePastasEFichasV6 dsRelatorio = new DataSourcePastasEFichasV6( dm, descritor );
        
        // These are the parameters passed into the returned Relatorio.
        ParametrosRelatorio parametrosRelatorio = getParametrosRelatorio(pcr);

        // Standard formatting is applied to the result of a second getParametrosRelatorio call,
        // not to the instance held in parametrosRelatorio.
        adicionarFormatacaoPadrao(getParametrosRelatorio(pcr));
        
        // Both methods take the PASTAS_E_FICHAS_REFORMULADO design, so the layout is the same
        // whichever one is called.
        JasperReport designRelatorio = EnumRelatorios.PASTAS_E_FICHAS_REFORMULADO.getRelatorio();

        return new Relatorio(dsRelatorio, designRelatorio, parametrosRelatorio);
    }

    /**
     * Repeats gerarRelatorioPastasEFichas step for step; nothing in this method selects PDF
     * output.
     */
    @Override
    public Relatorio gerarRelatorioPastasEFichasEmPDF(ParametroCabecalhoRodape pCR) throws ExcecaoBanco {
        // Instancia o DataModule
        DMPastasEFichasV6 dm = new DMPastasEFichasV6( daoPastasEFichas, "", descritor);

        // Atribui ao DataSource (o que alimentará o relatorio) o DataModule
        DataSourcePastasEFichasV6 dsRelatorio = new DataSourcePastasEFichasV6( dm, descritor );
        
        ParametrosRelatorio parametrosRelatorio = getParametrosRelatorio(pCR);

        adicionarFormatacaoPadrao(getParametrosRelatorio(pCR));
        JasperReport desenhoRelatorio = EnumRelatorios.PASTAS_E_FICHAS_REFORMULADO.getRelatorio();

        return new Relatorio(dsRelatorio, desenhoRelatorio, parametrosRelatorio);
    }

}
