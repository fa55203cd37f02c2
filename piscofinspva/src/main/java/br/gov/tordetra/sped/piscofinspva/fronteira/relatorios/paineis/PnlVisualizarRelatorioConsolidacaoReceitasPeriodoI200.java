/*
 * Shows the CONSOLIDACAO_RECEITAS_PERIODO_I200 report with no parameters. It depends on the
 * controleGerarRelatorio and titulosExibido that the PnlVisualizarRelatorioSemParametro
 * constructor sets, and overrides only report generation.
 */
package br.gov.tordetra.sped.piscofinspva.fronteira.relatorios.paineis;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.sped.piscofinspva.relatorios.EnumRelatoriosTitulosExibido;
import br.gov.tordetra.sped.piscofinspva.relatorios.IRelatoriosTitulosExibido;
import br.gov.tordetra.sped.piscofinspva.relatorios.controle.IControleGerarRelatorio;

import net.sf.jasperreports.engine.JasperPrint;

public class PnlVisualizarRelatorioConsolidacaoReceitasPeriodoI200 extends PnlVisualizarRelatorioSemParametro {

    private static final long serialVersionUID = 1L;

    public PnlVisualizarRelatorioConsolidacaoReceitasPeriodoI200(IControleGerarRelatorio controleGerarRelatorio, IRelatoriosTitulosExibido titulosExibido)
            throws ExcecaoBanco {
        super(controleGerarRelatorio, titulosExibido);
    }

    @Override
    protected void btnGerarRelatorioClick() throws ExcecaoBanco {
        // Nothing happens unless titulosExibido is CONSOLIDACAO_RECEITAS_PERIODO_I200. A cached
        // print is shown as is. On a cache miss, gerarRelatorioConsolidacaoReceitasPeriodoI200
        // builds the report for the viewer, and then fecharConexao is called on the composition
        // controller from controleGerarRelatorio.
        if (titulosExibido == EnumRelatoriosTitulosExibido.CONSOLIDACAO_RECEITAS_PERIODO_I200) {
            JasperPrint jasperPrint = titulosExibido.obterRelatorioDoCacheSemParametro();
            if (jasperPrint != null) {
                viewRelatorioDoCache(jasperPrint);
            } else {
                if (titulosExibido == EnumRelatoriosTitulosExibido.CONSOLIDACAO_RECEITAS_PERIODO_I200) {
                    viewRelatorioSemparametro(controleGerarRelatorio.gerarRelatorioConsolidacaoReceitasPeriodoI200(null), titulosExibido);
                    controleGerarRelatorio.getControleGerarRelatorioComposicaoReceitasDeducoesPeriodo().fecharConexao();
                } 
            }
        }
    }
}
