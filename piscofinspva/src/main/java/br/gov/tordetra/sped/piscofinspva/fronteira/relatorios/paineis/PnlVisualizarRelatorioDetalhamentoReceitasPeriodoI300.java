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

public class PnlVisualizarRelatorioDetalhamentoReceitasPeriodoI300 extends PainelVisualizarRelatorioComParametro {

    protected IPersistencia persistenciaEscrituracao;
    
    private static final long serialVersionUID = 1L;
    private IControleGerarRelatorio controleGerarRelatorio;
    private IRelatoriosTitulosExibido titulosExibido;
    /**
     * Shared by all instances because it is static; every constructor call replaces it before the
     * CNPJ combo is loaded.
     */
    public static Escrituracao _escrituracao = null;
    /**
     * Created in the constructor from both persistences and used only to fetch combo contents.
     */
    private ControleGerarRelatorioComposicaoReceitasDeducoesPeriodo controleGerarRelatorioComposicaoReceitasPeriodo;
    
/**
 * This constructor fills the filters but does not generate the report; that waits for
 * btnGerarRelatorioClick.
 */
public PnlVisualizarRelatorioDetalhamentoReceitasPeriodoI300(IControleGerarRelatorio controleGerarRelatorio, IRelatoriosTitulosExibido titulosExibido, Escrituracao escrituracao, IPersistencia persistenciaEscrituracao) throws ExcecaoBanco {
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
		// Only DETALHAMENTO_RECEITAS_PERIODO_I300 yields output; any other title leaves the panel
		// unchanged.
		if(titulosExibido == EnumRelatoriosTitulosExibido.DETALHAMENTO_RECEITAS_PERIODO_I300){
			// The cache is cleared first so the report always reflects the current combo selection.
			titulosExibido.limparRelatorioCacheSemParametro();
			JasperPrint jasperPrint = titulosExibido.obterRelatorioDoCacheSemParametro();
			// When the cache still holds a JasperPrint it is displayed without calling the report
			// controller.
			if (jasperPrint != null) {
				viewRelatorioDoCache(jasperPrint);
	
			} else if (titulosExibido == EnumRelatoriosTitulosExibido.DETALHAMENTO_RECEITAS_PERIODO_I300){
				// The call receives null, then the CNPJ code of the auxiliary combo, then the CST
				// code of the main combo.
				viewRelatorioSemparametro(controleGerarRelatorio.gerarRelatorioDetalhamentoReceitasPeriodoI300(null, getCodSelecionadoComboAux(), getCodSelecionadoCombo()), titulosExibido);
				// Runs only after a successful view; an exception in generation or viewing skips
				// it and reaches the caller.
				controleGerarRelatorio.getControleGerarRelatorioComposicaoReceitasDeducoesPeriodo().fecharConexao();
			}
		}
	}
   
	@Override
	protected IMostrarProgresso adicionarMostrarProgresso() {
		// A fresh dialog and owner Frame are created on each call, captioned with the report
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
			// Any exception, including iterating a null list, is printed and swallowed; a CST with
			// code 01 and description ABC is listed as "01 - ABC".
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
 			// Uses the static _escrituracao, so the list reflects the escrituração of the most
 			// recently built instance.
 			registrosCNPJ = controleGerarRelatorioComposicaoReceitasPeriodo.buscarCNPJ(_escrituracao);
 			for (Registro registro : registrosCNPJ) {
 			    // CNPJ 11222333000181 with NOME EMPRESA is added as "11222333000181 - EMPRESA"; a
 			    // null CNPJ field throws and ends the loop.
 			    getJComboBoxAux().addItem(registro.getCampo("CNPJ").toString() +" - "+ registro.getCampo("NOME"));
 			}
 			// Only reached after the loop completes; an exception mid-iteration skips closing the
 			// iterator.
 			registrosCNPJ.fechar();
 		} catch (Exception e1) {
 			e1.printStackTrace();
 		}
     }
}
