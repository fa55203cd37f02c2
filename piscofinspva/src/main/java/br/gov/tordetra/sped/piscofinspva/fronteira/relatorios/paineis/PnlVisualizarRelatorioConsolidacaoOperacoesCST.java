package br.gov.tordetra.sped.piscofinspva.fronteira.relatorios.paineis;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.progresso.IMostrarProgresso;
import br.gov.tordetra.sped.piscofinspva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.piscofinspva.fronteira.relatorios.DialogoProgressoRelatorio;
import br.gov.tordetra.sped.piscofinspva.fronteira.tratarexcecao.TratadorExcecaoFronteira;
import br.gov.tordetra.sped.piscofinspva.relatorios.EnumRelatoriosTitulosExibido;
import br.gov.tordetra.sped.piscofinspva.relatorios.IRelatoriosTitulosExibido;
import br.gov.tordetra.sped.piscofinspva.relatorios.consolidacaoblocoi.controle.ControleGerarRelatorioConsolidacaoOperacoesCST;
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

public class PnlVisualizarRelatorioConsolidacaoOperacoesCST extends PainelVisualizarRelatorioComParametro {

    protected IPersistencia persistenciaEscrituracao;
    private static final long serialVersionUID = 1L;
    private IControleGerarRelatorio controleGerarRelatorio;
    private IRelatoriosTitulosExibido titulosExibido;
    
    /**
     * A static field shared by all instances of this class. Every construction overwrites it, and
     * recarregarJcomboAux reads it to query CNPJs.
     */
    public static Escrituracao _escrituracao;
    /**
     * Used only by the two combo reloads. The report itself is produced through
     * controleGerarRelatorio.
     */
    private ControleGerarRelatorioConsolidacaoOperacoesCST controleGerarRelatorioConsolidacaoOperacoesCST;

    public PnlVisualizarRelatorioConsolidacaoOperacoesCST(IControleGerarRelatorio controleGerarRelatorio, IRelatoriosTitulosExibido titulosExibido, Escrituracao escrituracao,
            IPersistencia persistenciaEscrituracao)
            throws ExcecaoBanco {
        // Assigned ahead of recarregarJcomboAux, which hands it to buscarCNPJ.
        _escrituracao = escrituracao;
        this.persistenciaEscrituracao = persistenciaEscrituracao;
        this.titulosExibido = titulosExibido;
        getPnlAjuda().setDescricaoAjuda(this.titulosExibido.getTitulo());
        this.controleGerarRelatorio = controleGerarRelatorio;
        // Both reloads below use this controller, so it must be created first. They receive null
        // because neither uses its FocusEvent argument.
        controleGerarRelatorioConsolidacaoOperacoesCST = new ControleGerarRelatorioConsolidacaoOperacoesCST(controleGerarRelatorio.getPersistencia(), persistenciaEscrituracao);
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
        // For any title other than CONSOLIDACAO_OPERACOES_CST this method does nothing.
        if (titulosExibido == EnumRelatoriosTitulosExibido.CONSOLIDACAO_OPERACOES_CST) {
            // The cache is cleared first so the report always reflects the current combo selection.
            titulosExibido.limparRelatorioCacheSemParametro();
            JasperPrint jasperPrint = titulosExibido.obterRelatorioDoCacheSemParametro();
            if (jasperPrint != null) {
                viewRelatorioDoCache(jasperPrint);
            } else {
                if (titulosExibido == EnumRelatoriosTitulosExibido.CONSOLIDACAO_OPERACOES_CST) {
                    // The argument order puts the auxiliary (CNPJ) code before the main (CST)
                    // code. fecharConexao runs after the report has been passed to the viewer.
                    viewRelatorioSemparametro(controleGerarRelatorio.gerarRelatorioConsolidacaoOperacoesCST(null, getCodSelecionadoComboAux(), getCodSelecionadoCombo()), titulosExibido);
                    controleGerarRelatorio.getControleGerarRelatorioConsolidacaoOperacoesCST().fecharConexao();
                } 
            }
        }
    }

    @Override
    protected IMostrarProgresso adicionarMostrarProgresso() {
        // A fresh Frame and owner Dialog are created on every call for the progress dialog.
        return new DialogoProgressoRelatorio(new Dialog(new Frame()), titulosExibido.getTitulo());
    }

    @Override
    public void recarregarJcombo(FocusEvent e) throws ExcecaoBanco {
        getJComboBox().removeAllItems();
        getJComboBox().addItem("TODOS");
        List<IItemDataSourceComValidade> registrosCST = null;

        try {
            registrosCST = controleGerarRelatorioConsolidacaoOperacoesCST.buscarCST();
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
            registrosCNPJ = controleGerarRelatorioConsolidacaoOperacoesCST.buscarCNPJ(_escrituracao);
            for (Registro registro : registrosCNPJ) {
                getJComboBoxAux().addItem(registro.getCampo("CNPJ").toString() + " - " + registro.getCampo("NOME"));
            }
            registrosCNPJ.fechar();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }
}
