/*
 * Shows the inventory register report for an H005 inventory date picked from a combo box. The
 * constructor loads the dates from the controller, fills the combo and may generate straight away.
 * btnGerarRelatorioClick shows the REG_INVENTARIO cached report when one exists and otherwise
 * generates it. btnReloadClick refreshes the dates, clears the cache entry and regenerates. Unlike
 * the period-based panels, this one shows no detail checkbox and passes no detail flag.
 */
package br.gov.tordetra.sped.fiscalpva.fronteira.relatorios.ato002.paineis;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.progresso.IMostrarProgresso;
import br.gov.tordetra.sped.fiscalpva.fronteira.relatorios.DialogoProgressoRelatorio;
import br.gov.tordetra.sped.fiscalpva.fronteira.relatorios.paineis.PainelVisualizarRelatorioComParametro;
import br.gov.tordetra.sped.fiscalpva.fronteira.tratamentoexcecao.TratadorExcecaoFronteira;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.EnumRelatoriosTitulosExibidoAto002;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.comun.entidades.ParametroPesquisa;
import br.gov.tordetra.sped.fiscalpva.relatorios.controle.IControleGerarRelatorio;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.FocusEvent;
import java.util.List;

import net.sf.jasperreports.engine.JasperPrint;

public class PnlVisualizarRelatorioRegInventario extends PainelVisualizarRelatorioComParametro {

    private static final long serialVersionUID = 1L;
    private IControleGerarRelatorio controleGerarRelatorio;
    private List<ParametroPesquisa> listaParametroPesquisa;
    /**
     * Static, read from REG_INVENTARIO once; it labels both the help panel and the progress
     * dialog.
     */
    private static String TITULO = EnumRelatoriosTitulosExibidoAto002.REG_INVENTARIO.getTitulo();

    /**
     * Sets only the help text; controleGerarRelatorio stays null, and the handlers below rely on
     * it.
     */
    public PnlVisualizarRelatorioRegInventario() {
        this.getPnlAjuda().setDescricaoAjuda(TITULO);
    }

    public PnlVisualizarRelatorioRegInventario(IControleGerarRelatorio controleGerarRelatorio) throws ExcecaoBanco {
        this.getPnlAjuda().setDescricaoAjuda(TITULO);
        this.controleGerarRelatorio = controleGerarRelatorio;
        // The inventory dates are kept so recarregarJcombo can detect a change through the
        // controller.
        listaParametroPesquisa = controleGerarRelatorio.getDataInvetarioH005();
        if( listaParametroPesquisa.isEmpty() == false ) {
            carregarJComboBoxParametroH005DataInvetario( listaParametroPesquisa);
            inicializarRelatorio();
            // With a single date, inicializarRelatorio has already generated for a one-item combo,
            // and this check calls btnGerarRelatorioClick once more.
            if( listaParametroPesquisa.size() == 1) {
                btnGerarRelatorioClick();
            }
        }else{
            // With no inventory dates, generation is still attempted using the index of an empty
            // combo.
            btnGerarRelatorioClick();
        }
    }

    /**
     * A combo with 1 item generates, 0 items clears the report area, and more items, e.g. 2, wait
     * for a user selection.
     */
    private void inicializarRelatorio() throws ExcecaoBanco {
        if (getJComboBoxItemCount() == 1) {
            btnGerarRelatorioClick();
        } else if (getJComboBoxItemCount() == 0) {
            limpaPnlRelatorio();
        }
    }

    @Override
    protected void btnGerarRelatorioClick() throws ExcecaoBanco {
        // The parameter carries only the selected inventory date, so the cache is looked up by
        // that alone.
        ParametroPesquisa parametroPesquisa = controleGerarRelatorio.getParametroPesquisaDataInvetarioH005(getIdexSelecionado());
        JasperPrint jasperPrint = EnumRelatoriosTitulosExibidoAto002.REG_INVENTARIO.obterRelatorioDoCache(parametroPesquisa);
        if (jasperPrint != null) {
            viewRelatorioDoCache(jasperPrint);
        } else {
            viewRelatorio(controleGerarRelatorio.gerarRelatorioIventario(parametroPesquisa, null), parametroPesquisa, EnumRelatoriosTitulosExibidoAto002.REG_INVENTARIO);
        }
    }

    @Override
    protected void btnReloadClick() {
        try {
            // The combo is reloaded first so the selected index maps to the current list of dates.
            recarregarJcombo(null);
            ParametroPesquisa parametroPesquisa = controleGerarRelatorio.getParametroPesquisaDataInvetarioH005(getIdexSelecionado());
            // Removing the cached report keeps a later btnGerarRelatorioClick from reusing the one
            // built before the reload.
            EnumRelatoriosTitulosExibidoAto002.REG_INVENTARIO.limparRelatorioCache(parametroPesquisa);
            viewRelatorio(controleGerarRelatorio.gerarRelatorioIventario(parametroPesquisa, null), parametroPesquisa, EnumRelatoriosTitulosExibidoAto002.REG_INVENTARIO);
        } catch (ExcecaoBanco e) {
            e.printStackTrace();
            // The handler sees a new ExcecaoBanco with a fixed message; the original trace only
            // goes to standard error.
            TratadorExcecaoFronteira.getSingleton().tratarExcecao(new ExcecaoBanco(MSG_ERRO_CARREGAR_PARAMETROS));
        }
    }

    @Override
    protected IMostrarProgresso adicionarMostrarProgresso() {
        // Builds a new Frame and Dialog on every call to own the progress dialog.
        return new DialogoProgressoRelatorio(new Dialog(new Frame()), TITULO);
    }

    @Override
	public void recarregarJcombo(FocusEvent e) throws ExcecaoBanco {
    	// Only a change reported by the controller triggers a refetch; an empty new list replaces
    	// the field but leaves the combo and report untouched.
    	if( controleGerarRelatorio.isChangelisParametroPesquisaDataInvetarioH005(listaParametroPesquisa) ) {
    		listaParametroPesquisa = controleGerarRelatorio.getDataInvetarioH005();
    		if( listaParametroPesquisa.isEmpty() == false ) {
				carregarJComboBoxParametroH005DataInvetario( listaParametroPesquisa);
	            inicializarRelatorio();
			}
		}
    }
}
