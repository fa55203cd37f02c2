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

public class PnlVisualizarRelatorioDetalhamentoDeducoesPeriodoI300 extends PainelVisualizarRelatorioComParametro {

    protected IPersistencia persistenciaEscrituracao;
    
    private static final long serialVersionUID = 1L;
    private IControleGerarRelatorio controleGerarRelatorio;
    private IRelatoriosTitulosExibido titulosExibido;
    /**
     * Static, so it is shared by all instances of this panel; each constructor call overwrites it,
     * and recarregarJcomboAux reads whatever value was set last.
     */
    public static Escrituracao _escrituracao = null;
    /**
     * Built in the constructor from the report controller's persistence plus the escrituração
     * persistence; here it is used only to load the combo contents.
     */
    private ControleGerarRelatorioComposicaoReceitasDeducoesPeriodo controleGerarRelatorioComposicaoReceitasPeriodo;
    
/**
 * This constructor does not generate the report itself; output appears only once
 * btnGerarRelatorioClick runs.
 */
public PnlVisualizarRelatorioDetalhamentoDeducoesPeriodoI300(IControleGerarRelatorio controleGerarRelatorio, IRelatoriosTitulosExibido titulosExibido, Escrituracao escrituracao, IPersistencia persistenciaEscrituracao) throws ExcecaoBanco {
		super();
		_escrituracao = escrituracao;
		this.persistenciaEscrituracao = persistenciaEscrituracao;
		this.titulosExibido = titulosExibido;
		getPnlAjuda().setDescricaoAjuda(this.titulosExibido.getTitulo());
		this.controleGerarRelatorio = controleGerarRelatorio;
		controleGerarRelatorioComposicaoReceitasPeriodo = new ControleGerarRelatorioComposicaoReceitasDeducoesPeriodo(controleGerarRelatorio.getPersistencia(), persistenciaEscrituracao);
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
		// Only the DETALHAMENTO_DEDUCOES_PERIODO_I300 title produces output; with any other title
		// given to the constructor this method does nothing.
		if(titulosExibido == EnumRelatoriosTitulosExibido.DETALHAMENTO_DEDUCOES_PERIODO_I300){
			// The cache is cleared first so the report always reflects the current combo selection.
			titulosExibido.limparRelatorioCacheSemParametro();
			JasperPrint jasperPrint = titulosExibido.obterRelatorioDoCacheSemParametro();
			// A non-null cached JasperPrint is shown as it is, without calling the report
			// controller.
			if (jasperPrint != null) {
				viewRelatorioDoCache(jasperPrint);
	
			} else if (titulosExibido == EnumRelatoriosTitulosExibido.DETALHAMENTO_DEDUCOES_PERIODO_I300){
				// Arguments are null, then the CNPJ code from the auxiliary combo, then the CST
				// code from the main combo; keep this order when editing.
				viewRelatorioSemparametro(controleGerarRelatorio.gerarRelatorioDetalhamentoDeducoesPeriodoI300(null, getCodSelecionadoComboAux(), getCodSelecionadoCombo()), titulosExibido);
				// Reached only after the report is shown; if generation or viewing throws, the
				// close is skipped and the ExcecaoBanco goes to the caller.
				controleGerarRelatorio.getControleGerarRelatorioComposicaoReceitasDeducoesPeriodo().fecharConexao();
			}
		}
	}
   
	@Override
	protected IMostrarProgresso adicionarMostrarProgresso() {
		// Each call creates a new progress dialog, owned by a new Frame, captioned with the report
		// title.
		return new DialogoProgressoRelatorio(new Dialog(new Frame()), titulosExibido.getTitulo());
	}

	@Override    
    public void recarregarJcombo(FocusEvent e) throws ExcecaoBanco { 
    	/* Preenche o combo com "TODOS" e os CST disponíveis */
    	getJComboBox().removeAllItems();
    	getJComboBox().addItem("TODOS");
    	List<IItemDataSourceComValidade> registrosCST = null;
    	try {
			registrosCST = controleGerarRelatorioComposicaoReceitasPeriodo.buscarCST();
			for (IItemDataSourceComValidade registro : registrosCST) {
			    getJComboBox().addItem(registro.getCodigo() +" - "+ registro.getDescricao());
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
    }
    /* Preenche o combo auxiliar com "TODOS" e os CNPJ da escrituração */
     @Override    
     public void recarregarJcomboAux(FocusEvent e) throws ExcecaoBanco { 
     	getJComboBoxAux().removeAllItems();
     	getJComboBoxAux().addItem("TODOS");
     	IIteradorRegistro registrosCNPJ = null;
     	try {
 			// Reads the static _escrituracao, so the CNPJs listed belong to the escrituração given
 			// to the most recently constructed instance.
 			registrosCNPJ = controleGerarRelatorioComposicaoReceitasPeriodo.buscarCNPJ(_escrituracao);
 			for (Registro registro : registrosCNPJ) {
 			    // A CNPJ field 11222333000181 with NOME EMPRESA becomes "11222333000181 -
 			    // EMPRESA"; a null CNPJ field throws here, is caught below and ends the loop.
 			    getJComboBoxAux().addItem(registro.getCampo("CNPJ").toString() +" - "+ registro.getCampo("NOME"));
 			}
 			// Reached only when the loop finishes without an exception; a failure during iteration
 			// skips this close.
 			registrosCNPJ.fechar();
 		} catch (Exception e1) {
 			e1.printStackTrace();
 		}
     }
}
