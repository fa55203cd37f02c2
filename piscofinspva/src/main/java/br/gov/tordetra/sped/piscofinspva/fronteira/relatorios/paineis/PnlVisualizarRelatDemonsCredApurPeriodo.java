/*
 * Shows a report that takes no user parameters. The constructor sets the help text from the report
 * title, calls removerComponetesDeParametro, and then produces the report at once. Generation
 * shows the JasperPrint cached on titulosExibido when one is returned. Otherwise it asks
 * controleGerarRelatorio for gerarRelatorioDemonstracaoCreditosApuracaPeriodo and hands the result
 * to the viewer. Reload clears that cache before generating again, so the cached print is not
 * reused.
 */
package br.gov.tordetra.sped.piscofinspva.fronteira.relatorios.paineis;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.progresso.IMostrarProgresso;
import br.gov.tordetra.sped.piscofinspva.fronteira.relatorios.DialogoProgressoRelatorio;
import br.gov.tordetra.sped.piscofinspva.fronteira.tratarexcecao.TratadorExcecaoFronteira;
import br.gov.tordetra.sped.piscofinspva.relatorios.IRelatoriosTitulosExibido;
import br.gov.tordetra.sped.piscofinspva.relatorios.controle.IControleGerarRelatorio;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.FocusEvent;

import net.sf.jasperreports.engine.JasperPrint;

public class PnlVisualizarRelatDemonsCredApurPeriodo extends PainelVisualizarRelatorioComParametro {

    private static final long serialVersionUID = 1L;

    private IControleGerarRelatorio controleGerarRelatorio;

    private IRelatoriosTitulosExibido titulosExibido;

    public PnlVisualizarRelatDemonsCredApurPeriodo(IControleGerarRelatorio controleGerarRelatorio, IRelatoriosTitulosExibido titulosExibido)
            throws ExcecaoBanco {
        // titulosExibido has to be assigned before the help text is set, because the help text
        // reads its title. controleGerarRelatorio has to be assigned before btnGerarRelatorioClick
        // runs here, and an ExcecaoBanco from that call leaves the constructor.
        this.titulosExibido = titulosExibido;
        getPnlAjuda().setDescricaoAjuda(this.titulosExibido.getTitulo());
        this.controleGerarRelatorio = controleGerarRelatorio;
        removerComponetesDeParametro();
        btnGerarRelatorioClick();
    }

    @Override
    protected void btnReloadClick() {
        // The cached report is dropped first so that the following generation does not show the
        // stale print.
        titulosExibido.limparRelatorioCacheSemParametro();
        try {
            // btnReloadClick declares no checked exceptions, so an ExcecaoBanco from regeneration
            // is printed and passed to the TratadorExcecaoFronteira singleton instead of
            // propagating.
            btnGerarRelatorioClick();
        } catch (ExcecaoBanco e) {
            e.printStackTrace();
            TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
        }
    }

    @Override
    protected void btnGerarRelatorioClick() throws ExcecaoBanco {
        JasperPrint jasperPrint = titulosExibido.obterRelatorioDoCacheSemParametro();

        // A non-null cached print is shown as is; the report is built only when the cache returns
        // null.
        if (jasperPrint != null) {
            viewRelatorioDoCache(jasperPrint);
        } else {
            viewRelatorioSemparametro(controleGerarRelatorio.gerarRelatorioDemonstracaoCreditosApuracaPeriodo(null), titulosExibido);
        }
    }

    @Override
    protected IMostrarProgresso adicionarMostrarProgresso() {
        // Each call creates a new Frame and a new owner Dialog for the progress dialog, which is
        // titled with the report title.
        return new DialogoProgressoRelatorio(new Dialog(new Frame()), titulosExibido.getTitulo());
    }

    @Override
    public void recarregarJcombo(FocusEvent e) throws ExcecaoBanco {
    }

    @Override
    public void recarregarJcomboAux(FocusEvent e) throws ExcecaoBanco {
    }
}
