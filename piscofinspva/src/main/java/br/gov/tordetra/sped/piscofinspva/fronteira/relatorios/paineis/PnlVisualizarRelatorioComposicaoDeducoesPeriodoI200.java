package br.gov.tordetra.sped.piscofinspva.fronteira.relatorios.paineis;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.progresso.IMostrarProgresso;
import br.gov.tordetra.sped.piscofinspva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.piscofinspva.fronteira.relatorios.DialogoProgressoRelatorio;
import br.gov.tordetra.sped.piscofinspva.fronteira.tratarexcecao.TratadorExcecaoFronteira;
import br.gov.tordetra.sped.piscofinspva.relatorios.EnumRelatoriosTitulosExibido;
import br.gov.tordetra.sped.piscofinspva.relatorios.IRelatoriosTitulosExibido;
import br.gov.tordetra.sped.piscofinspva.relatorios.consolidacaoblocoi.controle.ControleGerarRelatorioComposicaoReceitasDeducoesPeriodo;
import br.gov.tordetra.sped.piscofinspva.relatorios.controle.IControleGerarRelatorio;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.FocusEvent;
import java.util.List;

import net.sf.jasperreports.engine.JasperPrint;

public class PnlVisualizarRelatorioComposicaoDeducoesPeriodoI200 extends PainelVisualizarRelatorioComParametro {

    protected IPersistencia persistenciaEscrituracao;
    private static final long serialVersionUID = 1L;
    private IControleGerarRelatorio controleGerarRelatorio;
    private IRelatoriosTitulosExibido titulosExibido;
    
    /**
     * Static, so this field is shared by every instance of the class, and each constructor call
     * replaces it. recarregarJcomboAux reads it when listing CNPJs.
     */
    public static Escrituracao _escrituracao;
    /**
     * Built in the constructor and used only to fill the CST and CNPJ combos. Report generation
     * itself goes through controleGerarRelatorio.
     */
    private ControleGerarRelatorioComposicaoReceitasDeducoesPeriodo controleGerarRelatorioComposicaoReceitasDeducoesPeriodo;

    public PnlVisualizarRelatorioComposicaoDeducoesPeriodoI200(IControleGerarRelatorio controleGerarRelatorio, IRelatoriosTitulosExibido titulosExibido, Escrituracao escrituracao,
            IPersistencia persistenciaEscrituracao)
            throws ExcecaoBanco {
        // Set before recarregarJcomboAux runs below, because that method passes it to buscarCNPJ.
        _escrituracao = escrituracao;
        this.persistenciaEscrituracao = persistenciaEscrituracao;
        this.titulosExibido = titulosExibido;
        getPnlAjuda().setDescricaoAjuda(this.titulosExibido.getTitulo());
        this.controleGerarRelatorio = controleGerarRelatorio;
        // The combo controller must exist before the two reloads that follow, since both use it.
        // They receive null as the FocusEvent because neither reads its argument.
        controleGerarRelatorioComposicaoReceitasDeducoesPeriodo = new ControleGerarRelatorioComposicaoReceitasDeducoesPeriodo(controleGerarRelatorio.getPersistencia(), persistenciaEscrituracao);
        recarregarJcombo(null);
        recarregarJcomboAux(null);
        setTituloCombo("Selecione o CST:");
        setTituloComboAux("Selecione o CNPJ:");
    }

    @Override
    protected void btnReloadClick() {
        titulosExibido.limparRelatorioCacheSemParametro();
        try {
            btnGerarRelatorioClick();
        } catch (ExcecaoBanco e) {
            e.printStackTrace();
            TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
        }
    }

    @Override
    protected void btnGerarRelatorioClick() throws ExcecaoBanco {
        // Does nothing unless titulosExibido is COMPOSICAO_DEDUCOES_PERIODO_I200.
        if (titulosExibido == EnumRelatoriosTitulosExibido.COMPOSICAO_DEDUCOES_PERIODO_I200) {
            // The cache has no key for the combo selections, so it is cleared first and the report
            // always reflects the current CST and CNPJ.
            titulosExibido.limparRelatorioCacheSemParametro();
            JasperPrint jasperPrint = titulosExibido.obterRelatorioDoCacheSemParametro();
            if (jasperPrint != null) {
                viewRelatorioDoCache(jasperPrint);
            } else {
                if (titulosExibido == EnumRelatoriosTitulosExibido.COMPOSICAO_DEDUCOES_PERIODO_I200) {
                    // The auxiliary (CNPJ) selection is passed before the main (CST) selection.
                    // fecharConexao is called only after the generated report has been handed to
                    // the viewer.
                    viewRelatorioSemparametro(controleGerarRelatorio.gerarRelatorioComposicaoDeducoesPeriodoI200(null, getCodSelecionadoComboAux(), getCodSelecionadoCombo()), titulosExibido);
                    controleGerarRelatorio.getControleGerarRelatorioComposicaoReceitasDeducoesPeriodo().fecharConexao();
                } 
            }
        }
    }

    @Override
    protected IMostrarProgresso adicionarMostrarProgresso() {
        // Each call creates a new Frame and Dialog to own the progress dialog titled with the
        // report.
        return new DialogoProgressoRelatorio(new Dialog(new Frame()), titulosExibido.getTitulo());
    }

    @Override
    public void recarregarJcombo(FocusEvent e) throws ExcecaoBanco {
        getJComboBox().removeAllItems();
        getJComboBox().addItem("TODOS");
        List<IItemDataSourceComValidade> registrosCST = null;

        try {
            registrosCST = controleGerarRelatorioComposicaoReceitasDeducoesPeriodo.buscarCST();
            for (IItemDataSourceComValidade registro : registrosCST) {
                getJComboBox().addItem(registro.getCodigo() + " - " + registro.getDescricao());
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }

    }

    @Override
    public void recarregarJcomboAux(FocusEvent e) throws ExcecaoBanco {
        getJComboBoxAux().removeAllItems();
        getJComboBoxAux().addItem("TODOS");
        IIteradorRegistro registrosCNPJ = null;
        try {
            registrosCNPJ = controleGerarRelatorioComposicaoReceitasDeducoesPeriodo.buscarCNPJ(_escrituracao);
            for (Registro registro : registrosCNPJ) {
                getJComboBoxAux().addItem(registro.getCampo("CNPJ").toString() + " - " + registro.getCampo("NOME"));
            }
            registrosCNPJ.fechar();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }
}
